// Stand-in for the push client library, which cannot run here: holds a report waiting to be sent;
// none is ever made here.
package cn.jpush.android.api;

import android.content.Context;

import org.json.JSONObject;

public final class ReportHelper {
	private static final ReportHelper instance = new ReportHelper();

	public static ReportHelper getInstance() {
		return instance;
	}

	public JSONObject getPendingReport(Context context) {
		return null;
	}

	public static void clearPendingReport(Context context) {
	}
}
