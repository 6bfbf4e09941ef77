/*
 * Activity base that registers itself on the PullToRefreshBase as both refresh and scroll
 * listener, and routes each refresh to refresh() or loadMore(). The scroll callbacks are empty
 * defaults for subclasses to override.
 */
package com.ralmetix.medicalimaging.wdiget.pullToRefreshView;

import android.app.Activity;
import android.widget.AbsListView;

import com.ralmetix.medicalimaging.BaseActivity;
import com.ralmetix.medicalimaging.R;

/**
 * 带下拉刷新列表的界面的共同部分。布局里要有 id 为 pull_refresh_list 的 PullToRefreshBase，
 * 子类 setContentView 之后调用 initUI()。下拉时 isRefresh 为 true 并调用 refresh()，
 * 上拉或滚动到底时 isRefresh 为 false 并调用 loadMore()，请求结束后调用 onRefreshComplete()。
 */
public abstract class PullToRefreshBaseActivity<T extends AbsListView> extends BaseActivity implements PullToRefreshBase.OnRefreshListener, AbsListView.OnScrollListener {

	protected Activity mActivity = this;
	protected PullToRefreshBase<T> mPullRefreshListView;
	/**
	 * Set by refresh and loadMore, so an override must call super to keep it correct.
	 */
	protected boolean isRefresh;

	@SuppressWarnings("unchecked")
	protected void initUI() {
		mPullRefreshListView = (PullToRefreshBase<T>) findViewById(R.id.pull_refresh_list);
		mPullRefreshListView.setOnRefreshListener(this);
		mPullRefreshListView.setOnScrollListener(this);
	}

	protected void refresh() {
		isRefresh = true;
	}

	protected void loadMore() {
		isRefresh = false;
	}

	protected void onRefreshComplete() {
		// Hides the header and footer and lets the next pull start.
		mPullRefreshListView.onRefreshComplete();
	}

	@Override
	public void onRefresh(boolean pullDown) {
		if (pullDown) {
			refresh();
		} else {
			loadMore();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
