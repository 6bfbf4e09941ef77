// Stand-in for SQLCipher's SQLiteOpenHelper: the platform's SQLiteOpenHelper underneath, handing
// onCreate/onUpgrade the SQLiteDatabase stand-in of this package (no encryption, see there).
package net.sqlcipher.database;

import android.content.Context;

/**
 * Relays the platform helper's onCreate and onUpgrade through new wrappers; the factory argument
 * is ignored, unlike SQLCipher, which uses it.
 */
public abstract class SQLiteOpenHelper {

	private final android.database.sqlite.SQLiteOpenHelper mHelper;

	public SQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		mHelper = new android.database.sqlite.SQLiteOpenHelper(context, name, null, version) {
			@Override
			public void onCreate(android.database.sqlite.SQLiteDatabase db) {
				SQLiteOpenHelper.this.onCreate(new SQLiteDatabase(db));
			}

			@Override
			public void onUpgrade(android.database.sqlite.SQLiteDatabase db, int oldVersion, int newVersion) {
				SQLiteOpenHelper.this.onUpgrade(new SQLiteDatabase(db), oldVersion, newVersion);
			}
		};
	}

	public abstract void onCreate(SQLiteDatabase db);

	public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

	public synchronized void close() {
		mHelper.close();
	}
}
