/*
 * Supplies grid cells for the SharePlatform list, each showing a platform's image and name from
 * a0_share_grid_item. New cells are inflated once and their views cached in a Holder tag. Every
 * bind then resets both the image and the text, so a reused cell never keeps an earlier platform.
 */
package com.ralmetix.medicalimaging.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralmetix.medicalimaging.R;
import com.ralmetix.medicalimaging.bean.SharePlatform;

import java.util.List;

public class A0_SharePlatformAdapter  extends BaseAdapter{

	private List<SharePlatform> sharePlatforms;
	private Context context;
	private LayoutInflater inflater;
	
	public A0_SharePlatformAdapter(Context context, List<SharePlatform> sharePlatforms){
		this.sharePlatforms = sharePlatforms;
		this.context = context;
		inflater = LayoutInflater.from(context);
		
	}
	
	@Override
	public int getCount() {
		return sharePlatforms.size();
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
			convertView = inflater.inflate(R.layout.a0_share_grid_item, null);
			holder.tv_share_item_image = (TextView) convertView.findViewById(R.id.tv_share_item_image);
			holder.iv_share_item_image = (ImageView) convertView.findViewById(R.id.iv_share_item_image);
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}
		
		SharePlatform sharePlatform = sharePlatforms.get(position);
		// getShare_img() is used as a drawable resource id and set as the view's background rather
		// than its image content, so the drawable is stretched to the view's bounds.
		holder.iv_share_item_image.setBackgroundResource(sharePlatform.getShare_img());
		holder.tv_share_item_image.setText(sharePlatform.getShare_platform_name());
		
		return convertView;
	}
	
	class Holder{
		private TextView tv_share_item_image;
		private ImageView iv_share_item_image;
	}
}
