// Stand-in for the push client library, which cannot run here: its report builders. There is
// nothing to report here, so no report is built and the collected values are empty.
package cn.jpush.android.util;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

public final class a {
	public static JSONObject a(String type, JSONArray list) {
		return null;
	}

	public static String b(Context context, String value) {
		return "";
	}

	public static String d(Context context) {
		return "";
	}

	public static String d() {
		return "";
	}
}
