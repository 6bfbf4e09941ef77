/*
 * Wraps the inflated header layout in a frame whose measured height is set from outside, so a
 * pulled header or footer shows only part of it. PullToRefreshBase drives pull, release,
 * refreshing and reset, which swap the label and turn or hide the arrow.
 */
package com.ralmetix.medicalimaging.wdiget.pullToRefreshView;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralmetix.medicalimaging.R;

/**
 * 下拉刷新的头部 / 上拉加载的底部：显示箭头和提示文字，可见高度随拉动距离变化
 */
public class LoadingLayout extends FrameLayout {

	/**
	 * Chooses the bottom-pull labels and the reversed arrow turns.
	 */
	private final boolean mFooter;
	private final View mContent;
	private final ImageView mImage;
	private final TextView mText;
	private int mVisibleHeight;

	public LoadingLayout(Context context, boolean footer) {
		super(context);
		mFooter = footer;
		mContent = LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header, this, false);
		// 内容固定高度并贴底，拉开一部分时先露出文字
		addView(mContent, new LayoutParams(LayoutParams.MATCH_PARENT, mContent.getLayoutParams().height, Gravity.BOTTOM));
		mImage = (ImageView) mContent.findViewById(R.id.pull_to_refresh_image);
		mText = (TextView) mContent.findViewById(R.id.pull_to_refresh_text);
		mVisibleHeight = getContentHeight();
		reset();
	}

	int getContentHeight() {
		return mContent.getLayoutParams().height;
	}

	void setVisibleHeight(int height) {
		// A negative pull clamps to 0; requestLayout makes onMeasure report the new height.
		mVisibleHeight = Math.max(height, 0);
		requestLayout();
	}

	/**
	 * 高度只由 setVisibleHeight 决定（ListView 对高度 0 的子项不按 0 测量）
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Children are measured at their full height so nothing is squeezed; only the reported
		// size shrinks.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(getContentHeight(), MeasureSpec.EXACTLY));
		setMeasuredDimension(getMeasuredWidth(), mVisibleHeight);
	}

	void pull() {
		// The header arrow starts at 0 and turns 180 once past the threshold; the footer arrow
		// goes the other way.
		show(mFooter ? R.string.pull_to_refresh_from_bottom_pull_label : R.string.pull_to_refresh_pull_label, mFooter ? 180 : 0);
	}

	void release() {
		show(mFooter ? R.string.pull_to_refresh_from_bottom_release_label : R.string.pull_to_refresh_release_label, mFooter ? 0 : 180);
	}

	void refreshing() {
		show(mFooter ? R.string.pull_to_refresh_from_bottom_refreshing_label : R.string.pull_to_refresh_refreshing_label, 0);
		// show made the arrow visible, so it is hidden afterwards.
		mImage.setVisibility(View.GONE);
	}

	void reset() {
		pull();
	}

	/**
	 * 没有更多数据时显示的提示，如"加载完毕"
	 */
	public void setEmpty(String text) {
		mText.setText(text);
		// A later pull or reset shows the arrow again and replaces this text.
		mImage.setVisibility(View.GONE);
	}

	private void show(int textId, float rotation) {
		mText.setText(textId);
		mImage.setVisibility(View.VISIBLE);
		mImage.setRotation(rotation);
	}
}
