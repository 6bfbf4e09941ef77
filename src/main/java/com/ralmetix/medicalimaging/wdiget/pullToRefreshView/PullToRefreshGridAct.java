/*
 * Activity base for a pull-to-refresh GridView.
 */
package com.ralmetix.medicalimaging.wdiget.pullToRefreshView;

import android.widget.GridView;

/**
 * 下拉刷新的网格界面，mGridView 是 PullToRefreshBase 包住的GridView
 */
public abstract class PullToRefreshGridAct extends PullToRefreshBaseActivity<GridView> {

	protected GridView mGridView;

	@Override
	protected void initUI() {
		super.initUI();
		// Runs after super.initUI, which finds the wrapper read here.
		mGridView = mPullRefreshListView.getRefreshableView();
	}
}
