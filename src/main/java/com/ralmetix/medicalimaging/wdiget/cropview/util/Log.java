package com.ralmetix.medicalimaging.wdiget.cropview.util;

//裁剪模块的日志
public class Log {

	private static final String TAG = "cropview";

	public static void e(String msg, Throwable e) {
		android.util.Log.e(TAG, msg, e);
	}
}
