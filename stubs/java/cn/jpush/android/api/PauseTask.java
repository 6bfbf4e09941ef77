// Stand-in for the push client library, which cannot run here: saves the session when a page ends.
package cn.jpush.android.api;

import android.content.Context;

class PauseTask extends StartTask {
	PauseTask(SessionTracker tracker, Context context) {
		super(tracker, context);
	}

	@Override
	public void run() {
		SessionTracker.saveSession(tracker, context);
	}
}
