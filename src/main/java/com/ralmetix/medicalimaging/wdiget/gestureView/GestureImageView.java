package com.ralmetix.medicalimaging.wdiget.gestureView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * A mark (an arrow) placed on a picture. The view fills its parent; the image is drawn at the set
 * width and height, centred at first. One finger drags it, two fingers scale and turn it. A touch
 * that misses the image is left to the views below.
 */
public class GestureImageView extends ImageView {

	private static final int NONE = 0, DRAG = 1, ZOOM = 2;

	private final Matrix matrix = new Matrix();
	private final Matrix savedMatrix = new Matrix();
	private final PointF start = new PointF();
	private final PointF mid = new PointF();
	private int mode = NONE;
	private float oldDist, oldRotation;
	private int imageWidth, imageHeight;
	// 触摸范围比图片大出的像素
	private final float touchSlop;

	public GestureImageView(Context context) {
		super(context);
		touchSlop = 16 * context.getResources().getDisplayMetrics().density;
	}

	// 图片显示的初始宽高
	public void setImageViewWidthAndHeight(int width, int height) {
		imageWidth = width;
		imageHeight = height;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (oldw == 0 && oldh == 0)
			matrix.setTranslate((w - imageWidth) / 2F, (h - imageHeight) / 2F);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable d = getDrawable();
		if (d == null)
			return;
		d.setBounds(0, 0, imageWidth, imageHeight);
		canvas.save();
		canvas.concat(matrix);
		d.draw(canvas);
		canvas.restore();
	}

	private boolean hit(float x, float y) {
		RectF r = new RectF(0, 0, imageWidth, imageHeight);
		matrix.mapRect(r);
		r.inset(-touchSlop, -touchSlop);
		return r.contains(x, y);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			if (getDrawable() == null || !hit(event.getX(), event.getY()))
				return false;
			savedMatrix.set(matrix);
			start.set(event.getX(), event.getY());
			mode = DRAG;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			oldDist = spacing(event);
			oldRotation = rotation(event);
			mid.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
			savedMatrix.set(matrix);
			mode = ZOOM;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mode == DRAG) {
				matrix.set(savedMatrix);
				matrix.postTranslate(event.getX() - start.x, event.getY() - start.y);
			} else if (mode == ZOOM && event.getPointerCount() > 1 && oldDist > 0) {
				float scale = spacing(event) / oldDist;
				matrix.set(savedMatrix);
				matrix.postScale(scale, scale, mid.x, mid.y);
				matrix.postRotate(rotation(event) - oldRotation, mid.x, mid.y);
			}
			invalidate();
			break;
		case MotionEvent.ACTION_POINTER_UP:
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Lifting one of two fingers ends the gesture; a new touch starts the next.
			mode = NONE;
			break;
		}
		return true;
	}

	private static float spacing(MotionEvent event) {
		return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
	}

	private static float rotation(MotionEvent event) {
		return (float) Math.toDegrees(Math.atan2(event.getY(0) - event.getY(1),
				event.getX(0) - event.getX(1)));
	}
}
