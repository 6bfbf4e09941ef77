// Stand-in for the ShareSDK social-share library entry point: no share platform can be reached here.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	/** How every share ends: 0 complete, 1 error (no platform is reachable here), 2 cancel. Only a test sets it. */
	static int outcome = 1;

	public static void setOutcomeForTest(int outcome) {
		ShareSDK.outcome = outcome;
	}

	public static void initSDK(Context context) {
	}

	public static Platform getPlatform(String name) {
		return new Platform(name);
	}

	public static Platform getPlatform(Context context, String name) {
		return getPlatform(name);
	}
}
