// Stand-in for the push client library, which cannot run here: shows a message's notification off the
// service's thread.
package cn.jpush.android.api;

import android.content.Context;

import cn.jpush.android.data.PushMessage;

final class AsyncNotifier implements Runnable {
	private final Context context;
	private final PushMessage message;

	AsyncNotifier(Context context, PushMessage message) {
		this.context = context;
		this.message = message;
	}

	@Override
	public void run() {
		NotificationHelper.handleMessage(context, message);
	}
}
