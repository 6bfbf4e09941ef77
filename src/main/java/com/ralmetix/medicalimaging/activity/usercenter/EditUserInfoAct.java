/*
 * Shows and saves the signed-in user's profile: nickname, email, role, gender, age, school, rank
 * or major, address, postcode, real name, phone, practice hospital and avatar. onCreate binds the
 * views in initUI, then initData loads the stored UserInfoDetail, draws the avatar, fills the
 * fields and gives mlco a Handler that closes the progress dialog. The avatar path runs camera or
 * gallery, then crop, then doImageDataAction, which keeps it as Base64 in cropedImgPath. Picking a
 * role opens D0_SpecialtyActivity, whose result sets the role text and roleId, and each role text
 * change relabels the school and rank rows. Saving checks three fields and then sends everything
 * through requstModifyUserInfo, whose reply handler stores the returned profile and refills the
 * form.
 */
package com.ralmetix.medicalimaging.activity.usercenter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ralmetix.medicalimaging.BaseActivity;
import com.ralmetix.medicalimaging.R;
import com.ralmetix.medicalimaging.activity.D0_SpecialtyActivity;
import com.ralmetix.medicalimaging.bean.usercenter.EditUserInfoBean;
import com.ralmetix.medicalimaging.bean.usercenter.SpecialtyBean;
import com.ralmetix.medicalimaging.bean.usercenter.SpecialtyResponseBean;
import com.ralmetix.medicalimaging.bean.usercenter.UserData;
import com.ralmetix.medicalimaging.bean.usercenter.UserInfoDetail;
import com.ralmetix.medicalimaging.internet.control.MLControlObject_UserCenter;
import com.ralmetix.medicalimaging.net.MLApi_ResonpseHandler;
import com.ralmetix.medicalimaging.parse.ParseSpecialty;
import com.ralmetix.medicalimaging.utils.ConfigUtil;
import com.ralmetix.medicalimaging.utils.DisplayOptionUtil;
import com.ralmetix.medicalimaging.utils.FlurryTypes;
import com.ralmetix.medicalimaging.utils.ImageSelectTools;
import com.ralmetix.medicalimaging.utils.PhotoUtil;
import com.ralmetix.medicalimaging.wdiget.FlatRadioButton;
import com.ralmetix.medicalimaging.wdiget.ToastView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Implements TextWatcher only to follow the role field; afterTextChanged is the only callback that
 * does anything.
 */
public class EditUserInfoAct extends BaseActivity implements TextWatcher{
	
	// 字节数组
	private byte[] attach = null;
	// 裁剪后头像的Base64数据
	private String cropedImgPath = "";
	// 存储
	private TextView mTvRightCompleteBtn;
	// 取消
	private TextView mTvLeftCancleBtn;
	// 图片选择
	private ImageSelectTools mImageSelectTools;
	// 裁剪返回图片
	private Bitmap mBitmap;
	// 图片显示选择
	private DisplayImageOptions mHeaderOption;

	/**
	 * Profile snapshot that initUserData reads from; loaded from UserData in initData and replaced
	 * by the server copy after a successful save, so a failed save refills the form from the old
	 * values.
	 */
	private UserInfoDetail mInfoDetail;

	private ImageView mUserHeader;

	// 返回
	private TextView mTvLeftBackBtn;

	// 返回
	private ImageView iv_lesion_classify_back;

	// 昵称
	private EditText mUserName;

	// 邮箱
	private EditText mUserEmail;

	// 修改密码
	private TextView mChangepasswd;

	// 角色
	private EditText mUserJuese;

	// 性别
	private FlatRadioButton rb_man;

	private FlatRadioButton rb_woman;

	/**
	 * True when the stored sex is "0" (woman checked); saving reads rb_man directly, not this
	 * flag.
	 */
	private boolean gender = false;

	// 年龄
	private EditText mUserAge;

	// 学校
	private EditText mUserShool;

	/**
	 * Label of the school row, switched by changeMoreInfoUI between the enrolled-school and
	 * graduated-school strings.
	 */
	private TextView mSchool;

	// 工作单位
	private EditText mUserWorkplace;

	// 职称
	private EditText mUserRank;

	// 职称
	private TextView mRankOrOritation;

	// 科室
	private TextView mAdminYearOrWorkPlace;
	
	/**
	 * Opens UpdatePhoneNumActivity with request code 1011; the new number comes back in
	 * onActivityResult.
	 */
	private TextView mTvUpdatePhone;

	/**
	 * Set to true once initUserData has filled the fields.
	 */
	private boolean isCanChange = false;
	
	/**
	 * Role id sent on save; comes from mInfoDetail.getThread() or from the specialty picker
	 * result, and the values "001" and "002" make isStudent true.
	 */
	private String roleId;
	
	/**
	 * Role list from the specialty reply, serialized to the cache by cacheSortPointsData.
	 */
	private List<SpecialtyResponseBean> mSpecialtyResponseBeans;
	
	private ArrayList<SpecialtyBean> mSpecialtyBeans;
	
	
	/**
	 * user_address_edit is filled from getHospital() and sent back as the work place by
	 * getWorkPlace().
	 */
	private EditText user_address_edit;
	private EditText user_postcode_edit;
	private EditText user_realname_edit;
	private EditText user_phonenum_edit;
	private EditText user_hospital_edit;
	
	
	/**
	 * Overwrites specialty_data.ser in the app cache dir with Java serialization of
	 * mSpecialtyResponseBeans; list elements that are not Serializable make writeObject throw, and
	 * that or any I/O error is only printed.
	 */
	private void cacheSortPointsData() {
		try {
			FileOutputStream fos = new FileOutputStream(getCacheDir() + "/" + "specialty_data"
					+ ".ser");
			try {
				ObjectOutputStream outputStream = new ObjectOutputStream(fos);
				outputStream.writeObject(mSpecialtyResponseBeans);
				outputStream.close();
			} finally {
				// Closes the file stream even when building or writing the ObjectOutputStream
				// fails.
				fos.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Compares the role name with the two student/intern string resources; those roles get the
	 * enrolled-school and major labels and show getMajor() in the rank field, every other role
	 * gets the graduated-school and title labels with getPost_title(). An empty name changes
	 * nothing.
	 */
	private void changeMoreInfoUI(String pType) {
		if(TextUtils.isEmpty(pType)) return;

		if (pType.equals(getString(R.string.yixuesheng)) || pType.equals(getString(R.string.shixiyisheng))) {	//学生，实习医生
			mSchool.setText(getString(R.string.jiuduyuanxiao));
			mRankOrOritation.setText(getString(R.string.zhuanyefangxiang));
		} else {
			mSchool.setText(getString(R.string.biyeyuanxiao));
			mRankOrOritation.setText(getString(R.string.zhicheng));
		}

		// Rewrites the rank field from mInfoDetail on every role change, so anything typed there
		// before switching role is replaced.
		if (pType.equals(getString(R.string.yixuesheng)) || pType.equals(getString(R.string.shixiyisheng))) {	//学生，实习医生
			mUserRank.setText(mInfoDetail.getMajor());
		} else {
			mUserRank.setText(mInfoDetail.getPost_title());
		}
	}

	// 处理图片选择返回的信息
	private void doImageDataAction(Intent intent) {
		// The crop result carries the bitmap as the "data" extra; the image view is set even if it
		// is null, but bytes are only built for a real bitmap.
		Bundle extras = intent.getExtras();
		if (extras != null) {
			mBitmap = extras.getParcelable("data");
			mUserHeader.setImageBitmap(mBitmap);

			if (mBitmap != null) {
				// Works on a mutable ARGB_8888 copy, then encodes with NO_WRAP so the Base64
				// string has no line breaks.
				attach = PhotoUtil
						.bitmapToByte(mBitmap.copy(Bitmap.Config.ARGB_8888, true));
				String encode2str = Base64.encodeToString(attach, Base64.NO_WRAP);
				cropedImgPath = encode2str;
			}
		}
	}

	private String getCellphone(){
		return this.user_phonenum_edit.getText().toString().trim();
	}
	
	/**
	 * 获取邮箱
	 */
	private String getEmail() {
		return mUserEmail.getText().toString().trim();
	}

	/**
	 * Reply handler for the save request. A code other than "0" shows the server tips and refills
	 * the form from the old snapshot; a parse failure does the same with a fixed message; code "0"
	 * with a null userinfo returns without any feedback.
	 */
	private MLApi_ResonpseHandler getModifyInfoRequstHander() {
		return new MLApi_ResonpseHandler() {

			@Override
			public void onError(int errorNo, String strMsg) {
				ToastView toast = new ToastView(EditUserInfoAct.this, strMsg);
				toast.showCenter();
			}

			@Override
			public void onResult(int statuCode, String data) {
				System.out.println("返回数据：" + data);
				try {
					EditUserInfoBean bean = JSON.parseObject(data,
							EditUserInfoBean.class);
					String code = bean.getResult().getCode();
					if (!TextUtils.equals(code, "0")) {
						ToastView toast = new ToastView(EditUserInfoAct.this,
								bean.getResult().getTips());
						toast.showCenter();
						initUserData();
						return;
					}
					if (bean.getUserinfo() == null)
						return;
					// Stores the returned profile before adopting it, so later screens that read
					// UserData see the edit.
					UserData.saveUserDetailInfoAfterModify(
							EditUserInfoAct.this, bean.getUserinfo());
					ToastView toast = new ToastView(EditUserInfoAct.this,
							getString(R.string.change_success));
					toast.showCenter();
					mInfoDetail = bean.getUserinfo();
					initUserData();
				} catch (Exception e) {
					e.printStackTrace();
					ToastView toast = new ToastView(EditUserInfoAct.this,
							"保存失败");
					toast.showCenter();
					initUserData();
				}
			}
		};
	}

	/**
	 * For student roles the rank field holds the major, so it is read from there; other roles keep
	 * the stored major.
	 */
	private String getOritation(){
		if(isStudent()) {
			return mUserRank.getText().toString();
		}
		return mInfoDetail.getMajor();
	}
	
	private String getPracticeHospital() {
		return this.user_hospital_edit.getText().toString().trim();
	}
	
	private String getRank() {
		return mUserRank.getText().toString();
	}

	
	/**
	 * Reply handler for the role list; only a result code of "0" is parsed and cached, and errors
	 * are just printed or shown as a toast.
	 */
	private MLApi_ResonpseHandler getSpeciatyInfoRequstHander() {
		MLApi_ResonpseHandler handler = new MLApi_ResonpseHandler() {
			public void onError(int errorNo,
					String strMsg) {
				new ToastView(EditUserInfoAct.this, strMsg).showCenter();
			}

			public void onResult(int statuCode,
					String data) {
				System.out.println("专业信息毁掉接口返回的数据是："
						+ data);
				if (!data.isEmpty()) {
					try {
						if (TextUtils.equals(new JSONObject(
								data).getJSONObject("result")
								.getString("code"), "0")) {
							SpecialtyBean specialtyBean = ParseSpecialty
									.parseSpecialty(data);
							mSpecialtyResponseBeans = specialtyBean
									.getResponse();
							cacheSortPointsData();
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			}
			
		};
		return handler;
	}
	
	private String getTrueName() {
		return this.user_realname_edit.getText().toString().trim();
	}
	
	// 获取用户昵称
	private String getUsername() {
		return mUserName.getText().toString().trim();
	}

	private String getWorkPlace(){
		return this.user_address_edit.getText().toString().trim();
	}
	
	private String getZipCode() {
		return this.user_postcode_edit.getText().toString().trim();
	}
	
	// 初始化
	private void initData() {
		// Must run after initUI: initHeader and initUserData dereference both mInfoDetail and the
		// bound views.
		mInfoDetail = UserData.getUserInfoDetail(this);

		mHeaderOption = DisplayOptionUtil
				.getDefaultDisplayOptions(R.drawable.profile_icon);
		initHeader();
		initUserData();
		mlco = new MLControlObject_UserCenter();
		// what 1 closes the progress dialog; what 2 closes it and also shows a network-failure
		// toast.
		mlco.setHandler(new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1:
					if (mProgressDialog.isShowing())
						mProgressDialog.dismiss();
					break;
				case 2:
					if (mProgressDialog.isShowing())
						mProgressDialog.dismiss();
					ToastView toast = new ToastView(EditUserInfoAct.this,
							"请求失败,请检查网络设置!");
					toast.showCenter();
					break;
				}
			}
		});
	}

	private void initHeader() {

		// Loads the avatar from its URL, using profile_icon as the default image set by
		// mHeaderOption.
		ImageLoader.getInstance().displayImage(mInfoDetail.getHead_ico(),
				mUserHeader, mHeaderOption);

	}

	// 初始化控件
	private void initUI() {
		dismissPd();
		mImageSelectTools = new ImageSelectTools(this);
		mTvRightCompleteBtn = (TextView) findViewById(R.id.tvTitleBtnRightButton);
		mTvRightCompleteBtn.setText(getString(R.string.cunchu));
		mTvRightCompleteBtn.setOnClickListener(this);
		mTvRightCompleteBtn.setVisibility(View.VISIBLE);

		mTvLeftCancleBtn = (TextView) findViewById(R.id.tvTitleBtnLeftButton);
		mTvLeftCancleBtn.setOnClickListener(this);
		mTvLeftCancleBtn.setVisibility(View.VISIBLE);

		mTvLeftBackBtn = (TextView) findViewById(R.id.tvTitleArrowBtnLeft);
		iv_lesion_classify_back = (ImageView) findViewById(R.id.iv_lesion_classify_back);
		mTvLeftBackBtn.setVisibility(View.VISIBLE);
		iv_lesion_classify_back.setVisibility(View.VISIBLE);
		mTvLeftBackBtn.setOnClickListener(this);
		
		this.user_address_edit = (EditText) findViewById(R.id.user_address_edit);
		this.user_postcode_edit = (EditText) findViewById(R.id.user_postcode_edit);
		this.user_realname_edit = (EditText) findViewById(R.id.user_realname_edit);
		this.user_hospital_edit = (EditText) findViewById(R.id.user_hospital_edit);
		this.user_phonenum_edit = (EditText) findViewById(R.id.user_phonenum_edit);
		this.user_hospital_edit = (EditText) findViewById(R.id.user_hospital_edit);
		this.mTvUpdatePhone = (TextView) findViewById(R.id.tv_phone_update);
		mTvUpdatePhone.setOnClickListener(this);
		mUserHeader = (ImageView) findViewById(R.id.user_header);
		mUserName = (EditText) findViewById(R.id.user_name_edit);
		mUserEmail = (EditText) findViewById(R.id.user_email_edit);

		mUserJuese = (EditText) findViewById(R.id.user_juese_edit);
		// Opens the role picker on ACTION_DOWN; returning false lets the EditText still handle the
		// touch.
		mUserJuese.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN)
					showSpecialty();
				return false;
			}
		});
		// Registered here, before initUserData, so the role setText there already runs
		// changeMoreInfoUI once before the explicit call at the end.
		mUserJuese.addTextChangedListener(this);

		rb_man = (FlatRadioButton) findViewById(R.id.rb_man);
		rb_woman = (FlatRadioButton) findViewById(R.id.rb_woman);

		rb_man.getAttributes().setTheme(R.array.orange, getResources());
		rb_woman.getAttributes().setTheme(R.array.orange, getResources());

		mUserAge = (EditText) findViewById(R.id.user_age_edit);

		mUserShool = (EditText) findViewById(R.id.user_school_edit);
		mUserWorkplace = (EditText) findViewById(R.id.user_work_edit);
		mUserRank = (EditText) findViewById(R.id.user_rank_edit);

		mChangepasswd = (TextView) findViewById(R.id.change_password_view);
		mRankOrOritation = (TextView) findViewById(R.id.user_rank);// 职称/专业方向
		mAdminYearOrWorkPlace = (TextView) findViewById(R.id.user_work);// 单位名称/科室
		mSchool = (TextView) findViewById(R.id.user_school);// 学校
		mUserHeader.setOnClickListener(this);

	}

	// 初始化用户信息
	private void initUserData() {

		mUserName.setText(mInfoDetail.getUsername());
		mUserEmail.setText(mInfoDetail.getEmail());
		mUserJuese.setText(mInfoDetail.getThread_name());
		this.roleId = mInfoDetail.getThread();
		System.out.println("mInfoDetail.getThread_name()="
				+ mInfoDetail.getThread_name());

		System.out.println("用户性别是：" + mInfoDetail.getSex());
		// Only "0" means woman; any other value, null included, checks the man button.
		if ("0".equals(mInfoDetail.getSex())) {

			System.out.println("用户性别是：女");
			rb_man.setChecked(false);
			rb_woman.setChecked(true);
			this.gender = true;
		} else {

			System.out.println("用户性别是：男");
			rb_man.setChecked(true);
			rb_woman.setChecked(false);
			this.gender = false;
		}
		isCanChange = true;
		
		mUserAge.setText(mInfoDetail.getAge());
		mUserShool.setText(mInfoDetail.getAcademy());
		this.user_address_edit.setText(mInfoDetail.getHospital());
		this.user_hospital_edit.setText(mInfoDetail.getPractice_hospital());
		this.user_phonenum_edit.setText(mInfoDetail.getCellphone());
		this.user_postcode_edit.setText(mInfoDetail.getZip_code());
		this.user_realname_edit.setText(mInfoDetail.getTureName());
		changeMoreInfoUI(mInfoDetail.getThread_name());
		mChangepasswd.setOnClickListener(this);
	}
	
	/**
	 * Only the ids "001" and "002" count as student roles.
	 */
	private boolean isStudent(){
		if( "001".equals(this.roleId) || "002".equals(this.roleId) ) return true;
		return false;
	}
	

	/**
	 * Checks in order role, nickname, email; the first empty one shows a toast and stops the save.
	 */
	private void onClickSave() {

		if (TextUtils.isEmpty(mUserJuese.getText().toString())) {
			ToastView toast = new ToastView(EditUserInfoAct.this,
					getString(R.string.userjuese_empty_tip));
			toast.showCenter();
			return;
		}

		if (TextUtils.isEmpty(getUsername())) {
			new ToastView("昵称不能为空...").showCenter();
			return;
		}
		if (TextUtils.isEmpty(getEmail())) {
			new ToastView("邮箱不能为空...").showCenter();
			return;
		}
		saveUserInfo();
	}
	
	private void requestSpecialty() {
		this.mlco.setResonpseHandler(getSpeciatyInfoRequstHander());
		((MLControlObject_UserCenter) this.mlco).getSpeciatyResult(this);
	}
	
	/**
	 * When no new avatar was cropped, cropedImgPath is still "", and that empty string is sent.
	 */
	private void saveUserInfo() {
		System.out.println("用户头像地址是：" + cropedImgPath);
		showProgress(R.string.hold_on, true);
		FlurryTypes.onEvent("change_userinfo", "change_userinfo_author_id",
				UserData.getUid(this));
		// Sets the reply handler before the request so this save's answer goes to
		// getModifyInfoRequstHander; gender is sent as "1" for man and "0" otherwise.
		mlco.setResonpseHandler(getModifyInfoRequstHander());
		((MLControlObject_UserCenter) mlco).requstModifyUserInfo(this,
				cropedImgPath, mInfoDetail.getId(), this.roleId, this.rb_man.isChecked() ? "1" : "0", mUserAge.getText().toString(), mUserShool
								.getText().toString(), "",
						getRank(), getWorkPlace(), getRank(), getUsername(), getTrueName(), getZipCode(),
						getCellphone(), getPracticeHospital(), getEmail());
	}

	// 选择专业领域
	private void showSpecialty() {
		// The picker answers with ConfigUtil.RESPONSE_CODE_SPECIALTY, handled in onActivityResult.
		Intent intent = new Intent(this, D0_SpecialtyActivity.class);
		startActivityForResult(intent, ConfigUtil.REQUEST_CODE_SPECIALTY);
		overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Only the role field has this watcher, so s is always the role name.
		changeMoreInfoUI(s.toString());
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String newPhone;
		// Camera and gallery results pass on to cropping, and only the crop result reaches
		// doImageDataAction.
		switch (requestCode) {
		// The camera result goes to cropping only when resultCode is RESULT_OK, and the file comes
		// from mImageSelectTools.
		case ImageSelectTools.REQUEST_CODE_CAMERA:// 拍照
			if (resultCode == RESULT_OK) {
				File file = mImageSelectTools.getCameraFile();
				mImageSelectTools.doCropPictures(this, Uri.fromFile(file));
			}
			break;
		case ImageSelectTools.REQUEST_CODE_GALLERY:// 相册
			if (resultCode == RESULT_OK) {
				mImageSelectTools.doCropPictures(this, data.getData());
			}
			break;
		// Handled whenever data is present, whatever the result code.
		case ImageSelectTools.REQUEST_CODE_CROP:// 裁剪
			if (data != null) {
				doImageDataAction(data);
			}
			break;
		case ConfigUtil.REQUEST_CODE_LOGINOUT://这应该是修改密码返回的数据
			// The password screen returning RESULT_OK clears both stored user records and finishes
			// this screen with RESULT_OK.
			if (resultCode == RESULT_OK) {
				UserData.clearUserInfo(this);
				UserData.clearUserDetailInfo(this);
				setResult(RESULT_OK);
				finish();
			}
			break;
		case ConfigUtil.REQUEST_CODE_SPECIALTY:// 选择专业领域
			// Success here is the custom response code, not RESULT_OK; both the role name and its
			// id are taken from the extras.
			if (resultCode == ConfigUtil.RESPONSE_CODE_SPECIALTY) {
				String specialtyName = data.getStringExtra("specialty_name");
				mUserJuese.setText(specialtyName);
				this.roleId = data.getStringExtra("specialty_id");
			}
			break;
		case 1011:// 修改手机号
			// The phone screen signals success with 1111; an empty number leaves the field
			// unchanged.
			if (resultCode == 1111) {
				 newPhone = data.getStringExtra("phone");
				if(TextUtils.isEmpty(newPhone))return;
				this.user_phonenum_edit.setText(String.valueOf(newPhone));
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tvTitleArrowBtnLeft:
			finish();
			break;
		case R.id.tvTitleBtnLeftButton:
			// Cancel finishes with result code 10008; the arrow back button finishes without
			// setting a result.
			setResult(10008);
			finish();
			break;
		case R.id.tvTitleBtnRightButton:
			onClickSave();
			break;
		case R.id.user_header:
			mImageSelectTools.showImageSelectDialog(this);
			break;
		case R.id.tv_phone_update:
			Intent intent = new Intent(this, UpdatePhoneNumActivity.class);
			startActivityForResult(intent, 1011);
			break;
		case R.id.change_password_view:
			Intent registerActivityIntent = new Intent(this,ChangerPassworkAct.class);
			startActivityForResult(registerActivityIntent, ConfigUtil.REQUEST_CODE_LOGINOUT);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window feature has to be requested before setContentView; initUI must bind views
		// before initData fills them.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.ralmetix_edituserinfo_lay);
		initUI();
		initData();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key answers with the same 10008 as the cancel button and consumes the event.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(10008);
			finish();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
		
	}

}
