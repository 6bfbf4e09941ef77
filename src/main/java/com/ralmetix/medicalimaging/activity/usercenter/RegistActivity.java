/*
 * Registration screen that collects user name, password, email, specialty, cellphone number and an
 * SMS verification code, and sends them to the server. onCreate binds the views, then initData
 * creates the user-center control object and gives it a Handler for the progress dialog and
 * network failures. initData also requests the specialty list, which is cached to a serialized
 * file, and pre-fills the phone field from the TelephonyManager line number when there is one.
 * Each request first installs its own response handler on the shared mlco. The specialty is chosen
 * in D0_SpecialtyActivity and comes back through onActivityResult. A successful registration
 * stores the user info, returns the name and password to the caller and closes the screen.
 */
package com.ralmetix.medicalimaging.activity.usercenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ralmetix.medicalimaging.BaseActivity;
import com.ralmetix.medicalimaging.R;
import com.ralmetix.medicalimaging.activity.D0_SpecialtyActivity;
import com.ralmetix.medicalimaging.activity.D0_WebViewActivity;
import com.ralmetix.medicalimaging.bean.usercenter.RegistBean;
import com.ralmetix.medicalimaging.bean.usercenter.SpecialtyBean;
import com.ralmetix.medicalimaging.bean.usercenter.SpecialtyResponseBean;
import com.ralmetix.medicalimaging.bean.usercenter.UserData;
import com.ralmetix.medicalimaging.bean.usercenter.VcodeBean;
import com.ralmetix.medicalimaging.internet.control.MLControlObject_UserCenter;
import com.ralmetix.medicalimaging.net.MLApi_ResonpseHandler;
import com.ralmetix.medicalimaging.parse.ParseSpecialty;
import com.ralmetix.medicalimaging.request.HttpParams;
import com.ralmetix.medicalimaging.utils.ConfigUtil;
import com.ralmetix.medicalimaging.utils.FlurryTypes;
import com.ralmetix.medicalimaging.wdiget.ToastView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class RegistActivity extends BaseActivity implements OnClickListener ,OnCheckedChangeListener{
	
	/**
	 * Mirrors the terms checkbox through onCheckedChanged. It starts true, so registration is
	 * allowed until the box is unchecked.
	 */
	private  boolean isChecked=true;//同意注册协议
	
	
	private TextView mTvLeftArrowBtn;
	private TextView mTvLeftCancleBtn;
	private ImageView iv_lesion_classify_back;
	private EditText mUserName;
	private EditText mUserPassword;
	private EditText mUserEmail;
	private EditText mCellphone;
	private EditText mVcode;
	private Button mRegistBt;
	private Button mSpecialty;
	private Button mVcodeButton;
	private CheckBox mCheckBox;
	private TextView mTermsTextview;
	private TextView mTermsTextview1;
	private TextView mTermsTextview2;
	/**
	 * Set only in onActivityResult. onClickRegist checks the button text, while doRegist sends
	 * this id.
	 */
	private String specialty_id;
	/**
	 * List from the last specialty reply whose code was "0"; here it is used only for the cache
	 * file and a size log.
	 */
	private List<SpecialtyResponseBean> mSpecialtyResponseBeans;

	/**
	 * 缓存专业列表数据
	 */
	private void cacheSortPointsData() {
		// Replaces specialty_data.ser in the app cache directory with the Java-serialized list.
		// The inner finally closes the file stream even if writing throws. Any exception,
		// including one from a non-Serializable element, is only printed, so a failed write never
		// reaches the user.
		try {
			File file = new File(getCacheDir(), "specialty_data"
					+ ".ser");
			FileOutputStream fos = new FileOutputStream(file);
			try {
				ObjectOutputStream objStream = new ObjectOutputStream(fos);
				objStream.writeObject(mSpecialtyResponseBeans);
				objStream.close();
			} finally {
				fos.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private String getUserName(){
		return mUserName.getText().toString().trim();
	}
	
	private String getUserPassword(){
		return mUserPassword.getText().toString().trim();
	}
	
	private String getUserEmail(){
		return mUserEmail.getText().toString().trim();
	}
	
	private String getSpecialty(){
		return mSpecialty.getText().toString().trim();
	}
	
	private String getCellphone(){
		return mCellphone.getText().toString().trim();
	}
	
	private String getVcode(){
		return mVcode.getText().toString().trim();
	}
	
	private String getPhoneNum(){
		// getLine1Number can return null or an empty string, which initData checks with
		// TextUtils.isEmpty before filling the field.
		TelephonyManager tm=(TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
		String phone=tm.getLine1Number();
		return phone;
	}
	
	

	/**
	 * 发送请求
	 */
	private void doRegist() {
		// Called only after every check in onClickRegist passes. It sends the trimmed fields plus
		// specialty_id, not the specialty button text.
		FlurryTypes.onEvent("register", "register_email", getUserEmail());
		mlco.setResonpseHandler(getRegistRequstHander());
		((MLControlObject_UserCenter)mlco).getRegistResult(RegistActivity.this,getUserName(),getUserPassword(),
				getUserEmail(),specialty_id,getCellphone(),getVcode());
	}
	
	
	/**
	 * 发送获取验证码请求
	 */
	private void doVcode() {
		FlurryTypes.onEvent("vcode", "vcode_cellphone", getCellphone());
		mlco.setResonpseHandler(getVcodeRequstHander());
		((MLControlObject_UserCenter)mlco).getVcodeResult(RegistActivity.this,getCellphone());
	}
	
	
	
	/**
	 * Handler for the registration reply. A null parse result is ignored, and a failure toasts the
	 * tip from the server's result object.
	 */
	private MLApi_ResonpseHandler getRegistRequstHander() {
		return new MLApi_ResonpseHandler() {

			@Override
			public void onError(int errorCode,String msg) {
				new ToastView(RegistActivity.this, msg).showCenter();
			}

			@Override
			public void onResult(int results, String res) {
				 RegistBean beans=JSON.parseObject(res, RegistBean.class);
				 if(beans==null){
					 return;
				 }
				if(beans.isSuccess()){
					// On success, the returned user data is saved first. The typed name and
					// password then go back to the starting activity in a RESULT_OK Intent under
					// the keys userName and userPassword, before HttpParams.sendRegisterRequest
					// runs and the screen finishes.
					UserData.saveUserInfo(RegistActivity.this, beans.getResponse());
					String name = getUserName();
					String psw = getUserPassword();
					Intent data = new Intent();
					data.putExtra("userName", name);
					data.putExtra("userPassword", psw);
					setResult(RESULT_OK,data);
					HttpParams.sendRegisterRequest();
					finish();
					
				}
				else{
					new ToastView(RegistActivity.this, beans.getResult().getTips()).showCenter();
				}
			}

		};
	}
	
	private MLApi_ResonpseHandler getVcodeRequstHander() {
		return new MLApi_ResonpseHandler() {

			@Override
			public void onError(int errorCode,String msg) {
				new ToastView(RegistActivity.this, msg).showCenter();
			}

			@Override
			public void onResult(int results, String res) {
				// An empty body is ignored, which leaves the grey background set in onClickVcode
				// on the button.
				if(TextUtils.isEmpty(res)){
					return;
				}
				VcodeBean vcodeBean=JSON.parseObject(res, VcodeBean.class);
				if(vcodeBean.isSuccess()){
					// On success the button stops taking taps, and the countdown starts by sending
					// what = 60 to mVcodeHandler.
					mVcodeButton.setClickable(false);
					mVcodeHandler.sendEmptyMessage(60);
					setResult(RESULT_OK);
				}
				else{
					new ToastView(RegistActivity.this, vcodeBean.getResult().getTips()).showCenter();
				}
				
			}

		};
	}

	/**
	 * Countdown that uses msg.what as the seconds left. Each message shows a label such as "60秒"
	 * and schedules what - 1 one second later, so 60 reaches 0 after sixty ticks. At 0 the label,
	 * background and clickability are restored. The null check skips the work if the button was
	 * never bound.
	 */
	private Handler mVcodeHandler = new Handler(){
		public void handleMessage(Message msg) {
			if( mVcodeButton == null )return;
			int ms = msg.what;
			if(ms == 0){
				mVcodeButton.setText(R.string.medlight_regist_get_vcode);
				mVcodeButton.setBackgroundResource(R.drawable.getvcode_button_bcg);
				mVcodeButton.setClickable(true);
			}else{
				mVcodeButton.setText(String.valueOf(ms) + "秒");
				sendEmptyMessageDelayed(ms - 1, 1000);
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dropping every pending message stops the countdown from rescheduling itself after the
		// activity is destroyed.
		mVcodeHandler.removeCallbacksAndMessages(null);
	}

	
	
	
	/**
	 * 发送获取专业情况的请求
	 */
	private void requestSpecialty(){
		mlco.setResonpseHandler(getSpeciatyInfoRequstHander());
		((MLControlObject_UserCenter)mlco).getSpeciatyResult(RegistActivity.this);
	}
	
	/**
	 * Handler for the specialty list. onResult reads result.code with org.json. Only code "0"
	 * leads to a full parse by ParseSpecialty and a cache write. Any JSON or parse exception is
	 * printed, and the earlier list stays as it was.
	 */
	private MLApi_ResonpseHandler getSpeciatyInfoRequstHander() {
		return new MLApi_ResonpseHandler() {

			@Override
			public void onError(int errorCode,String msg) {
				new ToastView(RegistActivity.this, msg).showCenter();
			}

			@Override
			public void onResult(int results, String res) {
				System.out.println("专业列表接口："+res);
				if(res.isEmpty()){
					return;
				}
				try {
					JSONObject jsonObject=new JSONObject(res);
					JSONObject jsonResult=jsonObject.getJSONObject("result");
					String code=jsonResult.getString("code");//返回码
					if(TextUtils.equals(code, "0")){
					SpecialtyBean specialtyBean=ParseSpecialty.parseSpecialty(res);
					mSpecialtyResponseBeans=specialtyBean.getResponse();
					cacheSortPointsData();//保存
					System.out.println("得到的结果结合列表长度是："+mSpecialtyResponseBeans.size());
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		};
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
					new ToastView(RegistActivity.this, "请求失败,请检查网络设置!")
							.showCenter();
					break;
				}
			}
		});
		
		// Runs after initUI, because the phone number below is written into mCellphone, which must
		// already be bound.
		requestSpecialty();
		
		/*
		 * 获取本机号码
		 */
		String phoneNumber=getPhoneNum();
		if(!TextUtils.isEmpty(phoneNumber)){
			mCellphone.setText(phoneNumber);
		}
	
	}

	private void initUI() {
		mTvLeftArrowBtn = (TextView) findViewById(R.id.tvTitleArrowBtnLeft);
		
		iv_lesion_classify_back=(ImageView)findViewById(R.id.iv_lesion_classify_back);
		iv_lesion_classify_back.setVisibility(View.VISIBLE);
		
		mTvLeftCancleBtn = (TextView) findViewById(R.id.tvTitleBtnLeftButton);

		mTvLeftArrowBtn.setVisibility(View.VISIBLE);
		mTvLeftCancleBtn.setVisibility(View.VISIBLE);
		
		mTvLeftArrowBtn.setOnClickListener(this);
		mTvLeftCancleBtn.setOnClickListener(this);
		
		mUserName= (EditText) findViewById(R.id.medlight_regist_username);
		mUserPassword=(EditText)findViewById(R.id.medlight_regist_password);
		mUserEmail=(EditText)findViewById(R.id.medlight_regist_email);
		mSpecialty=(Button) findViewById(R.id.medlight_regist_speciaty);
		mCellphone=(EditText)findViewById(R.id.medlight_regist_cellphone);
		mVcode=(EditText)findViewById(R.id.medlight_regist_vcode);
		mVcodeButton=(Button)findViewById(R.id.medlight_regist_get_vcode);
		mCheckBox=(CheckBox)findViewById(R.id.medlight_register_checkbox);
		mTermsTextview=(TextView)findViewById(R.id.fmedlight_register_terms);
		mTermsTextview1=(TextView)findViewById(R.id.fmedlight_register_terms1);
		mTermsTextview2=(TextView)findViewById(R.id.fmedlight_register_terms2);
		
		mRegistBt=(Button)findViewById(R.id.medlight_register);
		
		mTermsTextview.setOnClickListener(this);
		mTermsTextview1.setOnClickListener(this);
		mTermsTextview2.setOnClickListener(this);
		
		mRegistBt.setOnClickListener(this);
		mSpecialty.setOnClickListener(this);
		mVcodeButton.setOnClickListener(this);
		mCheckBox.setOnCheckedChangeListener(this);
		// The specialty button does not take focus, and its text is set only from the picker
		// result.
		mSpecialty.setFocusable(false);
	}

	
	private boolean isEmail(String strEmail) {
		String strPattern = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
		Pattern p = Pattern.compile(strPattern);
		Matcher m = p.matcher(strEmail);
		return m.matches();
	}
	
	
	
	/**
	 * 点击注册按钮
	 */
	private void onClickRegist() {
		//是否选中注册协议
		if(!isChecked){
			// The terms check comes first, and every later check likewise toasts and returns at
			// the first failure.
			new ToastView(RegistActivity.this, getString(R.string.userprotoaltip)).showCenter();
			return;
		}
		
		if(TextUtils.isEmpty(getUserName())){
			new ToastView(RegistActivity.this, getString(R.string.username_empty_tip)).showCenter();
			return;
		}
		if(TextUtils.isEmpty(getUserPassword())){
			new ToastView(RegistActivity.this, getString(R.string.password_empty_tip)).showCenter();
			return;
		}
		
		// Length is measured on the trimmed text, so "  abc12 " becomes "abc12", whose 5
		// characters fail the minimum of 6.
		if(getUserPassword().length()<6){
			new ToastView(RegistActivity.this, getString(R.string.password_length_tip)).showCenter();
			return;
		}
		
		if(TextUtils.isEmpty(getUserEmail())){
			new ToastView(RegistActivity.this, getString(R.string.useremail_empty_tip)).showCenter();
			return;
		}
		
		if(!isEmail(getUserEmail())){
			new ToastView(RegistActivity.this, getString(R.string.useremail_invalide)).showCenter();
			return;
		}
		
		// Checks the button label, not specialty_id.
		if(TextUtils.isEmpty(getSpecialty())){
			new ToastView(RegistActivity.this, getString(R.string.zhuanye_empty_tip)).showCenter();
			return;
		}
		
		if(TextUtils.isEmpty(getCellphone())){
			new ToastView(RegistActivity.this, getString(R.string.cellphone_empty_tip)).showCenter();
			return;
		}
		
		if(TextUtils.isEmpty(getVcode())){
			new ToastView(RegistActivity.this, getString(R.string.vcode_empty_tip)).showCenter();
			return;
		}

		doRegist();
		
	}
	
	
	/**
	 * 点击验证码按钮
	 */
	private void onClickVcode() {
		if(TextUtils.isEmpty(getCellphone())){
			new ToastView(RegistActivity.this, getString(R.string.cellphone_empty_tip)).showCenter();
			return;
		}else{
			// A non-empty phone greys the button before the request. mVcodeHandler restores the
			// normal background when the countdown reaches 0.
			mVcodeButton.setBackgroundResource(android.R.color.darker_gray);
		}

		doVcode();
		
	}
	
	
	/**
	 * 跳转到D0_SpecialtyActivity,选择专业
	 */
	private void showSpecialty() {
		Intent intent = new Intent(this, D0_SpecialtyActivity.class);
		startActivityForResult(intent, ConfigUtil.REQUEST_CODE_SPECIALTY);
		overridePendingTransition(R.anim.push_bottom_in,
				R.anim.push_bottom_out);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the specialty request with the picker's specific result code updates the label and
		// the id. Any other result code leaves both unchanged.
		if(requestCode == ConfigUtil.REQUEST_CODE_SPECIALTY && resultCode == ConfigUtil.RESPONSE_CODE_SPECIALTY){
			String name = data.getStringExtra("specialty_name");
			mSpecialty.setText(name);
			specialty_id = data.getStringExtra("specialty_id");
		}
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if(isChecked){
			this.isChecked=true;
		}else{
			this.isChecked=false;
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		
		switch (v.getId()) {
		case R.id.tvTitleArrowBtnLeft:
		case R.id.tvTitleBtnLeftButton:
			finish();
			break;
		case R.id.medlight_regist_speciaty:
			showSpecialty();
			break;
		case R.id.medlight_regist_get_vcode:
			onClickVcode();
			break;
		case R.id.medlight_register:
			onClickRegist();
			break;
			
		// Each terms link opens D0_WebViewActivity with extras for a local page file name and a
		// title string.
		case R.id.fmedlight_register_terms:
			//点击链接进入D0_WebViewActivity
			Intent it=new Intent(RegistActivity.this, D0_WebViewActivity.class);
			it.putExtra("file_name", "yinsiquanbaohushengming.htm");//文件名称
			it.putExtra("title_name", "隐私权保护声明");	//标题
			startActivity(it);
			overridePendingTransition(
					R.anim.ralmetix_photo_picker_activity_open,
					R.anim.medlithger_activity_stay);
			break;
			
		case R.id.fmedlight_register_terms1:
			//点击链接进入D0_WebViewActivity
			Intent it1=new Intent(RegistActivity.this, D0_WebViewActivity.class);
			it1.putExtra("file_name", "yonghuxieyi.htm");//文件名称
			it1.putExtra("title_name", "用户协议");//标题
			startActivity(it1);
			overridePendingTransition(
					R.anim.ralmetix_photo_picker_activity_open,
					R.anim.medlithger_activity_stay);
			break;
			
		case R.id.fmedlight_register_terms2:
			//点击链接进入D0_WebViewActivity
			Intent it2=new Intent(RegistActivity.this, D0_WebViewActivity.class);
			it2.putExtra("file_name", "shequguize.htm");//文件名称
			it2.putExtra("title_name", "社区规则");//标题
			startActivity(it2);
			overridePendingTransition(
					R.anim.ralmetix_photo_picker_activity_open,
					R.anim.medlithger_activity_stay);
			break;
		default:
				break;
		}
		
	}
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ralmetix_register_layout);
		// initUI must run before initData, because initData writes into views that initUI binds.
		initUI();
		initData();
	}
	
	
}
