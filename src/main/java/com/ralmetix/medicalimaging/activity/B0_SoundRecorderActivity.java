/*
 * Records microphone audio to AMR files in the case data folder and starts a new file on each
 * press of record, with a running minutes-and-seconds timer and spinning wheel views while it
 * records. startRecord opens a MediaRecorder and stopRecord releases it; a non-null mRecorder is
 * the sign that a recording is active. stopRecord is called from the stop button, finish, back and
 * onDestroy, and it returns at once when nothing is recording. Each recording that stops normally
 * appends its name to record_Name, so several recordings can be returned together.
 */
package com.ralmetix.medicalimaging.activity;

import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ralmetix.medicalimaging.BaseActivity;
import com.ralmetix.medicalimaging.R;
import com.ralmetix.medicalimaging.soundrecoder.WheelImageView;
import com.ralmetix.medicalimaging.utils.Constants;
import com.ralmetix.medicalimaging.utils.SDCardUtils;
import com.ralmetix.medicalimaging.wdiget.ToastView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 病例录音：录音文件存入病例录音目录，点完成时以结果码10001返回本次录下的文件名（record_Name）；
 * 按返回键则删除本次录下的文件。
 */
public class B0_SoundRecorderActivity extends BaseActivity {

	/**
	 * Animation period in ms for the two large wheels; the small wheels use 900, half of it.
	 */
	private static final long WHEEL_SPEED_NORMAL = 1800L;
	private static final long SMALL_WHEEL_SPEED_NORMAL = 900L;
	/**
	 * Computed once per instance from the external storage root plus Constants.CASEDATAPATH.
	 * startRecord and onBackPressed both build their file paths from it.
	 */
	private final String mSoundDir = Environment.getExternalStorageDirectory().getAbsolutePath() + Constants.CASEDATAPATH;
	private WheelImageView mWheelLeft;
	private WheelImageView mWheelRight;
	private WheelImageView mSmallWheelLeft;
	private WheelImageView mSmallWheelRight;
	private TextView file_name;
	private TextView time_calculator;
	private ImageButton recordButton;
	private ImageButton stopButton;
	/**
	 * Non-null only between a successful startRecord and the next stopRecord.
	 */
	private MediaRecorder mRecorder;
	private File mRecordFile;
	/**
	 * Taken from elapsedRealtime, so changes to the wall clock do not affect the timer.
	 */
	private long mStartTime;
	private String mTimerFormat;
	private final Handler mHandler = new Handler();
	/**
	 * Holds file names, not paths, in the order the recordings stopped; onBackPressed joins each
	 * name to mSoundDir to find the file.
	 */
	private ArrayList<String> record_Name = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.b0_soundrecorder_activity);
		dismissPd();
		initViews();
	}

	private void initViews() {
		mWheelLeft = (WheelImageView) findViewById(R.id.wheel_left);
		mWheelRight = (WheelImageView) findViewById(R.id.wheel_right);
		mSmallWheelLeft = (WheelImageView) findViewById(R.id.wheel_small_left);
		mSmallWheelRight = (WheelImageView) findViewById(R.id.wheel_small_right);
		file_name = (TextView) findViewById(R.id.file_name);
		time_calculator = (TextView) findViewById(R.id.time_calculator);
		recordButton = (ImageButton) findViewById(R.id.recordButton);
		stopButton = (ImageButton) findViewById(R.id.stopButton);
		mTimerFormat = getString(R.string.timer_format);
		// Shows 0 minutes and 0 seconds before any recording; the format takes minutes first, then
		// seconds.
		time_calculator.setText(String.format(mTimerFormat, 0, 0));
		recordButton.setOnClickListener(this);
		stopButton.setOnClickListener(this);
		findViewById(R.id.tv_soundrecoder_finish).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.recordButton:
			startRecord();
			break;
		case R.id.stopButton:
			stopRecord();
			new ToastView(this, R.string.clickfinshbutton).showCenter();
			break;
		case R.id.tv_soundrecoder_finish:
			// Stopping first puts the current recording's name into record_Name before the list
			// goes into the result.
			stopRecord();
			Intent intent = new Intent();
			intent.putStringArrayListExtra("record_Name", record_Name);
			setResult(Constants.RESULTCODE, intent);
			finish();
			break;
		default:
			break;
		}
	}

	private void startRecord() {
		SDCardUtils.createFolder(mSoundDir);
		// yyyyMMddHHmmss adds 14 digits, so the name is the default prefix, the start time to the
		// second, then .amr.
		mRecordFile = new File(mSoundDir, getString(R.string.default_record_name)
				+ new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".amr");
		mRecorder = new MediaRecorder();
		try {
			mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			mRecorder.setOutputFile(mRecordFile.getAbsolutePath());
			mRecorder.prepare();
			mRecorder.start();
		} catch (Exception e) {
			mRecorder.release();
			mRecorder = null;
			new ToastView(this, R.string.error_sdcard_access).showCenter();
			return;
		}
		file_name.setText(mRecordFile.getName());
		recordButton.setVisibility(View.GONE);
		stopButton.setVisibility(View.VISIBLE);
		mWheelLeft.startAnimation(WHEEL_SPEED_NORMAL, true);
		mWheelRight.startAnimation(WHEEL_SPEED_NORMAL, true);
		mSmallWheelLeft.startAnimation(SMALL_WHEEL_SPEED_NORMAL, true);
		mSmallWheelRight.startAnimation(SMALL_WHEEL_SPEED_NORMAL, true);
		mStartTime = SystemClock.elapsedRealtime();
		// Runs the first tick at once; the runnable then reposts itself every 500 ms until
		// stopRecord removes it.
		mUpdateTimer.run();
	}

	/**
	 * Ends the recording in progress, if any, and keeps its file name; a recording too short to be
	 * written is deleted.
	 */
	private void stopRecord() {
		if (mRecorder == null) {
			return;
		}
		try {
			// The name is added only after stop returns normally, so a failed stop leaves
			// record_Name unchanged.
			mRecorder.stop();
			record_Name.add(mRecordFile.getName());
		} catch (RuntimeException e) {
			mRecordFile.delete();
		}
		// Release runs in both outcomes. Nulling mRecorder makes later calls return early, so
		// onDestroy after finish does not stop the recorder a second time.
		mRecorder.release();
		mRecorder = null;
		// Removes the pending tick; the timer text keeps the last time it showed.
		mHandler.removeCallbacks(mUpdateTimer);
		stopButton.setVisibility(View.GONE);
		recordButton.setVisibility(View.VISIBLE);
		mWheelLeft.stopAnimation();
		mWheelRight.stopAnimation();
		mSmallWheelLeft.stopAnimation();
		mSmallWheelRight.stopAnimation();
	}

	private Runnable mUpdateTimer = new Runnable() {
		@Override
		public void run() {
			// Whole seconds since the start: 125300 ms gives 125 s, shown as 2 minutes and 5
			// seconds. Polling every 500 ms keeps the shown second within half a second of the
			// true value.
			long time = (SystemClock.elapsedRealtime() - mStartTime) / 1000;
			time_calculator.setText(String.format(mTimerFormat, time / 60, time % 60));
			mHandler.postDelayed(this, 500);
		}
	};

	@Override
	public void onBackPressed() {
		stopRecord();
		// Stopping first adds the file being recorded to the list, so it is deleted with the rest.
		// No result is set here.
		for (String name : record_Name) {
			SDCardUtils.deleteFile(new File(mSoundDir, name));
		}
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		// Releases the recorder and timer however the activity ends; it does nothing if stopRecord
		// has already run.
		stopRecord();
		super.onDestroy();
	}
}
