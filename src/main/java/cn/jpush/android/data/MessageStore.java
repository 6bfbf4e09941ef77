/*
 * Keeps one SQLite table of message records. open() gets the database from the helper, and every
 * insert, update and query then runs against that shared database field, building its SQL from the
 * decoded texts table. Queries return a distinct cursor already on its first row, with columns in
 * COLUMNS order, so fillRecord can copy a row by position. open() must come before any other
 * instance method.
 */
package cn.jpush.android.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.jpush.android.util.x;

public final class MessageStore
{
  /**
   * Decoded SQL fragments and column names, filled once in the static block; methods pick entries
   * by index, so reordering the encoded array changes every statement.
   */
  private static final String[] texts;
  /**
   * Projection for every query; fillRecord reads positions 1 to 7 by index, so this order and its
   * getters must change together.
   */
  public static final String[] COLUMNS;
  private Context context;
  private j helper;
  private SQLiteDatabase database;

  static
  {
    String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
    String[] decoded = new String[encoded.length];
    for (int index = 0; index < encoded.length; index++) {
      decoded[index] = decode(encoded[index]);
    }
    texts = decoded;
    COLUMNS = new String[] { decode(""), texts[3], texts[8], texts[5], texts[4], texts[7], texts[9], texts[6] };
  }

  // Strings are stored XOR-encoded with a repeating five-value key.
  private static String decode(String paramString) {
    char[] chars = paramString.toCharArray();
    for (int index = 0; index < chars.length; index++) {
      int key;
      // The key is chosen by position modulo 5, e.g. index 7 uses 7 % 5 = 2, key 61; XOR with the
      // same key restores the input, so one routine serves both directions.
      switch (index % 5) {
        case 0:
          key = 104;
          break;
        case 1:
          key = 16;
          break;
        case 2:
          key = 61;
          break;
        case 3:
          key = 127;
          break;
        default:
          key = 21;
          break;
      }
      chars[index] = (char) (chars[index] ^ key);
    }
    return new String(chars).intern();
  }

  public MessageStore(Context paramContext)
  {
    this.context = paramContext;
  }

  public static void fillRecord(Cursor paramCursor, k paramRecord)
  {
    if ((paramCursor == null) || (paramCursor.getCount() == 0)) {
      x.c();
    }
    else
    {
      if (paramRecord == null) {
        paramRecord = new k();
      }
      // Position 1 is texts[3] as a long, 2 to 4 are texts[8], texts[5] and texts[4] as ints, 5 is
      // texts[7] as text, and 6 and 7 are texts[9] and texts[6] as longs.
      paramRecord.a(paramCursor.getLong(1));
      paramRecord.a(paramCursor.getInt(2));
      paramRecord.b(paramCursor.getInt(3));
      paramRecord.c(paramCursor.getInt(4));
      paramRecord.a(paramCursor.getString(5));
      paramRecord.c(paramCursor.getLong(6));
      paramRecord.b(paramCursor.getLong(7));
      paramRecord.toString();
      x.d();
    }
  }

  /**
   * Writes the given id, text and two longs; the three int columns get the fixed values 1, 0 and
   * 0. Returns the new row id, or -1 when SQLite rejects the insert.
   */
  public final long insertRecord(long paramLong1, int paramInt1, int paramInt2, int paramInt3, String paramString, long paramLong2, long paramLong3) { ContentValues localContentValues = new ContentValues();
    localContentValues.put(texts[3], Long.valueOf(paramLong1));
    localContentValues.put(texts[8], Integer.valueOf(1));
    localContentValues.put(texts[5], Integer.valueOf(0));
    localContentValues.put(texts[4], Integer.valueOf(0));
    localContentValues.put(texts[7], paramString);
    localContentValues.put(texts[9], Long.valueOf(paramLong2));
    localContentValues.put(texts[6], Long.valueOf(paramLong3));
    return this.database.insert(texts[1], null, localContentValues); }

  public final Cursor queryLatest(int paramInt, long paramLong) {
    // The selection joins texts[10], the literal 1, texts[2] and paramLong; with paramLong 42 the
    // values appear as 1 then 42.
    String str = texts[10] + 1 + texts[2] + "" + paramLong;
    Cursor localCursor = this.database.query(true, texts[1], COLUMNS, str, null, null, null, null, null);
    if (localCursor != null) {
      localCursor.moveToFirst();
    }
    return localCursor;
  }

  public final Cursor queryById(long paramLong, int paramInt) {
    String str = texts[11] + paramLong + texts[13] + texts[12];
    Cursor localCursor = this.database.query(true, texts[1], COLUMNS, str, null, null, null, null, null);
    if (localCursor != null) {
      localCursor.moveToFirst();
    }
    return localCursor;
  }

  /**
   * Both bounds come from paramLong1: with 1000000 the selection embeds 1300000 after texts[0] and
   * 1000000 after texts[2].
   */
  public final Cursor queryByTime(long paramLong1, long paramLong2) { String str = texts[0] + (300000L + paramLong1) + texts[2] + "" + paramLong1;
    Cursor localCursor = this.database.query(true, texts[1], COLUMNS, str, null, null, null, null, null);
    if (localCursor != null) {
      localCursor.moveToFirst();
    }
    return localCursor;
  }

  public final void open() {
    this.helper = new j(this.context);
    // Falls back to a readable handle when getWritableDatabase throws.
    try { this.database = this.helper.getWritableDatabase(); } catch (Exception localException) {
      this.database = this.helper.getReadableDatabase();
    }
  }

  public final void close() {
    this.database.close();
  }

  public final boolean updateRecord(long paramLong1, int paramInt1, int paramInt2, int paramInt3, String paramString, long paramLong2, long paramLong3) {
    // Matches rows through texts[11] and paramLong1; texts[4] is always reset to 0, and true means
    // at least one row changed.
    String str = texts[11] + paramLong1;
    ContentValues localContentValues = new ContentValues();
    localContentValues.put(texts[3], Long.valueOf(paramLong1));
    localContentValues.put(texts[8], Integer.valueOf(paramInt1));
    localContentValues.put(texts[5], Integer.valueOf(paramInt2));
    localContentValues.put(texts[4], Integer.valueOf(0));
    localContentValues.put(texts[7], paramString);
    localContentValues.put(texts[9], Long.valueOf(paramLong2));
    localContentValues.put(texts[6], Long.valueOf(paramLong3));
    return this.database.update(texts[1], localContentValues, str, null) > 0;
  }

  public final boolean markAllRead() {
    // Applies to every row selected by texts[14], setting texts[8] to 0, texts[5] to 1 and
    // texts[4] to 0; false when no row matched.
    String str = texts[14];
    ContentValues localContentValues = new ContentValues();
    localContentValues.put(texts[8], Integer.valueOf(0));
    localContentValues.put(texts[5], Integer.valueOf(1));
    localContentValues.put(texts[4], Integer.valueOf(0));
    return this.database.update(texts[1], localContentValues, str, null) > 0;
  }
}
