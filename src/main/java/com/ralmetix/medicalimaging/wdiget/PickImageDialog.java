/*
 * Wraps a bottom-anchored dialog that offers camera, gallery and cancel rows. Camera or gallery
 * starts the matching system activity with a request code from ConfigUtil, so results arrive in
 * the hosting activity's onActivityResult. The context is cast to Activity and so must be one.
 * Every click dismisses the dialog first.
 */
package com.ralmetix.medicalimaging.wdiget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.ralmetix.medicalimaging.R;
import com.ralmetix.medicalimaging.utils.ConfigUtil;

public class PickImageDialog implements OnClickListener {	
	Context mContext;
	View mView;
	private Dialog mDialog;
	private RelativeLayout rl_photo;
	private RelativeLayout rl_galary;
	private RelativeLayout rl_cancel;
	
	public PickImageDialog(Context context) {
		this.mContext=context;
		initUI();
	}
	
	private void initUI(){

		mView = LayoutInflater.from(mContext).inflate(
				R.layout.pick_image, null);
		mDialog = new Dialog(mContext,
				R.style.dialog);
		mDialog.setContentView(mView);
		// Touching outside the dialog cancels it, as the cancel row does.
		mDialog.setCanceledOnTouchOutside(true);
		mDialog.getWindow().setGravity(Gravity.BOTTOM);
		rl_photo=(RelativeLayout) mView.findViewById(R.id.photo);
		rl_galary=(RelativeLayout) mView.findViewById(R.id.galary);
		rl_cancel=(RelativeLayout) mView.findViewById(R.id.rl_cancel);		
		rl_photo.setOnClickListener(this);
		rl_galary.setOnClickListener(this);
		rl_cancel.setOnClickListener(this);
	}
	
	public void addFromGalary() {
		// ACTION_PICK over external image content lets the user choose an existing image.
		Intent intent = new Intent(
				Intent.ACTION_PICK,
				android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		((Activity) mContext).startActivityForResult(intent, ConfigUtil.REQUEST_CODE_GALLERY);
	}
	
	public void addFromPhoto() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		((Activity) mContext).startActivityForResult(intent, ConfigUtil.REQUEST_CODE_CAMERA);
		
	}
		
	
	@Override
	public void onClick(View v) {
		// Dismissing before the switch closes the dialog for every row, so each case only adds its
		// own action.
		dismiss();
		switch (v.getId()) {
		case R.id.rl_cancel:
			dismiss();
			Animation pushToOutAnimation = AnimationUtils.loadAnimation(mContext,
					R.anim.push_top_out);
			mView.setAnimation(pushToOutAnimation);
			break;
		case R.id.photo:
			addFromPhoto();
			break;
		case R.id.galary:
			addFromGalary();			
			break;		
		default:
			break;
		}
		
	}

	public void dismiss() {
		if(mDialog!=null){
			mDialog.dismiss();
		}
		
	}
	/**
	 * The dialog is built once in the constructor, so show and dismiss can be called repeatedly.
	 */
	public void show(){
		if(mDialog!=null){
			mDialog.show();
		}
	}

	public void setAnimation(Animation animation) {
		mView.setAnimation(animation);
	}
}
