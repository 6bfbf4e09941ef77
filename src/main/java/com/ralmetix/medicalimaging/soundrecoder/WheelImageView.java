package com.ralmetix.medicalimaging.soundrecoder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

/**
 * A tape reel that spins about its centre.
 */
public class WheelImageView extends ImageView {

	public WheelImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Spins until stopAnimation; duration is the time of one turn in ms.
	 */
	public void startAnimation(long duration, boolean forward) {
		startAnimation(duration, forward, Animation.INFINITE);
	}

	/**
	 * Spins one turn and then repeatCount more (clockwise when forward).
	 */
	public void startAnimation(long duration, boolean forward, int repeatCount) {
		RotateAnimation animation = new RotateAnimation(forward ? 0 : 360, forward ? 360 : 0,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(duration);
		animation.setInterpolator(new LinearInterpolator());
		animation.setRepeatCount(repeatCount);
		startAnimation(animation);
	}

	public void stopAnimation() {
		clearAnimation();
	}
}
