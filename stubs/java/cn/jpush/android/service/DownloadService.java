// Stand-in for the push client library, which cannot run here: its download service. Nothing is
// downloaded here; the members are what its download listener (d) and handlers (e, f) reach.
package cn.jpush.android.service;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import cn.jpush.android.data.d;

import java.util.ArrayList;

public class DownloadService extends Service {
	/** The downloads under way. */
	static ArrayList<d> downloads = new ArrayList<d>();

	NotificationManager notificationManager;
	/** The current download. */
	d d;
	/** Cancels a download's progress notification (message what = its id). */
	Handler m;

	@Override
	public void onCreate() {
		super.onCreate();
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		m = new e(this);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/** Shows the progress of a download. */
	void a(d entity, int id, long downloaded, long total) {
	}

	/** A download failed. */
	static void downloadFailed(DownloadService service, int id, d entity, int status) {
	}

	/** A download ended. */
	static void downloadEnded(DownloadService service, d entity) {
	}
}
