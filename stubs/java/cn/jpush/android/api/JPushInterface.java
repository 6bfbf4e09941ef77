// Stand-in for the push client library's entry point, which cannot run here: the push service cannot
// be reached, so init, onResume, onPause and setAliasAndTags do nothing and no broadcast ever comes
// with the actions below. Loads none of the library's service or util classes.
package cn.jpush.android.api;

import android.app.Activity;
import android.app.Notification;
import android.content.Context;

import java.util.Map;
import java.util.Set;

public final class JPushInterface {
	public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.intent.RICHPUSH_CALLBACK";
	public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";

	public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
	public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
	public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_TITLE";
	public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
	public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";

	/** The builder for notifications no app builder was set up for: a plain notification of the text. */
	private static final PushNotificationBuilder defaultBuilder = new PushNotificationBuilder() {
		@Override
		public String getExtra() {
			return null;
		}

		@Override
		public Notification buildNotification(String content, Map<String, String> extras) {
			Notification notification = new Notification();
			notification.icon = android.R.drawable.ic_dialog_info;
			notification.when = System.currentTimeMillis();
			notification.tickerText = content;
			return notification;
		}
	};

	public static void init(Context context) {
	}

	public static void onResume(Activity activity) {
	}

	public static void onPause(Activity activity) {
	}

	public static void setAliasAndTags(Context context, String alias, Set<String> tags) {
	}

	public static PushNotificationBuilder getNotificationBuilder(int builderId) {
		return defaultBuilder;
	}

	/** No app builders are set up here. */
	public static boolean isCustomBuilder(int builderId) {
		return false;
	}
}
