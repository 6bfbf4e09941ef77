// Stand-in for the push client library, which cannot run here: its settings, kept in the app's
// own SharedPreferences file "push_prefs".
package cn.jpush.android.util;

import android.content.Context;
import android.content.SharedPreferences;

public final class PrefUtil {
	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("push_prefs", Context.MODE_PRIVATE);
	}

	public static String getString(Context context, String key, String defValue) {
		return prefs(context).getString(key, defValue);
	}

	public static void putString(Context context, String key, String value) {
		prefs(context).edit().putString(key, value).commit();
	}

	public static int getInt(Context context, String key, int defValue) {
		return prefs(context).getInt(key, defValue);
	}

	public static long getLong(Context context, String key, long defValue) {
		return prefs(context).getLong(key, defValue);
	}

	public static void putLong(Context context, String key, long value) {
		prefs(context).edit().putLong(key, value).commit();
	}

	/** The stored short value; none is ever stored here. */
	public static short getShort(Context context) {
		return 0;
	}
}
