/*
 * Shows at most six followed users in a list, each row with a name, a specialty and a follow icon
 * that is selected when following_status is 1. newView inflates a row once and tags it with a
 * UserViewHolder, and bindView refills it on every getView. Tapping the icon sends a follow or
 * unfollow request through one shared MLControlObject_Forum, installing a fresh Handler and
 * response handler on it just before the call. A successful unfollow removes that user from the
 * list, and a successful follow marks the user as followed.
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

public class FollowAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private ArrayList<MyFollows> mFollows;
	/**
	 * All rows share this one request object, so each click must set its handlers before calling
	 * doCancelFollow or doSetFollow.
	 */
	private final MLControlObject_Forum mlco = new MLControlObject_Forum();

	public FollowAdapter(Context context) {
		mContext = context;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	// 取消关注回调
	private MLApi_ResonpseHandler CancelFollowHandler(final View v,
			final int pos) {
		// Built per click, capturing the tapped icon and the list index the row was bound at.
		MLApi_ResonpseHandler unFollowHandler = new MLApi_ResonpseHandler() {

			@Override
			public void onResult(int statusCode, String content) {
				System.out.println("devuser CancelFollowHandler：" + content);
				FollowBean bean = JSON.parseObject(content, FollowBean.class);
				if (bean != null
						&& TextUtils.equals(bean.getMessage(), "1")) {//1代表成功
					// On success the icon is cleared and the entry at pos is removed;
					// notifyDataSetChanged then rebinds the rows, so every later user moves up one
					// position.
					v.setSelected(false);
					mFollows.remove(pos);
					notifyDataSetChanged();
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
		// Read from the icon's tag when the click builds the handler; bindView set that tag to the
		// row's MyFollows, so the status update lands on the object the list holds.
		final MyFollows user = (MyFollows) v.getTag();
		MLApi_ResonpseHandler followHandler = new MLApi_ResonpseHandler() {

			@Override
			public void onResult(int statusCode, String content) {
				System.out.println("devuser setFollowHandler：" + content);
				FollowBean bean = JSON.parseObject(content, FollowBean.class);
				if (bean != null
						&& TextUtils.equals(bean.getMessage(), "1")) {
					// The model is updated along with the icon so that the icon stays selected
					// when the row is rebound.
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
	 * 自定义viewholder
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
		MyFollows user = (MyFollows) getItem(position);

		holder.mTitle.setText(user.getUsername());
		holder.mSubtitle.setText(user.getSpecialty());

		holder.mImage.setImageResource(R.drawable.user_favorite);
		// Only a status of 1 shows the icon as selected; any other value shows it unselected.
		holder.mImage.setSelected(user.getFollowing_status() == 1);
		// The tag carries the user to setFollowHandler, which reads it back from the clicked view.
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
				// The icon's current selected state, not the model, decides whether an unfollow or
				// a follow request is sent.
				if (v.isSelected()) { // deselect
					mlco.setResonpseHandler(CancelFollowHandler(v,
							position));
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
		// Caps the visible rows: with 10 follows getCount returns 6, with 4 it returns 4, and with
		// no list it returns 0.
		final int max = 6;
		if (mFollows != null && mFollows.size() > max)
			return max;
		else if (mFollows == null)
			return 0;
		else
			return mFollows.size();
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
			// Only a missing view is inflated; a recycled one already carries its holder tag, and
			// bindView runs in both cases to reset the text, the icon and the listener.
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
		// A null argument is ignored, so the previous list stays and nothing is redrawn.
		if (follows != null) {
			mFollows = follows;
			notifyDataSetChanged();
		}
	}
}
