/*
 * Static logging wrappers around android.util.Log that print only while isDebug is true, using the
 * tag "Ralmetix" unless the caller supplies one.
 */
package com.ralmetix.medicalimaging.utils;

import android.util.Log;

public class L {

	private final static String TAG = "Ralmetix";
	/**
	 * Public and not final, so any code can switch all of these logs off at run time; it starts as
	 * true.
	 */
	public static boolean isDebug = true;

	/**
	 * The private constructor throws even when reached by reflection, so the class is used only
	 * through its static methods.
	 */
	private L() {
		/* cannot be instantiated */
		throw new UnsupportedOperationException("cannot be instantiated");
	}

	public static void d(String msg) {
		if (isDebug)
			Log.d(TAG, msg);
	}

	public static void i(String msg) {
		if (isDebug)
			Log.i(TAG, msg);
	}

	public static void v(String msg) {
		if (isDebug)
			Log.v(TAG, msg);
	}

	public static void e(String msg) {
		if (isDebug)
			Log.e(TAG, msg);
	}

	public static void d(String tag, String msg) {
		if (isDebug)
			Log.d(tag, msg);
	}

	public static void i(String tag, String msg) {
		if (isDebug)
			Log.i(tag, msg);
	}

	public static void v(String tag, String msg) {
		if (isDebug)
			Log.v(tag, msg);
	}

	public static void e(String tag, String msg) {
		if (isDebug)
			Log.e(tag, msg);
	}
}
