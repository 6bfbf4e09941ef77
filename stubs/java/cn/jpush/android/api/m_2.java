// Stand-in for the push client library, which cannot run here: the short-named helper its download
// service calls once a download is over, to take the download's progress notification away.
package cn.jpush.android.api;

import android.app.NotificationManager;
import android.content.Context;

public final class m_2 {
	public static void b(Context context, int notificationId) {
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(notificationId);
	}
}
