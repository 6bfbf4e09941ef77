package com.ralmetix.medicalimaging.scrawl;

import android.graphics.Canvas;

/**
 * One stroke on the sketch pad, fed by the pad's touch events; it can be drawn again on replay.
 */
public interface ISketchPadTool {
	public void draw(Canvas canvas);

	public boolean hasDraw();

	public void touchDown(float x, float y);

	public void touchMove(float x, float y);

	public void touchUp(float x, float y);
}
