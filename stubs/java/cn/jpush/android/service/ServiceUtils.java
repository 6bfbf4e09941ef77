// Stand-in for the push client library, which cannot run here: reads a value of the service's
// settings, which hold nothing here.
package cn.jpush.android.service;

import android.content.Context;

public final class ServiceUtils {
	public static String getString(Context context, String key, String defValue) {
		return defValue;
	}
}
