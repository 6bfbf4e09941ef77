/*
 * Shows a list of image URLs as pictures stretched to the screen width minus a side padding and to
 * a fixed height chosen by the caller. The constructor stores height and padding and builds the
 * loader options; getViewHolder finds the picture view in each inflated item, and setViewData
 * sizes it and starts the load for one position.
 */
package com.ralmetix.medicalimaging.adapter.forum;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ralmetix.medicalimaging.R;
import com.ralmetix.medicalimaging.utils.AppUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

public class ForumDetailImgsAdapter extends BasePagerDataAdapter<String> {
	private float mHeigth ; //宽度应该是屏幕宽度-2*padding  高度按照比列缩放
	private int padding;
	
	public ForumDetailImgsAdapter(Activity context,
			ArrayList<String> listData , float heigth , int padding) {
		super(context, listData);
		// Options scale the decoded bitmap EXACTLY to the target size, cache in memory and on
		// disk, use RGB_565, and share one placeholder for loading, failure and empty URLs.
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.resetViewBeforeLoading(true) 
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY) 
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showImageOnLoading(R.drawable.medlight_imgpicker_default_img)
				.showImageOnFail(R.drawable.medlight_imgpicker_default_img)
				.showImageForEmptyUri(R.drawable.medlight_imgpicker_default_img)
				.build();
		this.mHeigth = heigth ;
		this.padding = padding;
	}

	@Override
	protected void setViewData(View convertView, ListAsGridBaseAdapter.Holder holder,
			int position) {
		ViewHolder viewHolder = (ViewHolder) holder;
		String mImgPath = getItem(position);
		
		// The cast requires the picture view to sit inside a RelativeLayout in the item layout;
		// any other parent throws ClassCastException.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewHolder.imageView.getLayoutParams();
		params.height = (int) mHeigth ;
		// Width is the screen width minus dip2px of twice the padding, while leftMargin and
		// rightMargin below each take dip2px of the padding, so width and margins together span
		// the screen.
		params.width = AppUtils.getWidth(convertView.getContext())-AppUtils.dip2px(convertView.getContext(), 2*padding);
		// With zero padding the max width is the full screen width.
		if(padding == 0){
			viewHolder.imageView.setMaxWidth(AppUtils.getWidth(convertView.getContext()));
		}else{
			viewHolder.imageView.setMaxWidth(AppUtils.getWidth(convertView.getContext())-AppUtils.dip2px(convertView.getContext(), 2*padding));
		}
		// Max height matches the fixed layout height, truncated from float to int; e.g. 412.8
		// becomes 412.
		viewHolder.imageView.setMaxHeight((int) mHeigth);
		params.leftMargin = AppUtils.dip2px(convertView.getContext(), padding);
		params.rightMargin = AppUtils.dip2px(convertView.getContext(), padding);
		viewHolder.imageView.setLayoutParams(params);
		
		ImageLoader.getInstance().displayImage(mImgPath , viewHolder.imageView,options);
		
		viewHolder.imageView.setTag(position);
		
	}

	@Override
	protected int getResourceId() {
		return R.layout.ralmetix_detail_picture_item_layout;
	}

	@Override
	protected ListAsGridBaseAdapter.Holder getViewHolder(View convertView) {
		ViewHolder holder = new ViewHolder();
		holder.imageView = (ImageView) convertView.findViewById(R.id.ralmetix_picture_image);
		return holder;
	}

	static class ViewHolder implements ListAsGridBaseAdapter.Holder{
		ImageView imageView;
	} 
	
}
