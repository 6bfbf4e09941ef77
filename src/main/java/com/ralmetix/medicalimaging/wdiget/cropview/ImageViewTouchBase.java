package com.ralmetix.medicalimaging.wdiget.cropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Shows a RotateBitmap fitted into the view. The displayed matrix is rotation, then baseMatrix
 * (fit and centre), then suppMatrix (the user's pan and zoom).
 */
public class ImageViewTouchBase extends ImageView {

	// 不再显示的图片交给它回收
	public interface Recycler {
		void recycle(Bitmap b);
	}

	protected Matrix baseMatrix = new Matrix();
	protected Matrix suppMatrix = new Matrix();
	protected RotateBitmap bitmapDisplayed = new RotateBitmap(null, 0);
	private Recycler recycler;
	private Runnable onLayoutRunnable;

	public ImageViewTouchBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
	}

	public void setRecycler(Recycler recycler) {
		this.recycler = recycler;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		Runnable r = onLayoutRunnable;
		if (r != null) {
			onLayoutRunnable = null;
			r.run();
		} else if (changed && bitmapDisplayed.getBitmap() != null) {
			getProperBaseMatrix();
			setImageMatrix(getImageViewMatrix());
		}
	}

	public void clear() {
		setImageBitmapResetBase(null, true);
	}

	public void setImageBitmapResetBase(Bitmap bitmap, boolean resetSupp) {
		setImageRotateBitmapResetBase(new RotateBitmap(bitmap, 0), resetSupp);
	}

	public void setImageRotateBitmapResetBase(final RotateBitmap bitmap, final boolean resetSupp) {
		if (getWidth() <= 0) {
			// Not laid out yet (e.g. it was GONE until now): finish once the size is known.
			onLayoutRunnable = new Runnable() {
				public void run() {
					setImageRotateBitmapResetBase(bitmap, resetSupp);
				}
			};
			return;
		}
		Bitmap old = bitmapDisplayed.getBitmap();
		bitmapDisplayed = bitmap != null ? bitmap : new RotateBitmap(null, 0);
		setImageBitmap(bitmapDisplayed.getBitmap());
		if (old != null && old != bitmapDisplayed.getBitmap() && recycler != null)
			recycler.recycle(old);
		getProperBaseMatrix();
		if (resetSupp)
			suppMatrix.reset();
		setImageMatrix(getImageViewMatrix());
	}

	private void getProperBaseMatrix() {
		baseMatrix.reset();
		float w = bitmapDisplayed.getWidth();
		float h = bitmapDisplayed.getHeight();
		if (w == 0 || h == 0)
			return;
		float scale = Math.min(getWidth() / w, getHeight() / h);
		baseMatrix.postScale(scale, scale);
		baseMatrix.postTranslate((getWidth() - w * scale) / 2F, (getHeight() - h * scale) / 2F);
	}

	// 旋转后图片坐标到视图坐标
	public Matrix getUnrotatedMatrix() {
		Matrix m = new Matrix(baseMatrix);
		m.postConcat(suppMatrix);
		return m;
	}

	public Matrix getImageViewMatrix() {
		Matrix m = bitmapDisplayed.getRotateMatrix();
		m.postConcat(getUnrotatedMatrix());
		return m;
	}

	// 用户缩放的倍数, 未缩放为1
	public float getScale() {
		float[] values = new float[9];
		suppMatrix.getValues(values);
		return values[Matrix.MSCALE_X];
	}

	/**
	 * Centres the image where it is smaller than the view, otherwise closes any gap at its edges.
	 */
	public void center(boolean horizontal, boolean vertical) {
		if (bitmapDisplayed.getBitmap() == null)
			return;
		RectF rect = new RectF(0, 0, bitmapDisplayed.getWidth(), bitmapDisplayed.getHeight());
		getUnrotatedMatrix().mapRect(rect);
		float deltaX = horizontal ? centerDelta(rect.left, rect.right, getWidth()) : 0;
		float deltaY = vertical ? centerDelta(rect.top, rect.bottom, getHeight()) : 0;
		suppMatrix.postTranslate(deltaX, deltaY);
		setImageMatrix(getImageViewMatrix());
	}

	private static float centerDelta(float start, float end, int viewSize) {
		if (end - start < viewSize)
			return (viewSize - (end - start)) / 2F - start;
		if (start > 0)
			return -start;
		if (end < viewSize)
			return viewSize - end;
		return 0;
	}
}
