/*
 * Splash screen shown at launch: it fades a loading image in and then moves on to the main
 * activity. onCreate starts a two-second alpha animation on the root view. When the animation
 * ends, the listener sets animationEnd and calls redirectto, which starts RalmeTixMainActivity and
 * finishes this screen. The push service is initialised in onCreate and told of each resume and
 * pause.
 */
package com.ralmetix.medicalimaging.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.ralmetix.medicalimaging.BaseActivity;
import com.ralmetix.medicalimaging.RalmeTixMainActivity;
import com.ralmetix.medicalimaging.R;

/**
 * 程序入口加载图片
 */
public class A_StartActivity extends BaseActivity {

	private ImageView imageView;
	private boolean animationEnd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = View.inflate(this, R.layout.splash, null);
		setContentView(view);
		if (mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}

		imageView = (ImageView) view.findViewById(R.id.start_image_back);
		imageView.setImageResource(R.drawable.start_loading);

		// Opacity rises from 0.3 to fully opaque over 2000 ms, and redirection waits for this
		// animation to end.
		AlphaAnimation animation = new AlphaAnimation(0.3f, 1.0f);
		animation.setDuration(2000);
		view.setAnimation(animation);
		animation.setAnimationListener(new AnimationListener() {

			public void onAnimationStart(Animation animation) {
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationEnd(Animation animation) {
				animationEnd = true;
				redirectto();
			}
		});
		
		JPushInterface.init(this);
		
	}

	private void redirectto() {
		synchronized (this) {
			// Redirects only once the flag is set, so a call made before the animation ends does
			// nothing.
			if (animationEnd) {
				Intent intent = new Intent(this, RalmeTixMainActivity.class);
				startActivity(intent);

				// Finishing removes the splash from the back stack, so pressing Back on the main
				// screen does not return here.
				finish();
				overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
			}
		}
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void didGetMessage(Message msg) {
		super.didGetMessage(msg);

	}

	@Override
	public void finish() {
		super.finish();
	}
	
	
	@Override
	protected void onResume() {
		
		super.onResume();
		JPushInterface.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}
	
}
