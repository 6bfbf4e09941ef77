/*
 * Wraps the adapter so each adapter row is a horizontal strip: the real row, then its menu buttons
 * off the right edge. Rows slide by scrolling. Touch down picks the row under the finger and
 * either closes an already open row or records the start. A mostly horizontal move past the slop
 * becomes a swipe, and lifting snaps the row open if more than half its menu shows, otherwise
 * shut.
 */
package com.ralmetix.medicalimaging.wdiget.swipeMenuListView;

import android.content.Context;
import android.database.DataSetObserver;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

import com.ralmetix.medicalimaging.bean.forum.CommentListResponse;
import com.ralmetix.medicalimaging.bean.usercenter.UserData;

import java.util.List;

/**
 * 每行向左滑动露出 SwipeMenuCreator 创建的菜单，点菜单项回调 onMenuItemClick(行号, 菜单, 项序号)。
 * 行号是数据的下标（不含 HeaderView）。setDatas 之后只有当前用户自己的评论可以滑动。
 */
public class SwipeMenuListView extends ListView {

	public interface OnMenuItemClickListener {
		boolean onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	private SwipeMenuCreator mMenuCreator;
	private OnMenuItemClickListener mOnMenuItemClickListener;
	private List<CommentListResponse> mDatas;
	private final int mTouchSlop;
	/**
	 * The touch-down point and the row's scroll at down, so dragging an open row continues from
	 * its open offset.
	 */
	private float mDownX, mDownY;
	private int mDownScrollX;
	/**
	 * mTouchRow is the swipable row under the current touch, or null; mOpenRow is the row whose
	 * menu is showing.
	 */
	private SwipeRow mTouchRow, mOpenRow;
	/**
	 * mSwallow marks a gesture whose down only closed an open row; the rest of that gesture is
	 * consumed.
	 */
	private boolean mSwiping, mSwallow;

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setMenuCreator(SwipeMenuCreator menuCreator) {
		mMenuCreator = menuCreator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		mOnMenuItemClickListener = listener;
	}

	public void setDatas(List<CommentListResponse> datas) {
		mDatas = datas;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter == null ? null : new SwipeAdapter(adapter));
	}

	private boolean canSwipe(int position) {
		if (mDatas == null) {
			return true;
		}
		// Compares the row's author id with the signed-in user's id. Null datas lets every row
		// swipe.
		return position < mDatas.size()
				&& TextUtils.equals(mDatas.get(position).getAuthor_id(), UserData.getUid(getContext()));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mDownX = ev.getX();
			mDownY = ev.getY();
			mSwiping = false;
			mSwallow = false;
			// An off-row touch gives position -1 and a null child. Header views are not SwipeRows.
			// Both cases leave mTouchRow null.
			View child = getChildAt(pointToPosition((int) mDownX, (int) mDownY) - getFirstVisiblePosition());
			mTouchRow = child instanceof SwipeRow && canSwipe(((SwipeRow) child).mPosition) ? (SwipeRow) child : null;
			// 有打开的行时，点在它的菜单之外只把它收起
			if (mOpenRow != null && !(mOpenRow == mTouchRow && mDownX > getWidth() - mOpenRow.getScrollX())) {
				// Example: width 1080 with a 300 px menu open has scrollX 300, so only touches
				// right of x 780 on that row reach its buttons.
				mOpenRow.scrollTo(0, 0);
				mOpenRow = null;
				mSwallow = true;
				return true;
			}
			mDownScrollX = mTouchRow == null ? 0 : mTouchRow.getScrollX();
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && startSwipe(ev)) {
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	private boolean startSwipe(MotionEvent ev) {
		float dx = ev.getX() - mDownX;
		// Needs a swipable row and a horizontal move beyond the slop that is larger than the
		// vertical move.
		if (mTouchRow != null && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(ev.getY() - mDownY)) {
			mSwiping = true;
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		return mSwiping;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mSwallow) {
			return true;
		}
		if (!mSwiping) {
			// When no row consumed the down, later moves skip onInterceptTouchEvent and arrive
			// here, so the swipe check is made here too.
			if (ev.getActionMasked() != MotionEvent.ACTION_MOVE || !startSwipe(ev)) {
				return super.onTouchEvent(ev);
			}
			// 列表自己的滚动/点击到此为止
			MotionEvent cancel = MotionEvent.obtain(ev);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			super.onTouchEvent(cancel);
			cancel.recycle();
		}
		// Example: a row open at 300 with a 300 px menu, dragged 120 px right, gives 180. The
		// result stays between 0 and the menu width.
		int x = Math.max(0, Math.min(mTouchRow.mMenuWidth, mDownScrollX - (int) (ev.getX() - mDownX)));
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			mTouchRow.scrollTo(x, 0);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			boolean open = x > mTouchRow.mMenuWidth / 2;
			mTouchRow.scrollTo(open ? mTouchRow.mMenuWidth : 0, 0);
			mOpenRow = open ? mTouchRow : null;
			mSwiping = false;
			break;
		}
		return true;
	}

	/**
	 * 一行：原来的行占满宽度，菜单按钮排在它右边的屏幕外，滑动时整行平移
	 */
	private class SwipeRow extends LinearLayout {

		int mPosition;
		int mMenuWidth;

		SwipeRow(Context context, View content) {
			super(context);
			ViewGroup.LayoutParams clp = content.getLayoutParams();
			// The content fills the row's width, so the buttons added after it start beyond the
			// right edge.
			addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, clp == null ? LayoutParams.WRAP_CONTENT : clp.height));
			final SwipeMenu menu = new SwipeMenu();
			if (mMenuCreator != null) {
				// Each row gets its own menu, so the creator must be set before rows are built.
				mMenuCreator.create(menu);
			}
			List<SwipeMenuItem> items = menu.getMenuItems();
			for (int i = 0; i < items.size(); i++) {
				SwipeMenuItem item = items.get(i);
				ImageView button = new ImageView(getContext());
				button.setBackgroundDrawable(item.mBackground);
				button.setScaleType(ImageView.ScaleType.CENTER);
				if (item.mIconRes != 0) {
					button.setImageResource(item.mIconRes);
				}
				final int index = i;
				button.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						scrollTo(0, 0);
						mOpenRow = null;
						if (mOnMenuItemClickListener != null) {
							// mPosition is read at click time, so it follows the row's reuse in
							// getView.
							mOnMenuItemClickListener.onMenuItemClick(mPosition, menu, index);
						}
					}
				});
				addView(button, new LayoutParams(item.mWidth, LayoutParams.MATCH_PARENT));
				mMenuWidth += item.mWidth;
			}
		}
	}

	private class SwipeAdapter implements WrapperListAdapter {

		private final ListAdapter mAdapter;

		SwipeAdapter(ListAdapter adapter) {
			mAdapter = adapter;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SwipeRow row = (SwipeRow) convertView;
			// The row's content is offered as convertView. If the adapter hands back a different
			// view, a new row wraps it.
			View content = mAdapter.getView(position, row == null ? null : row.getChildAt(0), parent);
			if (row == null || row.getChildAt(0) != content) {
				row = new SwipeRow(getContext(), content);
			}
			row.mPosition = position;
			// A recycled row may have been open, so it is shut and no longer counts as the open
			// row.
			row.scrollTo(0, 0);
			if (mOpenRow == row) {
				mOpenRow = null;
			}
			return row;
		}

		@Override
		public ListAdapter getWrappedAdapter() {
			// Every other method forwards unchanged, so counts, view types, ids and observers are
			// the wrapped adapter's.
			return mAdapter;
		}

		@Override
		public int getCount() {
			return mAdapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return mAdapter.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return mAdapter.getItemId(position);
		}

		@Override
		public boolean hasStableIds() {
			return mAdapter.hasStableIds();
		}

		@Override
		public int getItemViewType(int position) {
			return mAdapter.getItemViewType(position);
		}

		@Override
		public int getViewTypeCount() {
			return mAdapter.getViewTypeCount();
		}

		@Override
		public boolean isEmpty() {
			return mAdapter.isEmpty();
		}

		@Override
		public boolean areAllItemsEnabled() {
			return mAdapter.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position) {
			return mAdapter.isEnabled(position);
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			mAdapter.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			mAdapter.unregisterDataSetObserver(observer);
		}
	}
}
