/*
 * Activity base for a pull-to-refresh ListView.
 */
package com.ralmetix.medicalimaging.wdiget.pullToRefreshView;

import android.widget.ListView;

/**
 * 下拉刷新的列表界面，mListView 是 PullToRefreshBase 包住的ListView
 */
public abstract class PullToRefreshListActivity extends PullToRefreshBaseActivity<ListView> {

	protected ListView mListView;

	@Override
	protected void initUI() {
		super.initUI();
		// Runs after super.initUI, which finds the wrapper read here.
		mListView = mPullRefreshListView.getRefreshableView();
	}
}
