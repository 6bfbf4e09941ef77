/*
 * Shows a user's threads as square thumbnails, filling each cell with the first post image through
 * Universal Image Loader. The overrides give the base adapter the item layout, a holder caching
 * the ImageView, and a binding step that sizes the cell and then loads or clears its image.
 */
package com.ralmetix.medicalimaging.adapter.usercenter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ralmetix.medicalimaging.R;
import com.ralmetix.medicalimaging.adapter.forum.MedicalBaseAdapter;
import com.ralmetix.medicalimaging.bean.usercenter.UserComment;
import com.ralmetix.medicalimaging.utils.AppUtils;
import com.ralmetix.medicalimaging.utils.DisplayOptionUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class UserThreadAdapter extends MedicalBaseAdapter<UserComment> {

	
	private int mWidth;
	private int mHeight;
	private DisplayImageOptions mImageOption = DisplayOptionUtil.getDefaultDisplayOptions(R.drawable.medlight_imgpicker_default_img);
	
	public UserThreadAdapter(Context context, ArrayList<UserComment> listData) {
		super(context, listData);
		// Four columns share the screen width less 12dp; e.g. 720px at density 2 gives (720 - 24)
		// / 4 = 174px, and the height equals it.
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
		UserComment aUserThread = mDatas.get(position);
		ThreadHodler hodler = (ThreadHodler)baseholder;
		
		// Sizes are reapplied on every bind; the cast needs a RelativeLayout parent.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)hodler.mThreadImg.getLayoutParams();
		params.width = mWidth;
		params.height = mHeight;
		hodler.mThreadImg.setLayoutParams(params);
		
		// Only the first image is loaded; a thread with none leaves the cell blank.
		if(aUserThread.getPost_imgs().size() > 0)
			ImageLoader.getInstance().displayImage(aUserThread.getPost_imgs().get(0), hodler.mThreadImg,mImageOption);
		else {
			// The pending load for this view is cancelled before clearing, so an earlier
			// position's image cannot appear afterwards.
			ImageLoader.getInstance().cancelDisplayTask(hodler.mThreadImg);
			hodler.mThreadImg.setImageDrawable(null);
		}
		
		
	}
	
	public static class ThreadHodler implements Holder{
		public ImageView mThreadImg;
	}

}
