/*
 * Shows a user's posts as square thumbnails sized to fit four across the screen, each thumbnail
 * being the post's first image. The overrides give ListAsGridBaseAdapter the item layout id, a
 * holder holding the thumbnail ImageView, and the step that binds one position into that holder.
 * The cell size is worked out once in the constructor and applied to every bound image through its
 * layout params. Images load through the shared ImageLoader with a default placeholder drawable.
 */
package com.ralmetix.medicalimaging.adapter.forum;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout.LayoutParams;

import com.ralmetix.medicalimaging.R;
import com.ralmetix.medicalimaging.bean.usercenter.UserComment;
import com.ralmetix.medicalimaging.utils.AppUtils;
import com.ralmetix.medicalimaging.utils.DisplayOptionUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 
 * TODO 用户中心-我的贴子
 */
public class UserInfoAdapter extends ListAsGridBaseAdapter<UserComment> {
	
	/**
	 * Display options built from medlight_imgpicker_default_img, used for every thumbnail load.
	 */
	private DisplayImageOptions mImageOption;	
	private int mWidth;										// item的宽度
	private int mHeight;									// item的高度


	public UserInfoAdapter(Context context, ArrayList<UserComment> data) {
		super(context, data);		
		mImageOption = DisplayOptionUtil.getDefaultDisplayOptions(R.drawable.medlight_imgpicker_default_img);

		// The 22dp margin is subtracted from the screen width and the rest is split four ways. For
		// example, a 1080px screen at density 3 gives (1080 - 66) / 4 = 253px.
		mWidth = (AppUtils.getWidth(mContext) - AppUtils.dip2px(mContext, 22.0F)) / 4;
		mHeight = mWidth;
	}

	@Override
	public long getItemId(int position) {		
		return position;
	}
	
	@Override
	public int getItemCount() {
		return mDatas.size();
	}

	@Override
	protected int getResourceId() {
		return R.layout.medligter_user_thread_item_layout;
	}

	@Override
	protected Holder getViewHolder(View convertView) {
		ThreadHodler threadHodler = new ThreadHodler();
		threadHodler.mThreadImg = (ImageView) convertView.findViewById(R.id.user_thread_item);
		return threadHodler;
	}

	@Override
	protected void setViewData(View view, Holder holder, int pos) {
		
		// Positions at or past the end of mDatas return without binding, so such a cell is left as
		// it is.
		if (pos >= mDatas.size()) {
			return;
		}
		
		UserComment comment = getItem(pos);
		
		ThreadHodler threadHodler = (ThreadHodler) holder;
		
		// The cast needs the thumbnail's parent in the item layout to be a RelativeLayout. Writing
		// the size on every bind also resizes recycled cells.
		LayoutParams params = (LayoutParams) threadHodler.mThreadImg.getLayoutParams();
		params.width = mWidth;
		params.height = mHeight;
		threadHodler.mThreadImg.setLayoutParams(params);
		
		// Only the first post image is shown; a post without images gets the loader's empty-uri image.
		String imgUri = comment.getPost_imgs().isEmpty() ? null : comment.getPost_imgs().get(0);
		ImageLoader.getInstance().displayImage(imgUri, threadHodler.mThreadImg, mImageOption);
	}
	
	
	 /**
	  * Holder handed back by getViewHolder and cast back in setViewData to reach the thumbnail.
	  */
	 static public class ThreadHodler implements Holder{
		public ImageView mThreadImg;
	}

}
