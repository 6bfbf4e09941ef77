/*
 * Holds static flags and name slots shared across the package, builds one interned string when the
 * class loads, and attaches an activity lifecycle callback object to an Application.
 */
package cn.jpush.android.api;

import android.app.Application;

import java.util.HashMap;

public final class LifecycleRegistrar {

	public static boolean initialized;
	static boolean active = true;

	static String sourceName;
	static HashMap<String, Integer> keyIndex;

	static String recentName;

	static String previousName;

	static String pendingName;

	static {
		initialized = false;

		// 解码字符串
		char[] encoded = ""
				.toCharArray();

		// Each character is XORed with a five-value key picked by its position modulo 5, so the
		// key pattern repeats every five characters.
		for (int pos = 0; pos < encoded.length; pos++) {
			int xorKey;

			switch (pos % 5) {
			case 0:
				xorKey = 51;
				break;
			case 1:
				xorKey = 88;
				break;
			case 2:
				xorKey = 92;
				break;
			case 3:
				xorKey = 51;
				break;
			default:
				xorKey = 52;
			}

			encoded[pos] = (char) (xorKey ^ encoded[pos]);
		}

		sourceName = new String(encoded).intern();
		keyIndex = new HashMap<String, Integer>();
		recentName = null;
		previousName = null;
		pendingName = null;
	}

	public static void registerLifecycle(Application app) {
		LifecycleCallbacks callbacks = new LifecycleCallbacks();
		app.unregisterActivityLifecycleCallbacks(callbacks);
		app.registerActivityLifecycleCallbacks(callbacks);
	}

	/**
	 * Always clears active and returns false, whatever value is passed in.
	 */
	static boolean clearActive(boolean value) {
		active = false;
		return false;
	}
}
