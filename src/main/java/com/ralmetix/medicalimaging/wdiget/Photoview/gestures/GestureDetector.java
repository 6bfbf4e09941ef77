/*
 * Contract for consuming touch events, reporting whether a scale gesture is in progress, and
 * delivering gestures to a listener.
 */
package com.ralmetix.medicalimaging.wdiget.Photoview.gestures;

import android.view.MotionEvent;

public interface GestureDetector {
	boolean onTouchEvent(MotionEvent ev);

    boolean isScaling();

	void setOnGestureListener(OnGestureListener listener);
}
