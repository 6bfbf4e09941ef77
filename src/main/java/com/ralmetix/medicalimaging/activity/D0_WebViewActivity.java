/*
 * Shows an HTML file bundled in the app's assets in a WebView, named by the "file_name" extra,
 * under the title from "title_name"; the back text closes the screen with a custom animation.
 */
package com.ralmetix.medicalimaging.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.ralmetix.medicalimaging.BaseActivity;
import com.ralmetix.medicalimaging.R;

public class D0_WebViewActivity extends BaseActivity {
	private TextView tv_finish_back;
	private TextView tv_title_name;
	private WebView wv_content;
	private String file_name;
	private String title_name;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.d0_webview_activity);
		if(mProgressDialog.isShowing()){
			mProgressDialog.dismiss();
		}
		Intent intent = getIntent();
		file_name = intent.getStringExtra("file_name");
		title_name = intent.getStringExtra("title_name");
		initViews();
	}
	private void initViews(){
		tv_finish_back = (TextView) findViewById(R.id.tv_finish_back);
		tv_title_name = (TextView) findViewById(R.id.tv_title_name);
		wv_content = (WebView) findViewById(R.id.wv_content);
		tv_finish_back.setOnClickListener(this);
		wv_content.loadUrl("file:///android_asset/"+file_name);
		tv_title_name.setText(title_name);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_finish_back:
			finish();
			break;

		default:
			break;
		}
	}
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.medlithger_activity_stay, R.anim.ralmetix_photo_picker_activity_close);
	}
}
