/*
 * Feeds a sticky-header grid of subscribable parts taken from a SubscribeType, with the parts
 * grouped under content headers. Each cell shows a part's thread name and a selected image when
 * its rss_status is "1". Tapping the image sends an add or remove subscribe request through the
 * shared MLControlObject_Forum. The response handler then updates the part and the cell and
 * refreshes the grid. Tapping the cell itself opens C0_ResultActivity for that part. Header rows
 * take a content index from getHeaderId and use it to fetch the header's name. The single control
 * object holds one response handler, so each request replaces the handler set for the previous
 * one.
 */
package com.ralmetix.medicalimaging.adapter.forum;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ralmetix.medicalimaging.R;
import com.ralmetix.medicalimaging.activity.C0_ResultActivity;
import com.ralmetix.medicalimaging.bean.usercenter.SubscribeBean;
import com.ralmetix.medicalimaging.bean.usercenter.SubscribeContent;
import com.ralmetix.medicalimaging.bean.usercenter.SubscribePart;
import com.ralmetix.medicalimaging.bean.usercenter.SubscribeType;
import com.ralmetix.medicalimaging.bean.usercenter.SubscribeTypeBean;
import com.ralmetix.medicalimaging.internet.control.MLControlObject_Forum;
import com.ralmetix.medicalimaging.net.MLApi_ResonpseHandler;
import com.ralmetix.medicalimaging.wdiget.ToastView;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersSimpleAdapter;

/**
 * 
 * TODO 订阅管理适配器
 * 
 */
public class SubscribeAdapter extends BaseAdapter implements
		StickyGridHeadersSimpleAdapter {
	/** 用于填充布局 */
	private LayoutInflater mInflater;
	/** context */
	private Context mContext;
	/** 数据 */
	private SubscribeType mData;
	/**
	 * Sends the subscribe and unsubscribe requests. Its response handler is replaced just before
	 * each request.
	 */
	private MLControlObject_Forum mMLCObject;

	public SubscribeAdapter(Context context,
			MLControlObject_Forum mMLCObject, SubscribeType data) {
		this.mContext = context;
		this.mMLCObject = mMLCObject;
		mData = data;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Update with a new set of data.
	 */
	public void swapData(SubscribeType data) {
		// Replaces the data and redraws the grid. Only getHeaderId checks for null data.
		mData = data;
		notifyDataSetChanged();
	}

	@Override
	public Object getItem(int position) {
		// The position is passed straight to SubscribeType, which resolves it to a part across all
		// content sections.
		return mData.getSubscribePart(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getCount() {
		return mData.getSubscribePartCount();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A holder is built only for a new view. For recycled views, bindView reads the holder
		// back from the tag.
		if (convertView == null) {
			convertView = newView(position, parent);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}
		bindView(position, convertView, parent);
		return convertView;
	}
	
	/**
	 * One listener per holder serves both the cell and its image, and it branches on the id of the
	 * tapped view.
	 */
	public class ViewHolder {

		private View mView;
		private TextView mTitle;
		private ImageView mImage;

		public ViewHolder(View view) {
			mView = view;
			mTitle = (TextView) view.findViewById(R.id.tv_title);
			mImage = (ImageView) view.findViewById(R.id.iv_image);
		}
		/** Responding to click events */
		private View.OnClickListener mOnClickListener = new View.OnClickListener() {

			public void onClick(View view) {
				switch (view.getId()) {
				case R.id.iv_image:
					// The image's selected state mirrors the subscription set in bindView, so a
					// selected image means a tap unsubscribes and an unselected one subscribes.
					boolean activated = mImage.isSelected();
					// The position comes from the image's plain tag set in bindView.
					// String.valueOf and parseInt turn that Object back into an int.
					int position = Integer.parseInt(String.valueOf(view
							.getTag()));
					SubscribePart subscribePart = (SubscribePart) getItem(position);
					if (activated) {
						removeSubscribe(ViewHolder.this, subscribePart);
					} else {
						addSubscribe(ViewHolder.this, subscribePart);
					}
					break;
				case R.id.rl_subscribe_part:
					// The cell's position is stored under a keyed tag, using the view's own id as
					// the key, because its plain tag holds the ViewHolder.
					int position1 = Integer.parseInt(String.valueOf(view
							.getTag(view.getId())));
					SubscribePart subscribePart1 = (SubscribePart) getItem(position1);
					Intent intent = new Intent(mContext,
							C0_ResultActivity.class);
					// The result activity receives the part's id as "type_id" and its name as
					// "thread_name".
					intent.putExtra("type_id", subscribePart1.getId());
					intent.putExtra("thread_name",
							subscribePart1.getThread_name());
					mContext.startActivity(intent);
					break;
				}
			}
		};
	}

	protected void bindView(int position, View view, ViewGroup parent) {
		ViewHolder holder = (ViewHolder) view.getTag();
		SubscribePart subscribePart = (SubscribePart) getItem(position);
		// The cell's activated state marks a subscribed part, and holder.mView is the same view
		// being bound.
		holder.mView.setActivated(isActivated(subscribePart.getRss_status()));
		// The position is stored under the view's id as key because setTag(Object) on this view is
		// already taken by the ViewHolder; the click handler reads it back with the same key.
		holder.mView.setTag(view.getId(), position);
		holder.mView.setOnClickListener(holder.mOnClickListener);
		holder.mTitle.setText(subscribePart.getThread_name());
		
		// The image's selected state is bound from the same rss_status, and onClick reads it to
		// choose between adding and removing.
		holder.mImage.setSelected(isActivated(subscribePart.getRss_status()));
		// The image's plain tag is free, so the position is stored there directly.
		holder.mImage.setTag(position);
		holder.mImage.setOnClickListener(holder.mOnClickListener);
	}

	protected View newView(int position, ViewGroup parent) {
		// The view is inflated against the grid with attachToRoot false, so the grid's layout
		// params apply while the grid itself adds the view.
		return mInflater.inflate(R.layout.grid_view_item_subscribe_part,
				parent, false);
	}

	public class HeaderViewHolder {

		private TextView mTitle;

		public HeaderViewHolder(View view) {
			mTitle = (TextView) view.findViewById(R.id.tv_title);
		}
	}

	@Override
	public long getHeaderId(int position) {
		// With no data, every position reports header -1.
		if (mData == null)
			return -1;
		// The header id is the index of the SubscribeContent section for this position, and cells
		// with the same id share one header.
		return mData.getSubscribeContentIndex(position);
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = newHeaderView(position, parent);
			convertView.setTag(new HeaderViewHolder(convertView));
		}
		bindHeaderView(position, convertView, parent);
		return convertView;
	}

	protected void bindHeaderView(int position, View view, ViewGroup parent) {
		HeaderViewHolder holder = (HeaderViewHolder) view.getTag();
		// The header id is cast back to int and used as the section index to look up the header's
		// name.
		long headerId = getHeaderId(position);
		SubscribeContent subscribeContent = mData
				.getSubscribeContent((int) headerId);
		holder.mTitle.setText(subscribeContent.getName());
	}

	protected View newHeaderView(int position, ViewGroup parent) {
		return mInflater.inflate(R.layout.grid_view_header_subscribe_content,
				parent, false);
	}
	
	private static boolean isActivated(String rss_status){
		// TextUtils.equals treats null as unequal to "1", so only the exact value "1" counts as
		// subscribed; "0" or null means not subscribed.
		return TextUtils.equals(rss_status, "1");
	}
	
	private void addSubscribe(final ViewHolder holder, final SubscribePart subscribePart){
		Context context = mContext;
		// The handler must be set before the request, because the shared control object reports
		// the response to whichever handler is current.
		mMLCObject.setResonpseHandler(getAddSubscribeRequestHandler(holder, subscribePart)); 
		mMLCObject.doAddSubscribeResult(context, subscribePart.getId());
	}
	
	private void removeSubscribe(final ViewHolder holder, final SubscribePart subscribePart){
		Context context = mContext;
		mMLCObject.setResonpseHandler(getRemoveSubscribeRequestHandler(holder, subscribePart)); 
		mMLCObject.doRemoveSubscribeResult(context, subscribePart.getId());
	}
	
	private MLApi_ResonpseHandler getAddSubscribeRequestHandler(final ViewHolder holder, final SubscribePart subscribePart){
		final Context context = mContext;
		return new MLApi_ResonpseHandler(){

			@Override
			public void onError(int code, String errorinfo) {
				// Errors only show a toast, and the part and cell are left as they were.
				new ToastView(context, errorinfo).showCenter();
			}

			@Override
			public void onResult(int code, String result) {
				System.out.println("增加订阅，返回的结果数据是：" + result);
				SubscribeBean subscribeBean = JSON.parseObject(result, SubscribeBean.class);
				// On success, setting rss_status to "1" makes the next bind keep the image
				// selected. On failure, the server's tips are shown and the data is left
				// unchanged.
				if (subscribeBean.isSuccess()) {
					holder.mView.setActivated(true);
					subscribePart.setRss_status("1");
				} else {
					new ToastView(context, subscribeBean.getResult().getTips()).showCenter();
				}
				// Notifying in both cases rebinds the cells, so each image's selected state
				// follows the part's current rss_status.
				notifyDataSetChanged();
			}};
	}
	
	private MLApi_ResonpseHandler getRemoveSubscribeRequestHandler(final ViewHolder holder, final SubscribePart subscribePart) {
		final Context context = mContext;
		return new MLApi_ResonpseHandler() {

			@Override
			public void onError(int code, String errorinfo) {
				new ToastView(context, errorinfo).showCenter();
			}

			@Override
			public void onResult(int code, String result) {
				System.out.println("取消订阅，返回的结果数据是：" + result);
				// The unsubscribe response is parsed as SubscribeTypeBean, while the subscribe
				// response uses SubscribeBean.
				SubscribeTypeBean subscribeTypeBean = JSON.parseObject(result,SubscribeTypeBean.class);
				if (subscribeTypeBean.isSuccess()) {
					holder.mView.setActivated(false);
					// Setting "0" makes the next bind show the image unselected and makes the next
					// tap subscribe again.
					subscribePart.setRss_status("0");
				} else {
					new ToastView(context, subscribeTypeBean.getResult()
							.getTips()).showCenter();
				}
				notifyDataSetChanged();
			}
		};
	}
}
