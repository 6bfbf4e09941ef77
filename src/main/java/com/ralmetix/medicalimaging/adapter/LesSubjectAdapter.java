/*
 * Feeds a list whose first row may be a swipeable banner of recommended subjects, with ordinary
 * subject rows below it. setList flattens a SubJect into the normals list, putting at index 0 a
 * synthetic SubNormal that carries only the recommendations, when there are any. getItemViewType
 * treats row 0 as the banner only when that entry has recommendations. getView inflates or reuses
 * the layout for that type and binds either a fresh LesBannerAdapter with its caption or the
 * title, intro and thumbnail. setList must be called before the list is shown, and the caller
 * refreshes the view afterwards.
 */
package com.ralmetix.medicalimaging.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralmetix.medicalimaging.R;
import com.ralmetix.medicalimaging.bean.SubJect;
import com.ralmetix.medicalimaging.bean.SubNormal;
import com.ralmetix.medicalimaging.bean.SubRecommend;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class LesSubjectAdapter extends BaseAdapter {

	/**
	 * These values must stay 0 and 1 because ListView uses view types as indices below
	 * getViewTypeCount.
	 */
	private static final int TYPE_1 = 0;// 如果是顶部的viewpage
	private static final int TYPE_2 = 1;// 其他listview的item数据
	private Context mContext;
	private List<SubNormal> normals = new ArrayList<SubNormal>();
	private SubJect subJect;
	private SubNormal recNormal;
	protected DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
			.resetViewBeforeLoading(true)// 设置图片在下载前是否重置，复位
			.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
			.bitmapConfig(Bitmap.Config.RGB_565).showImageOnLoading(R.drawable.medlight_imgpicker_default_img) // 设置图片在下载期间显示的图片
			.showImageOnFail(R.drawable.medlight_imgpicker_default_img) // 设置图片加载/解码过程中错误时候显示的图片
			.showImageForEmptyUri(R.drawable.medlight_imgpicker_default_img).build();

	public LesSubjectAdapter(Context context) {
		mContext = context;
	}

	@Override
	public int getCount() {
		return normals.size();
	}

	@Override
	public Object getItem(int position) {
		return normals.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// Example: 3 recommendations and 5 normal subjects give 6 rows, with row 0 the banner and
		// rows 1 to 5 the normal items.
		if (position == 0 && normals.get(0).getRecommends().size() > 0) {
			return TYPE_1;
		}
		return TYPE_2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Position must be within normals, and a null entry gets its layout but no data.
		final SubNormal normal = normals.get(position);
		ViewHolder holder = null;
		ViewHolderVp holderVp = null;
		int type = getItemViewType(position);
		if (convertView == null) {
			switch (type) {
			case TYPE_1:
				convertView = View.inflate(mContext, R.layout.b0_viewpager_item, null);

				holderVp = new ViewHolderVp();
				holderVp.viewPager = (ViewPager) convertView.findViewById(R.id.les_vp);
				holderVp.mTips = (TextView) convertView.findViewById(R.id.tv_shortdesc);
				convertView.setTag(holderVp);
				break;
			case TYPE_2:
				convertView = View.inflate(mContext, R.layout.b0_lv_item, null);
				holder = new ViewHolder();
				holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
				holder.tv_desc = (TextView) convertView.findViewById(R.id.tv_desc);
				holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
				convertView.setTag(holder);
				break;
			}
		} else {
			Object tag = convertView.getTag();
			// A recycled view whose tag does not match the holder this type needs is dropped and a
			// fresh layout is inflated, so a banner never binds onto a normal-row layout or the
			// reverse.
			switch (type) {
			case TYPE_1:
				if (tag instanceof ViewHolderVp) {
					holderVp = (ViewHolderVp) tag;
				} else {
					convertView = View.inflate(mContext, R.layout.b0_viewpager_item, null);

					holderVp = new ViewHolderVp();
					holderVp.viewPager = (ViewPager) convertView.findViewById(R.id.les_vp);
					holderVp.mTips = (TextView) convertView.findViewById(R.id.tv_shortdesc);
					convertView.setTag(holderVp);
				}
				break;
			case TYPE_2:
				if (tag instanceof ViewHolder) {
					holder = (ViewHolder) tag;
				} else {
					convertView = View.inflate(mContext, R.layout.b0_lv_item, null);
					holder = new ViewHolder();
					holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
					holder.tv_desc = (TextView) convertView.findViewById(R.id.tv_desc);
					holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
					convertView.setTag(holder);
				}
				break;
			}

		}
		if (normal != null) {
			switch (type) {
			case TYPE_1:
				if (null != holderVp) {
					// A new banner adapter is built on every bind of row 0, so the pager starts
					// again from its first page.
					final LesBannerAdapter adapter = new LesBannerAdapter(normal.getRecommends(), mContext);
					holderVp.viewPager.setAdapter(adapter);
					final ViewHolderVp tempVp = holderVp;
					// viewPage每次要显示的当前页面，这个一定要写在图片适配器的下面
					holderVp.viewPager.setCurrentItem(0);
					// 对viewpage添加监听
					ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {

						@Override
						public void onPageScrollStateChanged(int state) {

						}

						@Override
						public void onPageScrolled(int arg0, float arg1, int arg2) {

						}

						@Override
						public void onPageSelected(int pos) {
							// 选中页面时显示对应推荐的标题
							List<SubRecommend> recommends = subJect.getSubRecommends();
							if (recommends == null || recommends.size() == 0) {
								return;
							}
							SubRecommend subRecommend = recommends.get(pos);
							tempVp.mTips.setText(subRecommend.getTitle());
						}
					};
					holderVp.viewPager.setOnPageChangeListener(listener);
					// 通知显示文本改变
					listener.onPageSelected(0);
				}
				break;
			case TYPE_2:
				if (null != holder) {
					holder.tv_desc.setText(normal.getShort_intro());
					holder.tv_title.setText(normal.getTitle());
					ImageLoader.getInstance().displayImage(normal.getSmall_img(), holder.iv_icon, options);
				}
				break;

			}
		}
		return convertView;

	}

	// 写一个静态类，定义一个内部对象
	private static class ViewHolderVp {
		ViewPager viewPager;
		TextView mTips;
	}

	private static class ViewHolder {
		TextView tv_title;
		TextView tv_desc;
		ImageView iv_icon;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	public void setList(SubJect subJect) {
		this.subJect = subJect;
		// Clearing first makes each call replace the previous rows rather than add to them.
		normals.clear();
		if (this.subJect.getSubRecommends() != null && this.subJect.getSubRecommends().size() > 0) {
			recNormal = new SubNormal();
			recNormal.setRecommends(this.subJect.getSubRecommends());
			normals.add(0, recNormal);
		}
		if (this.subJect.getSubNormals() != null) {
			normals.addAll(this.subJect.getSubNormals());
		}
	}
}
