/*
 * Shows one disease's detail screen: an attribute list, a paged image viewer for the selected
 * case, and a grid of case names. Startup shows any cached copy of the detail at once, then
 * requests fresh data. The request JSON is compressed and encrypted before sending, and
 * didGetMessage decrypts, decompresses, parses, re-caches and redraws. setData fills the list and
 * grid and adds an "add_case" tile while there are fewer than six cases. Tapping that tile starts
 * a camera or album pick that leads to SendActivity, and a successful post triggers a fresh
 * request.
 */
package com.ralmetix.medicalimaging.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralmetix.medicalimaging.BaseActivity;
import com.ralmetix.medicalimaging.R;
import com.ralmetix.medicalimaging.adapter.B0_LesionCaseNameAdapter;
import com.ralmetix.medicalimaging.adapter.B0_LesionClassifyPartDetailAdapter;
import com.ralmetix.medicalimaging.adapter.LesionDetailImgsAdapter;
import com.ralmetix.medicalimaging.app.App;
import com.ralmetix.medicalimaging.bean.CaseImg;
import com.ralmetix.medicalimaging.bean.DiseaseDetail;
import com.ralmetix.medicalimaging.bean.DiseaseDetailCase;
import com.ralmetix.medicalimaging.bean.usercenter.UserData;
import com.ralmetix.medicalimaging.parse.AbstractFastJsonParse;
import com.ralmetix.medicalimaging.parse.ParseLesionClassifyPartDetail;
import com.ralmetix.medicalimaging.utils.AppUtils;
import com.ralmetix.medicalimaging.utils.ConfigUtil;
import com.ralmetix.medicalimaging.utils.ConstantsNew;
import com.ralmetix.medicalimaging.utils.DataUtils;
import com.ralmetix.medicalimaging.utils.DeviceUuidFactory;
import com.ralmetix.medicalimaging.utils.FlurryTypes;
import com.ralmetix.medicalimaging.utils.PhotoUtil;
import com.ralmetix.medicalimaging.utils.ScreenUtils;
import com.ralmetix.medicalimaging.wdiget.ChooseSearchPlatformDialog;
import com.ralmetix.medicalimaging.wdiget.ContributerListDialog;
import com.ralmetix.medicalimaging.wdiget.ToastView;
import com.ralmetix.medicalimaging.wdiget.dialogsview.ChildViewpager;
import com.ralmetix.medicalimaging.wdiget.dialogsview.PickImagePopupWindow;
import com.ralmetix.medicalimaging.wdiget.imagepicker.LocalPhotoActivity;
import com.ralmetix.medicalimaging.wdiget.imagepicker.PhotoInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.zip.DataFormatException;

import org.json.JSONException;
import org.json.JSONObject;

/** 病灶分型部位详情 */
public class B0_LesionClassifyPartDetailActivity extends BaseActivity implements AdapterView.OnItemClickListener, PickImagePopupWindow.TypeSelectedListener{
	private TextView tv_title_lesion_classify_part_detail;
	private TextView tv_lesion_classify_detail_back;
	private ImageView iv_lesion_classify_detail_back;
	private ListView lv_lesion_classify_detail_content;
	private View headView;					// 头布局
	private GridView gv_lesion_case;		// 病例列表
	/**
	 * Read from the launching intent and used both in the request and in the cache file name.
	 */
	private String disease_id;
	private String ch_disease_name;
	private B0_LesionClassifyPartDetailAdapter adapter;
	/**
	 * Filled first from the cache file and then from the network response; setData always reads
	 * this field.
	 */
	private DiseaseDetail diseaseDetail;
	private LesionDetailImgsAdapter mImgsAdapter; 				//viewpager加载图片的适配器
	private ChildViewpager ralmetix_lesion_detail_imgviewpager; 		//病灶图片viewpager
	private TextView ralmetix_lesion_picture_title;					//病灶viewpager的标题
	private B0_LesionCaseNameAdapter mAdapter;							//用于GridView显示的病例
	/**
	 * Same list object the parsed DiseaseDetail holds, so the "add_case" entry setData appends
	 * goes into that object's list.
	 */
	private List<DiseaseDetailCase> diseaseDetailCases;//绘制病例中GridView中gv_lesion_case的数据源
	/**
	 * Images of the currently selected case; the pager listeners read this field, so they follow
	 * whichever case setPhotoData chose last.
	 */
	private List<CaseImg> caseImgs;
	private static final int LIMIT_COUNT = 6; 			//限制病例的个数
	
	private ChooseSearchPlatformDialog mChooseSearchPlatformDialog;
	private PickImagePopupWindow mImagePickerPopupWindow;
	/**
	 * Last search key sent by the attribute adapter through the handler.
	 */
	private String key;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.b0_lesion_classify_part_detail);
		// Must run before initViews, which puts ch_disease_name in the title.
		getData();
		initViews();
		// Draws cached data right away; the network reply later replaces it through setData.
		getCacheData();
		getDiseaseDetail();
	}
	// 得到上一个界面传递的值
	private void getData(){
		Intent intent = getIntent();
		disease_id = intent.getStringExtra("disease_id");
		ch_disease_name = intent.getStringExtra("ch_disease_name");
	}
	// 初始化控件
	private void initViews(){
		tv_title_lesion_classify_part_detail = (TextView) this.findViewById(R.id.tv_title_lesion_classify_part_detail);
		tv_lesion_classify_detail_back = (TextView) this.findViewById(R.id.tv_lesion_classify_detail_back);
		iv_lesion_classify_detail_back = (ImageView) this.findViewById(R.id.iv_lesion_classify_detail_back);
		lv_lesion_classify_detail_content = (ListView) this.findViewById(R.id.lv_lesion_classify_detail_content);
		
		tv_lesion_classify_detail_back.setOnClickListener(this);
		iv_lesion_classify_detail_back.setOnClickListener(this);
		tv_title_lesion_classify_part_detail.setText(ch_disease_name);
		
		// 添加头布局
		headView = LayoutInflater.from(this).inflate(R.layout.b0_lesion_classify_part_detail_header, null);
		lv_lesion_classify_detail_content.addHeaderView(headView);
		ralmetix_lesion_detail_imgviewpager = (ChildViewpager) headView.findViewById(R.id.ralmetix_lesion_detail_imgviewpager);
		ralmetix_lesion_picture_title = (TextView) headView.findViewById(R.id.ralmetix_lesion_picture_title);
		gv_lesion_case = (GridView) headView.findViewById(R.id.gv_lesion_case);
		gv_lesion_case.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// Grid taps go to onItemClick, where position indexes diseaseDetailCases directly because
		// the listener sits on the grid, not on the ListView.
		gv_lesion_case.setOnItemClickListener(this);
		
		// 添加尾布局
		footerView = LayoutInflater.from(this).inflate(R.layout.b0_lesion_classify_part_detail_footer, null);
		lv_lesion_classify_detail_content.addFooterView(footerView);
		tv_footer_contributor = (TextView) footerView.findViewById(R.id.tv_footer_contributor);
		tv_footer_contributor.setOnClickListener(this);
	}
	/**
	 * 请求病灶详情
	 */
	private void getDiseaseDetail(){
		try {
			// 压缩数据
			byte[] requestByte = DataUtils.compressData(createJSONString().getBytes("UTF-8"));
			// 加密数据
			byte[] encryptByte = DataUtils.ecrypt(requestByte);
			// Hands the encrypted bytes to mlco together with this activity.
			mlco.getLesionClassifyPartDetailResult(this, encryptByte);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	// 创建JSON数据
	private String createJSONString(){
		JSONObject jsonObj = new JSONObject();
		String encrypt = "";
		try {
			jsonObj.put("command", "disease/disease");
			JSONObject requestObj = new JSONObject();
			requestObj.put("disease_id", disease_id);
			jsonObj.put("request", requestObj);
			JSONObject userObj = new JSONObject();
			userObj.put("uid",UserData.getUid(this));
			userObj.put("nickname",UserData.getNickname(this));
			jsonObj.put("user", userObj);
			JSONObject deviceObj = new JSONObject();
			// 得到手机设备管理者  
			TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
			// Reads the phone IMEI through TelephonyManager.
			deviceObj.put("imei", tm.getDeviceId());  // 手机IMEI  International Mobile Equipment Identity:国际移动设备身份码
			deviceObj.put("idfa", new DeviceUuidFactory(this).getDeviceUuid().toString()); // 手机IDFA （DeviceUuid）
			deviceObj.put("macAddress", ConstantsNew.getLocalMacAddressFromWifiInfo(this));
			deviceObj.put("platform", "android");
			jsonObj.put("device", deviceObj);
			JSONObject deviceSoft = new JSONObject();
			deviceSoft.put("productId", "3001");
			
			deviceSoft.put("coopId", AppUtils.getCoopId(this));
			deviceSoft.put("version", AppUtils.getVersionName(this));
			jsonObj.put("soft", deviceSoft);
			System.out.println("\u9358\u71b7\ue750\u93c1\u7248\u5d41\u951b\ufffd"+jsonObj.toString().trim().length());
			encrypt = URLEncoder.encode(jsonObj.toString().trim(), "UTF-8");
			// The trimmed raw JSON is what gets returned, not the URL-encoded copy held in
			// encrypt.
			return jsonObj.toString().trim();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return encrypt;
	}
	
	@Override
	protected void didGetMessage(Message message) {
		super.didGetMessage(message);
		
		// message.obj must be the encrypted, compressed response bytes.
		byte[] responseByteArray = DataUtils.decrypt((byte[]) message.obj);
		try {
			byte[] data = DataUtils.decompressData(responseByteArray);
			String dataString = new String(data, "UTF-8");
			JSONObject oriObject = new JSONObject(dataString);
			// Only the "response" member is handed to the parser.
			String responseString = oriObject.getString("response");
			System.err.println("\u6769\u65bf\u6d16\u93c1\u7248\u5d41\u93c4\ue224\u7d30"+responseString);
			
			diseaseDetail = null;
			diseaseDetail = ParseLesionClassifyPartDetail.parseLesionClassifyPartDetail(responseString);
			
			try {
				// Slashes are stripped so the disease name cannot add directories to the cache
				// path; getCacheData builds the same name and both must stay in step.
				String str_ch_disease_name = ch_disease_name.replace("/", "");
				FileOutputStream fos = new FileOutputStream(getCacheDir() + "/" + disease_id + "_"+ str_ch_disease_name +".ser");
				try {
					ObjectOutputStream objectOutputStream = new ObjectOutputStream(fos);
					// Stores the parsed result before the null check, so a null parse is written
					// too; reading it back gives null, and getCacheData skips that.
					objectOutputStream.writeObject(diseaseDetail);
					objectOutputStream.close();
				} finally {
					fos.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (diseaseDetail == null) {
				return;
			}
			// Any failure in decrypting, decompressing, parsing or drawing is caught below and
			// only printed, which leaves the screen showing the cached data if there was any.
			setData();
		} catch (DataFormatException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	// 设置数据
	private void setData(){
		//病灶属性的数据
		adapter = new B0_LesionClassifyPartDetailAdapter(this,diseaseDetail.getAttr(),handler);
		lv_lesion_classify_detail_content.setAdapter(adapter);
		tv_title_lesion_classify_part_detail.setText(diseaseDetail.getDisease_name());
		diseaseDetailCases = diseaseDetail.getDisease_case_content();
		
		// Checked before the "add_case" entry is added, so the contributor footer is hidden only
		// when there are no real cases.
		if (diseaseDetailCases.size()==0) {
			footerView.setVisibility(View.GONE);
		} else {
			footerView.setVisibility(View.VISIBLE);
		}
		//显示第一个病例的图片
		setPhotoData(0);
		
		// 长度小于限定的长度,添加一个数据
		if (diseaseDetailCases.size()<LIMIT_COUNT) {
			DiseaseDetailCase mDiseaseDetailCase = new DiseaseDetailCase();
			mDiseaseDetailCase.setCase_name("add_case");
			diseaseDetailCases.add(mDiseaseDetailCase);
		}
		//绘制病例列表的数据
		String case_name = "";
		if (diseaseDetailCases.size()>0) {
			 // Marks the first case as the selected one when the adapter first draws.
			 case_name = "case1";
		}
		mAdapter = new B0_LesionCaseNameAdapter(this, diseaseDetailCases,case_name);
		gv_lesion_case.setAdapter(mAdapter);
	}
	// 设置照片的数据
	private void setPhotoData(int position){
		if (diseaseDetailCases.size()>0) {
			DiseaseDetailCase diseaseDetailCase = diseaseDetailCases.get(position);
			caseImgs = null;
			caseImgs = diseaseDetailCase.getCaseImgs();
			RelativeLayout.LayoutParams mLayoutParams = (RelativeLayout.LayoutParams) ralmetix_lesion_detail_imgviewpager.getLayoutParams();
			// The counter is shown only when there are at least two images; with 3 images it
			// starts as "1 of 3".
			if (caseImgs.size()>1) {
				ralmetix_lesion_picture_title.setVisibility(View.VISIBLE);
				ralmetix_lesion_picture_title.setText("1 of "+caseImgs.size());
			}else {
				ralmetix_lesion_picture_title.setVisibility(View.GONE);
			}
			// Height from getImgHeight and full screen width, both passed to the adapter so the
			// pages fill the pager.
			mLayoutParams.height = (int) getImgHeight();
			mLayoutParams.width = ScreenUtils.getScreenWidth(this);
			ralmetix_lesion_detail_imgviewpager.setLayoutParams(mLayoutParams);
			mImgsAdapter = new LesionDetailImgsAdapter(this, caseImgs, getImgHeight());
			ralmetix_lesion_detail_imgviewpager.setAdapter(mImgsAdapter);
			ralmetix_lesion_detail_imgviewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageSelected(int position) {
					// Pages count from zero, so selecting index 2 of 5 images reads "3 of 5".
					ralmetix_lesion_picture_title.setText((position+1) + " of "	+ caseImgs.size());
				}
				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {           }
				@Override
				public void onPageScrollStateChanged(int state) {               }
			});
			ralmetix_lesion_detail_imgviewpager.setOnSingleTouchListener(new ChildViewpager.OnSingleTouchListener() {
				@Override
				public void onSingleTouch() {
					Intent intent = new Intent(B0_LesionClassifyPartDetailActivity.this, B0_LesionGlarryActivity.class);
					try {
						// The images go to B0_LesionGlarryActivity as JSON plus the current page
						// index; if the JSON cannot be built the activity still starts without
						// these extras.
						String json = AbstractFastJsonParse.createCaseImgJson(caseImgs);
						System.out.println("\u9352\u6d98\u7f13\u9428\u522fson\u93c1\u7248\u5d41\u93c4\ue224\u7d30"+json);
						intent.putExtra("data", json);
						intent.putExtra("current", ralmetix_lesion_detail_imgviewpager.getCurrentItem());
					} catch (Exception e) {
						e.printStackTrace();
					}
					startActivity(intent);
				}
			});
		}
	}
	// 得到设置的图片高度
	private float getImgHeight() {
		// Three quarters of the screen height minus one fifteenth; for a 1920-pixel-tall screen
		// that is 1440 - 128 = 1312.
		return 3*ScreenUtils.getScreenHeight(this)/4 - ScreenUtils.getScreenHeight(this)/15;
	}
	// 关闭页面时调用
	@Override
	public void finish() {
		super.finish();
	}
	private TextView tv_footer_contributor;
	private View footerView;
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_lesion_classify_detail_back:
		case R.id.iv_lesion_classify_detail_back:			// 点击了返回
			this.finish();
			break;
		case R.id.tv_footer_contributor:
			// The dialog gets the whole case list, which may also hold the "add_case" entry.
			if (diseaseDetailCases.size()>0) {
				ContributerListDialog mContributerListDialog = new ContributerListDialog(this, diseaseDetailCases);
				mContributerListDialog.show();
			}
			break;
		default:
			break;
		}
	}
	//读取缓存数据并显示
	private void getCacheData(){
			try {
				diseaseDetail = null;
				String str_ch_disease_name = ch_disease_name.replace("/", "");
				// The file name is built the same way as in didGetMessage: disease_id, an
				// underscore, the slash-free name, then ".ser".
				if (new File(getCacheDir() + "/" + disease_id + "_"+ str_ch_disease_name +".ser").exists()) {
					FileInputStream fis = new FileInputStream(getCacheDir() + "/"+ disease_id + "_" + str_ch_disease_name +".ser");
					try {
						ObjectInputStream objectInputStream = new ObjectInputStream(fis);
						// The cast needs the file to hold a serialized DiseaseDetail; a corrupt or
						// incompatible file ends in one of the catches below and the screen waits
						// for the network.
						diseaseDetail = (DiseaseDetail) objectInputStream.readObject();
					} finally {
						fis.close();
					}
					if (diseaseDetail != null) {
						setData();
					}
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (StreamCorruptedException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		
	}
	// GridView中item被点击
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch(parent.getId()){
		// 病例的GridView
		case R.id.gv_lesion_case:
			String tag = diseaseDetailCases.get(position).getCase_name();
			// The "add_case" entry opens the photo picker only for logged-in users; otherwise a
			// centered toast asks the user to log in.
			if (TextUtils.equals(tag, "add_case")) {
				if (UserData.isLogged(this)) {
					// 发帖点击
					FlurryTypes.onEvent("go_fatie");
					mImagePickerPopupWindow = new PickImagePopupWindow(this,mView);
					mImagePickerPopupWindow.setmTypeSelectedListener(this);
					mImagePickerPopupWindow.show();
				} else {
					new ToastView(this, "您还没有登录,请先登录").showCenter();
				}
			}else{
				// Switches the pager to the tapped case, then records its name in the adapter so
				// the grid redraws with the new selection.
				setPhotoData(position);
				mAdapter.current_case_name =  diseaseDetailCases.get(position).getCase_name();
				mAdapter.notifyDataSetChanged();
			}
			break;
		}
	}
	/**
	 * Receives messages from the attribute adapter; what 0 carries a search key string and opens
	 * the platform chooser with a bottom slide-in animation.
	 */
	Handler handler = new Handler(){
		@Override public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:			//弹出搜索平台选择框
				key = (String) msg.obj;
				mChooseSearchPlatformDialog= new ChooseSearchPlatformDialog(B0_LesionClassifyPartDetailActivity.this, key);
				mChooseSearchPlatformDialog.show();
				Animation loadAnimation = AnimationUtils.loadAnimation(B0_LesionClassifyPartDetailActivity.this, R.anim.push_bottom_in);
				mChooseSearchPlatformDialog.setAnimation(loadAnimation);
				break;
			default:
				break;
			}
		}
	};
	private View mView;

	@Override
	public void typeSelected(PickImagePopupWindow.SelectType type) {
		// Both picker choices end in forwardToSendThreadAct once their activity returns RESULT_OK.
		switch (type) {
		case TAKE_PHOTO:// 拍照
			takePhoto();
			break;
		case SELECT_FROM_ALBUM:// 发帖选择本地图片
			doSelectPhoto();
			break;
		default:
			break;
		}
	}
	/** 拍照 */
	private void takePhoto() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera writes to PhotoUtil.getCameraSaveFile(), and onActivityResult reads the path
		// from that same call, so both calls must resolve to the same file.
		intent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(PhotoUtil.getCameraSaveFile()));
		startActivityForResult(intent, ConfigUtil.REQUEST_CODE_CAMERA);
	}
	/** 从本地相册里取图 */
	private void doSelectPhoto() {
		Intent intent = new Intent(this, LocalPhotoActivity.class);
		startActivityForResult(intent, ConfigUtil.REQUEST_CODE_GALLERY);
		// Replaces the default transition with the picker's open animation while this screen stays
		// in place.
		overridePendingTransition(R.anim.ralmetix_photo_picker_activity_open, R.anim.medlithger_activity_stay);
	}
	/**
	 * 10001 is the camera and 10002 is the album. Only the camera path adds an entry to
	 * App.mApp.mSelectedImgs here, marked as selected, before moving on. The album result forwards
	 * without adding anything. A case sent from SendActivity (10005) reloads the detail.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode == ConfigUtil.REQUEST_CODE_CAMERA && resultCode == RESULT_OK) {// 从相机取图
			PhotoInfo info=new PhotoInfo();
			info.setPathAbsolute(PhotoUtil.getCameraSaveFile().getAbsolutePath());
			info.setSelected(true);
			// Adds the new photo to the shared App.mApp.mSelectedImgs list, where the send screen
			// can find it.
			App.mApp.mSelectedImgs.add(info);
			forwardToSendThreadAct();
		}
		if(requestCode == ConfigUtil.REQUEST_CODE_GALLERY && resultCode == RESULT_OK) {// 从相册取图
			forwardToSendThreadAct();
		}
		if(requestCode == ConfigUtil.REQUEST_CODE_SENDTHREAD && resultCode == RESULT_OK) {
			// A successful post re-requests the detail, and the reply redraws the list and grid
			// through didGetMessage and setData.
			getDiseaseDetail();
		}
	}
	/** 转至用户发帖界面 */
	private void forwardToSendThreadAct() {
		Intent intent = new Intent(this, SendActivity.class);
		// Tells the send screen which disease the new case belongs to.
		intent.putExtra("disease_id", disease_id);
		startActivityForResult(intent, ConfigUtil.REQUEST_CODE_SENDTHREAD);
	}
}
