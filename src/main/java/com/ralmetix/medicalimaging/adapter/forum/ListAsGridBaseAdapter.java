/*
 * Lays a grid out inside a list by making each list row a horizontal LinearLayout of getNumColumns
 * item views. getCount reports rows, and getView builds a row with createItemRow or refreshes a
 * recycled one with updateItemRow; both get item views through getItemView and getMyView, which
 * inflate getResourceId, create a holder with getViewHolder and call setViewData. Subclasses
 * supply the item count and those three hooks, and clicks on real items reach the
 * GridItemClickListener with the flat item index.
 */
package com.ralmetix.medicalimaging.adapter.forum;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.ralmetix.medicalimaging.delegate.GridItemClickListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 一个把Grid放到 Listview 中的Adpater
 * 原理是 里面套了一个 Linearlayout 实现的
 */
public abstract class ListAsGridBaseAdapter<T> extends BaseAdapter{
	
	protected Context mContext;

	protected LayoutInflater mLayoutInflater;

	/**
	 * After construction this is the caller's own list, so the caller's later changes show after
	 * notifyDataSetChanged; getItemCount, not this list's size, decides how many items are laid
	 * out.
	 */
	protected ArrayList<T> mDatas = new ArrayList<T>();

	/**
	 * -1 means no row background; only a positive resource id is applied.
	 */
	private int mBackgroundResource = -1;

	/**
	 * Starts at 1; widths and the item count are divided by it, so it must stay at least 1.
	 */
	private int mNumColumns;
	
	private GridItemClickListener mGridItemClickListener;

	public ListAsGridBaseAdapter(Context context,
			ArrayList<T> listData) {
		this.mContext = context;
		this.mDatas = listData;
		this.mNumColumns = 1 ;
		mLayoutInflater = LayoutInflater.from(mContext);
	}
 
	/**
	 * Returns rows, not items: e.g. 7 items in 3 columns gives 7/3 = 2.33, rounded up to 3 rows; 0
	 * items gives 0.
	 */
	@Override
	public final int getCount() {
		int count = getItemCount();
		int numColumns = getNumColumns();
		float itemCount = (float) count / numColumns;
		//向上取整
		return (int) Math.ceil(itemCount);
	}
	
	public abstract int getItemCount() ;

	/**
	 * Takes a flat item index, not a row position.
	 */
	@Override
	public T getItem(int position) {
		return mDatas.get(position);
	}

	/**
	 * Column width is the parent's width split evenly with integer division, e.g. 1080 / 3 = 360;
	 * without a parent it falls back to the recycled row's width, and to 0 with neither. A
	 * non-null convertView must be a row built by createItemRow.
	 */
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		int width = 0;
		if(parent != null) {
			width = parent.getWidth() /getNumColumns();
		} else if(convertView != null) {
			width = convertView.getWidth() / getNumColumns();
		}

		if(convertView == null) {
			return createItemRow(position, parent, width);
		} else {
			LinearLayout linearLayout = (LinearLayout) convertView;
			updateItemRow(position, parent, linearLayout, width);
			return linearLayout;
		}
	}
	
	private LinearLayout createItemRow(int position, ViewGroup parent, int width){
		LinearLayout linearLayout = new LinearLayout(mContext);
		// Applied before the width adjustment so that padding brought by the background drawable
		// is subtracted: e.g. 20 px on each side in 3 columns takes 40 / 3 = 13 px from each
		// column.
		if (mBackgroundResource > 0) {
			linearLayout.setBackgroundResource(mBackgroundResource);
		}
		// Adjust width for padding
		width -= (linearLayout.getPaddingLeft() + linearLayout.getPaddingRight()) / getNumColumns();
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		int numColumns = getNumColumns();
		View itemView;
		for(int j = 0; j < numColumns; j++) {
			// Row r holds items r*numColumns up to r*numColumns+numColumns-1; e.g. row 2 in 3
			// columns covers 6, 7 and 8.
			int index = position * (numColumns) + j;
			if(index < getItemCount()) {
				itemView = getItemView(index, null, parent);
				itemView.setVisibility(View.VISIBLE);
				// The second getItemView call passes the view just made, so getMyView rebinds that
				// same view and the listener lands on it.
				getItemView(index, itemView, parent).setOnClickListener(new ListItemClickListener(index));
			} else {
				// Slots past the last item still get an inflated, bound view (setViewData receives
				// that out-of-range index) and stay INVISIBLE rather than GONE, so they keep their
				// width and the visible items stay in column.
				itemView = getItemView(index, null, parent);
				itemView.setVisibility(View.INVISIBLE);
			}
			linearLayout.addView(itemView);
			// Layout params are read after addView because a view inflated with a null root has
			// none until LinearLayout supplies defaults.
			ViewGroup.LayoutParams params = itemView.getLayoutParams();
			params.width = width;
			itemView.setLayoutParams(params);
		}
		return linearLayout;
	}
	
	/**
	 * Refreshes a recycled row in place: child j is reused for slot j, a missing child is inflated
	 * and appended, and each slot gets the width, visibility, data and a fresh click listener for
	 * its new index.
	 */
	private void updateItemRow(int position, ViewGroup parent, LinearLayout linearLayout, int width){
		// Adjust width for padding
		width -= (linearLayout.getPaddingLeft() + linearLayout.getPaddingRight()) / getNumColumns();
		int numColumns = getNumColumns();
		for(int j = 0; j < numColumns; j++) {
			int index = position * (numColumns) + j;
			View itemView = linearLayout.getChildAt(j);
			if(itemView == null) {
				itemView = getItemView(index, null, parent);
				linearLayout.addView(itemView);
			}
			ViewGroup.LayoutParams params = itemView.getLayoutParams();
			params.width = width;
			itemView.setLayoutParams(params);

			if (index < getItemCount()) {
				itemView.setVisibility(View.VISIBLE);
				View currentView = getItemView(index, itemView, parent);
				currentView.setOnClickListener(new ListItemClickListener(index));
				currentView.equals(itemView);
			} else {
			    itemView.setVisibility(View.INVISIBLE);
			}
		}
	}

	public final int getNumColumns() {
		return mNumColumns;
	}

	public void setBackgroundResource(int rawResId) {
		this.mBackgroundResource = rawResId;
	}
	
	/**
	 * notifyDataSetChanged makes getCount and every row be recomputed for the new column count.
	 */
	public final void setNumColumns(int numColumns) {
		this.mNumColumns = numColumns;
		notifyDataSetChanged();
	}
	
	/**
	 * Set the listener to get called back when an item is clicked 
	 */
	public final void setOnGridClickListener(GridItemClickListener l) {
		mGridItemClickListener = l;
	}

	/**
	 * Reports the flat item index and getItemId for it to the listener; clicks are dropped while
	 * none is set.
	 */
	private final void onGridItemClicked(View view, int position) {  
		if(mGridItemClickListener != null) {
			mGridItemClickListener.onGridItemClicked(view, position, getItemId(position));
		}
	}



	/**
	 * Captures the item index at bind time; each bind installs a new listener, replacing the one
	 * from the row's previous position.
	 */
	private class ListItemClickListener implements View.OnClickListener {

		private int mPosition;

		public ListItemClickListener(int position) {
			mPosition = position;
		}

		@Override
		public void onClick(View view) {
			onGridItemClicked(view, mPosition);
		}
	}

	protected ImageLoader imageLoader = ImageLoader.getInstance(); 
	
	/**
	 * Null here; subclasses assign their display options.
	 */
	protected DisplayImageOptions options;

	/**
	 * Subclass hooks: the item layout id, binding one item's data into its holder, and creating
	 * the holder from a freshly inflated view.
	 */
	protected abstract int getResourceId();
	protected abstract void setViewData(View convertView, Holder holder,int position);
	protected abstract Holder getViewHolder(View convertView);
	public interface Holder {}

	public View getItemView(int position, View convertView, ViewGroup parent) {
		return getMyView(position, convertView);
	}



	/**
	 * Inflates and creates a holder only when no view is supplied, storing the holder as the
	 * view's tag; a supplied view must carry such a tag. Inflating with a null root drops the
	 * layout's own layout_width, which is why rows set item widths explicitly.
	 */
	protected View getMyView(int position, View convertView) {
		ListAsGridBaseAdapter.Holder holder;
		if(convertView == null) {
			convertView = mLayoutInflater.inflate(getResourceId(), null);
			holder = getViewHolder(convertView) ;
			convertView.setTag(holder);
		} else {
			holder = (ListAsGridBaseAdapter.Holder) convertView.getTag();
		}

		setViewData(convertView, holder, position);
		return convertView;
	}
	
	
}
