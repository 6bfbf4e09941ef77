/*
 * Tracks one gesture state: idle, pulling at the top, pulling at the bottom, or refreshing.
 * onInterceptTouchEvent takes a vertical drag past the touch slop that starts at an edge the mode
 * allows. onTouchEvent then sizes the header or footer at half the drag and starts a refresh if it
 * reached full height on lift. No new pull starts until onRefreshComplete. This object is the
 * list's scroll listener; it loads more when scrolling stops at the bottom and passes events on.
 */
package com.ralmetix.medicalimaging.wdiget.pullToRefreshView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.LinearLayout;
import android.widget.ListView;

/**
 * 包住布局里的唯一子列表(ListView/GridView)：在顶部下拉调用 onRefresh(true)，
 * 在底部上拉或滚动到底调用 onRefresh(false)，onRefreshComplete 结束。
 * ListView 的刷新头作为它的第一个 HeaderView 加入，所以数据从 position 1 开始。
 */
public class PullToRefreshBase<T extends AbsListView> extends LinearLayout implements AbsListView.OnScrollListener {

	public enum Mode {
		PULL_DOWN_TO_REFRESH, PULL_UP_TO_REFRESH, BOTH
	}

	public interface OnRefreshListener {
		/**
		 * pullDown 为 true 是下拉刷新，false 是上拉/滚动到底加载更多
		 */
		void onRefresh(boolean pullDown);
	}

	private static final int IDLE = 0, PULLING_DOWN = 1, PULLING_UP = 2, REFRESHING = 3;

	private T mRefreshableView;
	private LoadingLayout mHeader, mFooter;
	private Mode mMode = Mode.BOTH;
	private int mState = IDLE;
	private float mDownY;
	private final int mTouchSlop;
	private OnRefreshListener mOnRefreshListener;
	private AbsListView.OnScrollListener mOnScrollListener;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The layout must give exactly one child, the list. Because it becomes the list's scroll
		// listener, outside listeners must go through setOnScrollListener.
		mRefreshableView = (T) getChildAt(0);
		mRefreshableView.setOnScrollListener(this);
		LayoutParams lp = (LayoutParams) mRefreshableView.getLayoutParams();
		// Height 0 with weight 1 lets the list fill whatever space the header and footer leave.
		lp.height = 0;
		lp.weight = 1;
		mHeader = new LoadingLayout(getContext(), false);
		mFooter = new LoadingLayout(getContext(), true);
		mHeader.setVisibleHeight(0);
		mFooter.setVisibleHeight(0);
		// A ListView scrolls its header with the rows; other lists get it as a sibling above them.
		// The footer is always a sibling below.
		if (mRefreshableView instanceof ListView) {
			((ListView) mRefreshableView).addHeaderView(mHeader, null, false);
		} else {
			addView(mHeader, 0);
		}
		addView(mFooter);
	}

	public T getRefreshableView() {
		return mRefreshableView;
	}

	public void setMode(Mode mode) {
		mMode = mode;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mOnRefreshListener = listener;
	}

	public void setOnScrollListener(AbsListView.OnScrollListener listener) {
		mOnScrollListener = listener;
	}

	/**
	 * 不经用户下拉，直接显示刷新头（刷新由调用者自己发起）
	 */
	public void setAutoRefresh() {
		mState = REFRESHING;
		// Does not call the listener.
		mHeader.setVisibleHeight(mHeader.getContentHeight());
		mHeader.refreshing();
	}

	public void stopAutoRefersh() {
		onRefreshComplete();
	}

	public void onRefreshComplete() {
		mState = IDLE;
		mHeader.setVisibleHeight(0);
		mFooter.setVisibleHeight(0);
		mHeader.reset();
		mFooter.reset();
	}

	public boolean isLastItemVisible() {
		Adapter adapter = mRefreshableView.getAdapter();
		if (adapter == null || adapter.isEmpty()) {
			return false;
		}
		int last = mRefreshableView.getLastVisiblePosition();
		// The last position must be the final item, and its bottom must sit inside the padding, so
		// a half-shown final row does not count.
		if (last < mRefreshableView.getCount() - 1) {
			return false;
		}
		android.view.View lastChild = mRefreshableView.getChildAt(last - mRefreshableView.getFirstVisiblePosition());
		return lastChild != null && lastChild.getBottom() <= mRefreshableView.getHeight() - mRefreshableView.getPaddingBottom();
	}

	private boolean isFirstItemVisible() {
		// An empty list counts as being at the top, so pulling down still works with no rows.
		if (mRefreshableView.getChildCount() == 0) {
			return true;
		}
		return mRefreshableView.getFirstVisiblePosition() == 0
				&& mRefreshableView.getChildAt(0).getTop() >= mRefreshableView.getPaddingTop();
	}

	private void startRefresh(boolean down) {
		mState = REFRESHING;
		LoadingLayout layout = down ? mHeader : mFooter;
		layout.setVisibleHeight(layout.getContentHeight());
		layout.refreshing();
		if (mOnRefreshListener != null) {
			mOnRefreshListener.onRefresh(down);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// While refreshing, every event goes to the children and the state stays REFRESHING.
		if (mState == REFRESHING) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			mState = IDLE;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - mDownY;
			if (dy > mTouchSlop && mMode != Mode.PULL_UP_TO_REFRESH && isFirstItemVisible()) {
				mState = PULLING_DOWN;
			} else if (dy < -mTouchSlop && mMode != Mode.PULL_DOWN_TO_REFRESH && isLastItemVisible()) {
				mState = PULLING_UP;
			}
			if (mState != IDLE) {
				// The pull is measured from where the slop was crossed, so the header does not
				// jump by the slop distance.
				mDownY = ev.getY();
				return true;
			}
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mState != PULLING_DOWN && mState != PULLING_UP) {
			return super.onTouchEvent(ev);
		}
		boolean down = mState == PULLING_DOWN;
		LoadingLayout layout = down ? mHeader : mFooter;
		// 阻尼：拉动距离的一半作为可见高度
		int height = (int) ((down ? ev.getY() - mDownY : mDownY - ev.getY()) / 2);
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			layout.setVisibleHeight(height);
			// Example: a 200 px drag gives height 100. With an 80 px header, that is past the
			// threshold and shows the release label.
			if (height >= layout.getContentHeight()) {
				layout.release();
			} else {
				layout.pull();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Lifting short of full height hides the layout and returns to IDLE; cancel is treated
			// like lift.
			if (height >= layout.getContentHeight()) {
				startRefresh(down);
			} else {
				layout.setVisibleHeight(0);
				mState = IDLE;
			}
			break;
		}
		return true;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 滚动停在底部时自动加载更多
		if (scrollState == SCROLL_STATE_IDLE && mState == IDLE && mMode != Mode.PULL_DOWN_TO_REFRESH && isLastItemVisible()) {
			// The IDLE check keeps this from firing again during a refresh.
			startRefresh(false);
		}
		if (mOnScrollListener != null) {
			// Forwarded after the bottom check, since the list has only this one listener.
			mOnScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (mOnScrollListener != null) {
			mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}
}
