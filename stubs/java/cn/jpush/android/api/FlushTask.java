// Stand-in for the push client library, which cannot run here: saves the session with the page still open.
package cn.jpush.android.api;

import android.content.Context;

final class FlushTask extends PauseTask {
	FlushTask(SessionTracker tracker, Context context) {
		super(tracker, context);
	}
}
