/*
 * Lists Resource items as rows showing name, add time, size in MB and a price label. Rows are
 * inflated only when no recycled view is given, and a Holder tag caches their four TextViews.
 */
package com.ralmetix.medicalimaging.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralmetix.medicalimaging.R;
import com.ralmetix.medicalimaging.bean.Resource;

import java.util.List;

public class A0_NetResourceListAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<Resource> datalist;
	 
	public A0_NetResourceListAdapter(Context context,List<Resource> datalist){
		this.context=context;
		this.datalist=datalist;
		inflater=LayoutInflater.from(context);
		
		
	}
	// Returns the last 10 characters of the time string
	private String	cutDateString(String timeString){
        int len=timeString.length();
        return timeString.substring(len-10, len);
	}
	@Override
	public int getCount() {
		
		return datalist.size();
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
			convertView=inflater.inflate(R.layout.a0_normal_netresource_item, null);
			holder.tv_resource_item_attr_name=(TextView) convertView.findViewById(R.id.tv_resource_item_attr_name);
			holder.tv_resource_item_attr_size=(TextView) convertView.findViewById(R.id.tv_resource_item_attr_size);
			holder.tv_resource_item_attr_subtime=(TextView) convertView.findViewById(R.id.tv_resource_item_attr_subtime);
			holder.tv_resource_item_attr_price_download=(TextView) convertView.findViewById(R.id.tv_resource_item_attr_price_download);
			convertView.setTag(holder);
		}else {
			holder=(Holder) convertView.getTag();
		}
		 Resource resource=datalist.get(position);
		 holder.tv_resource_item_attr_name.setText(resource.getAtlas_name());
		 // A price, with its suffix appended, is shown only when is_share equals "3" and the price
		 // is not empty. Every other case, including any other share value, gets the fixed label
		 // in the else branch. TextUtils.equals compares without failing on null, so a null
		 // is_share goes to the else branch.
		 if (TextUtils.equals(resource.getIs_share(),"3")&&!TextUtils.equals(resource.getPrice(), "")) {
			 holder.tv_resource_item_attr_price_download.setText(resource.getPrice()+"积分");
		 }else {
			 holder.tv_resource_item_attr_price_download.setText("免费");
		}
	
		 holder.tv_resource_item_attr_subtime.setText(resource.getAtlas_addtime());
		 // The size is the raw string with the unit appended; no number formatting is applied.
		 holder.tv_resource_item_attr_size.setText(resource.getAtlas_size()+"MB");
		
		return convertView;
	}
	
	
	class	Holder{
	   private TextView  tv_resource_item_attr_name;
	   private TextView  tv_resource_item_attr_size;
	   private TextView tv_resource_item_attr_subtime;
	   private TextView  tv_resource_item_attr_price_download;
	}
}
