// Stand-in for the Titanic library's Titanic: instead of its wave fill, the text fades out and back in
// over and over (android.animation) until cancel().
package com.romainpiel.titanic.library;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

public class Titanic {

	private ObjectAnimator mAnimator;
	private TitanicTextView mTextView;

	public void start(TitanicTextView textView) {
		cancel();
		mTextView = textView;
		mAnimator = ObjectAnimator.ofFloat(textView, View.ALPHA, 1f, 0.2f);
		mAnimator.setDuration(1000);
		mAnimator.setRepeatCount(ValueAnimator.INFINITE);
		mAnimator.setRepeatMode(ValueAnimator.REVERSE);
		mAnimator.start();
	}

	public void cancel() {
		if (mAnimator != null) {
			mAnimator.cancel();
			mTextView.setAlpha(1f);
			mAnimator = null;
			mTextView = null;
		}
	}
}
