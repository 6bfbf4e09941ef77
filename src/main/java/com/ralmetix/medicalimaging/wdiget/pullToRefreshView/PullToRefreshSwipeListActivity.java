/*
 * Activity base for a pull-to-refresh SwipeMenuListView, whose rows slide open a menu.
 */
package com.ralmetix.medicalimaging.wdiget.pullToRefreshView;

import com.ralmetix.medicalimaging.wdiget.swipeMenuListView.SwipeMenuListView;

/**
 * 下拉刷新的可侧滑删除的列表界面，mListView 是 PullToRefreshBase 包住的SwipeMenuListView
 */
public abstract class PullToRefreshSwipeListActivity extends PullToRefreshBaseActivity<SwipeMenuListView> {

	protected SwipeMenuListView mListView;

	@Override
	protected void initUI() {
		super.initUI();
		// Runs after super.initUI, which finds the wrapper read here.
		mListView = mPullRefreshListView.getRefreshableView();
	}
}
