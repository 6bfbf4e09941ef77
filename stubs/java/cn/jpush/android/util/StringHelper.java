// Stand-in for the push client library, which cannot run here: its other string check.
package cn.jpush.android.util;

public final class StringHelper {
	public static boolean isEmpty(String s) {
		return StringUtils.isEmpty(s);
	}
}
