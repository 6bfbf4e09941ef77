/*
 * Logging contract with verbose, debug, info, warning and error levels. Each level takes a tag and
 * a message, optionally a throwable, and returns an int.
 */
package com.ralmetix.medicalimaging.wdiget.Photoview.log;

public interface Logger {

    int v(String TAG, String msg);

    int v(String TAG, String msg, Throwable tr);

    int d(String TAG, String msg);

    int d(String TAG, String msg, Throwable tr);

    int i(String TAG, String msg);

    int i(String TAG, String msg, Throwable tr);

    int w(String TAG, String msg);

    int w(String TAG, String msg, Throwable tr);

    int e(String TAG, String msg);

    int e(String TAG, String msg, Throwable tr);
}
