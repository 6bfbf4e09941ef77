/*
 * Only pull-down goes through PullToRefreshBase. Loading more is started by this fragment's own
 * scroll listener and shown in mLoadingLayout, a footer-style layout that the subclass adds to the
 * list. mLoadingMore keeps a second load from starting before onRefreshComplete.
 */
package com.ralmetix.medicalimaging.wdiget.pullToRefreshView;

import android.app.Activity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.ralmetix.medicalimaging.R;
import com.ralmetix.medicalimaging.fragment.GlobalFragment;

/**
 * 下拉刷新列表的Fragment。mView 里要有 id 为 pull_refresh_list 的 PullToRefreshBase；
 * 下拉调用 refresh()，滚动到底部的 mLoadingLayout（由子类加为 FooterView）时调用 loadMore()，
 * isCanLoadMore 为 false 后不再加载。
 */
public abstract class PullToRefreshFragment extends GlobalFragment implements PullToRefreshBase.OnRefreshListener, AbsListView.OnScrollListener {

	protected Activity mActivity;
	protected View mView;
	protected PullToRefreshBase<ListView> mPullRefreshListView;
	protected ListView mListView;
	protected LoadingLayout mLoadingLayout;
	protected boolean isRefresh;
	protected boolean isCanLoadMore = true;
	private boolean mLoadingMore;

	@SuppressWarnings("unchecked")
	protected void initUI() {
		// mView must be set before this is called.
		mPullRefreshListView = (PullToRefreshBase<ListView>) mView.findViewById(R.id.pull_refresh_list);
		// Pull-down only, so the base never starts its own bottom load and the two cannot both
		// fire.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
		mPullRefreshListView.setOnRefreshListener(this);
		mPullRefreshListView.setOnScrollListener(this);
		mListView = mPullRefreshListView.getRefreshableView();
		mLoadingLayout = new LoadingLayout(getActivity(), true);
	}

	protected void refresh() {
		isRefresh = true;
		isCanLoadMore = true;
		// A new refresh allows loading more again and puts back the pull label, replacing any
		// empty text.
		mLoadingLayout.reset();
	}

	protected void loadMore() {
		isRefresh = false;
		mLoadingMore = true;
		mLoadingLayout.refreshing();
	}

	protected void onRefreshComplete() {
		mLoadingMore = false;
		mPullRefreshListView.onRefreshComplete();
		// When isCanLoadMore is false, the footer keeps whatever text was set, such as an empty
		// message.
		if (isCanLoadMore) {
			mLoadingLayout.reset();
		}
	}

	public void onBackPressed() {
		getActivity().onBackPressed();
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
		if (scrollState == SCROLL_STATE_IDLE && isCanLoadMore && !mLoadingMore && mPullRefreshListView.isLastItemVisible()) {
			loadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
