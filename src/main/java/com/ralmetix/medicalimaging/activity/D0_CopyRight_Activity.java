package com.ralmetix.medicalimaging.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralmetix.medicalimaging.BaseActivity;
import com.ralmetix.medicalimaging.R;

/**
 * 版权声明
 */
public class D0_CopyRight_Activity extends BaseActivity {
	private TextView tv_finish_back;
	private TextView tv_title_1;
	private TextView tv_content_1;
	private TextView tv_title_2;
	private TextView tv_content_2;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.d0_copyright_activity);
		// Closes the inherited progress dialog if it is showing.
		if (mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
		initViews();
	}

	private void initViews() {
		tv_finish_back = (TextView)findViewById(R.id.tv_finish_back);
		tv_title_1 = (TextView)findViewById(R.id.tv_title_1);
		tv_content_1 = (TextView)findViewById(R.id.tv_content_1);
		tv_title_2 = (TextView)findViewById(R.id.tv_title_2);
		tv_content_2 = (TextView)findViewById(R.id.tv_content_2);
		// This is the only view with a listener, and onClick handles just this id.
		tv_finish_back.setOnClickListener(this);
		
		tv_title_1.setText("Copyright  2014 Northstar Ltd. All Right Reserved");
		tv_content_1.setText("Northstar copyrights this work. All content contained on this APP, including texts, images, illustrations and other material, is subject to copyright held by the Publisher. Any reproduction, modification or transmission in any form or by any means is strictly prohibited without express written permission from Northstar Co., Ltd.\n \nPlease email to contact@northstar.example to get Publisher’s policies on how to seek permission.\n");
		
		tv_title_2.setText("Liability Notice");
		tv_content_2.setText("Northstar Co., Ltd. prepares the content and all materials of this APP with the great care. Publisher is working continuously to develop and upgrade this work as new research and experience expand our understanding. Users of this APP should rely on their own experience and knowledge in evaluating information herein before using such information, and any diagnosis and treatment should rely on licensed practitioner. Any technical changes, mistakes and printing errors on this APP do not form grounds for claiming compensation for damages.\n");
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.tv_finish_back:
			finish();
			break;
		}
	}
	
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.medlithger_activity_stay, R.anim.ralmetix_photo_picker_activity_close);
	}
}
