/*
 * Lets the signed-in user change their password. Clicks go through onClick, which first checks
 * that the new and confirm fields match. onClickChange then checks for blanks and a minimum length
 * of 6. changePwd shows progress, logs an event and sends old and new passwords through mlco. The
 * response handler reads a JSON code and tip, and code "0" finishes with RESULT_OK.
 */
package com.ralmetix.medicalimaging.activity.usercenter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralmetix.medicalimaging.BaseActivity;
import com.ralmetix.medicalimaging.R;
import com.ralmetix.medicalimaging.bean.usercenter.UserData;
import com.ralmetix.medicalimaging.internet.control.MLControlObject_UserCenter;
import com.ralmetix.medicalimaging.net.MLApi_ResonpseHandler;
import com.ralmetix.medicalimaging.utils.FlurryTypes;
import com.ralmetix.medicalimaging.wdiget.ToastView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改密码界面
 */
public class ChangerPassworkAct extends BaseActivity {

	private ImageView iv_lesion_classify_back; // 返回按钮
	private Button change_pwd_bt;// 修改密码按钮
	private EditText mOldPwd;//旧密码
	private EditText mNewPwd;//新密码
	private EditText mSurePwd;//确认密码
	private TextView mTvLeftBackBtn;
	private TextView mTvLeftCancleBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before content is set, since Android rejects window feature requests made
		// after setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ralmetix_changepassword_lay);
		// Closes any progress dialog still showing when the screen opens.
		if (mProgressDialog.isShowing())
			mProgressDialog.dismiss();
		initUI();
		initData();
	}

	private void initData() {
		// Created before any click can reach changePwd. Its Handler closes the dialog on message
		// 1, and on message 2 also shows a network-failure toast.
		mlco = new MLControlObject_UserCenter();
		mlco.setHandler(new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1: // 请求成功
					if (mProgressDialog.isShowing())
						mProgressDialog.dismiss();
					break;
				case 2: // 请求失败
					if (mProgressDialog.isShowing())
						mProgressDialog.dismiss();
					new ToastView(ChangerPassworkAct.this, "请求失败,请检查网络设置!").showCenter();
					break;
				}
			}

		});
	}

	private void initUI() {
		mTvLeftCancleBtn = (TextView) findViewById(R.id.tvTitleBtnLeftButton);
		iv_lesion_classify_back = (ImageView) findViewById(R.id.iv_lesion_classify_back);
		mTvLeftCancleBtn.setOnClickListener(this);
		mTvLeftCancleBtn.setVisibility(View.VISIBLE);
		iv_lesion_classify_back.setVisibility(View.VISIBLE);

		mTvLeftBackBtn = (TextView) findViewById(R.id.tvTitleArrowBtnLeft);
		mTvLeftBackBtn.setVisibility(View.VISIBLE);
		mTvLeftBackBtn.setOnClickListener(this);

		mOldPwd = (EditText) findViewById(R.id.old_passord);
		mNewPwd = (EditText) findViewById(R.id.new_passord);
		mSurePwd = (EditText) findViewById(R.id.sure_new_passord);

		change_pwd_bt = (Button) findViewById(R.id.change_pwd_bt);
		change_pwd_bt.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// Both title-bar buttons only close the screen.
		case R.id.tvTitleArrowBtnLeft:
		case R.id.tvTitleBtnLeftButton:
			this.finish();
			break;
		case R.id.change_pwd_bt:
			// TextUtils.equals compares the two fields' text. A mismatch is reported before any
			// blank check. For example, an empty old password with new "abc" and confirm "abd"
			// shows the mismatch tip.
			if (TextUtils.equals(mNewPwd.getText(), mSurePwd.getText())) {
				onClickChange();
			} else {
				new ToastView(this, "新密码与确认密码不一致").showCenter();
			}
			break;			
		}
	}

	private void onClickChange() {
		// Checks run in order, and only the first failure shows a tip. "abcde" (5 characters)
		// fails the length check, while "abcdef" passes. Equality is checked again here as
		// strings.
		if (TextUtils.isEmpty(mOldPwd.getText().toString())) {
			new ToastView(this, getString(R.string.old_password)).showCenter();
		} else if (TextUtils.isEmpty(mNewPwd.getText().toString())) {
			new ToastView(this, getString(R.string.new_password)).showCenter();
		} else if (TextUtils.isEmpty(mSurePwd.getText().toString())) {
			new ToastView(this, getString(R.string.sure_new_password)).showCenter();
		} else if (mNewPwd.getText().toString().length() < 6) {
			new ToastView(this, getString(R.string.password_length_tip)).showCenter();
		} else if (!mSurePwd.getText().toString().equals(mNewPwd.getText().toString())) {
			new ToastView(this, getString(R.string.password_diff_tip)).showCenter();
		} else {
			changePwd();
		}
	}

	private void changePwd() {
		showProgress(R.string.hold_on, true);
		FlurryTypes.onEvent("change_password", "change_password_author_id", UserData.getUid(this));
		// The response handler must be set before the call so the reply reaches the handler built
		// below.
		mlco.setResonpseHandler(getModifyPassworkRequstHander());
		((MLControlObject_UserCenter) mlco)
				.changePassworkResult(this, UserData.getUid(this), mOldPwd.getText().toString(),
						mNewPwd.getText().toString());
	}

	private MLApi_ResonpseHandler getModifyPassworkRequstHander() {
		return new MLApi_ResonpseHandler() {
			@Override
			public void onResult(int statusCode, String content) {
				System.out.println("修改密码返回状态：" + statusCode + ",修改密码返回数据：" + content);
				// Only status 200 bodies are parsed, in the form {"result":{"code":..,"tips":..}}.
				// A missing key throws JSONException, which is only printed.
				if (statusCode == 200) {
					try {
						JSONObject obj = new JSONObject(content);
						JSONObject result = obj.getJSONObject("result");
						String code = result.getString("code");
						String tips = result.getString("tips");
						// RESULT_OK is set before finishing so the caller can detect success. The
						// server's tip is shown on both success and failure.
						if (TextUtils.equals(code, "0")) {
							setResult(RESULT_OK);
							ChangerPassworkAct.this.finish();
						}
						new ToastView(ChangerPassworkAct.this,
								tips).showCenter();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onError(int errorCode, String msg) {
				// Shows the error text exactly as given.
				new ToastView(ChangerPassworkAct.this, msg).showCenter();
			}

		};
	}

}
