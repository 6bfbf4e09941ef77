package com.ralmetix.medicalimaging.wdiget.cropview;

import android.app.Activity;

import java.util.ArrayList;

/**
 * An Activity that tells its listeners when it is destroyed, so a background job started by
 * CropUtil.startBackgroundJob can close its progress dialog with the screen.
 */
public class MonitoredActivity extends Activity {

	private final ArrayList<LifeCycleListener> listeners = new ArrayList<LifeCycleListener>();

	public interface LifeCycleListener {
		void onActivityDestroyed(MonitoredActivity activity);
	}

	public void addLifeCycleListener(LifeCycleListener listener) {
		if (!listeners.contains(listener))
			listeners.add(listener);
	}

	public void removeLifeCycleListener(LifeCycleListener listener) {
		listeners.remove(listener);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A copy, because a listener removes itself while being told.
		for (LifeCycleListener listener : new ArrayList<LifeCycleListener>(listeners)) {
			listener.onActivityDestroyed(this);
		}
	}
}
