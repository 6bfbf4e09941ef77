/*
 * Formats a past time in milliseconds for list display: relative text within the last day, and
 * beyond that a date pattern that depends on whether the year is the current one.
 */
package com.ralmetix.medicalimaging.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 列表中的时间显示
 */
public class TimeUtility {

	private static final long MINUTE = 60 * 1000;
	private static final long HOUR = 60 * MINUTE;
	private static final long DAY = 24 * HOUR;

	/**
	 * 一分钟内为“刚刚”，一小时内为“N分钟前”，一天内为“N小时前”，今年内为“MM-dd HH:mm”，更早为“yyyy-MM-dd”
	 */
	public static String getListTime(long time) {
		// A time in the future makes diff negative and falls into the first case.
		long diff = System.currentTimeMillis() - time;
		if (diff < MINUTE)
			return "刚刚";
		if (diff < HOUR)
			return diff / MINUTE + "分钟前";
		if (diff < DAY)
			return diff / HOUR + "小时前";
		Calendar then = Calendar.getInstance();
		then.setTimeInMillis(time);
		String pattern = then.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR) ? "MM-dd HH:mm" : "yyyy-MM-dd";
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
	}
}
