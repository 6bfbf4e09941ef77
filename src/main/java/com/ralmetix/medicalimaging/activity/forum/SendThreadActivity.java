/*
 * Composes a new forum post or, when the "addType" extra is 1, adds text and images to the
 * existing post named by "post_id", then submits it and optionally shares it to WeChat, WeChat
 * Moments or QZone. Selected photos live in two lists kept in the same order: the activity's own
 * mSelectedImgs and the app-wide App.mApp.mSelectedImgs that the picker and crop screens work on;
 * refreshUI rebuilds the thumbnail grid from the local list after every change. Publishing
 * validates the input, then a pooled runnable builds the JSON parameters and queues a
 * MedicalRequest. Its callback passes a "0"-coded reply to handleReturnData, which shares,
 * broadcasts a refresh and finishes; finish also clears the shared list.
 */
package com.ralmetix.medicalimaging.activity.forum;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.chen.lib.threadpool.CommonThreadPoolFactory;
import com.ralmetix.medicalimaging.BaseActivity;
import com.ralmetix.medicalimaging.R;
import com.ralmetix.medicalimaging.app.App;
import com.ralmetix.medicalimaging.bean.forum.MyFriendsBean;
import com.ralmetix.medicalimaging.bean.usercenter.UserData;
import com.ralmetix.medicalimaging.internet.control.MLControlObject_WithUpdate;
import com.ralmetix.medicalimaging.net.MLApi_ResonpseHandler;
import com.ralmetix.medicalimaging.request.BaseParser;
import com.ralmetix.medicalimaging.request.HttpParams;
import com.ralmetix.medicalimaging.request.HttpUtil;
import com.ralmetix.medicalimaging.request.ICallBack;
import com.ralmetix.medicalimaging.request.MedicalRequest;
import com.ralmetix.medicalimaging.shareperf.thirdshare.ThirdShareResource;
import com.ralmetix.medicalimaging.utils.AppUtils;
import com.ralmetix.medicalimaging.utils.ConstantsNew;
import com.ralmetix.medicalimaging.utils.FlurryTypes;
import com.ralmetix.medicalimaging.utils.L;
import com.ralmetix.medicalimaging.utils.PhotoUtil;
import com.ralmetix.medicalimaging.utils.PostPlatformShareCallback;
import com.ralmetix.medicalimaging.wdiget.CustomProgressDialog;
import com.ralmetix.medicalimaging.wdiget.MyDialog;
import com.ralmetix.medicalimaging.wdiget.ToastView;
import com.ralmetix.medicalimaging.wdiget.cropview.DecorateImageActivity;
import com.ralmetix.medicalimaging.wdiget.imagepicker.DelImageView;
import com.ralmetix.medicalimaging.wdiget.imagepicker.LocalPhotoActivity;
import com.ralmetix.medicalimaging.wdiget.imagepicker.PhotoInfo;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发帖界面和补充图文界面
 */

public class SendThreadActivity extends BaseActivity implements OnClickListener, OnCheckedChangeListener {

	/**
	 * Request currently being sent, kept in a field so onDestroy can cancel it; each send replaces
	 * it.
	 */
	private MedicalRequest mSendMedicalRequest;

	/**
	 * Local copy of the chosen photos; position i here matches position i in
	 * App.mApp.mSelectedImgs and the tag of the i-th grid tile.
	 */
	private ArrayList<PhotoInfo> mSelectedImgs;

	private TextView mTvLeftCancleBtn, mTvRightCompleteBtn;
	private EditText mThreadContent;
	private LinearLayout imgLayout;
	/**
	 * Position of the image handed to the crop screen, read again when that screen returns result
	 * code 2007 so the edited file replaces the same slot.
	 */
	private int mIndex;
	/**
	 * Share flags start false to match the unchecked boxes; onCheckedChanged toggles them and
	 * doThreadShare resets each one after sharing.
	 */
	private boolean shareWX = false;
	private boolean shareQzone = false;
	private boolean shareCycle = false;
	
	/**
	 * 1 means adding to an existing post, any other value (0 when the extra is absent) means a new
	 * post.
	 */
	private int mAddType;//添加类型
	private String mPostId;//帖子ID，补充图文时使用
	private CheckBox mShareToWXImg, mShareToQQImg, mShareToCycleImg;
	private TextView mTvAtNames;
	private LinearLayout mLlAtNames;
	/**
	 * Follower ids of the friends picked for @-mentions, sent only with a new post; null until a
	 * non-empty selection comes back.
	 */
	private String[] mSelectIds;
	private StringBuffer mSelectFriends;
	private final static int REQUEST_SELECT_FRIEND_CODE = 0x40;

	public SendThreadActivity(){
		mSelectedImgs = new ArrayList<PhotoInfo>();
	}
	
	/**
	 * Built in the constructor, before any view exists; it only reads mThreadContent when run, so
	 * it must not run before initUI.
	 */
	Runnable insertAddRunnable = new Runnable() {
		@Override
		public void run() {
			// Runs on a pool thread, so the image scaling in getImages and the bitmap decoding in
			// getMaxImgRatio happen off the main thread before the request is queued.
			createSendRequest("forum/post/add_post_content", HttpParams.uploadAddImageParams(getImages(), mThreadContent.getText().toString(), UserData.getUid(SendThreadActivity.this), getMaxImgRatio(), mPostId));
			HttpUtil.addRequest(mSendMedicalRequest);
		}
	};
	Runnable insertRunnable = new Runnable() {
		@Override
		public void run() {
			// Same flow as the add-content runnable, but it posts to insert_post and sends the
			// @-mention ids in place of a post id.
			createSendRequest("forum/post/insert_post", HttpParams.uploadImageParams(getImages(), mThreadContent.getText().toString(), UserData.getUid(SendThreadActivity.this), getMaxImgRatio(),mSelectIds));
			HttpUtil.addRequest(mSendMedicalRequest);
		}
	};

	/**
	 * Builds the request from the base URL plus the endpoint path and stores it in
	 * mSendMedicalRequest; the caller must queue it with HttpUtil afterwards.
	 */
	private void createSendRequest(String requestUrl, JSONObject jsonObject) {
		mSendMedicalRequest = new MedicalRequest(ConstantsNew.BASE_URL + requestUrl, HttpParams.getRequestJsonString(requestUrl, jsonObject), new BaseParser(), new ICallBack() {
			@Override
			public void onRespose(BaseParser parser) {
				L.e("createSendRequest " + parser.getString());
				// Only a "0" code goes through the success path; any other code shows the tip and
				// closes the dialog.
				if (!TextUtils.equals(parser.getmCode(), "0")) {
					ToastView toast = new ToastView(SendThreadActivity.this, parser.getmTips());
					toast.showCenter();
					if(mProgressDialog.isShowing()){
						mProgressDialog.dismiss();
					}
				} else {
					handleReturnData(parser.getString());
				}
			}
		});
	}

	/**
	 * Tile index i equal to the list size is the trailing "add" tile and opens the photo picker; a
	 * smaller index opens the crop screen for that image with request code 2001.
	 */
	private void doSelectImg(int i) {
		if (isEditMode() || i > mSelectedImgs.size()) {
			resumeEditMode();
		} else {
			if (i == mSelectedImgs.size()) {
				doSelectPhoto();
			} else {
				String resultString = mSelectedImgs.get(i).getPathAbsolute();
				this.mIndex = i;

				Intent intent = new Intent(this, DecorateImageActivity.class);
				intent.putExtra("imagefloder_file_path_keywords", resultString);
				startActivityForResult(intent, 2001);
				overridePendingTransition(R.anim.ralmetix_photo_picker_activity_open, R.anim.medlithger_activity_stay);
			}
		}
	}

	/**
	 * Always returns false, so callers take their non-edit branch.
	 */
	private boolean isEditMode() {
		boolean isEdit = false;
		return isEdit;
	}

	private void doSelectPhoto() {

		Intent intent = new Intent(SendThreadActivity.this, LocalPhotoActivity.class);
		this.startActivityForResult(intent, 2003);
		overridePendingTransition(R.anim.ralmetix_photo_picker_activity_open, R.anim.medlithger_activity_stay);

	}

	/**
	 * Extras are read and the window feature is requested before super.onCreate and
	 * setContentView, because a window feature must be requested before any content is added.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {	
		mAddType = getIntent().getIntExtra("addType", 0);
		mPostId = getIntent().getStringExtra("post_id");
		requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// Closes any progress dialog already showing before the layout is built.
		if(mProgressDialog.isShowing()){
			mProgressDialog.dismiss();
		} 
		setContentView(R.layout.ralmetix_display_image_layout);

		initUI();

		initData();

	}

	private void initUI() {
		
		mTvRightCompleteBtn = (TextView) findViewById(R.id.tvTitleBtnRightButton);
		mTvRightCompleteBtn.setText(getString(R.string.fabu));
		mTvRightCompleteBtn.setOnClickListener(this);
		mTvRightCompleteBtn.setVisibility(View.VISIBLE);
		
		mTvLeftCancleBtn = (TextView) findViewById(R.id.tvTitleBtnLeftButton);
		mTvLeftCancleBtn.setOnClickListener(this);
		mTvLeftCancleBtn.setVisibility(View.VISIBLE);
		
		mThreadContent = (EditText) findViewById(R.id.thread_content);

		imgLayout = (LinearLayout) findViewById(R.id.selected_img_lay);
		
		mShareToWXImg = (CheckBox) findViewById(R.id.cb_wechat);
		mShareToQQImg = (CheckBox) findViewById(R.id.cb_qzone);
		mShareToCycleImg = (CheckBox) findViewById(R.id.cb_wechat_cycle);
		
		mShareToWXImg.setOnCheckedChangeListener(this);
		mShareToQQImg.setOnCheckedChangeListener(this);
		mShareToCycleImg.setOnCheckedChangeListener(this);

		mLlAtNames = (LinearLayout) findViewById(R.id.ll_at_names);
		mTvAtNames = (TextView) findViewById(R.id.tv_names);
		mLlAtNames.setOnClickListener(this);
	}

	private void initData() {	

		// Messages with what 1 only close the progress dialog; what 2 also shows a network-failure
		// toast; other codes are ignored.
		mlco = new MLControlObject_WithUpdate();
		mlco.setHandler(new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				switch (msg.what) {
				case 1:
					if (mProgressDialog.isShowing()) {
						mProgressDialog.dismiss();
					} 
					break;
				case 2:
					if (mProgressDialog.isShowing()) {
						mProgressDialog.dismiss();
					} 
					ToastView toastView = new ToastView(SendThreadActivity.this, "请求失败,请检查网络设置!");
					toastView.showCenter();
					break;

				default:
					break;
				}
			}
		});

		// Seeds the local list from the shared one, which the calling screen is expected to have
		// filled.
		mSelectedImgs.addAll(App.mApp.mSelectedImgs);
		refreshUI();
	}

	/**
	 * Clears and rebuilds the whole grid: one tile per image plus the add tile, three tiles per
	 * row, each row a horizontal LinearLayout.
	 */
	private void refreshUI() {
		
		resumeAddView();
		int appWidth = App.mApp.getResources().getDisplayMetrics().widthPixels;
		// Square tile side is screen width minus 28dp, split three ways; for a 1080px screen at
		// density 3 this gives (1080 - 84) / 3 = 332px.
		int viewHeight = (appWidth - AppUtils.dip2px(this, 28)) / 3;
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(viewHeight, viewHeight);

		// Ceiling of (images + 1) / 3; with 4 images count is 5, 5 % 3 is not 0, so rows = 5 / 3 +
		// 1 = 2.
		int rows = (1 + mSelectedImgs.size()) % 3 == 0 ? (1 + mSelectedImgs.size()) / 3 : ((1 + mSelectedImgs.size()) / 3 + 1);
		int count = 1 + mSelectedImgs.size();
		for (int i = 0; i < rows; i++) {
			LinearLayout layout = new LinearLayout(this);
			int columns = 3;
			// Only the last row can be short; with count 5, row 1 gets 5 - 3 = 2 columns.
			if(count - i * 3 <= 3){
				columns = count - i * 3;
			}
			for (int j = 0; j < columns; j++) {
				DelImageView cachedImgFetchView = new DelImageView(this);
				cachedImgFetchView.setDelLayoutParams(lp);
				// The tile just after the last image becomes the add tile with its delete mark
				// hidden; image tiles show the delete mark and get long-press and delete handlers.
				if (j + i * 3 == mSelectedImgs.size()) {
					cachedImgFetchView.setImageResource(R.drawable.medlight_imgpicker_add_photo_img);
					cachedImgFetchView.reusmeDel();
				}else{
					if(mSelectedImgs.get(i * 3 + j) != null){
						cachedImgFetchView.setImageResource(mSelectedImgs.get(i * 3 + j).getPathAbsolute());
						cachedImgFetchView.showDel();
						cachedImgFetchView.setOnLongClickListener(new OnLongClickListener() {
                             
							@Override
							public boolean onLongClick(View v) {
								onViewLongClick(Integer.parseInt(v.getTag().toString()));
								return true;
							}
						});
						cachedImgFetchView.setOnDelListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								onDel(Integer.parseInt(v.getTag().toString()));
							}
						});
					}
				}
				
				cachedImgFetchView.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						doSelectImg(Integer.parseInt(v.getTag().toString()));
					}
				});
				// The tag is the list index that the click, long-press and delete handlers parse
				// back, so tags must stay equal to positions in mSelectedImgs.
				cachedImgFetchView.setTag(j + i * 3);
				layout.addView(cachedImgFetchView, lp);
			}

			imgLayout.addView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		}  
	}

	/**
	 * A long press on an image tile (not the add tile) shows the delete marks on every tile, but
	 * only while at least one image is selected.
	 */
	private void onViewLongClick(int i) {
		if (i < mSelectedImgs.size()) {
			if(isEditMode()){
				resumeEditMode();
			}else{
				if(isCanUploadImg()){
					showRowDel();
				}
			}
		} 

    }
	
	/**
	 * Removes the same index from both lists to keep them in step, then rebuilds the grid so tags
	 * are renumbered.
	 */
	private void onDel(int i){
		if(i < mSelectedImgs.size()){
			mSelectedImgs.remove(i);
			App.mApp.mSelectedImgs.remove(i);
			refreshUI();
		}
	}
	
	public boolean isCanUploadImg(){
		if(mSelectedImgs.isEmpty()){
			return false;
		}else{
			return true;
		}
	}

	/**
	 * Drops every row so refreshUI can rebuild from scratch.
	 */
	private void resumeAddView() {
		imgLayout.removeAllViews();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		//photopicker
		if(requestCode == 2003){
			// The picker edits the shared list directly, so cancelling restores it from the local
			// copy, while OK copies the picker's result into the local list.
			if(resultCode == RESULT_CANCELED){
				App.mApp.mSelectedImgs.clear();
				App.mApp.mSelectedImgs.addAll(mSelectedImgs);
				refreshUI();
			} 
			if(resultCode == RESULT_OK){
				mSelectedImgs.clear();
				mSelectedImgs.addAll(App.mApp.mSelectedImgs);
				refreshUI();


			}
		}

		// 裁剪编辑后的图片
		if(resultCode == 2007){
			// The crop screen reports result code 2007 with the saved file under "saveUri"; an
			// empty value falls back to the fixed cropped-image path.
			String savedPath = data.getExtras().getString("saveUri", "");
			if (TextUtils.isEmpty(savedPath)) {
				savedPath = PhotoUtil.CROPIMAGE_SAVE_PATH + "/" + "croped_image.jpg";

			}
			L.e("savedPath " + savedPath);
			PhotoInfo info = new PhotoInfo();
			info.setPathAbsolute(savedPath);
			info.setSelected(true);
			// The edited photo replaces the original at mIndex in both lists, keeping their order
			// identical.
			App.mApp.mSelectedImgs.remove(mIndex);
			App.mApp.mSelectedImgs.add(mIndex, info);

			mSelectedImgs.remove(mIndex);
			mSelectedImgs.add(mIndex, info);

			refreshUI();
		}
		
		if(requestCode == REQUEST_SELECT_FRIEND_CODE){//@
			if(resultCode == RESULT_OK){
				// An empty or missing selection returns early, leaving any earlier names and ids
				// in place.
				List<MyFriendsBean> selectFriends = (ArrayList<MyFriendsBean>) data.getSerializableExtra("selectFriends");
				if(selectFriends == null || selectFriends.size() == 0){
					return;
				}
				mSelectIds = new String[selectFriends.size()];
				
				mSelectFriends = new StringBuffer();
				for (int i = 0; i < selectFriends.size(); i++) {
					MyFriendsBean bean = selectFriends.get(i);
					// Every name is followed by "、", so the label also ends with one; ids are
					// stored in the same order as the names.
					mSelectFriends.append(bean.getUsername() + "、");
					mSelectIds[i] = bean.getFollowers();
				}
				mTvAtNames.setText(mSelectFriends.toString());
			}
		}
	}
	
	/**
	 * Sets every tile in every row back to its state without a visible delete mark.
	 */
	private void resumeEditMode() {
		for (int i = 0; i < imgLayout.getChildCount(); i++) {
			LinearLayout row = (LinearLayout) imgLayout.getChildAt(i);
			for (int j = 0; j < row.getChildCount(); j++) {
				((DelImageView) row.getChildAt(j)).reusmeDel();
			}
		}
	}
	
	/**
	 * Shows the delete mark on every tile, the add tile included.
	 */
	private void showRowDel(){
		for (int i = 0; i < imgLayout.getChildCount(); i++) {
			LinearLayout row = (LinearLayout) imgLayout.getChildAt(i);
			for (int j = 0; j < row.getChildCount(); j++) {
				((DelImageView) row.getChildAt(j)).showDel();
			}
		}
	}

	/**
	 * An empty reply shows the image-too-large tip and returns without sharing, broadcasting or
	 * finishing.
	 */
	private void handleReturnData(String result) {
		System.out.println("发帖接口返回的数据是：" + result);
		if (TextUtils.isEmpty(result)) {
			ToastView toast = new ToastView(SendThreadActivity.this, "发布失败,图片过大,请点击图片进行编辑");
			toast.showCenter();
			return;
		}
		// Sharing runs before the dialog is closed and the screen finishes, using the post id and
		// first image taken from the reply.
		if (shareCycle || shareWX || shareQzone) {
			doThreadShare(result);
		}
		if(mProgressDialog.isShowing()){
			mProgressDialog.dismiss();
		}
		
		// Broadcast action differs by mode so the add-content screen and the post list each
		// refresh on their own receiver.
		if(mAddType == 1){//补充图文
			LocalBroadcastManager.getInstance(App.getContext()).sendBroadcast(new Intent("buchong_forum_refresh"));
		}else{//发帖
			LocalBroadcastManager.getInstance(App.getContext()).sendBroadcast(new Intent("post_forum_refresh"));
		}
		
		setResult(RESULT_OK);
		finish();
	}
	
	@Override
	public void finish() {
		// The shared list is cleared on every finish, whether after sending or after a cancel.
		super.finish();
		App.mApp.mSelectedImgs.clear();
		overridePendingTransition(R.anim.medlithger_activity_stay, R.anim.ralmetix_photo_picker_activity_close);
	}

	@Override
	protected void onStart() {
		super.onStart();
		FlurryTypes.onEvent("community_enter_post");
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryTypes.onEvent("community_leave_post");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvTitleBtnLeftButton://取消发帖/补充图文
			final MyDialog dialog = new MyDialog(SendThreadActivity.this, "", "退出此次编辑?");
			dialog.setNoTitle();
			dialog.show();
			dialog.negative.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.positive.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					finish();
				}
			});
			break;
		case R.id.tvTitleBtnRightButton://确定按钮 	
			onClickSendPost();
			break;
		case R.id.ll_at_names:
			Intent intent = new Intent(SendThreadActivity.this, SelectFriendsActivity.class);
			startActivityForResult(intent, REQUEST_SELECT_FRIEND_CODE);
			break;
		}
	}

	/**
	 * The progress dialog is shown first and closed again on each validation failure; both empty
	 * content and no images show the same tip.
	 */
	private void onClickSendPost() {
		showProgress(R.string.hold_on, false);
		String content = mThreadContent.getText().toString(); 
		if (TextUtils.isEmpty(content)) {
			ToastView toast = new ToastView(SendThreadActivity.this, getString(R.string.send_img_tip));
			toast.showCenter();
			if(mProgressDialog.isShowing()){
				mProgressDialog.dismiss();
			}
		} else {
			if(mSelectedImgs == null || mSelectedImgs.size() == 0){
				ToastView toast = new ToastView(SendThreadActivity.this, getString(R.string.send_img_tip));
				toast.showCenter();
				if(mProgressDialog.isShowing()){
					mProgressDialog.dismiss();
				}
			}else{
				doThreadSend();
			}
		}
	}
	/**
	 * 根据addType
	 * 0-发帖,1-补充图文
	 */
	private void doThreadSend() {
		// Logs the analytics event with the author's uid, then hands the matching runnable to the
		// default executor so the upload work leaves the main thread.
		FlurryTypes.onEvent("fatie", "fatie_author_id", UserData.getUid(SendThreadActivity.this));
		L.e("doThreadSend...");
		if(mAddType == 1){
			CommonThreadPoolFactory.getDefaultExecutor().execute(insertAddRunnable);
		}else{
			CommonThreadPoolFactory.getDefaultExecutor().execute(insertRunnable);
		}
	}

	private MLApi_ResonpseHandler getSendThreadRequestHandler() {
		MLApi_ResonpseHandler ret = new MLApi_ResonpseHandler() {

			@Override
			public void onResult(int errorcode, String jsonString) {
				handleReturnData(jsonString);
			}

			@Override
			public void onError(int errorcode, String errorInfo) {
				ToastView toast = new ToastView(SendThreadActivity.this, errorInfo);
				toast.showCenter();
				if(mProgressDialog.isShowing()){
					mProgressDialog.dismiss();
				}
			}
		};

		return ret;
	}

	/**
	 * Each slot holds the scaled copy's path for the image at the same index; if scaling throws
	 * IOException that slot stays null and the loop carries on.
	 */
	private String[] getImages() {
		
		String[] images = new String[mSelectedImgs.size()];
		for (int i = 0; i < mSelectedImgs.size(); i++) {
			PhotoInfo photoInfo = mSelectedImgs.get(i);
			System.out.println("获取到的图片的路径是：" + photoInfo.getPathAbsolute());
			try {
				images[i] = PhotoUtil.getScaledImagePath3(this, photoInfo.getPathAbsolute(), mSelectedImgs.size());
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
		return images;
	}
	
	/**
	 * Returns the largest height/width ratio among the images that decode; a 1080x1920 photo gives
	 * 1920/1080 ≈ 1.7777778. If none decode, 1.0 is sent, as a float's string form such as "1.0".
	 */
	private String getMaxImgRatio(){
		float maxRatio = 0;
		for (int i = 0; i < mSelectedImgs.size(); i++) {
			Bitmap bitmap = PhotoUtil.getBitmapWithFilepathForSendThread(this, mSelectedImgs.get(i).getPathAbsolute());
			if(bitmap != null){
				int w = bitmap.getWidth();
				int h = bitmap.getHeight();
				if((float)h/w > maxRatio){
					maxRatio = (float)h/w;
				}	
			}
		}
		if(maxRatio == 0){
			maxRatio = 1.0f;
		}
		return maxRatio + "";
	}

	private ThirdShareResource getShareInfo() {
		ThirdShareResource info = new ThirdShareResource();
		info.icon = BitmapFactory.decodeResource(getResources(), R.drawable.medlight_imgpicker_default_img);
		info.name = "test_name";
		info.description = "test_description";
		info.picture = BitmapFactory.decodeResource(getResources(), R.drawable.notification_bg);
		info.webpageUrl = "http://www.baidu.com";
		info.qzongImages.add("http://www.ppt123.net/beijing/UploadFiles_8374/201202/2012022812392852.jpg");
		return info;
	}

	/**
	 * Reads response.post_id and response.post_fst_img from the reply; a JSON error stops here
	 * before the SDK is initialised.
	 */
	private void doThreadShare(String result) {
		// If parsing fails, nothing is shared.
		String post_id = "";
		String imagePath = "";
		try {
			JSONObject jsonObject = new JSONObject(result);
			JSONObject response = jsonObject.getJSONObject("response");
			post_id = response.getString("post_id");
			imagePath = response.getString("post_fst_img");
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
		ShareSDK.initSDK(this);
		// One ShareParams object is reused for every platform, so values set for an earlier
		// platform, such as share type 4 or the title URL, stay set for later ones.
		Platform.ShareParams sp =new Platform.ShareParams(); 
		String url = "http://www.forumapp.example/share/threads/" + post_id;
		String imageUrl = imagePath;
		String text = mThreadContent.getText().toString();
		PostPlatformShareCallback callback = new PostPlatformShareCallback(this);

		if (shareWX) {
			sp.setTitle("示例应用-讨论");  
			sp.setText(text);  
			sp.setUrl(url);  
			sp.setImageUrl(imageUrl);
			sp.setShareType(4);
			Platform weixin = ShareSDK.getPlatform(Wechat.NAME);  
			weixin.setPlatformActionListener(callback); //设置分享事件回调  

			weixin.share(sp);  
			shareWX = false;
		}
		if (shareQzone) {
			sp.setTitle("示例应用-讨论"); 
			sp.setTitleUrl(url);  
			sp.setUrl(url);  
			sp.setText(text);  
			System.out.println("图片地址是：" + imageUrl);

			sp.setImageUrl(imageUrl);
			sp.setSite("示例应用-讨论"); 
			sp.setSiteUrl(url);  
			Platform qzone = ShareSDK.getPlatform (QZone.NAME);  
			qzone.setPlatformActionListener(callback); // 设置分享事件回调  
			qzone.share(sp);  
			shareQzone = false;
		}
		if (shareCycle) {
			sp.setTitle("示例应用-讨论");  
			sp.setText(text);  
			sp.setUrl(url);  
			sp.setImageUrl(imageUrl);
			sp.setShareType(4);
			Platform weixin = ShareSDK.getPlatform(WechatMoments.NAME);  
			weixin.setPlatformActionListener(callback); //设置分享事件回调  

			weixin.share(sp);  
			shareCycle = false;
		}
	}

	/**
	 * Flags are flipped rather than set from isChecked, so they stay right only while each
	 * callback reports a real change in state.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.cb_wechat:
			shareWX = !shareWX;
			break;
		case R.id.cb_qzone:
			shareQzone = !shareQzone;
			break;
		case R.id.cb_wechat_cycle:
			shareCycle = !shareCycle;
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back shows the same exit-confirm dialog as the cancel button; only the positive button
		// finishes.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			final MyDialog dialog = new MyDialog(SendThreadActivity.this, "", "退出此次编辑?");
			dialog.setNoTitle();
			dialog.show();
			dialog.negative.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.positive.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					finish();
				}
			});
		}
		// Returns false for every key, the back key included.
		return false;
	}

	/**
	 * Decodes the file at a reduced size, then scales the result to exactly w by h.
	 */
	public Bitmap convertToBitmap(String path, int w, int h) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// 设置为ture只获取图片大小
		opts.inJustDecodeBounds = true;
		opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
		// 返回为空
		BitmapFactory.decodeFile(path, opts);
		// Only the image bounds were read so far; a 2000x1500 file with w = h = 500 gives scales 4
		// and 3, so the sample size is 4.
		int width = opts.outWidth;
		int height = opts.outHeight;
		float scaleWidth = 0.f, scaleHeight = 0.f;
		// When neither side exceeds its target both scales stay 0, and a sample size below 1
		// decodes at full size.
		if (width > w) {
			scaleWidth = (float) width / w;
			scaleHeight = (float) height / h;
		} else if (height > h) {
			scaleWidth = (float) width / w;
			scaleHeight = (float) height / h;
		} 
		// 初始化
		opts.inJustDecodeBounds = false;
		// 设置缩放比例
		opts.inSampleSize = (int)Math.max(scaleWidth, scaleHeight);
		// 重新读入图片,注意已经把options.inJustDecodeBounds 设为false

		WeakReference<Bitmap> weak = new WeakReference<Bitmap>(
				BitmapFactory.decodeFile(path, opts));
		// The bitmap is read back from the weak reference at once, then scaled to the exact size
		// requested.
		Bitmap bitmap = Bitmap.createScaledBitmap(weak.get(), w, h, true);
		return bitmap;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels an upload still in flight when the screen is destroyed.
		if(mSendMedicalRequest != null){
			mSendMedicalRequest.cancel();
		}
	}

	@Override
	public void showProgress(int resId, boolean cancelable) {
		try {
			// An existing dialog is cancelled before a new one replaces it; nothing new is shown
			// while the activity is finishing, and any exception during display is ignored.
			if (mProgressDialog != null) {
				mProgressDialog.cancel();
			}
			if (isFinishing()) {
				return;
			}
			mProgressDialog = new CustomProgressDialog(this, getResources().getString(resId));
			mProgressDialog.setCancelable(cancelable);
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.show();
		} catch (Exception e) {
			// 对话框显示失败时忽略
		}
	}
}
