/*
 * A frame that shows either a title text or a progress area with a bar, plus an inner image button
 * that follows the frame's selected state. The constructor inflates the internal layout into this
 * frame. The child lookups happen in onFinishInflate, which the framework calls when this view is
 * inflated from XML, and setProgress, setTitle and setSelected depend on those lookups.
 * setProgress and setTitle each show their own part and hide the other.
 */
package com.ralmetix.medicalimaging.wdiget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralmetix.medicalimaging.R;

public final class DownloadProgressButton extends FrameLayout {

	private View mArea;
	private ImageButton mButton;
	private OnDownloadListener mOnDownloadListener;
	private ProgressBar mProgressBar;
	private TextView mTitle;

	public interface OnDownloadListener {

		/*
		 * 点击时，暂停下载
		 */
		void onPauseDownload();

		/*
		 * 点击时，恢复下载
		 */
		void onResumeDownload();
	}

	public DownloadProgressButton(Context context) {
		this(context, null);
	}

	public DownloadProgressButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DownloadProgressButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater.from(getContext()).inflate(R.layout.download_progress_button_internal, this);
	}

	private void initView() {
		mArea = findViewById(R.id.ll_area);
		mButton = (ImageButton) findViewById(R.id.ib_button);
		mProgressBar = (ProgressBar) findViewById(R.id.pb_progress);
		mTitle = (TextView) findViewById(R.id.tv_title);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initView();
	}

	public void setOnDownloadListener(OnDownloadListener listener) {
		if (listener == null) {
			setOnClickListener(null);
		}
	}

	/**
	 * 设置下载进度
	 */
	public void setProgress(int downloadPercent) {
		// After this, the title text stays hidden until setTitle is called; the percentage goes to
		// the bar unchanged.
		mTitle.setVisibility(View.GONE);
		mArea.setVisibility(View.VISIBLE);
		mProgressBar.setProgress(downloadPercent);
	}

	@Override
	public void setSelected(boolean selected) {
		super.setSelected(selected);
		// Keeps the inner button's selected state in step with the frame.
		mButton.setSelected(selected);
	}

	/**
	 * 设置标题
	 */
	public void setTitle(String title) {
		mTitle.setText(title);
		mTitle.setVisibility(View.VISIBLE);
		mArea.setVisibility(View.GONE);
	}
}
