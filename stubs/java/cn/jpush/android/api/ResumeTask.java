// Stand-in for the push client library, which cannot run here: opens the session when a named page
// starts.
package cn.jpush.android.api;

import android.content.Context;

final class ResumeTask extends StartTask {
	ResumeTask(SessionTracker tracker, Context context) {
		super(tracker, context);
	}
}
