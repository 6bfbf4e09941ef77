// Stand-in for the push client library, which cannot run here: its report sender. No server can be
// reached, so a report is dropped.
package cn.jpush.android.util;

import android.content.Context;

import org.json.JSONObject;

public final class ac {
	public static void a(Context context, JSONObject report) {
	}
}
