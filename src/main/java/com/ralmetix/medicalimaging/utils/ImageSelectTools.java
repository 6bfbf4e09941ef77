/*
 * Shows a bottom dialog offering camera, gallery or cancel, and starts the matching system
 * activity for a result. showImageSelectDialog inflates the layout and registers this object as
 * the click listener for all three rows. onClick dismisses the dialog, then calls doCameraSelect
 * or doGallerySelect with the context given to the constructor. doCropPictures starts a square
 * crop of a given Uri. Results return to the activity's onActivityResult under the three
 * REQUEST_CODE values, and every launcher casts its context to Activity, so that context must be
 * an Activity.
 */
package com.ralmetix.medicalimaging.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.ralmetix.medicalimaging.R;

import java.io.File;

public class ImageSelectTools implements View.OnClickListener{

	View mView;
	private Context mContext;
	/**
	 * Created by showImageSelectDialog; until then, show and dismiss do nothing.
	 */
	private Dialog mDialog;
	RelativeLayout mTakePhotoView;
	RelativeLayout mAlbumView;
	RelativeLayout mCancleView;
	
	/**
	 * The three codes are distinct so that onActivityResult can tell the camera, gallery and crop
	 * results apart.
	 */
	public static final int REQUEST_CODE_CAMERA = 10001;
	public static final int REQUEST_CODE_GALLERY = 10002;
	public static final int REQUEST_CODE_CROP = 10003;
	
	public ImageSelectTools(Context context) {
		this.mContext = context;
	}
	
	public void dismiss(){
		if(mDialog!=null){
			mDialog.dismiss();
		}
	}
	public void show() {
		if (mDialog != null) {
			mDialog.show();
		}
	}
	/**
	 * The parameter shadows the field: inflation uses the parameter, while clicks later launch
	 * activities from the field set in the constructor. Each call builds a new dialog and replaces
	 * mDialog.
	 */
	public void showImageSelectDialog(Context mContext) {

		mView = LayoutInflater.from(mContext).inflate(R.layout.ralmetix_imagepicker_view, null);
		mDialog = new Dialog(mContext, R.style.dialog);

		mDialog.setContentView(mView);
		mDialog.setCanceledOnTouchOutside(true);
		mDialog.getWindow().setGravity(Gravity.BOTTOM);

		mTakePhotoView = (RelativeLayout) mView.findViewById(R.id.take_photo);
		mAlbumView = (RelativeLayout) mView.findViewById(R.id.select_fromalbum);
		mCancleView = (RelativeLayout)mView.findViewById(R.id.cancle_lay);
		mTakePhotoView.setOnClickListener(this);
		mAlbumView.setOnClickListener(this);
		mCancleView.setOnClickListener(this);
		
		 mDialog.show();
			
	}
	
		public void doCameraSelect(Context mContext) {
			Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// With EXTRA_OUTPUT set, the camera writes its image to the camera file instead of
			// returning only a thumbnail in the result.
			cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(getCameraFile()));
			((Activity) mContext).startActivityForResult(cameraIntent,
					REQUEST_CODE_CAMERA);
		}
		
		public void doGallerySelect(Context mContext) {
			Intent galleryIntent = new Intent(Intent.ACTION_PICK);
			galleryIntent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			galleryIntent.setType("image/*");
			((Activity) mContext).startActivityForResult(galleryIntent,
					REQUEST_CODE_GALLERY);
		}
		public void doCropPictures(Context mContext, Uri uri) {
			Intent intent = new Intent("com.android.camera.action.CROP");
	        intent.setDataAndType(uri, "image/*");
	        intent.putExtra("crop", "true");
	        // A 1:1 aspect ratio with 150x150 output gives a square image; return-data set to true
	        // also asks for the bitmap in the result Intent's extras.
	        intent.putExtra("aspectX", 1); // 裁剪框比例
	        intent.putExtra("aspectY", 1);
	        intent.putExtra("outputX", 150); // 输出图片大小
	        intent.putExtra("outputY", 150);
	        intent.putExtra("return-data", true);
	        intent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(getCropFile()));
			((Activity) mContext).startActivityForResult(intent,
					REQUEST_CODE_CROP);
		}
		public File getCameraFile() {
			return PhotoUtil.createNewFile(PhotoUtil.getSavePath(),
					"camera.png");
		}
		
		public File getCropFile(){
			return PhotoUtil.createNewFile(PhotoUtil.getSavePath(),
					"camera_crop.png");
		}
		
		@Override
		public void onClick(View arg0) {
			// The dialog is dismissed before any other activity opens; the cancel case only
			// repeats that call.
			dismiss();
			switch (arg0.getId()) {
			case R.id.take_photo:
				doCameraSelect(mContext);
				break;
			case R.id.select_fromalbum:
				doGallerySelect(mContext);
				break;
			case R.id.cancle_lay:
				dismiss();
				break;
			}
		}

}
