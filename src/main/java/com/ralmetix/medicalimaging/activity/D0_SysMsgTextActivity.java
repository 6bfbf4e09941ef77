/*
 * Shows the text of one system message, passed as the "content" extra, in a single TextView;
 * either back view closes the screen.
 */
package com.ralmetix.medicalimaging.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralmetix.medicalimaging.BaseActivity;
import com.ralmetix.medicalimaging.R;

public class D0_SysMsgTextActivity extends BaseActivity {
	private ImageView iv_lesion_classify_back;
	private TextView tv_lesion_classify_back;
	private TextView tv_msgcontent;
	private String content;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.d0_sysmsg_text_content_activity);
		// Dismisses the inherited progress dialog in case it is still showing when this screen
		// starts.
		if(mProgressDialog.isShowing()){
			mProgressDialog.dismiss();
		}
		Intent intent = getIntent();
		content = intent.getStringExtra("content");
		initViews();
	}
	private void initViews(){
		iv_lesion_classify_back = (ImageView) findViewById(R.id.iv_lesion_classify_back);
		tv_lesion_classify_back = (TextView) findViewById(R.id.tv_lesion_classify_back);
		tv_msgcontent = (TextView) findViewById(R.id.tv_msgcontent);
		// The extra is shown exactly as it was received, with no formatting or link handling.
		tv_msgcontent.setText(content);
		iv_lesion_classify_back.setOnClickListener(this);
		tv_lesion_classify_back.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_lesion_classify_back:
			finish();
			break;
		case R.id.tv_lesion_classify_back:
			finish();
			break;

		default:
			break;
		}
	}
	

}
