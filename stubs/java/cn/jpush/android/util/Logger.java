// Stand-in for the push client library, which cannot run here: its logger. The calls without
// arguments carry no text; the tagged ones go to android.util.Log.
package cn.jpush.android.util;

import android.util.Log;

public final class Logger {
	public static void verbose() {
	}

	public static void debug() {
	}

	public static void info() {
	}

	public static void warn() {
	}

	public static void error() {
	}

	public static void d() {
	}

	public static void i() {
	}

	public static void w() {
	}

	public static void e() {
	}

	public static void warnWithTrace() {
	}

	public static void errorWithTrace() {
	}

	public static void logException() {
	}

	public static void logIoException() {
	}

	public static void logFailure() {
	}

	public static void debug(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void info(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void error(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void debugTagged(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void infoTagged(String tag, String msg) {
		Log.i(tag, msg);
	}
}
