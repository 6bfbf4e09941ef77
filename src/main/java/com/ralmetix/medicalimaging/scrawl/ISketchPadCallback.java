/*
 * Callback contract that lets a listener react when a PaintView is destroyed, touched down or
 * released.
 */
package com.ralmetix.medicalimaging.scrawl;

import android.view.MotionEvent;

import com.ralmetix.medicalimaging.wdiget.PaintView;

 public interface ISketchPadCallback {
	public void onDestroy(PaintView paintView);

	public void onTouchDown(PaintView paintView, MotionEvent event);

	public void onTouchUp(PaintView paintView, MotionEvent event);
}
