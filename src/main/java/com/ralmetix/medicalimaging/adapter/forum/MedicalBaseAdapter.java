/*
 * Gives list adapters a fixed row pattern: getView inflates getResourceId for each new row, builds
 * a Holder with getViewHolder, and on reuse reads the Holder back from the tag, then always calls
 * setViewData. Subclasses supply only those three methods. The data list is the caller's own
 * object, held by reference.
 */
package com.ralmetix.medicalimaging.adapter.forum;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * 列表Adapter基类：子类给出布局、ViewHolder和数据绑定，ViewHolder保存在条目的tag中
 */
public abstract class MedicalBaseAdapter<T> extends BaseAdapter {

	protected Context mContext;

	protected ArrayList<T> mDatas;

	/**
	 * The list is stored as given, not copied, so later changes by the caller show up in the rows.
	 */
	public MedicalBaseAdapter(Context context, ArrayList<T> listData) {
		this.mContext = context;
		this.mDatas = listData;
	}

	protected abstract int getResourceId();
	protected abstract Holder getViewHolder(View convertView);
	protected abstract void setViewData(View convertView, Holder holder, int position);
	public interface Holder {}

	@Override
	public int getCount() {
		// Throws NullPointerException if the list passed in was null.
		return mDatas.size();
	}

	@Override
	public T getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids are not stable when items are removed or inserted.
		return position;
	}

	public void remove(T item) {
		// This changes only the list; the rows are redrawn after notifyDataSetChanged.
		mDatas.remove(item);
	}

	public Context getContext() {
		return mContext;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			// With a null root, the layout's own layout_ attributes on its root are not applied.
			convertView = LayoutInflater.from(mContext).inflate(getResourceId(), null);
			holder = getViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			// Every recycled view comes from this method, so its tag is always the Holder set
			// above.
			holder = (Holder) convertView.getTag();
		}
		setViewData(convertView, holder, position);
		return convertView;
	}
}
