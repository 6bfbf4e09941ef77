/*
 * Pages a ViewPager through recommended subjects. Each page shows the item's thumbnail through the
 * shared ImageLoader, and a tap opens SubJectDetailActivity with the item's url. Each page view is
 * inflated and added to the container when the pager asks for it. That same view is returned as
 * the page key, which isViewFromObject matches by identity and destroyItem removes.
 */
package com.ralmetix.medicalimaging.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ralmetix.medicalimaging.R;
import com.ralmetix.medicalimaging.activity.SubJectDetailActivity;
import com.ralmetix.medicalimaging.bean.SubRecommend;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class LesBannerAdapter extends PagerAdapter {

	private LayoutInflater mInflater;
	private List<SubRecommend> recommends = null;
	/**
	 * Images are cached in memory and on disk and decoded as RGB_565, and the default picture is
	 * shown while loading, on failure and for an empty uri.
	 */
	protected DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
			.resetViewBeforeLoading(true)// 设置图片在下载前是否重置，复位
			.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
			.bitmapConfig(Bitmap.Config.RGB_565).showImageOnLoading(R.drawable.medlight_imgpicker_default_img) // 设置图片在下载期间显示的图片
			.showImageOnFail(R.drawable.medlight_imgpicker_default_img) // 设置图片加载/解码过程中错误时候显示的图片
			.showImageForEmptyUri(R.drawable.medlight_imgpicker_default_img).build();
	private Context mContext;

	public LesBannerAdapter(List<SubRecommend> recommends, Context context) {
		mInflater = LayoutInflater.from(context);
		this.recommends = recommends;
		mContext = context;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public void finishUpdate(ViewGroup container) {
	}

	@Override
	public int getCount() {
		return recommends.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		final SubRecommend recommend = recommends.get(position);
		// The view is inflated unattached so the container's layout params apply, and it is added
		// explicitly below because instantiateItem must put the page into the container itself.
		View itemView = mInflater.inflate(R.layout.b0_vp_item, container, false);
		ImageView iv_vp_item = (ImageView) itemView.findViewById(R.id.iv_vp_item);
		ImageLoader.getInstance().displayImage(recommend.getImages_thumb(), iv_vp_item, options);
		itemView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The recommend captured at bind time supplies the url, so each page opens its own
				// subject.
				Intent intent = new Intent(mContext, SubJectDetailActivity.class);
				intent.putExtra("url", recommend.getUrl());
				mContext.startActivity(intent);
			}
		});

		container.addView(itemView);
		return itemView;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		if (view == object) {
			return true;
		} else {
			return false;
		}
	}

}
