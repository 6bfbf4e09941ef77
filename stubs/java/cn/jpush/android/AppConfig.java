// Stand-in for the push client library, which cannot run here: its shared settings. Nothing sets
// them, so the library stays uninitialised (no app key, no connection, no reports).
package cn.jpush.android;

import android.content.Context;

public final class AppConfig {
	public static Context appContext;
	public static String clientInfo = "";
	public static String _appKey;
	public static String _channel;
	public static String metaDataPrimary;
	public static String metaDataSecondary;
	public static boolean initialized;
	public static boolean ready;
	public static boolean reportEnabled;
	public static boolean sdkDisabled;
	public static boolean skipActivityCheck;
}
