/*
 * Lists every followed user, each row showing a name, a specialty and a follow icon that is
 * selected when following_status is 1. newView inflates a row with a UserViewHolder tag, and
 * bindView refills it for the current position on every getView. Tapping the icon sends a follow
 * or unfollow request through the single shared MLControlObject_Forum after installing fresh
 * handlers on it. On success the icon toggles and the user's status is set to 1 or 0.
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
import com.ralmetix.medicalimaging.bean.usercenter.MyFollows;
import com.ralmetix.medicalimaging.bean.usercenter.UserData;
import com.ralmetix.medicalimaging.internet.control.MLControlObject_Forum;
import com.ralmetix.medicalimaging.net.MLApi_ResonpseHandler;
import com.ralmetix.medicalimaging.wdiget.ToastView;

import java.util.ArrayList;

public class FollowListAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private ArrayList<MyFollows> mFollows;
	/**
	 * One request object serves all rows; each click replaces its Handler and response handler
	 * before the request is sent.
	 */
	private final MLControlObject_Forum mlco = new MLControlObject_Forum();

	public FollowListAdapter(Context context) {
		mContext = context;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	// 取消关注回调
	private MLApi_ResonpseHandler CancelFollowHandler(final View v) {
		MLApi_ResonpseHandler unFollowHandler = new MLApi_ResonpseHandler() {

			@Override
			public void onResult(int statusCode, String content) {
				System.out.println("devuser CancelFollowHandler：" + content);
				FollowBean bean = JSON.parseObject(content, FollowBean.class);
				if (bean != null
						&& TextUtils.equals(bean.getMessage(), "1")) {
					// Unfollowing clears the icon and the status. The entry stays in the list.
					v.setSelected(false);
					// The user is read from the icon's tag when the response arrives; onClick set
					// that tag just before sending, so the update lands on the user that was
					// tapped.
					MyFollows user = (MyFollows) v.getTag();
					// Without a tag only the icon changes and the model keeps its old status.
					if (user != null) {
						user.setFollowing_status(0);
					}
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
		MLApi_ResonpseHandler followHandler = new MLApi_ResonpseHandler() {

			@Override
			public void onResult(int statusCode, String content) {
				System.out.println("devuser setFollowHandler：" + content);
				FollowBean bean = JSON.parseObject(content, FollowBean.class);
				if (bean != null
						&& TextUtils.equals(bean.getMessage(), "1")) {
					v.setSelected(true);
					// As in the unfollow callback, the tag set in onClick identifies which user
					// becomes followed.
					MyFollows user = (MyFollows) v.getTag();
					if (user != null) {
						user.setFollowing_status(1);
					}
				}
			}

			@Override
			public void onError(int errorNo, String errMessage) {

			}

		};
		return followHandler;
	}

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
		MyFollows user = (MyFollows) getItem(position);

		holder.mTitle.setText(user.getUsername());
		holder.mSubtitle.setText(user.getSpecialty());

		holder.mImage.setImageResource(R.drawable.user_favorite);
		// Unlike the capped adapters, bindView does not tag the icon; onClick does that right
		// before each request.
		holder.mImage.setSelected(user.getFollowing_status() == 1);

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
				// Tagging here, before either handler is built, is what lets both callbacks find
				// the user from the clicked view.
				v.setTag(user);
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
		// No cap here: every entry gets a row, and a null list gives zero rows.
		if (mFollows != null) {
			return mFollows.size();
		} else {
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		if (mFollows != null) {
			return mFollows.get(position);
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
		if (view == null) {
			// A recycled view already holds its UserViewHolder tag, so only a missing view is
			// inflated before binding.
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

	public void swapData(ArrayList<MyFollows> follows) {
		// A null argument is ignored, keeping the previous list without a redraw.
		if (follows != null) {
			mFollows = follows;
			notifyDataSetChanged();
		}
	}
}
