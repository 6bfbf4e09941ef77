// Stand-in for the push client library, which cannot run here: hands a notification's downloaded
// picture (or its failure) to the handler that posts the notification.
package cn.jpush.android.api;

import cn.jpush.android.data.PushMessage;
import cn.jpush.android.util.ResultCallback;

final class ImageDownloadCallback implements ResultCallback {
	private final NotificationUpdateHandler handler;
	private final int notificationId;

	ImageDownloadCallback(NotificationUpdateHandler handler, int notificationId, PushMessage message) {
		this.handler = handler;
		this.notificationId = notificationId;
	}

	@Override
	public void onResult(boolean success, String path) {
		handler.obtainMessage(notificationId, success ? path : null).sendToTarget();
	}
}
