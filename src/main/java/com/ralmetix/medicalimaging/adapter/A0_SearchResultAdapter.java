/*
 * Builds search result rows from three parallel arrays, each row showing a map image, a full name
 * and an index number. The constructor fixes a square thumbnail size from the screen width, and
 * getView applies it to each newly inflated image view. getView then reads the image file for the
 * position from the SD card, runs its bytes through PhotoEncrypt.cbt_crypt and decodes the result
 * into a Bitmap. The row count comes from map_img_array alone, so full_name_array and index_array
 * must be at least as long.
 */
package com.ralmetix.medicalimaging.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralmetix.medicalimaging.R;
import com.ralmetix.medicalimaging.utils.FileToByte;
import com.ralmetix.medicalimaging.utils.PhotoEncrypt;
import com.ralmetix.medicalimaging.utils.SDCardUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

public class A0_SearchResultAdapter extends BaseAdapter{

	private Context context;
	private String[] map_img_array;
	private String[] full_name_array;
	private int[] index_array;
	private LayoutInflater inflater;
	public Bitmap mainBmp;
	public int img_show_w = 0;
	public int img_show_h = 0;
	private ImageLoader imageLoader = null;
	private String resourceName;

	public A0_SearchResultAdapter(Context context, String[] map_img_array, String[] full_name_array, int[] index_array,String resourceName){
		this.context = context;
		this.map_img_array = map_img_array;
		this.full_name_array = full_name_array;
		this.index_array = index_array;
		this.resourceName = resourceName;
		inflater = LayoutInflater.from(context);
		DisplayMetrics dm = new DisplayMetrics();
		((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The thumbnail is a fifth of the screen width and square: on a 1080-pixel-wide display
		// both sides are 216 pixels.
		img_show_w = dm.widthPixels / 5;
		img_show_h = 1 * img_show_w;
		imageLoader = ImageLoader.getInstance();
		
	}
	/**
	 * 将字符串转换为16进制字符串
	 */
	public static  String toHexString(String strPart) {
		String hexString="";
		for (int i = 0; i < strPart.length(); i++) {
			int ch = (int) strPart.charAt(i);
			String strHex = Integer.toHexString(ch);
			hexString = hexString + strHex;
		}
		return hexString;
	}
	@Override
	public int getCount() {
		return map_img_array.length;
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
			convertView = inflater.inflate(R.layout.a0_search_resultl_item, null);
			holder.iv_search_result_map = (ImageView) convertView.findViewById(R.id.iv_search_result_map);
			ViewGroup.LayoutParams layoutParams = holder.iv_search_result_map.getLayoutParams();
			layoutParams.width = img_show_w;
			layoutParams.height = img_show_h;
			holder.iv_search_result_map.setLayoutParams(layoutParams);
			holder.tv_search_result_item_fullname = (TextView) convertView.findViewById(R.id.tv_search_result_item_fullname);
			holder.tv_search_result_item_index = (TextView) convertView.findViewById(R.id.tv_search_result_item_index);
			convertView.setTag(holder);
		}else {
			holder = (Holder) convertView.getTag();
		}
		// Logs the unencoded path; the path actually read below hex-encodes both the resource
		// folder and the file name.
		System.out.println("1图片路径是："+SDCardUtils.getSDCardPath() + "QingYingYiXueSystem/data"+"/"+resourceName+"/"+map_img_array[position] );
		// files on the SD card are stored under hex-encoded names and encrypted
		byte[] imageByte = FileToByte.getBytes(SDCardUtils.getSDCardPath() + "QingYingYiXueSystem/data"+"/"+toHexString(resourceName)+"/"+toHexString(map_img_array[position]) );
		// The file is read, transformed and decoded on every getView call, recycled rows included,
		// with no caching; BitmapFactory.decodeByteArray returns null if the bytes are not a
		// decodable image.
		byte[] dbbt = PhotoEncrypt.cbt_crypt(imageByte, imageByte.length);
		Bitmap bmp = BitmapFactory.decodeByteArray(dbbt, 0, dbbt.length);
		holder.iv_search_result_map.setImageBitmap(bmp);
		holder.tv_search_result_item_fullname.setText(full_name_array[position]);
		holder.tv_search_result_item_index.setText(index_array[position]+"");
		return convertView;
	}
	
	class Holder {
		private ImageView iv_search_result_map;
		private TextView tv_search_result_item_fullname;
		private TextView tv_search_result_item_index;
		
	}

}
