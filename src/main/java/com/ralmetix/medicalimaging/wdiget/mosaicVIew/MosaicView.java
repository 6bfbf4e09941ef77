/*
 * Keeps the loaded original, an editable copy that receives finished strokes, and effect layers
 * built lazily from the original at its size. A matrix fits the picture centered in the view, and
 * its inverse turns touch points into picture pixels, so every path is stored in picture
 * coordinates. A stroke is drawn live over the copy while the finger moves and is burned into the
 * copy on lift. Undo rebuilds the copy from the original and the remaining strokes; redo paints
 * one stroke back on top.
 */
package com.ralmetix.medicalimaging.wdiget.mosaicVIew;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ralmetix.medicalimaging.wdiget.cropview.BitmapUtil;

import java.util.ArrayList;

/**
 * Shows a picture fitted into the view and paints on it where it is touched, with the current
 * effect: GRID paints the picture pixelated (gridWidth cells), BLUR paints it blurred, COLOR
 * paints a line of the mosaic colour. Strokes are kept in the picture's pixels, can be undone,
 * redone and cleared, and getCanvasSnapshot returns the result at the picture's size.
 */
public class MosaicView extends View {

	public enum Effect {
		GRID, COLOR, BLUR
	}

	public interface OnChangeImageListener {
		void onChangeImg();
	}

	/**
	 * mResult is the mutable copy that finished strokes go into. mGrid and mBlur are caches made
	 * on first use and dropped when a new picture is set.
	 */
	private Bitmap mSrc, mResult, mGrid, mBlur;
	private final Matrix mMatrix = new Matrix();
	private final Matrix mInverse = new Matrix();
	private final Rect mImageRect = new Rect();
	/**
	 * Finished strokes in drawing order, replayed by redraw. mUndone is a stack of undone strokes
	 * that any new stroke empties.
	 */
	private final ArrayList<Stroke> mStrokes = new ArrayList<Stroke>();
	private final ArrayList<Stroke> mUndone = new ArrayList<Stroke>();
	private Stroke mCurrent;
	private float mLastX, mLastY;
	private Effect mEffect = Effect.BLUR;
	private int mMosaicColor = Color.RED;
	private int mPaintWidth = 6;
	private int mGridWidth = 5;
	private OnChangeImageListener mChangeImageListener;

	/**
	 * Each stroke keeps its own paint, so later effect, colour or width changes do not alter it,
	 * and replays look the same.
	 */
	private static class Stroke {
		final Path path = new Path();
		final Paint paint;

		Stroke(Paint paint) {
			this.paint = paint;
		}
	}

	public MosaicView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setSrcPath(String path) {
		// Old bitmaps are recycled before the new load. mResult stays null when loading fails,
		// which turns off touch and drawing.
		for (Bitmap old : new Bitmap[] { mSrc, mResult, mGrid, mBlur }) {
			if (old != null)
				old.recycle();
		}
		mSrc = BitmapUtil.getImage(path);
		mResult = mSrc == null ? null : mSrc.copy(Bitmap.Config.ARGB_8888, true);
		mGrid = mBlur = null;
		mStrokes.clear();
		mUndone.clear();
		mCurrent = null;
		updateMatrix();
		invalidate();
	}

	public void setEffect(Effect effect) {
		mEffect = effect;
	}

	public void setMosaicColor(int color) {
		mMosaicColor = color;
	}

	public void setDrawPaintWidth(int width) {
		mPaintWidth = width;
	}

	public void setGridWidth(int width) {
		// Clamped to at least 1 so the cell loops in gridLayer always advance. The layer is
		// rebuilt on the next GRID stroke.
		mGridWidth = Math.max(1, width);
		mGrid = null;
	}

	public void setmChangeImageListener(OnChangeImageListener listener) {
		mChangeImageListener = listener;
	}

	// 图片在本视图中的显示范围
	public Rect getmImageRect() {
		return new Rect(mImageRect);
	}

	public boolean getHasCanUndoPaint() {
		return !mStrokes.isEmpty();
	}

	public boolean getHasCanRedoPaint() {
		return !mUndone.isEmpty();
	}

	public void undoPaints() {
		if (!mStrokes.isEmpty()) {
			// Pixels cannot be taken back out of mResult, so redraw rebuilds it from the original
			// and the remaining strokes.
			mUndone.add(mStrokes.remove(mStrokes.size() - 1));
			redraw();
		}
	}

	public void redoPaints() {
		if (!mUndone.isEmpty()) {
			Stroke s = mUndone.remove(mUndone.size() - 1);
			mStrokes.add(s);
			// The restored stroke was the next one after the kept strokes, so painting it on top
			// matches a full replay.
			new Canvas(mResult).drawPath(s.path, s.paint);
			invalidate();
		}
	}

	public void clearPaints() {
		mStrokes.clear();
		mUndone.clear();
		redraw();
	}

	// 涂抹后的图片, 原图大小
	public Bitmap getCanvasSnapshot() {
		return mResult == null ? null : mResult.copy(Bitmap.Config.ARGB_8888, false);
	}

	private void redraw() {
		if (mResult == null)
			return;
		Canvas canvas = new Canvas(mResult);
		// Clearing first keeps transparent pixels of the original from still showing old strokes.
		canvas.drawColor(0, PorterDuff.Mode.CLEAR);
		canvas.drawBitmap(mSrc, 0, 0, null);
		for (Stroke s : mStrokes) {
			canvas.drawPath(s.path, s.paint);
		}
		invalidate();
	}

	private void updateMatrix() {
		if (mSrc == null || getWidth() == 0 || getHeight() == 0)
			return;
		RectF src = new RectF(0, 0, mSrc.getWidth(), mSrc.getHeight());
		// Example: a 2000x1000 picture in a 1080x1920 view scales by 0.54 to 1080x540 and is
		// centered, so mImageRect becomes (0, 690, 1080, 1230).
		mMatrix.setRectToRect(src, new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
		mMatrix.invert(mInverse);
		mMatrix.mapRect(src);
		src.round(mImageRect);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		updateMatrix();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mResult == null)
			return;
		canvas.save();
		canvas.concat(mMatrix);
		canvas.drawBitmap(mResult, 0, 0, null);
		if (mCurrent != null)
			canvas.drawPath(mCurrent.path, mCurrent.paint);
		canvas.restore();
	}

	/**
	 * The brush for a new stroke. GRID and BLUR paint their layer through a shader, four grid cells
	 * wide; COLOR paints the mosaic colour at the pen width.
	 */
	private Paint newPaint() {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeJoin(Paint.Join.ROUND);
		if (mEffect == Effect.COLOR) {
			paint.setColor(mMosaicColor);
			paint.setStrokeWidth(mPaintWidth);
		} else {
			Bitmap layer = mEffect == Effect.GRID ? gridLayer() : blurLayer();
			paint.setShader(new BitmapShader(layer, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
			// Width is in picture pixels; for example, grid width 5 gives a stroke 20 pixels wide.
			paint.setStrokeWidth(mGridWidth * 4);
		}
		return paint;
	}

	// 每格取中心点颜色的马赛克图
	private Bitmap gridLayer() {
		if (mGrid == null) {
			int w = mSrc.getWidth(), h = mSrc.getHeight();
			mGrid = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(mGrid);
			Paint paint = new Paint();
			for (int y = 0; y < h; y += mGridWidth) {
				for (int x = 0; x < w; x += mGridWidth) {
					// Partial cells at the right and bottom sample the last column or row. For
					// width 12 and cell 5, cells start at 0, 5 and 10, and the last one samples x
					// 11.
					paint.setColor(mSrc.getPixel(Math.min(x + mGridWidth / 2, w - 1),
							Math.min(y + mGridWidth / 2, h - 1)));
					canvas.drawRect(x, y, x + mGridWidth, y + mGridWidth, paint);
				}
			}
		}
		return mGrid;
	}

	private Bitmap blurLayer() {
		if (mBlur == null)
			mBlur = BitmapUtil.blur(mSrc);
		return mBlur;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mResult == null)
			return false;
		float[] p = { event.getX(), event.getY() };
		// Touch points become picture pixels, so strokes line up with mResult at any view scale.
		mInverse.mapPoints(p);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mCurrent = new Stroke(newPaint());
			mCurrent.path.moveTo(p[0], p[1]);
			break;
		case MotionEvent.ACTION_MOVE:
			if (mCurrent != null)
				mCurrent.path.quadTo(mLastX, mLastY, (p[0] + mLastX) / 2, (p[1] + mLastY) / 2);
			break;
		case MotionEvent.ACTION_UP:
			if (mCurrent != null) {
				// Finishes the path at the lift point and burns it into mResult. The redo stack is
				// emptied because it no longer follows the current strokes.
				mCurrent.path.lineTo(p[0], p[1]);
				new Canvas(mResult).drawPath(mCurrent.path, mCurrent.paint);
				mStrokes.add(mCurrent);
				mUndone.clear();
				mCurrent = null;
				if (mChangeImageListener != null)
					mChangeImageListener.onChangeImg();
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			mCurrent = null;
			break;
		}
		mLastX = p[0];
		mLastY = p[1];
		invalidate();
		return true;
	}
}
