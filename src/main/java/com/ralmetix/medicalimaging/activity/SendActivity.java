/*
 * Builds and sends a case post made of selected images, each with a typed description, tied to the
 * disease_id from the launching intent. The selection lives in the shared App.mApp.mSelectedImgs
 * and in a local copy, mSelectedImgs; picker and crop results, deletes and finish keep the two in
 * step or reset them. refreshUI rebuilds both views from mSelectedImgs: a grid of tiles four to a
 * row that ends in an add tile, and one description row per image, with typed text carried in
 * mDescript across rebuilds. The right title button shows a progress dialog, collects the
 * descriptions and base64-encodes the images. It then sends them with the uid and the largest
 * height-to-width ratio.
 */
package com.ralmetix.medicalimaging.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralmetix.medicalimaging.BaseActivity;
import com.ralmetix.medicalimaging.R;
import com.ralmetix.medicalimaging.app.App;
import com.ralmetix.medicalimaging.bean.usercenter.UserData;
import com.ralmetix.medicalimaging.internet.control.MLControlObject;
import com.ralmetix.medicalimaging.internet.control.MLControlObject_UserCenter;
import com.ralmetix.medicalimaging.net.MLApi_ResonpseHandler;
import com.ralmetix.medicalimaging.utils.AppUtils;
import com.ralmetix.medicalimaging.utils.BitmapUtil;
import com.ralmetix.medicalimaging.utils.PhotoUtil;
import com.ralmetix.medicalimaging.wdiget.MyDialog;
import com.ralmetix.medicalimaging.wdiget.ToastView;
import com.ralmetix.medicalimaging.wdiget.cropview.DecorateImageActivity;
import com.ralmetix.medicalimaging.wdiget.imagepicker.DelImageView;
import com.ralmetix.medicalimaging.wdiget.imagepicker.LocalPhotoActivity;
import com.ralmetix.medicalimaging.wdiget.imagepicker.PhotoInfo;

import java.io.IOException;
import java.util.ArrayList;

public class SendActivity extends BaseActivity implements OnClickListener{
	private TextView mTvRightCompleteBtn;
	private TextView  mTvLeftCancleBtn;
	private LinearLayout imgLayout;
	private LinearLayout mListView;
	/**
	 * Local copy of the shared selection; changes are kept in step with App.mApp.mSelectedImgs at
	 * the same indexes.
	 */
	private ArrayList<PhotoInfo> mSelectedImgs=new ArrayList<PhotoInfo>();
	private MLControlObject mlco;
	private String disease_id;
	/**
	 * Index of the image sent to the crop editor; the result with code 2007 replaces the image at
	 * this index.
	 */
	private int mIndex;
	/**
	 * Description text by image index, nine slots; refreshUI fills it from the rows before
	 * clearing them and writes it back into the new rows.
	 */
	private String[] mDescript=new String[9];
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mProgressDialog.dismiss();
		setContentView(R.layout.send_activity);
		Intent intent = getIntent();
		if (intent != null) {
			if (intent.hasExtra("disease_id")) {
				disease_id = intent.getStringExtra("disease_id");
			}			
		}
		mTvRightCompleteBtn = (TextView) findViewById(R.id.tvTitleBtnRightButton);
		mTvRightCompleteBtn.setText(getString(R.string.fabu));	
		mTvRightCompleteBtn.setOnClickListener(this);
		mTvRightCompleteBtn.setVisibility(View.VISIBLE);
		
		mTvLeftCancleBtn = (TextView) findViewById(R.id.tvTitleBtnLeftButton);
		mTvLeftCancleBtn.setOnClickListener(this);
		mTvLeftCancleBtn.setVisibility(View.VISIBLE);
		imgLayout=(LinearLayout) findViewById(R.id.selected_img_lay);
		mListView=(LinearLayout) findViewById(R.id.list_desc);
		// Starts from whatever the shared selection holds when the screen opens.
		mSelectedImgs.addAll(App.mApp.mSelectedImgs);
		mlco = new MLControlObject_UserCenter();
		mlco.setHandler(new Handler() {
			
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				// Message 2 is shown as a network failure toast; every other message is ignored.
				case 2:
					new ToastView(SendActivity.this, "请求失败,请检查网络设置!").showCenter();
					break;
				default:
					break;
				}
			}			
		});
		
		
		
		refreshUI();
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tvTitleBtnLeftButton:
			// Asks before leaving: the negative button only closes the dialog, while the positive
			// one also finishes the screen, and finish clears the shared selection.
			final MyDialog myDialog=new MyDialog(SendActivity.this, "", "退出此次编辑?");
			myDialog.setNoTitle();
			myDialog.show();
			myDialog.negative.setOnClickListener(new OnClickListener() {			
				@Override
				public void onClick(View arg0) {
					myDialog.dismiss();
				}
			});
			myDialog.positive.setOnClickListener(new OnClickListener() {			
				@Override
				public void onClick(View arg0) {
					myDialog.dismiss();
					SendActivity.this.finish();
				}
			});			
			break;
		case R.id.tvTitleBtnRightButton:
			// The progress dialog stays up until image encoding fails or the server replies with a
			// code other than "0".
			showProgress(R.string.hold_on, true);
			onClickSendPost();
			break;

		default:
			break;
		}
		
	}
	private void refreshUI(){		
		// Captures the text in the current rows before resumeAddView removes them; slots past the
		// current row count become null.
		for (int i = 0; i < mDescript.length; i++) {
			mDescript[i] = i < mListView.getChildCount() ? ((EditText) mListView.getChildAt(i).findViewById(R.id.thread_content)).getText().toString() : null;
		}
		resumeAddView();
		final int widthPixels = App.mApp.getResources().getDisplayMetrics().widthPixels;
		// Four tiles per row share the screen width less 24dp: if dip2px gives 72 for 24 on a
		// 1080-pixel screen, each tile is (1080-72)/4 = 252 pixels square.
		int w = (widthPixels - AppUtils.dip2px(SendActivity.this, 24))/4;
		LayoutParams lp = new LayoutParams(w, w);
		
		int count = mSelectedImgs.size() + 1;//多一个给加号
		// Rows are count divided by 4, rounded up: 5 images give count 6, so 2 rows.
		int rows = 0;
		if(count%4==0){
			rows = count/4;
		}else{
			rows = count/4+1;
		}
		
		for (int i = 0; i < rows; i++) {						
			LinearLayout ll = new LinearLayout(this);
			int cols = 0;//每一行有几列
			//最后一行
			if(count-i*4 > 4){
				// Full rows get 4 tiles and the last row gets the remainder: with count 6, row 0
				// has 4 and row 1 has 6-4 = 2.
				cols = 4;
			}else{
				cols = count-i*4;
			}			
			for (int j = 0; j < cols; j++) {
				final DelImageView mImage = new DelImageView(this);
				mImage.setDelLayoutParams(lp);
				//最后一格显示加号
				if(j+i*4 == mSelectedImgs.size()){
					// The tile at index size() is the add tile, with no delete badge and no
					// long-click or delete handlers.
					mImage.setImageResource(R.drawable.medlight_imgpicker_add_photo_img);
					mImage.reusmeDel();
				}else{
					mImage.setImageResource(mSelectedImgs.get(j+i*4).getPathAbsolute());
					mImage.showDel();
					mImage.setOnLongClickListener(new OnLongClickListener() {
						@Override
						public boolean onLongClick(View arg0) {
							// The tile's grid index comes back from its tag, which is set below as
							// j+i*4.
							onViewLongClick(Integer.parseInt(arg0.getTag().toString()));
							return true;
						}
					});
					mImage.setOnDelListener(new OnClickListener() {	
						@Override
						public void onClick(View arg0) {
							onDel(Integer.parseInt(arg0.getTag().toString()));
						}
					});
				}
				// Every tile, the add tile included, routes its click to doSelectImg with its
				// index.
				mImage.setOnClickListener(new OnClickListener() {					
					@Override
					public void onClick(View arg0) {
						//点击被选中的图片,裁剪
						doSelectImg(Integer.parseInt(arg0.getTag().toString()));						
					}
				});
				mImage.setTag(j+i*4);
				ll.addView(mImage,lp);
			}
			imgLayout.addView(ll, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		}		
		
		// One description row per image, titled with its 1-based number and refilled from
		// mDescript.
		for(int i=0;i<mSelectedImgs.size();i++){
			LayoutInflater inflater=LayoutInflater.from(this);
			View ll=inflater.inflate(R.layout.list_pic_item, null);
			TextView hint=(TextView) ll.findViewById(R.id.title);
			hint.setText(getResources().getString(R.string.descript_title,(i+1)));
			final EditText p_et=(EditText) ll.findViewById(R.id.thread_content);
			if(mDescript[i]!=null){
				p_et.setText(mDescript[i]);
			}
			mListView.addView(ll);
		}		
	}
	private void onViewLongClick(int index){
		// Only image tiles count; with at least one image selected, the delete badges are shown.
		if(index	<	mSelectedImgs.size()){	
			if (isEditMode()) {
				resumeEditMode();
				return;
			}
			if(isCanUploadImg()){
				showRowDel();
			}
		}
	}

	/**
	 * 显示出本行左上角的X删除按钮
	 */
	private void showRowDel(){
		// Shows the delete badge on every tile of every row, the add tile included.
		for (int i = 0; i < imgLayout.getChildCount();i++) {	
			LinearLayout ll =(LinearLayout) imgLayout.getChildAt(i);
			for(int j=0;j<ll.getChildCount();j++){
				DelImageView mImage = (DelImageView) ll.getChildAt(j);
				mImage.showDel();
			}
		}
	}
	private void doSelectImg(int index){
		//如果已经进入编辑模式，则恢复
		if (isEditMode() || index > mSelectedImgs.size()) {
			// An index past the add tile only hides the delete badges.
			resumeEditMode();
			return;
		}
		//点击加号
		if(index == mSelectedImgs.size() ){
			// The add tile opens the photo picker.
			doSelectPhoto();
		}else{
			// An image tile opens the crop editor with its path and records mIndex so the result
			// can replace it.
			String selectImg = mSelectedImgs.get(index).getPathAbsolute();		
			mIndex=index;
			Intent intent = new Intent(this, DecorateImageActivity.class);
			intent.putExtra("imagefloder_file_path_keywords", selectImg);
			// Request code 2001 is not checked on return; onActivityResult matches the editor's
			// result code 2007 instead.
			startActivityForResult(intent,2001);
			overridePendingTransition(R.anim.ralmetix_photo_picker_activity_open, R.anim.medlithger_activity_stay);
		}
	}
	private void resumeEditMode(){
		// Hides the delete badge on every tile.
		for (int i = 0; i < imgLayout.getChildCount();i++) {	
			LinearLayout ll =(LinearLayout) imgLayout.getChildAt(i);
			for(int j=0;j<ll.getChildCount();j++){
				DelImageView mImage = (DelImageView) ll.getChildAt(j);
				mImage.reusmeDel();
			}
		}
	}
	private boolean isEditMode(){			
		return false;
	}
	private void doSelectPhoto(){
		Intent selIntent = new Intent(this, LocalPhotoActivity.class);
		// Picker results come back under request code 2003.
		startActivityForResult(selIntent, 2003);
		overridePendingTransition(R.anim.ralmetix_photo_picker_activity_open, R.anim.medlithger_activity_stay);
	}
	public boolean isCanUploadImg() {
		if (mSelectedImgs.isEmpty()) {
			return false;
		} else {
			return true;
		}
	}
	private void doThreadSend(){
		mlco.setResonpseHandler(getSendThreadRequestHandler());	
		String[] images=getImages();
		// If any image fails to encode, the progress dialog is dismissed and no request is sent.
		if(images==null){
			mProgressDialog.dismiss();
			new ToastView(this, "图片处理失败,请重试!").showCenter();
			return;
		}
		((MLControlObject_UserCenter)mlco).doSendDiseaseCase(this,images,mDescript,UserData.getUid(this),disease_id,getMaxImgRatio());
	}
	private String[] getImages(){
		// Returns null if any image cannot be scaled or encoded.
		String[] pathAbsolute=new String[mSelectedImgs.size()];
		// Each image is scaled by PhotoUtil.getScaledImagePath3, given the total image count, then
		// base64-encoded; the array keeps selection order.
		for (int i=0;i<mSelectedImgs.size();i++){
			PhotoInfo photoInfo = mSelectedImgs.get(i);
			System.out.println("获取到的图片的路径是："+photoInfo.getPathAbsolute());
			try {
				pathAbsolute[i]=BitmapUtil.imgToBase64(PhotoUtil.getScaledImagePath3(this, photoInfo.getPathAbsolute(), mSelectedImgs.size()));
			} catch (IOException e) {			
				e.printStackTrace();
			}
			// An IOException leaves the slot null, so this check catches it and ends the loop.
			if(pathAbsolute[i]==null){
				return null;
			}
		}
		return pathAbsolute;
	}

	/**
	 * Returns the largest height/width over the images that decode, as a string: an 800x600 image
	 * gives 0.75 and a 600x1200 one gives 2.0, so "2.0" is sent.
	 */
	private String getMaxImgRatio(){
		float radio=0;
		for (int i=0;i<mSelectedImgs.size();i++) {
			Bitmap result = PhotoUtil.getBitmapWithFilepathForSendThread(this,mSelectedImgs.get(i).getPathAbsolute());
			// Images that do not decode are skipped.
			if (result != null) {
				int width = result.getWidth();
				int height = result.getHeight();	
				float temp=((float)height/(float)width);
				if (temp > radio) {
					radio = temp;
				}
			}
		}
		// With no decodable image the ratio defaults to 1, sent as "1.0".
		if(radio==0){
			radio=1;
		}
		return radio+"";
	}
	private void onDel(int index){
		// Removing the description row before refreshUI shifts later rows up, so the captured text
		// stays matched with its image after the delete.
		if(index < mSelectedImgs.size()){
			mSelectedImgs.remove(index);
			App.mApp.mSelectedImgs.remove(index);
			mListView.removeViewAt(index);
			refreshUI();
		}
	}
	private void onClickSendPost(){
		// The descriptions are read as typed when 发布 is pressed, one row per image.
		for (int i = 0; i < mListView.getChildCount(); i++) {
			mDescript[i] = ((EditText) mListView.getChildAt(i).findViewById(R.id.thread_content)).getText().toString();
		}
		doThreadSend();
	}
	private MLApi_ResonpseHandler getSendThreadRequestHandler() {		
		return new MLApi_ResonpseHandler() {
			
			@Override
			public void onResult(int responseCode, String result) {
				System.out.println("发帖接口返回的数据是："+result);
				// Only a reply with code "0" is treated as sent: the screen returns RESULT_OK and
				// closes. Any other code shows the reply's tips and keeps the case.
				JSONObject reply = JSON.parseObject(result);
				// The code field is read as text, so a numeric 0 in the JSON also matches "0".
				if (!"0".equals(reply.getString("code"))) {
					mProgressDialog.dismiss();
					new ToastView(SendActivity.this, reply.getJSONObject("result").getString("tips")).showCenter();
					return;
				}
				// RESULT_OK tells the launching screen that the case was posted.
				SendActivity.this.setResult(Activity.RESULT_OK);
				SendActivity.this.finish();
			}
			
			@Override
			public void onError(int errorCode, String message) {
				new ToastView(SendActivity.this, message).showCenter();
			}
		};
	}
	@Override
	public void finish() {
		super.finish();
		// The shared selection is cleared on every exit, so the next case starts with no images.
		App.mApp.mSelectedImgs.clear();
	}
	private void  resumeAddView(){
		// Both containers are emptied so a rebuild replaces the views instead of adding to them.
		imgLayout.removeAllViews();
		mListView.removeAllViews();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 2003){
			// On cancel the shared selection is reset to this screen's copy; on OK this screen
			// adopts the shared selection. Either way the views are then rebuilt.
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
		// Matched by result code alone; the editor's image replaces the one at mIndex in both
		// lists, which keeps their order and size.
		if(resultCode == 2007){
			// The editor hands back the file it saved under "saveUri"; croped_image.jpg is only its
			// working file, which each crop overwrites.
			String path=data==null?null:data.getStringExtra("saveUri");
			if(TextUtils.isEmpty(path)){
				path=PhotoUtil.CROPIMAGE_SAVE_PATH+"/"+"croped_image.jpg";
			}
			PhotoInfo photoInfo=new PhotoInfo();
			photoInfo.setPathAbsolute(path);
			photoInfo.setSelected(true);
			App.mApp.mSelectedImgs.remove(mIndex);
			App.mApp.mSelectedImgs.add(mIndex,photoInfo);
			mSelectedImgs.remove(mIndex);
			mSelectedImgs.add(mIndex,photoInfo);
			refreshUI();
		}
		
	}
}
