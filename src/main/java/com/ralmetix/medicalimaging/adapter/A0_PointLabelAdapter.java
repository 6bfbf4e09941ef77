/*
 * Supplies list rows that each show a point's two names, one row per entry of the given
 * PointPosition list. getView inflates a0_pointlabel_item only when no recycled view is offered,
 * and caches that row's two TextViews in a Holder stored as the view's tag, so recycled rows skip
 * the view lookups and only have their texts overwritten.
 */
package com.ralmetix.medicalimaging.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralmetix.medicalimaging.R;
import com.ralmetix.medicalimaging.bean.PointPosition;

import java.util.List;

public class A0_PointLabelAdapter extends BaseAdapter{

	private Context context;
	private List<PointPosition> pointPositions;
	private LayoutInflater inflater;
	
	public A0_PointLabelAdapter(Context context, List<PointPosition> pointPositions){
		this.context = context;
		this.pointPositions = pointPositions;
		inflater = LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		// The row count follows the list size at the moment of the call, so changes to the shared
		// list appear once the list view asks for the count again.
		return pointPositions.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the index itself rather than the list element, the same value getItemId gives.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (null == convertView) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.a0_pointlabel_item, null);
			holder.tv_pointlabel_item_chname = (TextView) convertView.findViewById(R.id.tv_pointlabel_item_chname);
			holder.tv_pointlabel_item_enname = (TextView) convertView.findViewById(R.id.tv_pointlabel_item_enname);
			convertView.setTag(holder);
		}else {
			holder = (Holder) convertView.getTag();
		}
		PointPosition pointPosition = pointPositions.get(position);
		holder.tv_pointlabel_item_chname.setText(pointPosition.getCh_name());
		holder.tv_pointlabel_item_enname.setText(pointPosition.getEn_name());
		return convertView;
	}
	class Holder {
		private TextView tv_pointlabel_item_chname;
		private TextView tv_pointlabel_item_enname;
	}
}
