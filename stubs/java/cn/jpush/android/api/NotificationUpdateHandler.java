// Stand-in for the push client library, which cannot run here: posts a notification once its picture
// download is over (message what = the notification id, obj = the saved picture or null).
package cn.jpush.android.api;

import android.app.Notification;
import android.app.NotificationManager;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class NotificationUpdateHandler extends Handler {
	private final Notification notification;
	private final NotificationManager manager;

	NotificationUpdateHandler(Looper looper, Notification notification, NotificationManager manager) {
		super(looper);
		this.notification = notification;
		this.manager = manager;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.obj != null) {
			notification.largeIcon = BitmapFactory.decodeFile((String) msg.obj);
		}
		manager.notify(msg.what, notification);
	}
}
