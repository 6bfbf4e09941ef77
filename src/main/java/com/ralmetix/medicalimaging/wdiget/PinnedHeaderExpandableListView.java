/*
 * After the list draws its rows, draws the first visible group's header over the top of the list.
 * The listener supplies the header view once and binds it again on every draw to the current
 * group. When the next group's row reaches the header's bottom, the header is drawn shifted up by
 * the overlap, so it looks pushed out.
 */
package com.ralmetix.medicalimaging.wdiget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * 第一个可见分组的组头固定在列表顶部，下一组到达时把它顶上去
 */
public class PinnedHeaderExpandableListView extends ExpandableListView {

	public interface OnHeaderUpdateListener {
		View getPinnedHeader();

		void updatePinnedHeader(View headerView, int firstVisibleGroupPos);
	}

	private OnHeaderUpdateListener mHeaderUpdateListener;
	private View mHeaderView;

	public PinnedHeaderExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnHeaderUpdateListener(OnHeaderUpdateListener listener) {
		mHeaderUpdateListener = listener;
		mHeaderView = listener == null ? null : listener.getPinnedHeader();
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		ExpandableListAdapter adapter = getExpandableListAdapter();
		if (mHeaderView == null || adapter == null || getChildCount() == 0) {
			return;
		}
		int firstPos = getFirstVisiblePosition();
		// Maps the first visible row to its group; a row outside any group gives a negative group
		// and no header is drawn.
		int group = getPackedPositionGroup(getExpandableListPosition(firstPos));
		if (group < 0) {
			return;
		}
		mHeaderUpdateListener.updatePinnedHeader(mHeaderView, group);
		// Measured on every draw at the list's inner width with free height, because the bound
		// content can change its height.
		mHeaderView.measure(MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		int height = mHeaderView.getMeasuredHeight();
		mHeaderView.layout(0, 0, mHeaderView.getMeasuredWidth(), height);
		int offset = 0;
		if (group + 1 < adapter.getGroupCount()) {
			View next = getChildAt(getFlatListPosition(getPackedPositionForGroup(group + 1)) - firstPos);
			// With a 60 px header and the next group's row top at 40, offset is -20 and the header
			// moves up 20 px; if that row is not on screen, the header stays at the top.
			if (next != null && next.getTop() < height) {
				offset = next.getTop() - height;
			}
		}
		canvas.save();
		canvas.translate(getPaddingLeft(), getPaddingTop() + offset);
		mHeaderView.draw(canvas);
		canvas.restore();
	}
}
