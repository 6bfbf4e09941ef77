// Stand-in for the push client library, which cannot run here: its log of connection attempts. No
// connection is ever made here, so nothing is kept: no key exists and writes are dropped.
package cn.jpush.android.data;

import android.content.Context;
import android.database.Cursor;

public final class PushLogDatabase {
	public PushLogDatabase(Context context) {
	}

	public void open() {
	}

	public void close() {
	}

	public boolean exists(String key) {
		return false;
	}

	public Cursor query(String key) {
		return null;
	}

	public static PushLogEntry readEntry(Cursor cursor) {
		return null;
	}

	public void insert(String key, String networkType, int sessionKey, String ip, String code, int failCount,
			int totalCount, int fastCount, int mediumCount, int slowCount, int otherCount) {
	}

	public void update(String key, String networkType, int sessionKey, String ip, String code, int failCount,
			int totalCount, int fastCount, int mediumCount, int slowCount, int otherCount) {
	}
}
