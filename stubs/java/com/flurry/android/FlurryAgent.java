// Stand-in for the Flurry analytics agent: no analytics server is reachable here, so sessions and
// events are dropped.
package com.flurry.android;

import android.content.Context;

import java.util.Map;

public class FlurryAgent {
	public static void setCaptureUncaughtExceptions(boolean capture) { }
	public static void setLogEvents(boolean log) { }
	public static void onStartSession(Context context, String apiKey) { }
	public static void onEndSession(Context context) { }
	public static void onEvent(String eventId, Map<String, String> parameters) { }
}
