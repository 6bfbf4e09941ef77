/*
 * Lists every user in the list, each row with a name, a specialty and a follow icon that is
 * selected when following_status is 1. Rows are inflated once by newView with a UserViewHolder tag
 * and refilled by bindView, which also tags the icon with its MyFollowings user. Tapping the icon
 * sends a follow or unfollow request through one shared MLControlObject_Forum after installing
 * fresh handlers on it. On success the user's status is set to 1 or 0 and the icon toggles to
 * match, without removing the row.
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

public class FollowingListAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private ArrayList<MyFollowings> mFollowings;
	/**
	 * One request object serves all rows, so each click replaces its handlers right before
	 * sending.
	 */
	private final MLControlObject_Forum mlco = new MLControlObject_Forum();

	public FollowingListAdapter(Context context) {
		mContext = context;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	// 取消关注回调
	private MLApi_ResonpseHandler CancelFollowHandler(final View v) {
		// Taken from the icon's tag when the click builds the handler; bindView set it, so the
		// callback updates the object held in the list.
		final MyFollowings user = (MyFollowings) v.getTag();
		MLApi_ResonpseHandler unFollowHandler = new MLApi_ResonpseHandler() {

			@Override
			public void onResult(int statusCode, String content) {
				System.out.println("devuser CancelFollowHandler：" + content);
				FollowBean bean = JSON.parseObject(content, FollowBean.class);
				if (bean != null
						&& TextUtils.equals(bean.getMessage(), "1")) {
					// Success means a parsed message equal to "1"; status 0 keeps the icon
					// unselected after a rebind.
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
		// The same tag lookup as the unfollow handler, captured before the request goes out.
		final MyFollowings user = (MyFollowings) v.getTag();
		MLApi_ResonpseHandler followHandler = new MLApi_ResonpseHandler() {

			@Override
			public void onResult(int statusCode, String content) {
				System.out.println("devuser setFollowHandler：" + content);
				FollowBean bean = JSON.parseObject(content, FollowBean.class);
				if (bean != null
						&& TextUtils.equals(bean.getMessage(), "1")) {
					// Status 1 is what bindView reads to draw the icon as selected.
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
		// Only a status of 1 selects the icon; any other value leaves it unselected.
		holder.mImage.setSelected(user.getFollowing_status() == 1);
		// The tag lets both handler factories find this row's user from the clicked view.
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
				// The icon's selected state decides the request: a selected icon sends an
				// unfollow, an unselected one sends a follow.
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
		// No cap: every entry gets a row, and a null list gives zero rows.
		if (mFollowings != null) {
			return mFollowings.size();
		} else {
			return 0;
		}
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
		View view = convertView;
		// Only a missing view is inflated; a recycled one keeps its holder tag and is just
		// rebound.
		if (view == null) {
			view = newView(position, parent);
		}
		bindView(position, view, parent);
		return view;
	}

	protected View newView(int position, ViewGroup parent) {
		ViewGroup view = (ViewGroup) mInflater.inflate(R.layout.follow_item,
				parent, false);
		view.setTag(new UserViewHolder(view));
		return view;
	}

	public void swapData(ArrayList<MyFollowings> follows) {
		// A null argument is ignored, keeping the current list without a redraw.
		if (follows != null) {
			mFollowings = follows;
			notifyDataSetChanged();
		}
	}
}
