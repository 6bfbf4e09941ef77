// Stand-in for the push client library, which cannot run here: builds the notification for a message.
package cn.jpush.android.api;

import android.app.Notification;

import java.util.Map;

public interface PushNotificationBuilder {
	/** Extra text the builder adds to the notification's broadcasts, or null. */
	String getExtra();

	Notification buildNotification(String content, Map<String, String> extras);
}
