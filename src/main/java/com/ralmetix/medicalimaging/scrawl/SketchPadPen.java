package com.ralmetix.medicalimaging.scrawl;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * A freehand stroke of the given size and colour, smoothed with quadratic curves.
 */
public class SketchPadPen implements ISketchPadTool {
	// moves shorter than this (px) are skipped
	private static final float TOUCH_TOLERANCE = 4.0f;

	private Path m_penPath = new Path();
	private Paint m_penPaint = new Paint();
	private float m_curX;
	private float m_curY;
	private boolean m_hasDraw = false;

	public SketchPadPen(int penSize, int penColor) {
		m_penPaint.setAntiAlias(true);
		m_penPaint.setDither(true);
		m_penPaint.setColor(penColor);
		m_penPaint.setStrokeWidth(penSize);
		m_penPaint.setStyle(Paint.Style.STROKE);
		m_penPaint.setStrokeJoin(Paint.Join.ROUND);
		m_penPaint.setStrokeCap(Paint.Cap.ROUND);
	}

	@Override
	public void draw(Canvas canvas) {
		if (null != canvas) {
			canvas.drawPath(m_penPath, m_penPaint);
		}
	}

	/**
	 * True once the finger has moved; a bare tap draws nothing.
	 */
	@Override
	public boolean hasDraw() {
		return m_hasDraw;
	}

	@Override
	public void touchDown(float x, float y) {
		m_penPath.reset();
		m_penPath.moveTo(x, y);
		m_curX = x;
		m_curY = y;
	}

	@Override
	public void touchMove(float x, float y) {
		if (Math.abs(x - m_curX) >= TOUCH_TOLERANCE || Math.abs(y - m_curY) >= TOUCH_TOLERANCE) {
			m_penPath.quadTo(m_curX, m_curY, (x + m_curX) / 2, (y + m_curY) / 2);
			m_hasDraw = true;
			m_curX = x;
			m_curY = y;
		}
	}

	@Override
	public void touchUp(float x, float y) {
		if (m_hasDraw) {
			m_penPath.lineTo(x, y);
		}
	}
}
