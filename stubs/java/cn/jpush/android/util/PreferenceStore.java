// Stand-in for the push client library, which cannot run here: the instance-style view of its
// settings (the same file as PrefUtil).
package cn.jpush.android.util;

import android.content.Context;

public final class PreferenceStore {
	private static final PreferenceStore instance = new PreferenceStore();

	public static PreferenceStore getInstance() {
		return instance;
	}

	public long getLong(Context context, String key, long defValue) {
		return PrefUtil.getLong(context, key, defValue);
	}

	public void putLong(Context context, String key, long value) {
		PrefUtil.putLong(context, key, value);
	}

	public String getString(Context context, String key, String defValue) {
		return PrefUtil.getString(context, key, defValue);
	}

	public void putString(Context context, String key, String value) {
		PrefUtil.putString(context, key, value);
	}
}
