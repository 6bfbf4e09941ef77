// Stand-in for the push client library, which cannot run here: the page-tracking step that opens the
// session when a page starts, run on SessionTracker's own thread (ResumeTask does the same for a named
// page; PauseTask and its kin save the session instead).
package cn.jpush.android.api;

import android.content.Context;

class StartTask implements Runnable {
	final SessionTracker tracker;
	final Context context;

	StartTask(SessionTracker tracker, Context context) {
		this.tracker = tracker;
		this.context = context;
	}

	@Override
	public void run() {
		SessionTracker.startSession(tracker, context);
	}
}
