// Stand-in for the push client library, which cannot run here: its Base64 encoder.
package cn.jpush.android.util;

import android.util.Base64;

public final class Base64Util {
	public static String encodeToString(byte[] input, int flags) {
		return Base64.encodeToString(input, flags);
	}
}
