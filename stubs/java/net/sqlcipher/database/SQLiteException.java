// Stand-in for SQLCipher's SQLiteException (see SQLiteDatabase here: plain SQLite underneath).
package net.sqlcipher.database;

import net.sqlcipher.SQLException;

public class SQLiteException extends SQLException {

	public SQLiteException(String message) {
		super(message);
	}
}
