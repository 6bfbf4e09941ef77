/*
 * Feeds a list with rows showing the two names of each StructurePoint, reusing the
 * a0_pointlabel_item row layout and its two TextView ids. A recycled convertView carries its
 * Holder in its tag, so only new rows are inflated and searched for their views. Every call then
 * overwrites both texts, which keeps names from earlier positions out of reused rows.
 */
package com.ralmetix.medicalimaging.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralmetix.medicalimaging.R;
import com.ralmetix.medicalimaging.bean.StructurePoint;

import java.util.List;

public class A0_SearchPointAdapter extends BaseAdapter{

	private Context context;
	private List<StructurePoint> points;
	private LayoutInflater inflater;
	
	public A0_SearchPointAdapter(Context context, List<StructurePoint> points){
		this.context = context;
		this.points = points;
		inflater = LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		return points.size();
	}

	@Override
	public Object getItem(int position) {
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
		// List.get throws IndexOutOfBoundsException unless position is below getCount(), which is
		// points.size() at that moment.
		StructurePoint effect = points.get(position);
		holder.tv_pointlabel_item_chname.setText(effect.getCh_name());
		holder.tv_pointlabel_item_enname.setText(effect.getEn_name());
		return convertView;
	}
	class Holder {
		private TextView tv_pointlabel_item_chname;
		private TextView tv_pointlabel_item_enname;
	}

}
