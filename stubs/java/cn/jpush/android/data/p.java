// Stand-in for the push client library, which cannot run here: the check whether a downloaded package
// is installed already. Nothing is installed here.
package cn.jpush.android.data;

import android.content.Context;

public final class p {
	public static boolean a(String y, String z, Context context) {
		return false;
	}
}
