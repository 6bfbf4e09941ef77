/*
 * Static helpers that read the app's version code, version name and coopId meta-data from the
 * package manager, and the screen size and density from the display metrics. A lookup that fails
 * with NameNotFoundException gives 0 or an empty string.
 */
package com.ralmetix.medicalimaging.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 应用信息与屏幕尺寸工具
 */
public class AppUtils {

	private static boolean appStart;

	public static void setAppStart(boolean start) {
		appStart = start;
	}

	public static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/**
	 * 渠道号：清单文件中 application 的 meta-data "coopId"
	 */
	public static String getCoopId(Context context) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle meta = info.metaData;
			// The value may be of any type, and String.valueOf turns it into text, so a numeric
			// meta-data value comes back as its digits.
			if (meta != null && meta.get("coopId") != null)
				return String.valueOf(meta.get("coopId"));
		} catch (PackageManager.NameNotFoundException e) {
		}
		return "";
	}

	public static int getWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static int dip2px(Context context, float dpValue) {
		// Adding 0.5 before truncating rounds non-negative values to the nearest pixel: 3 dp at
		// density 1.5 gives 4.5 + 0.5 = 5 px.
		return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
