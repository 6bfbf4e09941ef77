/*
 * Settings screen that offers rating the app in a store, sharing it, an about page and logout, all
 * handled by one onClick switch after initUI registers the activity as click listener for each row
 * and each title button. The logout row is shown only while UserData reports a logged-in user.
 * Confirming logout clears the stored user data and returns RESULT_OK to the caller. Every
 * startActivity call from this screen goes through an override that refuses store intents no
 * installed app can handle.
 */
package com.ralmetix.medicalimaging.activity.usercenter;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralmetix.medicalimaging.BaseActivity;
import com.ralmetix.medicalimaging.R;
import com.ralmetix.medicalimaging.activity.D0_AboutCompanyActivity;
import com.ralmetix.medicalimaging.bean.usercenter.UserData;
import com.ralmetix.medicalimaging.utils.FlurryTypes;
import com.ralmetix.medicalimaging.utils.Share;
import com.ralmetix.medicalimaging.wdiget.MyDialog;
import com.ralmetix.medicalimaging.wdiget.ToastView;

import java.util.List;

public class SettingAct extends BaseActivity {
	private TextView mTvLeftCancleBtn;
	private TextView mTvLeftBackBtn;
	private ImageView iv_lesion_classify_back;

	private void initUI() {
		mTvLeftCancleBtn = (TextView) findViewById(R.id.tvTitleBtnLeftButton);
		mTvLeftBackBtn = (TextView) findViewById(R.id.tvTitleArrowBtnLeft);

		iv_lesion_classify_back = (ImageView) findViewById(R.id.iv_lesion_classify_back);
		iv_lesion_classify_back.setVisibility(View.VISIBLE);
		mTvLeftCancleBtn.setVisibility(View.VISIBLE);
		mTvLeftBackBtn.setVisibility(View.VISIBLE);

		mTvLeftCancleBtn.setOnClickListener(this);
		mTvLeftBackBtn.setOnClickListener(this);
		
		findViewById(R.id.pingji_lay).setOnClickListener(this);
		findViewById(R.id.fenxiang_lay).setOnClickListener(this);
		findViewById(R.id.guanyu_lay).setOnClickListener(this);
		findViewById(R.id.tuichu_lay).setOnClickListener(this);
		// Visibility is decided once here, so a login or logout made elsewhere shows up only when
		// the screen is created again.
		if(UserData.isLogged(this)){
			findViewById(R.id.tuichu_lay).setVisibility(View.VISIBLE);
		}else{
			findViewById(R.id.tuichu_lay).setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.pingji_lay:// 评级
			FlurryTypes.onEvent("pingji");
			String appPackageName = this.getPackageName();
			this.startActivity(new Intent(Intent.ACTION_VIEW, Uri
					.parse("market://details?id=" + appPackageName)));
			break;
		case R.id.fenxiang_lay:// 分享
			FlurryTypes.onEvent("share_app");
			new Share(SettingAct.this).showShareApp(null);
			break;
		case R.id.guanyu_lay:// 关于
			FlurryTypes.onEvent("about_app");
			startActivity(new Intent(this,D0_AboutCompanyActivity.class));
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		case R.id.tvTitleArrowBtnLeft:
		case R.id.tvTitleBtnLeftButton:
			finish();
			break;
		case R.id.tuichu_lay:// 退出
			// The listeners are attached after show(); the dialog stays open until one of its two
			// buttons dismisses it.
			final MyDialog dialog = new MyDialog(this, "", "您确定退出登录?");
			dialog.setNoTitle();
			dialog.show();
			dialog.negative.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();

				}
			});
			dialog.positive.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					// The logout event is sent before the clear calls, while the user info it
					// reads the uid from is still stored.
					FlurryTypes.onEvent("logout","logout_author_id",UserData.getUid(SettingAct.this));
					UserData.clearUserInfo(SettingAct.this);
					UserData.clearUserDetailInfo(SettingAct.this);
					// RESULT_OK tells the calling screen that the user logged out.
					setResult(RESULT_OK);
					finish();
				}
			});
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// This must run before setContentView, because a window feature cannot be requested once
		// content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ralmetix_setting_layout);
		if (mProgressDialog.isShowing())
			mProgressDialog.dismiss();
		initUI();
	}
	
	@Override
	public void startActivity(Intent intent) {
		// The match is on the whole intent string, so any intent whose text contains "market" is
		// checked, not only the rate link. If no activity resolves it, a toast is shown and the
		// launch is dropped rather than failing with ActivityNotFoundException.
		if(intent.toString().indexOf("market")!=-1){
			List<ResolveInfo> activities = getPackageManager()
					.queryIntentActivities(intent, 0);
			if ((activities != null) && (activities.size() != 0)) {
			} else {
				new ToastView(this, "您当前尚未安装应用市场!").showCenter();
				return;
			}
		}
		super.startActivity(intent);
	}
}
