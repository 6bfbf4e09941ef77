/*
 * Keeps a small SQLite table of cached messages keyed by a business id, behind one shared helper
 * instance. Callers save a message with store and later fetch and remove it with takeValue. Both
 * methods follow the same order: get the singleton, acquire the reference-counted writable
 * database, work on it, then release it in a finally block so that the last release closes the
 * handle. Table names, column names and SQL text all come from the strings array, which is built
 * once when the class loads.
 */
package cn.jpush.android.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.jpush.android.util.Logger;

import java.util.concurrent.atomic.AtomicInteger;

public final class CacheDatabase extends SQLiteOpenHelper {

    /**
     * Counts the callers that currently hold the shared database; 0 means no handle is open.
     */
    private static AtomicInteger openCount = new AtomicInteger();
    /**
     * Shared handle, opened by the first acquire and closed by the last release.
     */
    private static SQLiteDatabase database;
    private static CacheDatabase instance;

    // Masked string constants, unmasked once on class load
    private static final String[] strings = {
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode("")
    };

    /**
     * Column lists. projection is what both queries read, and its second entry is the column that
     * store fills with the message id.
     */
    public static final String[] allColumns = {
            decode(""), strings[9], decode(""), decode(""), decode(""), decode("")
    };
    public static final String[] projection = {
            decode(""), strings[9], strings[6], strings[7]
    };

    /**
     * Unmasks by XOR with a key that repeats every five characters, so position 7 uses 7 % 5 = 2
     * and mask 12. Applying it twice returns the input.
     */
    private static String decode(String masked) {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 124;
                    break;
                case 1:
                    mask = 125;
                    break;
                case 2:
                    mask = 12;
                    break;
                case 3:
                    mask = 76;
                    break;
                default:
                    mask = 67;
                    break;
            }
            chars[i] = (char) (mask ^ chars[i]);
        }
        return new String(chars).intern();
    }

    private CacheDatabase(Context context) {
        // strings[12] names the database file, and 3 is the schema version; when it differs from
        // the stored version, onUpgrade or onDowngrade runs.
        super(context, strings[12], null, 3);
    }
    
    /**
     * Only the call that raises the count to 1 opens the database. Later calls reuse the stored
     * handle until releaseDatabase brings the count back to 0, so every call must be paired with
     * exactly one releaseDatabase.
     */
    private SQLiteDatabase acquireDatabase() {
        synchronized (this) {
            if (1 == openCount.incrementAndGet()) {
                // A failure is only logged, and whatever handle database already held is returned.
                try { database = instance.getWritableDatabase(); } catch (Exception e) { Logger.error(); }
            }
            return database;
        }
    }

    /**
     * Lazily creates the single helper, so the context from the first call is the one it keeps.
     */
    private static CacheDatabase getInstance(Context context) {
        if (instance == null) instance = new CacheDatabase(context); return instance;
    }

	/**
	 * Returns the message id, body and apply key of the first matching row, joined with no
	 * separator, and deletes the rows with that business id. It returns "" if the query throws,
	 * and only the message id if the delete throws.
	 */
	public static String takeValue(Context context, String key) {
        Cursor cursor = null;
        String messageId = "";
        String messageBody = "";
        String applyKey = "";
        String businessId = "";
        CacheDatabase db = getInstance(context);
        SQLiteDatabase database = db.acquireDatabase();
        try {
            try {
                cursor = database.query(strings[5], projection, null, null, null, null, null);
                if (cursor != null && cursor.getCount() >= 0) {
                    while (cursor.moveToNext()) {
                        String rowBusinessId = cursor.getString(cursor.getColumnIndex(strings[6]));
                        String rowMessageId = cursor.getString(cursor.getColumnIndex(strings[9]));
                        String rowMessageBody = cursor.getString(cursor.getColumnIndex(strings[7]));
                        String rowApplyKey = cursor.getString(cursor.getColumnIndex(strings[4]));
                        // This is a suffix match, not equality: key "order-42" matches business id
                        // "42". The scan stops at the first hit in cursor order.
                        if (key.endsWith(rowBusinessId)) {
                            businessId = rowBusinessId;
                            messageId = rowMessageId;
                            messageBody = rowMessageBody;
                            applyKey = rowApplyKey;
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                return "";
            }
            try {
                // Runs even when no row matched, then with an empty id
                database.delete(strings[5], strings[8], new String[] {
                        businessId
                    });
                return messageId + "" + messageBody + "" + applyKey;
            } catch (Exception e) {
                return messageId;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            // Also runs after the early returns, which keeps the open count balanced.
            db.releaseDatabase();
        }
	}

    /**
     * Inserts a row for businessId when none matches the selection. Otherwise it overwrites the
     * message id, body and apply key on every matching row, and any exception is swallowed.
     */
    public static void store(Context activity, PushMessage pushMessage, String businessId, String messageBody) {
        Cursor cursor = null;
        String messageId = pushMessage.messageId;
        String applyKey = pushMessage.applyKey;
        CacheDatabase db = getInstance(activity);
        SQLiteDatabase database = db.acquireDatabase();
        try {
            cursor = database.query(strings[5], projection, strings[8], new String[] {
                    businessId
                }, null, null, null);
            if (cursor == null || cursor.getCount() <= 0) {
                ContentValues values = new ContentValues();
                values.put(strings[9], messageId);
                // The business id is written only on insert, because updates select rows by it.
                values.put(strings[6], businessId);
                values.put(strings[7], messageBody);
                values.put(strings[4], applyKey);
                database.insert(strings[5], null, values);
            } else {
                cursor.moveToFirst();
                ContentValues values = new ContentValues();
                values.put(strings[9], messageId);
                values.put(strings[7], messageBody);
                values.put(strings[4], applyKey);
                database.update(strings[5], values, strings[8], new String[] {
                        businessId
                    });
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.releaseDatabase();
        }
    }

    /**
     * Closes the shared handle only when the last holder releases it.
     */
    private void releaseDatabase() {
        synchronized (this) {
            if (openCount.decrementAndGet() == 0) database.close();
        }
    }

    /**
     * Builds the schema from two stored statements; upgrade and downgrade reuse it.
     */
    public final void onCreate(SQLiteDatabase db) {
        Logger.debug();
        db.execSQL(strings[10]);
        db.execSQL(strings[11]);
    }

    @Override
	public final void onDowngrade(SQLiteDatabase db, int currentVersion, int newVersion) {
        new StringBuilder(strings[0]).append(currentVersion).append(strings[2]).append(newVersion).toString();
        Logger.debug();
        // Runs two stored statements and then onCreate, so a version change in either direction
        // ends with the schema that onCreate builds.
        db.execSQL(strings[3]);
        db.execSQL(strings[1]);
        onCreate(db);
    }

    public final void onUpgrade(SQLiteDatabase db, int currentVersion, int newVersion) {
        // Same sequence as onDowngrade, so upgrades and downgrades are handled alike.
        new StringBuilder(strings[0]).append(currentVersion).append(strings[2]).append(newVersion).toString();
        Logger.debug();
        db.execSQL(strings[3]);
        db.execSQL(strings[1]);
        onCreate(db);
    }
}
