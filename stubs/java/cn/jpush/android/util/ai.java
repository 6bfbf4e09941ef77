// Stand-in for the push client library, which cannot run here: its short-named empty-string check.
package cn.jpush.android.util;

public final class ai {
	public static boolean a(String s) {
		return StringUtils.isEmpty(s);
	}
}
