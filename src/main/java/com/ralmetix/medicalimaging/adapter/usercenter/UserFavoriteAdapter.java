/*
 * Shows favorites as square thumbnails, one per row item, each filled with the favorite's first
 * image through Universal Image Loader. The three overrides give the base adapter the item layout,
 * a holder that caches the ImageView, and the per-position binding, which sizes the cell and then
 * loads or clears its image.
 */
package com.ralmetix.medicalimaging.adapter.usercenter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ralmetix.medicalimaging.R;
import com.ralmetix.medicalimaging.adapter.forum.MedicalBaseAdapter;
import com.ralmetix.medicalimaging.bean.usercenter.UserFavorite;
import com.ralmetix.medicalimaging.utils.AppUtils;
import com.ralmetix.medicalimaging.utils.DisplayOptionUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class UserFavoriteAdapter extends MedicalBaseAdapter<UserFavorite>{

	
	private DisplayImageOptions mImageOption = DisplayOptionUtil.getDefaultDisplayOptions(R.drawable.medlight_imgpicker_default_img);
	private int mWidth;
	private int mHeight;
	public UserFavoriteAdapter(Context context,
			ArrayList<UserFavorite> listData) {
		super(context, listData);
		// The screen width minus a 12dp margin is split into four equal columns, truncated by
		// integer division; e.g. 1080px wide at density 3 gives (1080 - 36) / 4 = 261px, and the
		// height copies it so cells are square.
		mWidth = (AppUtils.getWidth(mContext) - AppUtils.dip2px(mContext, 12))/4;
		mHeight = mWidth;
	}

	@Override
	protected int getResourceId() {
		return R.layout.medligter_user_thread_item_layout;
	}

	@Override
	protected Holder getViewHolder(View convertView) {
		ThreadHodler hodler = new ThreadHodler();
		hodler.mThreadImg = (ImageView) convertView.findViewById(R.id.user_thread_item);
		return hodler;
	}

	@Override
	protected void setViewData(View convertView, Holder baseholder, int position) {
		UserFavorite aUserThread = mDatas.get(position);
		ThreadHodler hodler = (ThreadHodler)baseholder;
		
		// The cast requires the ImageView's parent in the item layout to be a RelativeLayout,
		// otherwise binding throws ClassCastException.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)hodler.mThreadImg.getLayoutParams();
		params.width = mWidth;
		params.height = mHeight;
		hodler.mThreadImg.setLayoutParams(params);
		
		// Only the first image is shown. A favorite with no images shows none.
		if(aUserThread.getPost_imgs().size() > 0)
			ImageLoader.getInstance().displayImage(aUserThread.getPost_imgs().get(0), hodler.mThreadImg,mImageOption);
		else {
			// Cancelling first stops a load begun for this view's earlier position from landing
			// after the image is cleared.
			ImageLoader.getInstance().cancelDisplayTask(hodler.mThreadImg);
			hodler.mThreadImg.setImageDrawable(null);
		}
		
		
	}
	
	public static class ThreadHodler implements Holder{
		public ImageView mThreadImg;
	}

}
