/*
 * Adds pinch zoom, drag, fling and taps to an ImageView by setting its image matrix. The draw
 * matrix is the base matrix, which fits the drawable centred in the view, followed by a
 * supplementary matrix that gathers every gesture. update rebuilds the base matrix and clears the
 * supplement. Each gesture goes through checkAndApply, which pans the image so it stays centred or
 * leaves no empty edge.
 */
package com.ralmetix.medicalimaging.wdiget.Photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.OverScroller;

import com.ralmetix.medicalimaging.wdiget.Photoview.gestures.GestureDetector;
import com.ralmetix.medicalimaging.wdiget.Photoview.gestures.OnGestureListener;

/**
 * 给 ImageView 加上缩放和拖动：图片先居中完整显示(基础矩阵)，手势只改变附加矩阵，
 * 每次改变后把图片拉回边界内（比控件小时居中）。
 */
public class PhotoViewAttacher implements View.OnTouchListener, OnGestureListener {

	public interface OnPhotoTapListener {
		/**
		 * x, y 是点击处在图片上的相对位置，0~1
		 */
		void onPhotoTap(View view, float x, float y);
	}

	/**
	 * Zoom is relative to the fitted image: 1 shows it whole, and double tap switches between 1
	 * and 2. Pinching stops enlarging once the zoom reaches 4, though one step may go past it.
	 */
	static final float MIN_SCALE = 1f, MID_SCALE = 2f, MAX_SCALE = 4f;

	private final ImageView mImageView;
	/**
	 * mDrawMatrix is rebuilt by apply from the other two; gestures change only mSuppMatrix.
	 */
	private final Matrix mBaseMatrix = new Matrix(), mSuppMatrix = new Matrix(), mDrawMatrix = new Matrix();
	private final float[] mValues = new float[9];
	private final RectF mRect = new RectF();
	private final GestureDetector mScaleDragDetector;
	private final android.view.GestureDetector mTapDetector;
	/**
	 * The scroller reports positions measured from 0; mLastFlingX and mLastFlingY turn them into
	 * steps for each frame.
	 */
	private final OverScroller mScroller;
	private int mLastFlingX, mLastFlingY;
	private OnPhotoTapListener mPhotoTapListener;

	public PhotoViewAttacher(ImageView imageView) {
		mImageView = imageView;
		// The MATRIX scale type is needed for setImageMatrix to take effect.
		imageView.setScaleType(ImageView.ScaleType.MATRIX);
		imageView.setOnTouchListener(this);
		Context context = imageView.getContext();
		mScroller = new OverScroller(context);
		mScaleDragDetector = new ScaleDragDetector(context);
		mScaleDragDetector.setOnGestureListener(this);
		mTapDetector = new android.view.GestureDetector(context, new android.view.GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				if (mPhotoTapListener != null) {
					RectF rect = getDisplayRect();
					// Maps the tap into the displayed image: with the image shown from x 100 to
					// 500, a tap at 300 gives 0.5. Without a drawable it divides by the view size
					// instead.
					float x = rect == null ? e.getX() / mImageView.getWidth() : (e.getX() - rect.left) / rect.width();
					float y = rect == null ? e.getY() / mImageView.getHeight() : (e.getY() - rect.top) / rect.height();
					mPhotoTapListener.onPhotoTap(mImageView, x, y);
				}
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				// Below 2 it zooms to 2 around the tap; otherwise it goes back to 1, so a double
				// tap at zoom 3 returns to 1.
				setScale(getScale() < MID_SCALE ? MID_SCALE : MIN_SCALE, e.getX(), e.getY());
				return true;
			}
		});
	}

	public void setOnPhotoTapListener(OnPhotoTapListener listener) {
		mPhotoTapListener = listener;
	}

	/**
	 * 图片或控件大小变了：重新居中完整显示，取消缩放
	 */
	void update() {
		Drawable d = mImageView.getDrawable();
		mBaseMatrix.reset();
		mSuppMatrix.reset();
		// Until the view is laid out and the drawable has a size, the base matrix stays as
		// identity.
		if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0 && mImageView.getWidth() > 0) {
			// CENTER keeps the aspect ratio: a 1000 x 500 image in a 400 x 800 view scales by 0.4
			// to 400 x 200 and sits 300 px from the top.
			mBaseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
					new RectF(0, 0, mImageView.getWidth(), mImageView.getHeight()), Matrix.ScaleToFit.CENTER);
		}
		apply();
	}

	/**
	 * Only uniform scales and translations are ever posted to the supplement, so its x scale entry
	 * is the zoom over the fitted image.
	 */
	float getScale() {
		mSuppMatrix.getValues(mValues);
		return mValues[Matrix.MSCALE_X];
	}

	void setScale(float scale, float focusX, float focusY) {
		// Scales by the ratio to the current zoom: going from 3 to 2 posts a factor of 0.667 about
		// the focus point.
		float factor = scale / getScale();
		mSuppMatrix.postScale(factor, factor, focusX, focusY);
		checkAndApply();
	}

	/**
	 * The base matrix is applied first and the supplement second, so gestures act in view
	 * coordinates on the already fitted image.
	 */
	private void apply() {
		mDrawMatrix.set(mBaseMatrix);
		mDrawMatrix.postConcat(mSuppMatrix);
		mImageView.setImageMatrix(mDrawMatrix);
	}

	/**
	 * The returned rect is the shared mRect, so the next call overwrites it.
	 */
	private RectF getDisplayRect() {
		Drawable d = mImageView.getDrawable();
		if (d == null) {
			return null;
		}
		mRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		mDrawMatrix.mapRect(mRect);
		return mRect;
	}

	/**
	 * Applies once so the display rect reflects the new supplement, then posts the correcting pan
	 * and applies again.
	 */
	private void checkAndApply() {
		apply();
		RectF rect = getDisplayRect();
		if (rect != null) {
			mSuppMatrix.postTranslate(fit(rect.left, rect.right, mImageView.getWidth()), fit(rect.top, rect.bottom, mImageView.getHeight()));
			apply();
		}
	}

	/**
	 * 一个方向上需要的平移：比控件小则居中，否则不留空边
	 */
	private static float fit(float start, float end, int size) {
		// An image that fits is centred: start 50 and end 250 in a 400 px view give (400 - 200) /
		// 2 - 50 = 50, moving it to 100..300.
		if (end - start <= size) {
			return (size - (end - start)) / 2 - start;
		}
		// An image larger than the view is pulled back when it leaves a gap: a gap at the start
		// moves it to 0, and a gap at the end moves it to the far edge.
		if (start > 0) {
			return -start;
		}
		return end < size ? size - end : 0;
	}

	@Override
	public boolean onTouch(View v, MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			// A new touch stops a running fling so the finger takes over.
			mScroller.forceFinished(true);
		}
		mScaleDragDetector.onTouchEvent(ev);
		mTapDetector.onTouchEvent(ev);
		// 缩得比原图小，松手后弹回
		if (ev.getActionMasked() == MotionEvent.ACTION_UP && getScale() < MIN_SCALE) {
			setScale(MIN_SCALE, mImageView.getWidth() / 2f, mImageView.getHeight() / 2f);
		}
		return true;
	}

	@Override
	public void onDrag(float dx, float dy) {
		mSuppMatrix.postTranslate(dx, dy);
		checkAndApply();
	}

	@Override
	public void onFling(float startX, float startY, float velocityX, float velocityY) {
		mLastFlingX = 0;
		mLastFlingY = 0;
		// Flings from 0,0 with wide bounds, so the scroller itself never stops at the image edges;
		// checkAndApply in onDrag keeps the image in place.
		mScroller.fling(0, 0, (int) velocityX, (int) velocityY, -100000, 100000, -100000, 100000);
		mImageView.postOnAnimation(mFlingRunnable);
	}

	@Override
	public void onScale(float scaleFactor, float focusX, float focusY) {
		// Enlarging stops once the zoom reaches 4, while shrinking is always allowed; on release,
		// onTouch brings anything below 1 back to 1.
		if (getScale() < MAX_SCALE || scaleFactor < 1f) {
			mSuppMatrix.postScale(scaleFactor, scaleFactor, focusX, focusY);
			checkAndApply();
		}
	}

	private final Runnable mFlingRunnable = new Runnable() {
		@Override
		public void run() {
			if (mScroller.computeScrollOffset()) {
				// Passes onDrag only the change since the last frame, and posts itself again until
				// the scroller finishes or a new touch stops it.
				onDrag(mScroller.getCurrX() - mLastFlingX, mScroller.getCurrY() - mLastFlingY);
				mLastFlingX = mScroller.getCurrX();
				mLastFlingY = mScroller.getCurrY();
				mImageView.postOnAnimation(this);
			}
		}
	};

	/**
	 * 双指缩放 + 单指(或多指中心)拖动，松手时的速度够快则算甩动
	 */
	private static class ScaleDragDetector implements GestureDetector, ScaleGestureDetector.OnScaleGestureListener {

		private final ScaleGestureDetector mDetector;
		/**
		 * The slop decides when movement counts as a drag; the minimum velocity decides when a
		 * release counts as a fling.
		 */
		private final float mTouchSlop, mMinimumVelocity;
		private OnGestureListener mListener;
		private VelocityTracker mVelocityTracker;
		private float mLastX, mLastY;
		private boolean mDragging;

		ScaleDragDetector(Context context) {
			mDetector = new ScaleGestureDetector(context, this);
			ViewConfiguration configuration = ViewConfiguration.get(context);
			mTouchSlop = configuration.getScaledTouchSlop();
			mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
		}

		@Override
		public void setOnGestureListener(OnGestureListener listener) {
			mListener = listener;
		}

		@Override
		public boolean isScaling() {
			return mDetector.isInProgress();
		}

		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			float factor = detector.getScaleFactor();
			// Keeps a NaN or infinite factor out of the matrix.
			if (!Float.isNaN(factor) && !Float.isInfinite(factor)) {
				mListener.onScale(factor, detector.getFocusX(), detector.getFocusY());
			}
			return true;
		}

		@Override
		public boolean onScaleBegin(ScaleGestureDetector detector) {
			return true;
		}

		@Override
		public void onScaleEnd(ScaleGestureDetector detector) {
		}

		@Override
		public boolean onTouchEvent(MotionEvent ev) {
			mDetector.onTouchEvent(ev);
			// 所有未抬起手指的中心
			int skip = ev.getActionMasked() == MotionEvent.ACTION_POINTER_UP ? ev.getActionIndex() : -1;
			float sumX = 0, sumY = 0;
			int count = 0;
			for (int i = 0; i < ev.getPointerCount(); i++) {
				if (i != skip) {
					sumX += ev.getX(i);
					sumY += ev.getY(i);
					count++;
				}
			}
			float x = sumX / count, y = sumY / count;
			switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mVelocityTracker = VelocityTracker.obtain();
				mVelocityTracker.addMovement(ev);
				mDragging = false;
				mLastX = x;
				mLastY = y;
				break;
			// Drags follow the centre of the fingers still down. When a finger is added or lifted,
			// the last position is reset to the new centre so the image does not jump.
			case MotionEvent.ACTION_POINTER_DOWN:
			case MotionEvent.ACTION_POINTER_UP:
				mLastX = x;
				mLastY = y;
				break;
			case MotionEvent.ACTION_MOVE:
				float dx = x - mLastX, dy = y - mLastY;
				if (!mDragging) {
					// Once movement passes the touch slop, dragging stays on until the next
					// ACTION_DOWN.
					mDragging = Math.hypot(dx, dy) >= mTouchSlop;
				}
				if (mDragging) {
					// While pinching, onScale handles the movement; the last position is still
					// updated so the drag does not jump when the pinch ends.
					if (!isScaling()) {
						mListener.onDrag(dx, dy);
					}
					mLastX = x;
					mLastY = y;
					if (mVelocityTracker != null) {
						mVelocityTracker.addMovement(ev);
					}
				}
				break;
			case MotionEvent.ACTION_UP:
				if (mDragging && mVelocityTracker != null) {
					mVelocityTracker.addMovement(ev);
					mVelocityTracker.computeCurrentVelocity(1000);
					float vx = mVelocityTracker.getXVelocity(), vy = mVelocityTracker.getYVelocity();
					// Either axis at or above the minimum is enough; computeCurrentVelocity(1000)
					// gives the speed in pixels per second.
					if (Math.max(Math.abs(vx), Math.abs(vy)) >= mMinimumVelocity) {
						mListener.onFling(mLastX, mLastY, vx, vy);
					}
				}
				// fall through
			case MotionEvent.ACTION_CANCEL:
				if (mVelocityTracker != null) {
					mVelocityTracker.recycle();
					mVelocityTracker = null;
				}
				break;
			}
			return true;
		}
	}
}
