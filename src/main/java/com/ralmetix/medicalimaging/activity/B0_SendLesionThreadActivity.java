/*
 * Lets the user gather up to six photos in two rows of three square slots, crop or edit one, and
 * send them with a disease id through MLControlObject_Forum. onCreate reads the id, inflates the
 * layout, binds views, then initData copies the shared App.mApp.mSelectedImgs into the local list,
 * sizes the slots and paints them with refreshUI. The local list and the shared list are kept in
 * the same order, so deletes and edit results change the same index in both. The photo picker
 * works on the shared list, and its result is copied back here. Sending encodes every photo as
 * Base64, adds the largest height-to-width ratio, and a success code closes the screen; finish
 * always empties the shared list.
 */
package com.ralmetix.medicalimaging.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.ralmetix.medicalimaging.BaseActivity;
import com.ralmetix.medicalimaging.R;
import com.ralmetix.medicalimaging.app.App;
import com.ralmetix.medicalimaging.bean.usercenter.UserData;
import com.ralmetix.medicalimaging.internet.control.MLControlObject_Forum;
import com.ralmetix.medicalimaging.net.MLApi_ResonpseHandler;
import com.ralmetix.medicalimaging.utils.AppUtils;
import com.ralmetix.medicalimaging.utils.PhotoUtil;
import com.ralmetix.medicalimaging.wdiget.ToastView;
import com.ralmetix.medicalimaging.wdiget.cropview.DecorateImageActivity;
import com.ralmetix.medicalimaging.wdiget.imagepicker.DelImageView;
import com.ralmetix.medicalimaging.wdiget.imagepicker.LocalPhotoActivity;
import com.ralmetix.medicalimaging.wdiget.imagepicker.PhotoInfo;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class B0_SendLesionThreadActivity extends BaseActivity implements OnClickListener {
	
	private TextView	mTitleTextView;
	private TextView	mTvRightCompleteBtn;
	private TextView 	mTvLeftCancleBtn;
	
	private LinearLayout	mRow1Layout;
	private LinearLayout	mRow2Layout;
	/**
	 * Photos in slot order: index 0–2 sit in row 1 and 3–5 in row 2, matching each slot's tag, so
	 * one index addresses the view, this list and the shared list.
	 */
	private ArrayList<PhotoInfo> mSelectedImgs = new ArrayList<PhotoInfo>();
	/**
	 * Comes from the "disease_id" intent extra and goes unchanged into the send request; stays
	 * null when the extra is absent.
	 */
	private String disease_id;
	
	private LinearLayout ll_des_1;
	private EditText et_des_1;
	private LinearLayout ll_des_2;
	private EditText et_des_2;
	private LinearLayout ll_des_3;
	private EditText et_des_3;
	private LinearLayout ll_des_4;
	private EditText et_des_4;
	private LinearLayout ll_des_5;
	private EditText et_des_5;
	private LinearLayout ll_des_6;
	private EditText et_des_6;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window feature must be requested before setContentView. initData must run after
		// initUI because refreshUI reads the row layouts.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		getData();
		setContentView(R.layout.b0_sendlesionthread);
		initUI();
		initData();
	}
	
	private void getData(){
		disease_id = getIntent().getStringExtra("disease_id");
	}

	private void initUI() {
		mTitleTextView = (TextView) findViewById(R.id.tvTitleName);
		mTvRightCompleteBtn = (TextView) findViewById(R.id.tvTitleBtnRightButton);
		mTvRightCompleteBtn.setText("发送");
		mTvRightCompleteBtn.setOnClickListener(this);
		mTvRightCompleteBtn.setVisibility(View.VISIBLE);
		mTvLeftCancleBtn = (TextView) findViewById(R.id.tvTitleBtnLeftButton);
		mTvLeftCancleBtn.setOnClickListener(this);
		mTvLeftCancleBtn.setVisibility(View.VISIBLE);
		
		mRow1Layout = (LinearLayout) findViewById(R.id.row_1);
		mRow2Layout = (LinearLayout) findViewById(R.id.row_2);
		et_des_1=(EditText) findViewById(R.id.et_des_1);
		et_des_2=(EditText) findViewById(R.id.et_des_2);
		et_des_3=(EditText) findViewById(R.id.et_des_3);
		et_des_4=(EditText) findViewById(R.id.et_des_4);
		et_des_5=(EditText) findViewById(R.id.et_des_5);
		et_des_6=(EditText) findViewById(R.id.et_des_6);
		ll_des_1=(LinearLayout) findViewById(R.id.ll_des_1);
		ll_des_2=(LinearLayout) findViewById(R.id.ll_des_2);
		ll_des_3=(LinearLayout) findViewById(R.id.ll_des_3);
		ll_des_4=(LinearLayout) findViewById(R.id.ll_des_4);
		ll_des_5=(LinearLayout) findViewById(R.id.ll_des_5);
		ll_des_6=(LinearLayout) findViewById(R.id.ll_des_6);
	}

	/**
	 * Clears all six slots, puts the add-photo image in the first empty slot, and fills the slots
	 * before it with photos that carry delete badges. With 2 photos, row-1 slots 0–1 show them and
	 * slot 2 becomes the add slot. This assumes at most six photos and three children per row.
	 */
	private void refreshUI() {
		resumeAddView();
		int imgCount = mSelectedImgs.size();
		if (imgCount < 3) {
			DelImageView delImageView = (DelImageView) mRow1Layout.getChildAt(imgCount);
			delImageView.setImageResource(R.drawable.medlight_imgpicker_add_photo_img);
			delImageView.reusmeDel();
			for (int i = 0; i < imgCount; i++) {
				DelImageView delImgView = (DelImageView) mRow1Layout.getChildAt(i);
				delImgView.setImageResource(mSelectedImgs.get(i).getPathAbsolute());
				delImgView.showDel();
			}
			return;
		}
		// Here imgCount is 3 to 6. With 4 photos, row-2 child 1 becomes the add slot and child 0
		// shows photo 3. At 6 there is no free slot, so a toast appears instead.
		if (imgCount != 6) {
			DelImageView delImageView = (DelImageView) mRow2Layout.getChildAt(imgCount - 3);
			delImageView.setImageResource(R.drawable.medlight_imgpicker_add_photo_img);
			delImageView.reusmeDel();
		} else {
			ToastView toast = new ToastView(this, getString(R.string.select_img_tip));
			toast.showCenter();
		}
		for (int i = 0; i < 3; i++) {
			DelImageView delImgView = (DelImageView) mRow1Layout.getChildAt(i);
			delImgView.setImageResource(mSelectedImgs.get(i).getPathAbsolute());
			delImgView.showDel();
		}
		for (int i = 0; i < imgCount - 3; i++) {
			DelImageView delImgView = (DelImageView) mRow2Layout.getChildAt(i);
			delImgView.setImageResource(mSelectedImgs.get(i + 3).getPathAbsolute());
			delImgView.showDel();
		}
	}

	/**
	 * Wipes every slot so refreshUI can repaint from the list without leftovers after a delete.
	 */
	private void resumeAddView() {
		for (int i = 0; i < 3; i++) {
			((DelImageView) mRow1Layout.getChildAt(i)).clearImage();
		}
		for (int i = 0; i < 3; i++) {
			((DelImageView) mRow2Layout.getChildAt(i)).clearImage();
		}
	}

	/**
	 * Resets the delete state on all six slots at once.
	 */
	private void resumeEditMode() {
		for (int i = 0; i < 3; i++) {
			((DelImageView) mRow1Layout.getChildAt(i)).reusmeDel();
		}
		for (int i = 0; i < 3; i++) {
			((DelImageView) mRow2Layout.getChildAt(i)).reusmeDel();
		}
	}

	/**
	 * Message 1 only hides the progress dialog. Message 2 hides it and also shows a
	 * network-failure toast.
	 */
	private void initData() {
		mlco = new MLControlObject_Forum();
		mlco.setHandler(new Handler() {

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
					new ToastView(B0_SendLesionThreadActivity.this, "请求失败,请检查网络设置!").showCenter();
					break;
				}
			}

		});
		// Seeds the local list from the shared one, so photos picked before this screen opened
		// appear at once. This must come before refreshUI.
		mSelectedImgs.addAll(App.mApp.mSelectedImgs);
		initRowImage();
		refreshUI();
	}

	/**
	 * Each slot becomes a square of (screen width − 28dp) / 3. On a 1080px screen at density 3,
	 * 28dp is 84px, so (1080 − 84) / 3 = 332px. Tags are 0–2 in row 1 and 3–5 in row 2, and every
	 * listener reads the tag back as the list index.
	 */
	private void initRowImage() {
		int rowchildCount = mRow1Layout.getChildCount();
		int widthPixels = App.mApp.getResources().getDisplayMetrics().widthPixels;
		int width = (widthPixels - AppUtils.dip2px(this, 28)) / 3;
		DelImageView delImageView = (DelImageView) mRow1Layout.getChildAt(0);
		delImageView.setImageResource(R.drawable.medlight_imgpicker_add_photo_img);
		for (int i = 0; i < rowchildCount; i++) {
			DelImageView delImgView = (DelImageView) mRow1Layout.getChildAt(i);
			delImgView.setTag(i);
			LinearLayout.LayoutParams layoutParams = (LayoutParams) delImgView.getLayoutParams();
			layoutParams.height = width;
			layoutParams.width = width;
			delImgView.setDelLayoutParams(layoutParams);
			delImgView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The tag was stored as an Integer, so toString and parseInt give back the
					// slot index.
					int tag = Integer.parseInt(v.getTag().toString());
					doSelectImg(tag);
				}
			});
			delImgView.setOnLongClickListener(new OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					int tag = Integer.parseInt(v.getTag().toString());
					onViewLongClick(tag);
					return true;
				}
			});
			delImgView.setOnDelListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					int tag = Integer.parseInt(v.getTag().toString());
					onDel(tag);
				}
			});
		}
		mRow1Layout.requestLayout();
		rowchildCount = mRow2Layout.getChildCount();
		for (int i = 0; i < rowchildCount; i++) {
			DelImageView delImgView = (DelImageView) mRow2Layout.getChildAt(i);
			// The offset of 3 continues the numbering, so row-2 child 0 maps to list index 3.
			delImgView.setTag(i + 3);
			LinearLayout.LayoutParams layoutParams = (LayoutParams) delImgView.getLayoutParams();
			layoutParams.height = width;
			layoutParams.width = width;
			delImgView.setDelLayoutParams(layoutParams);
			delImgView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					int tag = Integer.parseInt(v.getTag().toString());
					doSelectImg(tag);
				}
			});
			delImgView.setOnLongClickListener(new OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					int tag = Integer.parseInt(v.getTag().toString());
					onViewLongClick(tag);
					return true;
				}
			});
			delImgView.setOnDelListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					int tag = Integer.parseInt(v.getTag().toString());
					onDel(tag);
				}
			});
		}
		mRow1Layout.requestLayout();
	}

	/**
	 * True once at least one photo is in the list.
	 */
	public boolean isCanUploadImg() {
		if (mSelectedImgs.isEmpty()) {
			return false;
		}
		return true;
	}

	/**
	 * Acts only on slots that hold a photo, since long-pressing the add slot or an empty slot does
	 * nothing. isEditMode returns false, so the reset branch is skipped and the delete badges are
	 * shown.
	 */
	private void onViewLongClick(int index) {
		if (index < mSelectedImgs.size()) {
			if (isEditMode()) {
				resumeEditMode();
				return;
			}
			if (isCanUploadImg()) {
				int selectedImgCount = mSelectedImgs.size();
				// With 5 photos, all three row-1 slots get badges, and showRow2Del(5) badges row-2
				// children 0 and 1.
				if (selectedImgCount <= 3) {
					showRow1Del(selectedImgCount);
				} else {
					showRow1Del(3);
					showRow2Del(selectedImgCount);
				}
			}
		}
	}

	private boolean isEditMode() {
		return false;
	}

	/**
	 * Removes the same index from both lists so they stay aligned. An index at or past the end,
	 * such as the add slot, is ignored.
	 */
	private void onDel(int index) {
		if (index < mSelectedImgs.size()) {
			mSelectedImgs.remove(index);
			App.mApp.mSelectedImgs.remove(index);
			refreshUI();
		}
	}

	private void showRow2Del(int selectedImgCount) {
		for (int i = 0; i < selectedImgCount - 3; i++) {
			((DelImageView) mRow2Layout.getChildAt(i)).showDel();
		}
	}

	private void showRow1Del(int selectedImgCount) {
		for (int i = 0; i < selectedImgCount; i++) {
			((DelImageView) mRow1Layout.getChildAt(i)).showDel();
		}
	}

	private int	mIndex;
	/**
	 * An index below the list size opens the editor for that photo. An index equal to the size is
	 * the add slot and opens the picker. A larger index, an empty slot, only resets delete state.
	 */
	private void doSelectImg(int index) {
		if (isEditMode() || index > mSelectedImgs.size())
			resumeEditMode();
		else {
			if (index != mSelectedImgs.size()) {
				String photoPath = mSelectedImgs.get(index).getPathAbsolute();
				// Remembers which photo is being edited, because the editor's result names no
				// index and onActivityResult replaces this entry.
				mIndex=index;
				Intent intent = new Intent(this, DecorateImageActivity.class);
				intent.putExtra("imagefloder_file_path_keywords", photoPath);
				startActivityForResult(intent, 2001);
				this.overridePendingTransition(R.anim.ralmetix_photo_picker_activity_open, R.anim.medlithger_activity_stay);
			} else {
				doSelectPhoto();
			}
		}
	}

	// 弹出相册
	private void doSelectPhoto() {
		Intent intent = new Intent(this, LocalPhotoActivity.class);
		startActivityForResult(intent, 2003);
		this.overridePendingTransition(R.anim.ralmetix_photo_picker_activity_open, R.anim.medlithger_activity_stay);
	}

	/**
	 * The response handler is installed before the request is made, so the reply is routed to this
	 * screen's handler. The uid comes from UserData.
	 */
	private void doThreadSend() {
		mlco.setResonpseHandler(getSendThreadRequestHandler());
		((MLControlObject_Forum) mlco).doSendLesionThreadResult(this, getImages(), disease_id, UserData.getUid(this),getMaxImgRatio());
	}

	/**
	 * Decodes each photo file to a Bitmap, turns it into bytes and Base64-encodes it with NO_WRAP
	 * so no line breaks enter the string. The array order matches slot order, and the work runs
	 * synchronously on the click path.
	 */
	private String[] getImages() {
		String[] iamges = new String[mSelectedImgs.size()];
		for (int i = 0; i < mSelectedImgs.size(); i++) {
			PhotoInfo photoInfo = mSelectedImgs.get(i);
			System.out.println("获取到的图片的路径是：" + photoInfo.getPathAbsolute());
			Bitmap bitma = PhotoUtil.getBitmapWithFilepath(this, photoInfo.getPathAbsolute());
			iamges[i] = Base64.encodeToString(PhotoUtil.bitmapToByte(bitma), Base64.NO_WRAP);
		}
		return iamges;
	}
	
	/**
	 * Keeps the largest height/width over all decodable photos and returns it as text. Photos of
	 * 1000×1500 and 800×600 give 1.5 and 0.75, so the result is "1.5". Null bitmaps are skipped,
	 * and an empty list or no decodable photo gives "1.0".
	 */
	private String getMaxImgRatio() {
		float ratio = 0;
		for (int i = 0; i < mSelectedImgs.size(); i++) {
			Bitmap bitmap = PhotoUtil.getBitmapWithFilepathForSendThread(this, mSelectedImgs.get(i).getPathAbsolute());
			if(bitmap!=null){
				int width = bitmap.getWidth();
				int height = bitmap.getHeight();
				if((float)height/(float)width>ratio){
					ratio=(float)height/(float)width;
				}
			}
		}
		if(ratio==0){
			ratio=1;
		}
		return ratio+"";
	}

	private MLApi_ResonpseHandler getSendThreadRequestHandler() {
		MLApi_ResonpseHandler resonpseHandler = new MLApi_ResonpseHandler() {

			@Override
			public void onResult(int resultWhat, String result) {
				// A reply that is not JSON, or that lacks a "code" key, throws JSONException and
				// ends in the generic failure toast below.
				System.out.println("上传图片返回数据接口：" + result);
				ToastView toastView = new ToastView(B0_SendLesionThreadActivity.this, "");
				try {
					JSONObject jsonObj = new JSONObject(result);
					String code = jsonObj.getString("code");
					// Only code "0" closes the screen with RESULT_OK. Any other code shows a
					// failure toast with that code.
					if (TextUtils.equals(code, "0")) {
						setResult(RESULT_OK);
						finish();
					} else {
						toastView = new ToastView(B0_SendLesionThreadActivity.this, "发送失败：" + code);
					}
					toastView.showCenter();
				} catch (JSONException e) {
					new ToastView(B0_SendLesionThreadActivity.this, "发送失败").showCenter();
					e.printStackTrace();
				}
			}

			@Override
			public void onError(int code, String errorMsg) {
				System.out.println("上传图片返回数据接口出错：" + errorMsg);
				ToastView toastView = new ToastView(B0_SendLesionThreadActivity.this, errorMsg);
				toastView.showCenter();
			}
		};
		return resonpseHandler;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvTitleBtnLeftButton: 
			finish();
			break;
		case R.id.tvTitleBtnRightButton:
			onClickSendPost();
			break;
		}
	}

	private void onClickSendPost() {
		doThreadSend();
	}
	
	@Override
    public void finish() {
        super.finish();
        App.mApp.mSelectedImgs.clear();
        this.overridePendingTransition(R.anim.medlithger_activity_stay, R.anim.ralmetix_photo_picker_activity_close);
    }
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == 2003) {
			if(resultCode == RESULT_CANCELED) {
				App.mApp.mSelectedImgs.clear();
				App.mApp.mSelectedImgs.addAll(mSelectedImgs);
				refreshUI();
			}
			if(resultCode == RESULT_OK) {
				mSelectedImgs.clear();
				mSelectedImgs.addAll(App.mApp.mSelectedImgs);
				refreshUI();
			}
		}
		// This checks the result code, not the request code. It replaces the image at mIndex with
		// the file the editor saved, which it hands back under "saveUri".
		if(resultCode == 2007) {
			// If the editor returns no intent or an empty "saveUri", the fixed crop file under
			// CROPIMAGE_SAVE_PATH is used instead.
			String imgpath = data == null ? null : data.getStringExtra("saveUri");
			if (TextUtils.isEmpty(imgpath)) {
				imgpath = PhotoUtil.CROPIMAGE_SAVE_PATH + "/" + "croped_image.jpg";
			}
			PhotoInfo photoInfo = new PhotoInfo();
			photoInfo.setPathAbsolute(imgpath);
			photoInfo.setSelected(true);
			
			// Replacing the entry at the same index in both lists keeps the edited photo in its
			// slot and the two lists aligned.
			App.mApp.mSelectedImgs.remove(mIndex);
			App.mApp.mSelectedImgs.add(mIndex, photoInfo);
			mSelectedImgs.remove(mIndex);
			mSelectedImgs.add(mIndex, photoInfo);
			refreshUI();
		}
	}

}
