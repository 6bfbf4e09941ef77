// Stand-in for SQLCipher's net.sqlcipher.SQLException: the platform's SQLException under SQLCipher's name.
package net.sqlcipher;

public class SQLException extends android.database.SQLException {

	public SQLException(String message) {
		super(message);
	}
}
