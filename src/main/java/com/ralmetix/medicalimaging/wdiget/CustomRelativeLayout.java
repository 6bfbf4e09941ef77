/*
 * A RelativeLayout that reports every size change to a single registered listener, passing it the
 * new and old width and height. onLayout and onMeasure only defer to the parent. A listener can
 * judge a keyboard change from the heights, for example 1920 dropping to 1100.
 */
package com.ralmetix.medicalimaging.wdiget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 自定义相对布局，主要作用监听键盘的弹出
 */
public class CustomRelativeLayout extends RelativeLayout {

	private KeyboardChangeListener listener;

	public CustomRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// On the first size pass oldw and oldh are 0, so the listener also sees a change from 0 to
		// the initial size.
		if (listener != null)
			listener.onKeyboardChange(w, h, oldw, oldh);
	}

	/**
	 * Only one listener is kept: a later call replaces it, and null stops the callbacks.
	 */
	public void setOnKeyboardChangeListener(KeyboardChangeListener listener) {
		this.listener = listener;
	}

	public interface KeyboardChangeListener {
		void onKeyboardChange(int w, int h, int oldw, int oldh);
	}
}
