/*
 * Collects a user's verification details, checks that none is blank, and posts them to the
 * verified/insert_verified_log endpoint. onCreate finds the views and then attaches listeners. The
 * done button runs submit, which validates, shows a progress dialog and queues the request. The
 * callback closes the dialog and either leaves the screen or keeps the form for a retry.
 */
package com.ralmetix.medicalimaging.activity.usercenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ralmetix.medicalimaging.BaseActivity;
import com.ralmetix.medicalimaging.R;
import com.ralmetix.medicalimaging.request.BaseParser;
import com.ralmetix.medicalimaging.request.HttpParams;
import com.ralmetix.medicalimaging.request.HttpUtil;
import com.ralmetix.medicalimaging.request.ICallBack;
import com.ralmetix.medicalimaging.request.MedicalRequest;
import com.ralmetix.medicalimaging.utils.ConstantsNew;
import com.ralmetix.medicalimaging.wdiget.ToastView;

public class AuthenticateActivity extends BaseActivity{
	
	private TextView mTvCancel;
	private TextView mTvSure;
	private EditText mEtName;
	private EditText mEtHospital;
	private EditText mEtProfession;
	private EditText mEtProCode;
	private EditText mEtThread;
	private RadioGroup mGenderGroup;
	
	private String mName;
	/**
	 * Sent as "1" unless the radio group changes it. rb_male sets "1", rb_female sets "2", and
	 * other ids leave it unchanged.
	 */
	private String mSex = "1";
	private String mVerNum;
	private String mHospital;
	private String mProfessional;
	private String mThread;
	
	/**
	 * Holds the latest submission. Each validated tap on done builds a new request.
	 */
	private MedicalRequest medicalRequest;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.d0_authenticateactivity);
		// initView must run first, because setListener attaches listeners to the views it finds.
		initView();
		setListener();
	}
	
	/**
	 * 初始化控件
	 */
	private void initView(){
		dismissPd();
		mTvCancel = (TextView) findViewById(R.id.iv_cancel);
		mTvSure = (TextView) findViewById(R.id.iv_done);
		mEtName = (EditText) findViewById(R.id.et_name);
		mEtHospital = (EditText) findViewById(R.id.et_hospital);
		mEtProfession = (EditText) findViewById(R.id.et_profession);
		mEtProCode = (EditText) findViewById(R.id.et_profess_code);
		mEtThread = (EditText) findViewById(R.id.et_thread);
		mGenderGroup = (RadioGroup) findViewById(R.id.rg_gender);
	}
	/**
	 * 设置监听
	 */
	private void setListener(){
		mTvCancel.setOnClickListener(this);
		mTvSure.setOnClickListener(this);
		mGenderGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rb_male:
					mSex = "1";
					break;
				case R.id.rb_female:
					mSex = "2";
					break;

				default:
					break;
				}
			}
		});
	}
	
	private void showTips(String str){
		new ToastView(this, str).showCenter();
	}
	
	private void submit(){
		// Trimming makes whitespace-only input count as empty.
		mName = mEtName.getText().toString().trim();
		mThread = mEtThread.getText().toString().trim();
		mVerNum = mEtProCode.getText().toString().trim();
		mHospital = mEtHospital.getText().toString().trim();
		mProfessional = mEtProfession.getText().toString().trim();
		// Checks run in a fixed order: mName, mThread, mVerNum, mHospital, mProfessional. Only the
		// first empty field's tip is shown, and nothing is sent.
		if(TextUtils.isEmpty(mName)){
			showTips("姓名不能为空");
			return;
		}
		if(TextUtils.isEmpty(mThread)){
			showTips("科室不能为空");
			return;
		}
		if(TextUtils.isEmpty(mVerNum)){
			showTips("执业证书编号不能为空");
			return;
		}
		if(TextUtils.isEmpty(mHospital)){
			showTips("医院不能为空");
			return;
		}
		if(TextUtils.isEmpty(mProfessional)){
			showTips("职称不能为空");
			return;
		}
		// The dialog opened here is closed in both branches of the response callback.
		showProgress(R.string.hold_on, true);
		// The body combines the route name with the six values, including mSex. A plain BaseParser
		// is enough because only the response code is read.
		medicalRequest = new MedicalRequest(ConstantsNew.BASE_URL + ConstantsNew.VERIFIEDINSERT_VERIFIED_LOG, HttpParams.getRequestJsonString("verified/insert_verified_log", HttpParams.verifyRequest(mThread, mName, mSex, mVerNum, mHospital, mProfessional)), new BaseParser(), new ICallBack() {
			
			@Override
			public void onRespose(BaseParser parser) {
				// Code "0" closes the progress dialog, shows the pending-review tip and
				// leaves the screen. Any other code closes the dialog, shows a failure tip
				// and leaves the form as it is.
				if(TextUtils.equals(parser.getmCode(), "0")){
					dismissPd();
					showTips("你的认证信息已提交，请等待审核");
					finish();
				} else {
					dismissPd();
					showTips("提交失败，请重试");
				}
			}
		});
		HttpUtil.addRequest(medicalRequest);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_cancel:
			// Cancel leaves without sending anything.
			finish();
			break;
		case R.id.iv_done:
			submit();
			break;
		default:
			break;
		}
	}
	
	

}
