/*
 * Plays a sound file named by the "case_sound" extra, loaded from the case-data folder on external
 * storage. It offers play and pause buttons, a seek bar scaled to 0..10000, a timer drawn from
 * digit images, and spinning wheel animations. mState controls playRecord: from the paused state
 * it seeks and resumes the existing MediaPlayer, otherwise it creates and prepares a new one.
 * While playing, mHandler reposts seek-bar and timer refreshes. Completion releases the player and
 * returns to IDLE, and onDestroy removes pending callbacks and releases the player.
 */
package com.ralmetix.medicalimaging.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.ralmetix.medicalimaging.BaseActivity;
import com.ralmetix.medicalimaging.R;
import com.ralmetix.medicalimaging.soundrecoder.WheelImageView;
import com.ralmetix.medicalimaging.utils.Constants;

import java.io.IOException;

public class B0_PlayRecorderActivity extends BaseActivity implements
		OnClickListener, OnCompletionListener, OnErrorListener {
	
	/**
	 * playRecord sets PLAYING, pauseRecoder sets PLAYING_PAUSED, and onCompletion returns to IDLE.
	 */
	public static final int IDLE_STATE = 1;
	public static final int PLAYING_STATE = 2;
	public static final int PLAYING_PAUSED_STATE = 3;

	/**
	 * First argument to WheelImageView.startAnimation. The normal values are used during playback,
	 * the fast ones while dragging the seek bar, and the super fast ones for the spin at the end.
	 */
	private static final long WHEEL_SPEED_NORMAL = 1800L;
	private static final long SMALL_WHEEL_SPEED_NORMAL = 900L;
	private static final long WHEEL_SPEED_FAST = 300L;
	private static final long SMALL_WHEEL_SPEED_FAST = 200L;
	private static final long WHEEL_SPEED_SUPER_FAST = 100L;
	private static final long SMALL_WHEEL_SPEED_SUPER_FAST = 200L;
	/**
	 * Progress is divided by this to get a fraction of the duration, so 2500 means a quarter of
	 * the way through.
	 */
	private static final int SEEK_BAR_MAX = 10000;
	private LinearLayout mTimerLayout;
	private WheelImageView mWheelLeft;
	private WheelImageView mWheelRight;
	private WheelImageView mSmallWheelLeft;
	private WheelImageView mSmallWheelRight;
	private TextView tv_file_name;
	private TextView starttime;
	private TextView totaltime;
	private ImageButton playButton;
	private ImageButton pauseButton;
	private SeekBar play_seek_bar;
	private MediaPlayer mPlayer = null;
	private String mTimerFormat;
	private final Handler mHandler = new Handler();
	private int mState = IDLE_STATE;

	//传递过来的参数
	private String case_sound;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.b0_playrecorder_activity); 
		if(mProgressDialog.isShowing()){
			mProgressDialog.dismiss();
		}
		if(mProgressDialog.isShowing()){
			mProgressDialog.dismiss();
		}
		getData();
		initViews();
	}
	//接受参数
	private void getData() {
		Intent intent = getIntent();
		case_sound= intent.getStringExtra("case_sound");
	}
	private void initViews() {
		mTimerLayout = (LinearLayout) findViewById(R.id.time_calculator);
		mWheelLeft = (WheelImageView) findViewById(R.id.wheel_left);
		mWheelRight = (WheelImageView) findViewById(R.id.wheel_right);
		mSmallWheelLeft = (WheelImageView) findViewById(R.id.wheel_small_left);
		mSmallWheelRight = (WheelImageView) findViewById(R.id.wheel_small_right);
		tv_file_name = (TextView) this.findViewById(R.id.tv_file_name);
		starttime = (TextView) this.findViewById(R.id.starttime);
		totaltime = (TextView) this.findViewById(R.id.totaltime);
		play_seek_bar = (SeekBar) findViewById(R.id.play_seek_bar);
		play_seek_bar.setMax(SEEK_BAR_MAX);
		play_seek_bar.setOnSeekBarChangeListener(mSeekBarChangeListener);
		mTimerFormat = getResources().getString(R.string.timer_format);
		playButton = (ImageButton) this.findViewById(R.id.playButton);
		pauseButton = (ImageButton) this.findViewById(R.id.pauseButton);
		playButton.setOnClickListener(this);
		pauseButton.setOnClickListener(this);
		tv_file_name.setText(case_sound);
	}
	/**
	 * 播放 barSeeker拖动事件
	 */
	private OnSeekBarChangeListener mSeekBarChangeListener = new OnSeekBarChangeListener() {

		// The swing the thumb must make past the last anchor before the wheels change direction,
		// which is 5% of the bar.
		private final int DELTA = 500;
		private int mProgress = 0;
		private boolean mPlayingAnimation = false;
		private boolean mForwardAnimation = true;

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			if (!fromUser) {
				return;
			}

			// The first user change after a touch starts the forward spin and sets the anchor to
			// that progress.
			if (!mPlayingAnimation) {
				mForwardAnimation = true;
				startForwardAnimation();
				mPlayingAnimation = true;
				mProgress = progress;
			}

			// With the anchor at 3000, a move to 3600 keeps spinning forward and re-anchors at
			// 3600. A move to 3200 changes nothing, because it is not below 3100, while 3000
			// switches to the backward spin.
			if (progress >= mProgress + DELTA) {
				if (!mForwardAnimation) {
					mForwardAnimation = true;
					stopAnimation();
					startForwardAnimation();
				}
				mProgress = progress;
			} else if (progress < mProgress - DELTA) {
				if (mForwardAnimation) {
					mForwardAnimation = false;
					stopAnimation();
					startBackwardAnimation();
				}
				mProgress = progress;
			}

			updateTimerView();
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			// Pausing also sets the paused state when a player exists, so the release below
			// resumes that player instead of making a new one. The flag is cleared so the next
			// drag restarts the forward spin.
			pauseRecoder();
			mPlayingAnimation = false;
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			stopAnimation();
			// Converts the thumb position to a fraction of the whole length, e.g. 5000 / 10000 =
			// 0.5.
			playRecord((float) seekBar.getProgress() / SEEK_BAR_MAX);
		}
	};
	/**
	 * 播放按钮 事件
	 * @param seekTo 播放起点
	 */
	private void playRecord(float seekTo) {
		pauseButton.setVisibility(View.VISIBLE);
		playButton.setVisibility(View.GONE);
		startRecordPlayingAnimation();
		// Only a paused player is reused. From IDLE a new player is created, prepared
		// synchronously, and moved to the requested fraction of its duration.
		if (mState == PLAYING_PAUSED_STATE) {
			mPlayer.seekTo((int) (seekTo * mPlayer.getDuration()));
			mPlayer.start();
		} else {
			mPlayer = new MediaPlayer();
			try {
				//调用本地SD卡地址并传入音频 播放名称
				mPlayer.setDataSource(Environment.getExternalStorageDirectory().getAbsolutePath()+Constants.CASEDATAPATH+"/"+case_sound);
				mPlayer.setOnCompletionListener(this);
				mPlayer.setOnErrorListener(this);
				mPlayer.prepare();
				mPlayer.seekTo((int) (seekTo * mPlayer.getDuration()));
				mPlayer.start();
				starttime.setText(String.format(mTimerFormat,0,0));
				// Shows the total length as minutes and seconds: 125 s is passed as 2 and 5 to
				// mTimerFormat.
				totaltime.setText(String.format(mTimerFormat,sampleLength()/60,sampleLength()%60));
			} catch (IllegalArgumentException e) {
				// If the file cannot be set or prepared, the player is released and the buttons
				// and wheels go back to the idle look, and the state stays unchanged.
				mPlayer.release();
				mPlayer = null;
				pauseButton.setVisibility(View.GONE);
				playButton.setVisibility(View.VISIBLE);
				stopAnimation();
				return;
			} catch (IOException e) {
				mPlayer.release();
				mPlayer = null;
				pauseButton.setVisibility(View.GONE);
				playButton.setVisibility(View.VISIBLE);
				stopAnimation();
				return;
			}
		}

		// Set before updateSeekBar and updateTimerView, because both reschedule themselves only in
		// the playing state.
		mState = PLAYING_STATE;

		updateSeekBar();
		updateTimerView();
	}
	/**
	 * 暂停按钮 事件
	 */
	public void pauseRecoder() {
		if (mPlayer == null)
			return;
		mPlayer.pause();
		mState = PLAYING_PAUSED_STATE;

		playButton.setVisibility(View.VISIBLE);
		pauseButton.setVisibility(View.GONE);
		

		stopAnimation();
	}
	private void updateSeekBar() {
		// Maps the playback fraction onto the bar, e.g. 0.25 becomes 2500.
		play_seek_bar.setProgress((int) (playProgress() * SEEK_BAR_MAX));
		// Reposts itself through mUpdateSeekBar while playing, so the bar refreshes every 10 ms.
		mHandler.removeCallbacks(mUpdateSeekBar);
		if (mState == PLAYING_STATE) {
			mHandler.postDelayed(mUpdateSeekBar, 10);
		}
	}
	private Runnable mUpdateTimer = new Runnable() {
		@Override
		public void run() {
			updateTimerView();
		}
	};
	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.playButton:
			// Resumes from the current fraction, which playProgress gives as 0 when no player
			// exists, so playback starts from the beginning.
			playRecord(playProgress());
			break;
		case R.id.pauseButton:
			pauseRecoder();
			break;
		}
	}
	private Runnable mUpdateSeekBar = new Runnable() {
		@Override
		public void run() {
			updateSeekBar();
		}
	};
	@Override
	public void onCompletion(MediaPlayer mediaPlayer) {
		// Resets the bar, runs the end spin, and releases the player, so the next play builds a
		// new one from IDLE.
		if (mPlayer == null)
			return;
		pauseButton.setVisibility(View.GONE);
		playButton.setVisibility(View.VISIBLE);
		play_seek_bar.setProgress(0);
		stopRecordPlayingAnimation();
		mPlayer.stop();
		mPlayer.release();
		mState = IDLE_STATE;
		mPlayer = null;
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// Returning false lets MediaPlayer go on to call onCompletion, which resets the screen.
		return false;
	}
	
	
	public float playProgress() {
		if (mPlayer != null) {
			// The current position divided by the duration, both in milliseconds.
			return (float) mPlayer.getCurrentPosition() / mPlayer.getDuration();
		}
		return 0;
	}
	/**
	 * 获取音频总时长（秒）
	 * 
	 * @return
	 */
	private int sampleLength() {
		// Converts milliseconds to whole seconds and needs a prepared, non-null player.
		return mPlayer.getDuration() / 1000;
	}
	/**
	 * 获取到当前播放时 进度
	 * 
	 * @return
	 */
	public int progress() {
		if (mState != PLAYING_STATE) {
		}
		if (mPlayer != null) {
			// The current position in whole seconds, or 0 when there is no player.
			return mPlayer.getCurrentPosition() / 1000;
		}
		return 0;
	}
	@Override
	public void finish() {
		super.finish();
	}

	@Override
	protected void onDestroy() {
		// Drops pending refreshes so nothing touches the views or a released player after destroy.
		mHandler.removeCallbacks(mUpdateSeekBar);
		mHandler.removeCallbacks(mUpdateTimer);
		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
		}
		super.onDestroy();
	}
	
	
	private void startRecordPlayingAnimation() {
		mWheelLeft.startAnimation(WHEEL_SPEED_NORMAL, true);
		mWheelRight.startAnimation(WHEEL_SPEED_NORMAL, true);
		mSmallWheelLeft.startAnimation(SMALL_WHEEL_SPEED_NORMAL, true);
		mSmallWheelRight.startAnimation(SMALL_WHEEL_SPEED_NORMAL, true);
	}

	private void startForwardAnimation() {
		mWheelLeft.startAnimation(WHEEL_SPEED_FAST, true);
		mWheelRight.startAnimation(WHEEL_SPEED_FAST, true);
		mSmallWheelLeft.startAnimation(SMALL_WHEEL_SPEED_FAST, true);
		mSmallWheelRight.startAnimation(SMALL_WHEEL_SPEED_FAST, true);
	}

	private void startBackwardAnimation() {
		mWheelLeft.startAnimation(WHEEL_SPEED_FAST, false);
		mWheelRight.startAnimation(WHEEL_SPEED_FAST, false);
		mSmallWheelLeft.startAnimation(SMALL_WHEEL_SPEED_FAST, false);
		mSmallWheelRight.startAnimation(SMALL_WHEEL_SPEED_FAST, false);
	}

	/**
	 * The fast backward spin played once playback completes; the last argument differs between big
	 * and small wheels.
	 */
	private void startRecordPlayingDoneAnimation() {
		mWheelLeft.startAnimation(WHEEL_SPEED_SUPER_FAST, false,
				4);
		mWheelRight.startAnimation(WHEEL_SPEED_SUPER_FAST, false,
				4);
		mSmallWheelLeft.startAnimation(SMALL_WHEEL_SPEED_SUPER_FAST, false,
				2);
		mSmallWheelRight.startAnimation(SMALL_WHEEL_SPEED_SUPER_FAST, false,
				2);
	}

	private void stopAnimation() {
		mWheelLeft.stopAnimation();
		mWheelRight.stopAnimation();
		mSmallWheelLeft.stopAnimation();
		mSmallWheelRight.stopAnimation();
	}

	private void stopRecordPlayingAnimation() {
		stopAnimation();
		startRecordPlayingDoneAnimation();
	}

	/**
	 * Formats progress() as minutes and seconds, e.g. 75 s gives 1 and 15, and redraws the timer
	 * with one image per character. While playing it runs again after 500 ms.
	 */
	private void updateTimerView() {
		boolean playing = (mState == PLAYING_STATE);
		long time = progress();
		String timeStr = String.format(mTimerFormat, time / 60, time % 60);
		mTimerLayout.removeAllViews();
		for (int i = 0; i < timeStr.length(); i++) {
			mTimerLayout.addView(getTimerImage(timeStr.charAt(i)));
		}

		if (playing) {
			mHandler.postDelayed(mUpdateTimer, 500);
		}
	}

	/**
	 * Digits get the number background and their own drawable, and ':' gets the colon drawable.
	 * Any other character yields a view with only layout params set.
	 */
	private ImageView getTimerImage(char n) {
		ImageView imageView = new ImageView(this);
		LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);

		if (n != ':') {
			imageView.setBackgroundResource(R.drawable.background_number);
		}

		switch (n) {
		case ':':
			imageView.setImageResource(R.drawable.colon);
			break;
		case '0':
			imageView.setImageResource(R.drawable.number_0);
			break;
		case '1':
			imageView.setImageResource(R.drawable.number_1);
			break;
		case '2':
			imageView.setImageResource(R.drawable.number_2);
			break;
		case '3':
			imageView.setImageResource(R.drawable.number_3);
			break;
		case '4':
			imageView.setImageResource(R.drawable.number_4);
			break;
		case '5':
			imageView.setImageResource(R.drawable.number_5);
			break;
		case '6':
			imageView.setImageResource(R.drawable.number_6);
			break;
		case '7':
			imageView.setImageResource(R.drawable.number_7);
			break;
		case '8':
			imageView.setImageResource(R.drawable.number_8);
			break;
		case '9':
			imageView.setImageResource(R.drawable.number_9);
			break;
		}

		imageView.setLayoutParams(layoutParams);
		return imageView;
	}

}
