package com.ralmetix.medicalimaging.wdiget.cropview;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * The crop frame. cropRect is kept in the pixels of the displayed (rotated) image and mapped onto
 * the view each time, so it follows the view's current matrix.
 */
public class HighlightView {

	public static final int GROW_NONE = 1;
	public static final int GROW_LEFT_EDGE = 1 << 1;
	public static final int GROW_RIGHT_EDGE = 1 << 2;
	public static final int GROW_TOP_EDGE = 1 << 3;
	public static final int GROW_BOTTOM_EDGE = 1 << 4;
	public static final int MOVE = 1 << 5;

	private static final float HANDLE_RADIUS_DP = 6F;
	private static final float HYSTERESIS_DP = 20F;
	// 裁剪框在屏幕上的最小边长
	private static final float MIN_SIZE_DP = 40F;

	private final MyCropImageView view;
	private final RectF imageRect;
	private final RectF cropRect;
	private final float density;
	private final Paint outsidePaint = new Paint();
	private final Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public HighlightView(MyCropImageView view, RectF imageRect, RectF cropRect) {
		this.view = view;
		this.imageRect = imageRect;
		this.cropRect = cropRect;
		density = view.context.getResources().getDisplayMetrics().density;
		outsidePaint.setColor(0x88000000);
		outlinePaint.setStyle(Paint.Style.STROKE);
		outlinePaint.setStrokeWidth(2F * density);
		outlinePaint.setColor(view.highlightColor);
		handlePaint.setColor(view.highlightColor);
	}

	private RectF computeLayout() {
		RectF r = new RectF(cropRect);
		view.getUnrotatedMatrix().mapRect(r);
		return r;
	}

	public void draw(Canvas canvas) {
		RectF r = computeLayout();
		int w = view.getWidth();
		int h = view.getHeight();
		canvas.drawRect(0, 0, w, r.top, outsidePaint);
		canvas.drawRect(0, r.bottom, w, h, outsidePaint);
		canvas.drawRect(0, r.top, r.left, r.bottom, outsidePaint);
		canvas.drawRect(r.right, r.top, w, r.bottom, outsidePaint);
		if (view.showThirds) {
			for (int i = 1; i < 3; i++) {
				float x = r.left + r.width() * i / 3, y = r.top + r.height() * i / 3;
				canvas.drawLine(x, r.top, x, r.bottom, handlePaint);
				canvas.drawLine(r.left, y, r.right, y, handlePaint);
			}
		}
		canvas.drawRect(r, outlinePaint);
		if (view.showHandles) {
			float radius = HANDLE_RADIUS_DP * density;
			canvas.drawCircle(r.left, r.centerY(), radius, handlePaint);
			canvas.drawCircle(r.right, r.centerY(), radius, handlePaint);
			canvas.drawCircle(r.centerX(), r.top, radius, handlePaint);
			canvas.drawCircle(r.centerX(), r.bottom, radius, handlePaint);
		}
	}

	/**
	 * The edges near x, y (view coordinates) as GROW_* bits, MOVE inside the frame, else GROW_NONE.
	 */
	public int getHit(float x, float y) {
		RectF r = computeLayout();
		float hysteresis = HYSTERESIS_DP * density;
		boolean verticalCheck = y >= r.top - hysteresis && y < r.bottom + hysteresis;
		boolean horizCheck = x >= r.left - hysteresis && x < r.right + hysteresis;
		int retval = GROW_NONE;
		if (Math.abs(r.left - x) < hysteresis && verticalCheck)
			retval |= GROW_LEFT_EDGE;
		if (Math.abs(r.right - x) < hysteresis && verticalCheck)
			retval |= GROW_RIGHT_EDGE;
		if (Math.abs(r.top - y) < hysteresis && horizCheck)
			retval |= GROW_TOP_EDGE;
		if (Math.abs(r.bottom - y) < hysteresis && horizCheck)
			retval |= GROW_BOTTOM_EDGE;
		if (retval == GROW_NONE && r.contains(x, y))
			retval = MOVE;
		return retval;
	}

	/**
	 * Moves the frame, or the edges in edge, by dx, dy view pixels, kept inside the image.
	 */
	public void handleMotion(int edge, float dx, float dy) {
		RectF r = computeLayout();
		if (r.width() <= 0 || r.height() <= 0)
			return;
		float sx = cropRect.width() / r.width();
		float sy = cropRect.height() / r.height();
		dx *= sx;
		dy *= sy;
		if (edge == MOVE) {
			cropRect.offset(clamp(dx, imageRect.left - cropRect.left, imageRect.right - cropRect.right),
					clamp(dy, imageRect.top - cropRect.top, imageRect.bottom - cropRect.bottom));
		} else {
			float minW = MIN_SIZE_DP * density * sx;
			float minH = MIN_SIZE_DP * density * sy;
			if ((edge & GROW_LEFT_EDGE) != 0)
				cropRect.left = clamp(cropRect.left + dx, imageRect.left, cropRect.right - minW);
			if ((edge & GROW_RIGHT_EDGE) != 0)
				cropRect.right = clamp(cropRect.right + dx, cropRect.left + minW, imageRect.right);
			if ((edge & GROW_TOP_EDGE) != 0)
				cropRect.top = clamp(cropRect.top + dy, imageRect.top, cropRect.bottom - minH);
			if ((edge & GROW_BOTTOM_EDGE) != 0)
				cropRect.bottom = clamp(cropRect.bottom + dy, cropRect.top + minH, imageRect.bottom);
		}
		view.invalidate();
	}

	private static float clamp(float v, float min, float max) {
		return Math.max(min, Math.min(v, max));
	}

	// 裁剪框乘以缩放倍数, 即原图上的像素范围
	public Rect getScaledCropRect(float scale) {
		return new Rect((int) (cropRect.left * scale), (int) (cropRect.top * scale),
				(int) (cropRect.right * scale), (int) (cropRect.bottom * scale));
	}
}
