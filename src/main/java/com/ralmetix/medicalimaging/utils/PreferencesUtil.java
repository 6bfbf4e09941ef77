/*
 * Wraps one private SharedPreferences file chosen by name. getString returns an empty string for a
 * missing key, and putString writes at once with commit.
 */
package com.ralmetix.medicalimaging.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 按名称读写一个SharedPreferences文件
 */
public class PreferencesUtil {

	private SharedPreferences mPreferences;

	public PreferencesUtil(Context context, String name) {
		mPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public String getString(String key) {
		return mPreferences.getString(key, "");
	}

	public void putString(String key, String value) {
		mPreferences.edit().putString(key, value).commit();
	}
}
