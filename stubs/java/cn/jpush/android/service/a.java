// Stand-in for the push client library, which cannot run here: one download task, stopped (a) or
// reporting its progress (d of e bytes) through handler c.
package cn.jpush.android.service;

import android.os.Handler;

final class a {
	boolean a;
	Handler c;
	long d;
	long e;

	/** Whether a failed download's status asks for a failure report; none does here. */
	static boolean a(int status) {
		return false;
	}
}
