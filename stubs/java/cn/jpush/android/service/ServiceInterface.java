// Stand-in for the push client library, which cannot run here: the calls into its service. No
// service runs here: reports of what happened to a message are dropped and no alias or tag request
// is ever pending.
package cn.jpush.android.service;

import android.content.Context;

public final class ServiceInterface {
	public static void reportAction(String messageId, int action, Context context) {
	}

	public static void reportAction(String messageId, int action, String data, Context context) {
	}

	public static void reportMessageAction(String messageId, int action, Context context) {
	}

	public static void a(String messageId, int action, Context context) {
	}

	public static void a(String messageId, int action, String data, Context context) {
	}

	/** The pending alias and tags request with this sequence number. */
	public static cn.jpush.android.api.b a(int sequence) {
		return null;
	}

	/** Forgets the request with this sequence number. */
	public static void b(int sequence) {
	}
}
