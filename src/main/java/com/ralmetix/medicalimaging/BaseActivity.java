/*
 * Base screen for the app's activities. On creation it hides the title bar, locks portrait
 * orientation, shows a cancelable "hold on" dialog and registers a Handler with the shared
 * MLControlObject, so HTTP status messages close that dialog and pass loaded data to
 * didGetMessage. Subclasses can build a bottom tab bar with addBottomBar and recolour it with
 * changeTabState; addBottomBar must run first because it fills the text views the other method
 * uses. onStart and onStop open and close an analytics session.
 */
package com.ralmetix.medicalimaging;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralmetix.medicalimaging.internet.control.MLControlObject;
import com.ralmetix.medicalimaging.utils.FlurryTypes;
import com.ralmetix.medicalimaging.utils.ScreenManager;
import com.ralmetix.medicalimaging.wdiget.CustomProgressDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.UnsupportedEncodingException;

public class BaseActivity extends FragmentActivity implements OnClickListener {
	/**
	 * Log tag shared by every HTTP status line the handler writes.
	 */
	private static String TAG = "HttpState";
	protected String currentFragmentTag = "";
	// red 消息提醒的小红点
	protected ImageView iv_message_1;
	/**
	 * Tab bar view, inflated once and reused on later addBottomBar calls.
	 */
	private View view;
	private Handler handler;
	// 进度条
	protected CustomProgressDialog mProgressDialog;
	// 控制类
	protected MLControlObject mlco = new MLControlObject().getInstance();
	
	// 底部控制tab相关
	protected RelativeLayout tabNormal, tabLesion, tabCommunity, tabUser;
	protected TextView tvNormal, tvLesion, tvCommunity, tvUser;
	//ImageLoader
	protected DisplayImageOptions options;
	@Override
	public void onClick(View v) {
		// Any click, including on the four tabs wired in addBottomBar, first pops every activity
		// held by ScreenManager; the switch has no cases, so nothing else happens here.
		ScreenManager.getScreenManager().popAllActivity();
		switch (v.getId()) {
		default:
			break;
		}
	}
	@Override
	public void finish() {
		super.finish();
		// The slide animation applies to every finish, including those started by subclasses.
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This call must come before any content view is set, so subclasses should call
		// super.onCreate before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The dialog stays up until handler message 1, 2, 4 or 6, or dismissPd, closes it.
		showProgress(R.string.hold_on, true);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 锁定成竖屏
		setHandlerForCo();
	}
	/**
	 * 底部切换的tab的代码，相关的方法还有 changeTabState
	 * 
	 * @return
	 */
	protected View addBottomBar() {
		// The bar is inflated only once, but the lookups below rerun on each call, so the fields
		// always point into the same cached view.
		if (null == view) {
			view = LayoutInflater.from(this).inflate(
					R.layout.activity_tab_bottom_bar, null);
			view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}

		iv_message_1 = (ImageView) view.findViewById(R.id.iv_message);

		tabNormal = (RelativeLayout) view.findViewById(R.id.rl_tabnormal);
		tabLesion = (RelativeLayout) view.findViewById(R.id.rl_tablesion);
		tabUser = (RelativeLayout) view.findViewById(R.id.rl_tabuser);
		tabCommunity = (RelativeLayout) view.findViewById(R.id.rl_tabcommunity);

		tvNormal = (TextView) view.findViewById(R.id.tvNormal);
		tvLesion = (TextView) view.findViewById(R.id.tvLesion);
		tvCommunity = (TextView) view.findViewById(R.id.tvCommunity);
		tvUser = (TextView) view.findViewById(R.id.tvUser);

		// The default state highlights the Normal tab in red, the same as
		// changeTabState("TabNormalActivity").
		tvNormal.setTextColor(getResources().getColor(R.color.tab_bar_text_red));
		tvLesion.setTextColor(getResources().getColor(
				R.color.tab_bar_text_gray));
		tvCommunity.setTextColor(getResources().getColor(
				R.color.tab_bar_text_gray));
		tvUser.setTextColor(getResources().getColor(R.color.tab_bar_text_gray));

		// All four tabs send their clicks to this activity's onClick.
		tabNormal.setOnClickListener(this);
		tabLesion.setOnClickListener(this);
		tabUser.setOnClickListener(this);
		tabCommunity.setOnClickListener(this);
		return view;
	}
	/**
	 * 用于切换的tab的样式显示
	 * 
	 * @param tabName
	 */
	protected void changeTabState(String tabName) {
		// Names are matched exactly; any other name, null included, leaves the colours as they
		// are.
		if ("TabNormalActivity".equals(tabName)) {
			tvNormal.setTextColor(getResources().getColor(
					R.color.tab_bar_text_red));
			tvLesion.setTextColor(getResources().getColor(
					R.color.tab_bar_text_gray));
			tvCommunity.setTextColor(getResources().getColor(
					R.color.tab_bar_text_gray));
			tvUser.setTextColor(getResources().getColor(
					R.color.tab_bar_text_gray));

		} else if ("TabLesionActivity".equals(tabName)) {

			tvNormal.setTextColor(getResources().getColor(
					R.color.tab_bar_text_gray));
			tvLesion.setTextColor(getResources().getColor(
					R.color.tab_bar_text_red));
			tvCommunity.setTextColor(getResources().getColor(
					R.color.tab_bar_text_gray));
			tvUser.setTextColor(getResources().getColor(
					R.color.tab_bar_text_gray));

		} else if ("TabCommunityActivity".equals(tabName)) {
			tvNormal.setTextColor(getResources().getColor(
					R.color.tab_bar_text_gray));
			tvLesion.setTextColor(getResources().getColor(
					R.color.tab_bar_text_gray));
			tvCommunity.setTextColor(getResources().getColor(
					R.color.tab_bar_text_red));
			tvUser.setTextColor(getResources().getColor(
					R.color.tab_bar_text_gray));

		} else if ("TabUserActivity".equals(tabName)) {
			tvNormal.setTextColor(getResources().getColor(
					R.color.tab_bar_text_gray));
			tvLesion.setTextColor(getResources().getColor(
					R.color.tab_bar_text_gray));
			tvCommunity.setTextColor(getResources().getColor(
					R.color.tab_bar_text_gray));
			tvUser.setTextColor(getResources().getColor(R.color.tab_bar_text_red));
		}
	}
	/**
	 * 显示进度条
	 * 
	 * @param message
	 * @param cancelable
	 */
	public void showProgress(int message, boolean cancelable) {
		// Any exception from cancelling, creating or showing the dialog is swallowed, so the call
		// then just does nothing.
		try {
			// The earlier dialog is cancelled first so only one is ever shown, and a finishing
			// activity gets no new one.
			if (mProgressDialog != null)
				mProgressDialog.cancel();
			if (isFinishing())
				return;
			mProgressDialog = new CustomProgressDialog(this, getResources()
					.getString(message));
			mProgressDialog.setCancelable(cancelable);
			mProgressDialog.show();
		} catch (Exception e) {

		}
	}

	/**
	 * 隐藏进度条
	 */
	public void dismissPd() {
		// Does nothing when no dialog was created or it is already hidden.
		if (null != mProgressDialog && mProgressDialog.isShowing())
			mProgressDialog.dismiss();
	}

	/**
	 * 为调用者获取消息
	 */
	protected void didGetMessage(Message msg) {

	};

	/**
	 * 处理数据io操作消息
	 */
	private void setHandlerForCo() {
		// Built during onCreate, so the Handler binds to the main thread's looper and every case
		// below runs on the UI thread.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:// 数据已经请求到
					// The subclass hook runs before the dialog closes.
					didGetMessage(msg);
					if (mProgressDialog.isShowing()) {
						mProgressDialog.dismiss();
					}
					break;
				case 6:// 请求结束
					Log.e(TAG, "HTTPFINISH::http请求结束");
					if (mProgressDialog.isShowing()) {
						mProgressDialog.dismiss();
					}
					break;
				case 2:// 请求出错
					int resultCode = msg.arg1;
					String error = "";
					// An arg1 of 0 means a network failure; any other code reads obj, when
					// present, as UTF-8 bytes of the error text.
					if (resultCode == 0) {
						error = "网络不稳定，请切换至稳定网络";
					} else if(msg.obj!=null){
						byte[] data = (byte[]) msg.obj;
						try {
							error = new String(data, "UTF-8");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}
					if (mProgressDialog.isShowing()) {
						mProgressDialog.dismiss();
					}
					Log.e(TAG, "HTTPERROR::" + error);
					break;
				case 4:// 请求取消
					Log.e(TAG, "HTTPCANCEL::http请求取消");
					if (mProgressDialog.isShowing()) {
						mProgressDialog.dismiss();
					}
					break;
				case 3:// 请求启动
					Log.e(TAG, "HTTPSTART::http请求启动");
					break;
				case 7:// 请求进度
					// arg1 holds the current amount and arg2 the total; they are only logged and
					// the dialog stays open.
					int current = msg.arg1;
					int total = msg.arg2;
					Log.e(TAG,
							"总数据量：" + total + "当前进度：" + current + "");
					break;
				case 5:// 重试
					int retry = msg.arg1;
					Log.e(TAG, "HTTPRETRY::" + "第" + retry + "次重试");
					Log.e(TAG, "HTTPRETRY::" + "第" + retry + "次重试");
					// A retry reopens the dialog, and showProgress cancels whichever one is
					// showing.
					showProgress(R.string.hold_on, true);
					break;
				}
			};
		};
		mlco.setHandler(handler);
	}
	@Override
	protected void onStart() {
		super.onStart();
		FlurryTypes.onStartSession(BaseActivity.this);
	}
	@Override
	protected void onStop() {
		super.onStop();
		FlurryTypes.onEndSession(BaseActivity.this);
	}
	@Override
	protected void onDestroy() {
		// The dialog is dismissed before super.onDestroy so it does not outlive its window.
		dismissPd();
		super.onDestroy();
	}
}
