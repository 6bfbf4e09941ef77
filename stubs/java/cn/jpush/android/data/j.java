// Stand-in for the push client library, which cannot run here: the database helper behind
// MessageStore. Its table names are hidden, so it keeps an in-memory database without tables.
package cn.jpush.android.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class j extends SQLiteOpenHelper {
	j(Context context) {
		super(context, null, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
