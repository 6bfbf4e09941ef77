// Stand-in for the push client library, which cannot run here: its string helpers.
package cn.jpush.android.util;

import android.text.TextUtils;

public final class StringUtils {
	public static boolean isEmpty(String s) {
		return TextUtils.isEmpty(s);
	}

	/** A generated id as stored: without surrounding blanks. */
	public static String normalize(String s) {
		return s == null ? null : s.trim();
	}
}
