/*
 * Runs the login screen: once the activity is created it binds the form and title bar, then
 * creates a user-center control object whose Handler closes the progress dialog when a request
 * completes. The login button checks that both fields are non-empty, hides the keyboard and sends
 * the request with a newly installed response handler. On success the user info is saved and the
 * optional OnLoginSuccessListener is told. The register screen is opened for result, and its OK
 * result fills in the credentials and logs in at once.
 */
package com.ralmetix.medicalimaging.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ralmetix.medicalimaging.R;
import com.ralmetix.medicalimaging.activity.usercenter.FindPasswordActivity;
import com.ralmetix.medicalimaging.activity.usercenter.RegistActivity;
import com.ralmetix.medicalimaging.activity.usercenter.SettingAct;
import com.ralmetix.medicalimaging.bean.usercenter.LoginBean;
import com.ralmetix.medicalimaging.bean.usercenter.UserData;
import com.ralmetix.medicalimaging.internet.control.MLControlObject;
import com.ralmetix.medicalimaging.internet.control.MLControlObject_UserCenter;
import com.ralmetix.medicalimaging.net.MLApi_ResonpseHandler;
import com.ralmetix.medicalimaging.utils.ConfigUtil;
import com.ralmetix.medicalimaging.utils.FlurryTypes;
import com.ralmetix.medicalimaging.wdiget.ToastView;

public class LoginFragment extends GlobalFragment implements OnClickListener {

	private EditText mUserName;
	private EditText mUserPassword;
	private Button mLoginBt;

	/**
	 * Reassigned in onActivityCreated when the attached activity changes, since the retained
	 * instance can outlive its first activity.
	 */
	protected Activity mActivity;
	protected View mView;
	private MLControlObject mlco;

	private TextView mRegistBt;
	private TextView mFindPasswordBt;

	private TextView mTitleTextView;
	private ImageView iv_lesion_classify_back;
	private ImageView mSettinImg;
	private TextView tvTitleArrowBtnLeft;
	
	/**
	 * Only inflates the layout; views are bound in onActivityCreated, where getView() is
	 * available.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.ralmetix_login_layout, container, false);
	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The instance is kept across configuration changes. mActivity is reassigned whenever the
		// attached activity changes.
		setRetainInstance(true);
		if (mActivity != getActivity()) {
			mActivity = getActivity();
		}
		mView = getView();
		initUI();
		initData();
	}

	/**
	 * Both back controls are hidden and the right title image becomes the settings button; the
	 * four clickable views share onClick.
	 */
	private void initUI() {
		tvTitleArrowBtnLeft = (TextView) mView.findViewById(R.id.tvTitleArrowBtnLeft);
		tvTitleArrowBtnLeft.setVisibility(View.GONE);
		iv_lesion_classify_back = (ImageView) mView.findViewById(R.id.iv_lesion_classify_back);
		iv_lesion_classify_back.setVisibility(View.GONE);
		mTitleTextView = (TextView) mView.findViewById(R.id.tvTitleName);
		mTitleTextView.setText(mActivity.getString(R.string.denglu));
		mSettinImg = (ImageView)mView.findViewById(R.id.tvTitleRightImg);
		mSettinImg.setVisibility(View.VISIBLE);
		mSettinImg.setBackgroundResource(R.drawable.setting);
		mSettinImg.setOnClickListener(this);
		mUserName = (EditText) mView.findViewById(R.id.login_user_name);
		mUserPassword = (EditText) mView.findViewById(R.id.login_password);
		mLoginBt = (Button) mView.findViewById(R.id.login_bt);
		mRegistBt = (TextView) mView.findViewById(R.id.reqist_bt);
		mFindPasswordBt = (TextView) mView.findViewById(R.id.find_password_bt);

		mLoginBt.setOnClickListener(this);
		mRegistBt.setOnClickListener(this);
		mFindPasswordBt.setOnClickListener(this);
	}

	/**
	 * The Handler is built without a looper, so it takes the looper of the thread running
	 * onActivityCreated, the main thread. what 1 closes the progress dialog; what 2 closes it and
	 * shows a network toast.
	 */
	private void initData() {

		// 控制层
		mlco = new MLControlObject_UserCenter();
		mlco.setHandler(new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1:  // 成功

					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					break;
				case 2: // 失败
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					new ToastView(getActivity(),"请求失败,请检查网络设置!").showCenter();
					break;
				default:
					break;
				}
			}
		});

	}

	@Override
	public void onClick(View v) {
		// Settings is started from the activity, so the REQUEST_CODE_LOGINOUT result goes to the
		// activity. Registration uses the fragment's own startActivityForResult with 1002, so its
		// result returns to onActivityResult here.
		switch (v.getId()) {
		case R.id.tvTitleRightImg:
			Intent settingIntent = new Intent(mActivity, SettingAct.class);
			mActivity.startActivityForResult(settingIntent, ConfigUtil.REQUEST_CODE_LOGINOUT);
			//设置界面动画
			mActivity.overridePendingTransition(
					R.anim.ralmetix_photo_picker_activity_open,
					R.anim.medlithger_activity_stay);
			break;
		case R.id.login_bt:
			onClickLogin();
			break;
		case R.id.reqist_bt:
			FlurryTypes.onEvent("go_register");
			Intent intent = new Intent(mActivity, RegistActivity.class);
			startActivityForResult(intent, 1002);
			break;
		case R.id.find_password_bt:
			FlurryTypes.onEvent("go_find_pwd");
			Intent findPasswordIntent = new Intent(mActivity,
					FindPasswordActivity.class);
			startActivity(findPasswordIntent);
			break;

		}
	}

	private void onClickLogin() {
		// TextUtils.isEmpty only rejects zero-length text, so a name made of spaces passes. The
		// username is checked first, so with both fields empty only its tip shows.
		if (TextUtils.isEmpty(getUserName())) {
			new ToastView(getActivity(),	getString(R.string.username_empty_tip)).showCenter();
			return;
		}
		if (TextUtils.isEmpty(getPassword())) {
			new ToastView(getActivity(),	getString(R.string.password_empty_tip)).showCenter();
			return;
		}
		closeInputMethod();
		doLogin();
	}
	/**
	 * 登录或者注册成功后回调监听
	 */
	public interface OnLoginSuccessListener{
		void onLoginSuccess();
	}
	
	
	private OnLoginSuccessListener mOnLoginSuccessListener;
	
	public void setmOnLoginSuccessListener(
			OnLoginSuccessListener mOnLoginSuccessListener) {
		this.mOnLoginSuccessListener = mOnLoginSuccessListener;
	}


	/**
	 * 接受注册成功后回信息
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK with request 1002 and non-null data is handled. The returned name and
		// password are written into the fields and doLogin runs directly, skipping the empty-field
		// checks of onClickLogin.
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 1002:
				if (data != null) {
					mUserName.setText(data.getStringExtra("userName"));
					mUserPassword.setText(data.getStringExtra("userPassword"));
					doLogin();
				}
				break;
			}
		}
	}

	private void doLogin() {
		// The response handler is set before each request so the reply reaches the login parser;
		// the progress shown here is dismissed by the Handler from initData.
		showProgress(R.string.hold_on, true);
		FlurryTypes.onEvent("login");
		mlco.setResonpseHandler(getLoginRequstHander());
		((MLControlObject_UserCenter) mlco).getLoginResult(mActivity,
				getUserName(), getPassword());

	}

	/**
	 * 登陆回调处理
	 */
	private MLApi_ResonpseHandler getLoginRequstHander() {
		return new MLApi_ResonpseHandler() {
			@Override
			public void onResult(int resultCode, String rspResult) {
				// On success the response is saved first, so UserData.isLogged can see it when
				// deciding on the success toast; on failure the server's tip text is shown.
				System.out.println("登录接口返回数据:" + rspResult);
				LoginBean bean = JSON.parseObject(rspResult, LoginBean.class);
				// 调用接口返回的状态
				if (bean.isSuccess()) {
					UserData.saveUserInfo(mActivity, bean.getResponse());
					if(mOnLoginSuccessListener!=null){
						mOnLoginSuccessListener.onLoginSuccess();
					}
					
					if(UserData.isLogged(mActivity)){
						new ToastView(getActivity(),"登录成功").showCenter();
					}
				} else {
					// 根据返回状态，吐丝提醒
					new ToastView(getActivity(),bean.getResult().getTips()).showCenter();
				}
			}

			@Override
			public void onError(int errorCode, String errMsg) {
				new ToastView(getActivity(),errMsg).showCenter();
			}
		};
	}

	private String getUserName() {
		// Returns the raw field text, untrimmed.
		return mUserName.getText().toString();
	}

	private String getPassword() {
		return mUserPassword.getText().toString();
	}

	/**
	 * 收缩输入软键盘
	 * 
	 * @return 总是返回true
	 */
	protected boolean closeInputMethod() {
		// With no focused view, getCurrentFocus returns null; the resulting exception is caught
		// and ignored, so the call never throws and always returns true.
		try {
			InputMethodManager inputMethodManager = (InputMethodManager) mActivity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMethodManager
					.hideSoftInputFromWindow(mActivity.getCurrentFocus()
							.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {
		}
		return true;
	}
}
