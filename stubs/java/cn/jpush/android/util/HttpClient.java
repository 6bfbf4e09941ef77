// Stand-in for the push client library, which cannot run here: its HTTP calls. No server can be
// reached: downloads give nothing and posts fail (-1).
package cn.jpush.android.util;

import android.content.Context;

import org.json.JSONObject;

public final class HttpClient {
	public static byte[] download(String url, int retryCount, long interval, int rounds) {
		return null;
	}

	public static void downloadToFile(String url, String path, ResultCallback callback) {
		callback.onResult(false, path);
	}

	public static int postJson(Context context, JSONObject json, boolean gzip) {
		return -1;
	}
}
