/*
 * Shows at most six users in a list, each row with a name, a specialty and a follow icon that is
 * selected when following_status is 1. newView inflates a row and tags it with a UserViewHolder,
 * and bindView fills it and tags the icon with its MyFollowings user. Tapping the icon sends a
 * follow or unfollow request through one shared MLControlObject_Forum after installing fresh
 * handlers on it. On success the user's status becomes 1 or 0 and the icon toggles to match; the
 * user stays in the list either way.
 */
package com.ralmetix.medicalimaging.adapter.forum;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ralmetix.medicalimaging.R;
import com.ralmetix.medicalimaging.bean.usercenter.FollowBean;
import com.ralmetix.medicalimaging.bean.usercenter.MyFollowings;
import com.ralmetix.medicalimaging.bean.usercenter.UserData;
import com.ralmetix.medicalimaging.internet.control.MLControlObject_Forum;
import com.ralmetix.medicalimaging.net.MLApi_ResonpseHandler;
import com.ralmetix.medicalimaging.wdiget.ToastView;

import java.util.ArrayList;

public class FollowingAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private ArrayList<MyFollowings> mFollowings;
	/**
	 * Shared by all rows; each click sets the Handler and the response handler just before its
	 * request.
	 */
	private final MLControlObject_Forum mlco = new MLControlObject_Forum();

	public FollowingAdapter(Context context) {
		mContext = context;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	// 取消关注回调
	private MLApi_ResonpseHandler CancelFollowHandler(final View v) {
		// Read from the icon's tag when the click builds the handler; bindView set that tag, so
		// the callback updates the same MyFollowings the list holds.
		final MyFollowings user = (MyFollowings) v.getTag();
		MLApi_ResonpseHandler unFollowHandler = new MLApi_ResonpseHandler() {

			@Override
			public void onResult(int statusCode, String content) {
				System.out.println("devuser CancelFollowHandler：" + content);
				FollowBean bean = JSON.parseObject(content, FollowBean.class);
				if (bean != null
						&& TextUtils.equals(bean.getMessage(), "1")) {
					// Success requires a parsed message equal to "1"; the model is cleared along
					// with the icon so that a rebind keeps it unselected.
					user.setFollowing_status(0);
					v.setSelected(false);
				}

			}

			@Override
			public void onError(int errorNo, String errMessage) {

			}

		};
		return unFollowHandler;
	}

	// 关注回调
	private MLApi_ResonpseHandler setFollowHandler(final View v) {
		// The same tag lookup as the unfollow handler, taken before the request is sent.
		final MyFollowings user = (MyFollowings) v.getTag();
		MLApi_ResonpseHandler followHandler = new MLApi_ResonpseHandler() {

			@Override
			public void onResult(int statusCode, String content) {
				System.out.println("devuser setFollowHandler：" + content);
				FollowBean bean = JSON.parseObject(content, FollowBean.class);
				if (bean != null
						&& TextUtils.equals(bean.getMessage(), "1")) {
					// Status 1 is what bindView later reads to draw the icon as selected.
					user.setFollowing_status(1);
					v.setSelected(true);
				}
			}

			@Override
			public void onError(int errorNo, String errMessage) {

			}

		};
		return followHandler;
	}

	/**
	 * usage：
	 * viewholder
	 */
	public static class UserViewHolder {
		private TextView mTitle;
		private TextView mSubtitle;
		private ImageView mImage;

		public UserViewHolder(ViewGroup v) {
			mTitle = (TextView) v.findViewById(R.id.title);
			mSubtitle = (TextView) v.findViewById(R.id.subtitle);
			mImage = (ImageView) v.findViewById(R.id.image);
		}
	}

	protected void bindView(int position, View view, ViewGroup parent) {
		UserViewHolder holder = (UserViewHolder) view.getTag();
		MyFollowings user = (MyFollowings) getItem(position);

		holder.mTitle.setText(user.getUsername());
		holder.mSubtitle.setText(user.getSpecialty());

		holder.mImage.setImageResource(R.drawable.user_favorite);
		// A status of 1 shows the icon as selected; any other value shows it unselected.
		holder.mImage.setSelected(user.getFollowing_status() == 1);
		// The tag is how the handler factories find the user for this row.
		holder.mImage.setTag(user);

		holder.mImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				final Context context = v.getContext();
				// Message code 2 shows a network-failure toast; other codes are ignored.
				mlco.setHandler(new Handler() {
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						switch (msg.what) {
						case 2:
							new ToastView(context, "请求失败,请检查网络设置!")
									.showCenter();
							break;

						default:
							break;
						}
					}
				});
				// The icon's current selected state, not the model, decides which request is sent.
				if (v.isSelected()) { // deselect
					mlco.setResonpseHandler(CancelFollowHandler(v));
					mlco.doCancelFollow(context, UserData.getUid(context),
							user.getFollowers());

				} else { // select
					mlco.setResonpseHandler(setFollowHandler(v));
					mlco.doSetFollow(context, UserData.getUid(context),
							user.getFollowers());
				}
			}
		});
	}

	@Override
	public int getCount() {
		// Caps the visible rows: 10 users give 6 rows, 3 give 3, and a null list gives 0.
		final int max = 6;
		if (mFollowings != null && mFollowings.size() > max)
			return max;
		else if (mFollowings == null)
			return 0;
		else
			return mFollowings.size();
	}

	@Override
	public Object getItem(int position) {
		if (mFollowings != null) {
			return mFollowings.get(position);
		} else {
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view already carries its holder tag and is only rebound.
		View view = convertView;
		if (view == null) {//加载item布局
			view = newView(position, parent);
		}
		bindView(position, view, parent);//赋值
		return view;
	}

	protected View newView(int position, ViewGroup parent) {
		ViewGroup view = (ViewGroup) mInflater.inflate(R.layout.follow_item,
				parent, false);
		view.setTag(new UserViewHolder(view));
		return view;
	}

	public void swapData(ArrayList<MyFollowings> follows) {
		// A null argument is ignored, so the old list stays and no redraw happens.
		if (follows != null) {
			mFollowings = follows;
			notifyDataSetChanged();
		}
	}
}
