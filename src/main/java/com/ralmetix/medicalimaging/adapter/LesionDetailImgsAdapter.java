/*
 * Shows the images of a case through a pager data base class, supplying the item layout, the
 * holder and the binding. It opens ForumImagAct with an image's url when that image is tapped. The
 * adapter itself is the touch listener for every image. setViewData tags each ImageView with its
 * position, and onTouch records the press point, then on release reads the tag back to find the
 * CaseImg to open.
 */
package com.ralmetix.medicalimaging.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.ralmetix.medicalimaging.R;
import com.ralmetix.medicalimaging.activity.forum.ForumImagAct;
import com.ralmetix.medicalimaging.adapter.forum.BasePagerDataAdapter;
import com.ralmetix.medicalimaging.adapter.forum.ListAsGridBaseAdapter;
import com.ralmetix.medicalimaging.bean.CaseImg;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class LesionDetailImgsAdapter extends BasePagerDataAdapter<CaseImg> implements View.OnTouchListener {

	private Activity activity;
	private float mHeigth;
	/**
	 * Press coordinates are shared by all images, since one listener serves them all.
	 */
	float downX = 0, downY = 0;

	public LesionDetailImgsAdapter(Activity mActivity, List<CaseImg> list, float screenWidth) {
		super(mActivity, list);
		activity = mActivity;
		// Replaces the inherited options with ones that scale images exactly to the view size,
		// decoded as RGB_565 and cached in memory and on disk.
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.resetViewBeforeLoading(true)// 设置图片在下载前是否重置，复位
				.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
				.imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).showImageOnLoading(R.drawable.medlight_imgpicker_default_img) // 设置图片在下载期间显示的图片
				.showImageOnFail(R.drawable.medlight_imgpicker_default_img) // 设置图片加载/解码过程中错误时候显示的图片
				.showImageForEmptyUri(R.drawable.medlight_imgpicker_default_img).build();
		this.mHeigth = screenWidth;
	}

	@Override
	protected int getResourceId() {
		return R.layout.ralmetix_lesion_detail_picture_item_layout;
	}

	@Override
	protected ListAsGridBaseAdapter.Holder getViewHolder(View rootView) {
		ViewHolder holder = new ViewHolder();
		holder.imageView = (ImageView) rootView.findViewById(R.id.ralmetix_picture_image);
		return holder;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			break;
		// Example: a press at (120.0, 80.0) released at (120.0, 80.5) fails the exact match below,
		// so it opens nothing.
		case MotionEvent.ACTION_UP:
			// Opens the image when the release point matches the press point on both axes. The
			// row index comes from the view's tag.
			if (downX == event.getX() && downY == event.getY()) {
				Intent intent = new Intent(mActivity, ForumImagAct.class);
				intent.putExtra("imageUrl", mDatas.get(Integer.parseInt(v.getTag().toString())).getCase_imgs());
				mActivity.startActivity(intent);
			}
			break;
		}
		// Returning false leaves the event unconsumed, so the view's own touch handling still
		// runs.
		return false;
	}

	@Override
	protected void setViewData(View rootView, ListAsGridBaseAdapter.Holder holder, int position) {
		ViewHolder viewHolder = (ViewHolder) holder;
		String url = getItem(position).getCase_imgs();
		System.out.println("图片路径是：" + url);
		ImageLoader.getInstance().displayImage(url, viewHolder.imageView, options);
		// onTouch parses this position tag back into an index into the data, so it must be set
		// again on every bind of a recycled view.
		viewHolder.imageView.setTag(position);
		viewHolder.imageView.setOnTouchListener(this);
	}

	static class ViewHolder implements ListAsGridBaseAdapter.Holder {
		ImageView imageView;
	}
}
