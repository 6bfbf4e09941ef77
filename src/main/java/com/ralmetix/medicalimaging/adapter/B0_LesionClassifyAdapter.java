/*
 * Feeds a grid or list with one cell per LesionClassify. Each cell shows the item's name and a
 * thumbnail that the Universal Image Loader fetches from the item's thumb URL. The list is held by
 * reference, so the caller changes it and notifies the adapter. getView recycles cells through the
 * Holder kept in each view's tag.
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
import com.ralmetix.medicalimaging.bean.LesionClassify;
import com.ralmetix.medicalimaging.utils.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class B0_LesionClassifyAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater	inflater;
	private List<LesionClassify> lesionClassifys;
	private DisplayImageOptions lsoptions ;
	private ImageLoader imageLoader = null;
	/**
	 * The image loader and display options are built once here, so every getView call reuses them
	 * instead of creating them for each cell.
	 */
	public B0_LesionClassifyAdapter(Context context ,List<LesionClassify> lesionClassifys) {
		this.context = context ;
		this.lesionClassifys = lesionClassifys ;
		this.inflater = LayoutInflater.from(context) ;
		imageLoader = ImageLoaderUtils.getImageLoader(context, 0, 0);
		lsoptions = ImageLoaderUtils.getImageLoaderOptions(0, 0, 0, 0) ;
	}
	
	@Override
	public int getCount() {
		return lesionClassifys.size() ;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the LesionClassify; callers that need the bean read it
		// from their own list.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position ;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder ;
		// A new cell is inflated only when the list has none to recycle; its views are looked up
		// once and kept in the Holder tag.
		if(convertView == null) {
			holder = new Holder() ;
			convertView = inflater.inflate(R.layout.a0_normal_grid_item, null);
			holder.tv_normal_item_image = (TextView) convertView.findViewById(R.id.tv_normal_item_image) ;
			holder.iv_normal_item_image = (ImageView) convertView.findViewById(R.id.iv_normal_item_image) ;
			convertView.setTag(holder) ;
		} else {
			holder = (Holder)convertView.getTag() ;
		}
		LesionClassify lesionClassify = lesionClassifys.get(position) ;
		System.out.println("=== " + lesionClassify.getCh_part_name()) ;
 		holder.tv_normal_item_image.setText(lesionClassify.getCh_part_name()) ;
		imageLoader.displayImage(lesionClassify.getImages_thumb(), holder.iv_normal_item_image, lsoptions, null) ;
		return convertView ;
	}
	class Holder {
		private ImageView iv_normal_item_image ;
		private TextView tv_normal_item_image ;
	}
}
