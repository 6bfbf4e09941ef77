/*
 * Passes dp-to-pixel conversion on to AppUtils.dip2px, so both round the same way.
 */
package com.ralmetix.medicalimaging.utils;

import android.content.Context;

/**
 * dp与px换算，实现见 AppUtils
 */
public class DensityUtil {

	public static int dip2px(Context context, float dpValue) {
		return AppUtils.dip2px(context, dpValue);
	}
}
