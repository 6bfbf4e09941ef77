/*
 * Screen where a user enters an email address and asks the server to reset that account's
 * password. onCreate binds the views, then initData creates the user-center control object and
 * gives it a Handler: message 1 closes the progress dialog, and message 2 also shows a
 * network-failure toast. Tapping the submit button checks for a non-empty trimmed email, then
 * doFindPwd shows progress, logs an analytics event, installs a response handler and starts the
 * request. The back arrow and the cancel label close the screen.
 */
package com.ralmetix.medicalimaging.activity.usercenter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ralmetix.medicalimaging.BaseActivity;
import com.ralmetix.medicalimaging.R;
import com.ralmetix.medicalimaging.bean.usercenter.FindPwdBean;
import com.ralmetix.medicalimaging.internet.control.MLControlObject_UserCenter;
import com.ralmetix.medicalimaging.net.MLApi_ResonpseHandler;
import com.ralmetix.medicalimaging.utils.FlurryTypes;
import com.ralmetix.medicalimaging.wdiget.ToastView;

public class FindPasswordActivity extends BaseActivity implements OnClickListener{
	private TextView mTvLeftArrowBtn;
	private TextView mTvLeftCancleBtn;
	private ImageView iv_lesion_classify_back;
	private EditText mUserEmail;
	private Button mFindPwdBt;
	
	
	

	/**
	 * Runs before any network call: an email that is empty after trimming, such as "   ", only
	 * shows a centered toast and returns.
	 */
	private void doClickFindPwdBt() {
		if(TextUtils.isEmpty(getEmail())){
			new ToastView(FindPasswordActivity.this, getString(R.string.useremail_empty_tip)).showCenter();
			return;
		}
		doFindPwd();
	}
	
	/**
	 * 发送修改密码的请求
	 */
	private void doFindPwd() {
		showProgress(R.string.hold_on, true);
		FlurryTypes.onEvent("find_pwd","find_pwd_author_email", getEmail());
		// The response handler is set on mlco before the request starts, and initData must already
		// have created mlco.
		mlco.setResonpseHandler(getFindPwdRequstHander());
		((MLControlObject_UserCenter)mlco).getFindPassworkResult(FindPasswordActivity.this,getEmail());
	}
	
	private String getEmail(){
		return mUserEmail.getText().toString().trim();
	}
	
	
	/**
	 * A new handler is built for each request. onError toasts the message it is given. onResult
	 * parses the reply with fastjson into a FindPwdBean, whose success flag chooses between the
	 * fixed success text and the server's tip.
	 */
	private MLApi_ResonpseHandler getFindPwdRequstHander() {
		return new MLApi_ResonpseHandler() {

			@Override
			public void onError(int errorCode,String msg) {
				new ToastView(FindPasswordActivity.this, msg).showCenter();
			}

			@Override
			public void onResult(int results, String res) {
				System.out.println("返回数据是："+res);
				FindPwdBean findPwdBean=JSON.parseObject(res, FindPwdBean.class);
				if(findPwdBean.isSuccess()){
					new ToastView(FindPasswordActivity.this, getString(R.string.password_changed_tips)).showCenter();
				}else{
					new ToastView(FindPasswordActivity.this, findPwdBean.getResult().getTips()).showCenter();
				}
			}};
	}
	
	
	private void initData() {
		mlco = new MLControlObject_UserCenter();
		mlco.setHandler(new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1: // 取数据完成
					if (mProgressDialog.isShowing())
						mProgressDialog.dismiss();
					break;
				case 2: // 访问失败
					if (mProgressDialog.isShowing()) 
						mProgressDialog.dismiss();
					new ToastView(FindPasswordActivity.this, "请求失败,请检查网络设置!")
							.showCenter();
					break;
				}
			}
		});
		
		
	}
	
	private void initUI() {
		mTvLeftArrowBtn = (TextView) findViewById(R.id.tvTitleArrowBtnLeft);
		iv_lesion_classify_back=(ImageView)findViewById(R.id.iv_lesion_classify_back);
		mTvLeftCancleBtn = (TextView) findViewById(R.id.tvTitleBtnLeftButton);

		mTvLeftArrowBtn.setVisibility(View.VISIBLE);
		mTvLeftCancleBtn.setVisibility(View.VISIBLE);
		iv_lesion_classify_back.setVisibility(View.VISIBLE);
		
		mTvLeftArrowBtn.setOnClickListener(this);
		mTvLeftCancleBtn.setOnClickListener(this);
		
		mUserEmail= (EditText)findViewById(R.id.medlight_findpwd_email);
		mFindPwdBt=(Button)findViewById(R.id.medlight_findpwd_bt);
		
		mFindPwdBt.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The base class sees the click first. The submit id then starts validation, and either
		// title button finishes the activity.
		super.onClick(v);
		int id=v.getId();
		switch(id){
		case R.id.medlight_findpwd_bt:
			doClickFindPwdBt();
			break;
		}
		
		if(v.getId()==R.id.tvTitleArrowBtnLeft
				||v.getId()==R.id.tvTitleBtnLeftButton){
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ralmetix_findpassword_layout);
		// Closes any progress dialog that is still showing before the views are set up.
		if(mProgressDialog.isShowing()){
			mProgressDialog.dismiss();
		}
		initUI();
		initData();
	}
}
