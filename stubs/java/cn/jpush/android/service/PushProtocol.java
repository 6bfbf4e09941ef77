// Stand-in for the push client library, which cannot run here: its native connection to the push
// server. No server can be reached: no handle is opened and every call fails.
package cn.jpush.android.service;

public final class PushProtocol {
	public static long InitConn() {
		return 0L;
	}

	public static long Close(long handle) {
		return 0L;
	}

	public static int LogPushWithBack(long handle, byte[] response, long key, String digest, String clientInfo, int version) {
		return -1;
	}

	public static int RecvPush(long handle, byte[] buffer, int timeoutSeconds) {
		return -1;
	}

	public static String GetEsg(long handle) {
		return "";
	}
}
