// Stand-in for the push client library, which cannot run here: its receiver of system and
// notification broadcasts. There is no service to wake, so it ignores them.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PushReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
