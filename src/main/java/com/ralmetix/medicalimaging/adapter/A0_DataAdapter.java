/*
 * Feeds a list with one row per Standard: the tissue name sits above the standard text, and each
 * clause of that text, split on the full-width semicolon, becomes its own paragraph. getView
 * inflates a row only when no recycled view is given, and keeps the row's two TextViews in a
 * Holder tag so recycled rows skip the lookups.
 */
package com.ralmetix.medicalimaging.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralmetix.medicalimaging.R;
import com.ralmetix.medicalimaging.bean.Standard;

import java.util.List;

public class A0_DataAdapter extends BaseAdapter {
	private Context context;
	private List<Standard>	standards;
	private LayoutInflater inflater;
	
	public A0_DataAdapter(Context context,List<Standard> standards){
		this.context=context;
		this.standards=standards;
		inflater=LayoutInflater.from(context);
	}
	/**
	 * Splits on the full-width semicolon and rejoins the parts with a blank line after each one,
	 * then cuts the last two characters so no separator trails. For example, "a；b" becomes
	 * "a\n\nb\n\n" and then "a\n\nb". Text without the semicolon comes back unchanged.
	 */
	private String	changeLine(String content){
		String[] strings=content.split("；");
		StringBuffer buffer=new StringBuffer();
		for(int i=0;i<strings.length;i++){
			buffer.append(strings[i]+"\n\n");
		}
		String result=buffer.toString();
		return result.substring(0, result.length()-2);
	}
	@Override
	public int getCount() {
		
		return standards.size();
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
		if (convertView==null) {
			holder=new Holder();
			convertView=inflater.inflate(R.layout.a0_data_item, null);
			holder.tv_standard_tissue=(TextView) convertView.findViewById(R.id.tv_standard_tissue);
			holder.tv_standard_content=(TextView)convertView.findViewById(R.id.tv_standard_content);
			convertView.setTag(holder);
		}else{
			holder=(Holder) convertView.getTag();
		}
			
		Standard standard=standards.get(position);
		holder.tv_standard_tissue.setText(standard.getTissue_name());
		holder.tv_standard_content.setText(changeLine(standard.getStandard()));
		return convertView;
	}
	
	
	
	class	Holder{
		private TextView tv_standard_tissue;
		private TextView tv_standard_content;
	}
}
