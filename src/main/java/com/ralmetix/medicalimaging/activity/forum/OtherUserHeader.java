/*
 * Builds and fills the header for another user's profile: avatar, name, specialty, verification
 * and rank labels, a follow icon, and two radio tabs for posts and comments. getHeaderView
 * inflates the layout once; updateHeaderView binds a UserInfoDetail and registers this object as
 * the click listener for the tabs and the follow icon. Clicks go to the OnColumnChangeListener set
 * through setmOnColumnChangeListener. They are ignored while the hosting OtherUsersInfoAct reports
 * it is loading, so the context passed in must be that activity. setAttendBg needs
 * updateHeaderView to have run first, since it uses the icon found there.
 */
package com.ralmetix.medicalimaging.activity.forum;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ralmetix.medicalimaging.R;
import com.ralmetix.medicalimaging.bean.usercenter.UserInfoDetail;
import com.ralmetix.medicalimaging.utils.DisplayOptionUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class OtherUserHeader implements OnClickListener {
	Activity mContext;
	View mView;
	LinearLayout mCommentMenuBar;
	private DisplayImageOptions mHeaderOption;
	RadioButton mTieziBt, mCommentsBt;
	private OnColumnChangeListener mOnColumnChangeListener;
	private ImageView mIvAttention;
	public OtherUserHeader(Activity context) {
		this.mContext = context;
		// Avatar loads use profile_icon as the default image.
		mHeaderOption = DisplayOptionUtil.getDefaultDisplayOptions(R.drawable.profile_icon);
	}

	@SuppressWarnings("deprecation")
	private void setAdminLevel(String adminLevel, TextView tvLevel) {
		// Stays null for unknown levels, so the final call also clears any drawable left from an
		// earlier bind.
		Drawable img = null;
		// Levels "1" to "3" each set a badge and a matching level label.
		if (TextUtils.equals(adminLevel, "1")) {
			tvLevel.setVisibility(View.VISIBLE);
			img = mContext.getResources().getDrawable(R.drawable.admin_new_1);
			tvLevel.setText("1级");
		} else if (TextUtils.equals(adminLevel, "2")) {
			tvLevel.setVisibility(View.VISIBLE);
			img = mContext.getResources().getDrawable(R.drawable.admin_new_2);
			tvLevel.setText("2级");
		} else if (TextUtils.equals(adminLevel, "3")) {
			tvLevel.setVisibility(View.VISIBLE);
			img = mContext.getResources().getDrawable(R.drawable.admin_new_3);
			tvLevel.setText("3级");
		} else {
			tvLevel.setVisibility(View.GONE);
		}
		tvLevel.setCompoundDrawablesWithIntrinsicBounds(img, null, null, null);
	}

	public View getHeaderView() {

		if (null == mView) {
			mView = LayoutInflater.from(mContext).inflate(R.layout.ralmetix_otheruser_info_header, null);
		}
		return mView;
	}

	/**
	 * Can run repeatedly on the same inflated view; the views' click listeners are set again each
	 * time.
	 */
	public void updateHeaderView(UserInfoDetail detail) {

		View headerView = getHeaderView();
		ImageView ivHeader = (ImageView) headerView.findViewById(R.id.user_header);
		TextView tvName = (TextView) headerView.findViewById(R.id.user_name);
		TextView tvSpecialty = (TextView) headerView.findViewById(R.id.user_specialty);
		mIvAttention = (ImageView) headerView.findViewById( R.id.iv_attention);
		mIvAttention.setOnClickListener(this);
		TextView tvAuthentication = (TextView) headerView.findViewById( R.id.tv_is_verify);
		TextView tvLevel = (TextView) headerView.findViewById( R.id.tv_admin_level);

		// Only status "3" changes visibility here, making the badge visible. Other statuses leave
		// it as it was.
		if (TextUtils.equals(detail.getVerified_status(),
				"3")) {
			tvAuthentication.setVisibility(View.VISIBLE);
		}
		// 给区分版主和普通用户
		String userType = detail.getIs_expert();
		// Experts get the expert drawable with empty text; other users fall back to their admin
		// level.
		if (!TextUtils.isEmpty(userType)
				&& TextUtils.equals(userType, "1")) {
			tvLevel.setVisibility(android.view.View.VISIBLE);
			Drawable img = mContext.getResources().getDrawable(R.drawable.admin_new);
			tvLevel.setText("");
			tvLevel.setCompoundDrawablesWithIntrinsicBounds(img, null, null, null);
		} else {
			setAdminLevel(detail.getAdmin_level(), tvLevel);
		}

		ImageLoader.getInstance().displayImage(detail.getHead_ico(),
				ivHeader, mHeaderOption);
		tvName.setText(detail.getUsername());
		tvSpecialty.setText(detail.getThread_name());
		// 选项卡
		mTieziBt = (RadioButton)headerView.findViewById(R.id.tiezi);
		mCommentsBt = (RadioButton) headerView.findViewById(R.id.comment);
		mTieziBt.setOnClickListener(this);
		mCommentsBt.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The cast requires mContext to be OtherUsersInfoAct. While it reports loading, every
		// click here is dropped, so a tab switch cannot start during a running load.
		if(((OtherUsersInfoAct)mContext).getIsLoading()){
			return;
		}
		switch (v.getId()) {
		case R.id.tiezi:// 帖子
			// Tab clicks do nothing when no listener is set.
			if (mOnColumnChangeListener != null) {
				mOnColumnChangeListener.onColumnChange(ColumnType.FATIE);
			}
			break;
		case R.id.comment:// 评论
			if (mOnColumnChangeListener != null) {
				mOnColumnChangeListener.onColumnChange(ColumnType.PINGLUN);
			}

			break;
			case R.id.iv_attention:
				// The follow icon calls attention on the listener, which must be set by then.
				mOnColumnChangeListener.attention();
				break;
			}
	}

	/**
	 * FATIE is sent for the posts tab and PINGLUN for the comments tab.
	 */
	public enum  ColumnType {
		FATIE, PINGLUN
	}

	/**
	 * Receives the chosen tab and follow-icon taps from onClick.
	 */
	public interface OnColumnChangeListener {
		public void onColumnChange(ColumnType type);
		public void attention();
	}

	public void setmOnColumnChangeListener(
			OnColumnChangeListener mOnColumnChangeListener) {
		this.mOnColumnChangeListener = mOnColumnChangeListener;
	}

	/**
	 * Swaps the follow icon's image; valid only after updateHeaderView has found the icon.
	 */
	public void setAttendBg(int resid){
		mIvAttention.setImageResource(resid);
	}
}
