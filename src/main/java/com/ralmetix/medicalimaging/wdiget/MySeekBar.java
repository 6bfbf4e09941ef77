/*
 * Replaces SeekBar touch handling with its own. A touch moves the progress to the finger, places
 * the thumb drawable by hand, and reports each step with a pixel value dis_x taken from the thumb
 * position. Touches are ignored unless the view is enabled and an OnPressedChangeListener is set.
 * This OnSeekBarChangeListener is a separate interface from SeekBar's, so
 * setOnSeekBarChangeListener overloads the platform setter and only this class's callbacks reach
 * it.
 */
package com.ralmetix.medicalimaging.wdiget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

public class MySeekBar extends SeekBar {
	private OnSeekBarChangeListener mOnSeekBarChangeListener;	
	/**
	 * Twice the thumb's centre x; set by setThumbPos and passed to onProgressChanged as its x
	 * argument.
	 */
	public int dis_x;
	private OnPressedChangeListener mOnPressedChangeListener;
	
	public MySeekBar(final Context context) {
		this(context, null);		
	}
	
	public MySeekBar(final Context context, final AttributeSet attrs) {
		this(context, attrs,android.R.attr.seekBarStyle);
	}

	
	public MySeekBar(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
	}

	private Drawable mThumb;

	private void attemptClaimDrag() 
	{
		// Stops a parent such as a scrolling container from taking over the rest of the drag.
		if (getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
	}
	/**
	 * Reads scale as a percentage from 0 to 100 of the travel width; e.g. width 300, padding 10
	 * each side, thumb width 20 and thumb offset 10 give available 280, so scale 50 puts the thumb
	 * at 140 and dis_x at 300. An offset of Integer.MIN_VALUE keeps the thumb's current top and
	 * bottom.
	 */
	private void setThumbPos(int w, Drawable thumb, int scale, int offset) {
		int available = w - getPaddingLeft() - getPaddingRight();
		int thumbWidth = thumb.getIntrinsicWidth();
		int thumbHeight = thumb.getIntrinsicHeight();
		available -= thumbWidth;
		available += 2 * getThumbOffset();
		int thumbPos = scale *available / 100;
		int topBound, bottomBound;
		if (offset == Integer.MIN_VALUE) {
			Rect oldBounds = thumb.getBounds();
			topBound = oldBounds.top;
			bottomBound = oldBounds.bottom;
		} else {
			topBound = offset;
			bottomBound = offset + thumbHeight;
		}
		dis_x = thumbPos + thumbPos+ thumbWidth;
		thumb.setBounds(thumbPos, topBound, thumbPos+thumbWidth,
				bottomBound);
	}

	@Override
	public void setThumb(final Drawable thumb) {
		mThumb = thumb;
		super.setThumb(thumb);
	}
	
	public interface OnSeekBarChangeListener {

		void onLongClickListener();

		void onStopTrackingTouch(MySeekBar mySeekBar);

		void onStartTrackingTouch(MySeekBar mySeekBar);

		void onProgressChanged(MySeekBar mySeekBar, int progress,
				boolean fromUser, int x);
		
		
	}
	
	public void setOnPressedChangeListener(OnPressedChangeListener listener){
		this.mOnPressedChangeListener = listener;
	}
	
	public static interface OnPressedChangeListener{
		public void onPressedChanged(boolean flag);
	}
	
	
	private void trackTouchEvent(final MotionEvent event) {
				final int width = getWidth();
				final int available = width - getPaddingLeft() - getPaddingRight();
					final int x = (int) event.getX();
					float scale;
					float progress = 0;
					
					// Touches left of the padding give 0 and right of it give max, with no offset;
					// inside, width 300, padding 10 and x 160 give scale 150/280, about 0.536,
					// which is progress 53 for max 100, truncated by the int cast.
					if (x < getPaddingLeft()) {
						scale = 0.0f;
					} else if (x > width - getPaddingRight()) {
						scale = 1.0f;	
						progress = 0.0f;
					} else {
						scale = (float) (x - getPaddingLeft()) / available;
						progress = mTouchProgressOffset;
					}				
					
					final int max = getMax();
					progress += scale * max;
					setProgress((int) progress);			
		
			
	}

	void onProgressRefresh(float scalePercent, boolean fromUser) {
		System.err.println("scalescalescale="+scalePercent);
	}

	/**
	 * Added to progress only when the touch lies inside the padded track.
	 */
	public float mTouchProgressOffset;

	public void onStartTrackingTouch() {
		if (mOnSeekBarChangeListener != null) {
			mOnSeekBarChangeListener.onStartTrackingTouch(this);
		}
	}

	public void onStopTrackingTouch() {
		if (mOnSeekBarChangeListener != null) {
			mOnSeekBarChangeListener.onStopTrackingTouch(this);
		}
	}
	public void onLongClickListener(){
		if(mOnSeekBarChangeListener!=null){
			mOnSeekBarChangeListener.onLongClickListener();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(!isEnabled())
		{
			return false;
		}	
		// Without a pressed listener no touches are consumed, so dragging needs
		// setOnPressedChangeListener.
		if(mOnPressedChangeListener==null)
		{
			return false;
		}
		switch (event.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				if(mOnPressedChangeListener!=null)	
					mOnPressedChangeListener.onPressedChanged(true);
				
				setPressed(true);
				onStartTrackingTouch();
				// On down and move, the listener gets the progress from before this event, because
				// trackTouchEvent runs afterwards.
				setThumbPos(this.getWidth(), mThumb, getProgress(), Integer.MIN_VALUE);
				if (mOnSeekBarChangeListener != null) {
					mOnSeekBarChangeListener.onProgressChanged(this, getProgress(), true,dis_x);
				}	
				trackTouchEvent(event);
				break;

				
			case MotionEvent.ACTION_MOVE:
				mOnPressedChangeListener.onPressedChanged(true);
				setThumbPos(this.getWidth(), mThumb, getProgress(), Integer.MIN_VALUE);
				if (mOnSeekBarChangeListener != null) {
					mOnSeekBarChangeListener.onProgressChanged(this, getProgress(), true, dis_x);
				}
				trackTouchEvent(event);
				
				attemptClaimDrag();
				break;

			case MotionEvent.ACTION_UP:
				mOnPressedChangeListener.onPressedChanged(false);
				// The release point's progress is tracked first, so the listener gets the final one.
				trackTouchEvent(event);
				setThumbPos(this.getWidth(), mThumb, getProgress(), Integer.MIN_VALUE);
				if (mOnSeekBarChangeListener != null) {
					mOnSeekBarChangeListener.onProgressChanged(this, getProgress(), true, dis_x);
				}
				onStopTrackingTouch();
				setPressed(false);
				invalidate();
				break;

			case MotionEvent.ACTION_CANCEL:
				// Cancel ends tracking with no final progress report and no pressed callback.
				onStopTrackingTouch();
				setPressed(false);
				invalidate();
				break;
		}		
		return true;
	}
	
	public void setOnSeekBarChangeListener(final OnSeekBarChangeListener l) {
		mOnSeekBarChangeListener = l;
	}
	

}
