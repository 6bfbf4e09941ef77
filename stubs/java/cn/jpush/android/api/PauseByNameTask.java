// Stand-in for the push client library, which cannot run here: saves the session when a named page ends.
package cn.jpush.android.api;

import android.content.Context;

final class PauseByNameTask extends PauseTask {
	PauseByNameTask(SessionTracker tracker, Context context) {
		super(tracker, context);
	}
}
