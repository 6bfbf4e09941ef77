/*
 * Screen size and dp/px conversion; every method but Px2Dp passes the work on to AppUtils.
 */
package com.ralmetix.medicalimaging.utils;

import android.content.Context;

/**
 * 屏幕尺寸工具，实现见 AppUtils
 */
public class ScreenUtils {

	public static int getScreenWidth(Context context) {
		return AppUtils.getWidth(context);
	}

	public static int getScreenHeight(Context context) {
		return AppUtils.getHeight(context);
	}

	public static int Dp2Px(Context context, float dp) {
		return AppUtils.dip2px(context, dp);
	}

	public static int Px2Dp(Context context, int px) {
		// Rounds to the nearest value the same way dip2px does: 5 px at density 1.5 gives 3.33 +
		// 0.5 = 3 dp.
		return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
