/*
 * Shows a web page, whose address comes from the launching intent's "url" extra, in a WebView,
 * with a back row that closes the screen. onCreate reads the extra before inflating the layout,
 * then sets up the WebView. Its client hands .png and .jpg links to ForumImagAct, blocks network
 * images while a page loads, and closes the activity on a load error. The back key first walks the
 * WebView history and falls through to default handling only when there is no page to go back to.
 */
package com.ralmetix.medicalimaging.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnKeyListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.ralmetix.medicalimaging.BaseActivity;
import com.ralmetix.medicalimaging.R;
import com.ralmetix.medicalimaging.activity.forum.ForumImagAct;
import com.ralmetix.medicalimaging.wdiget.ToastView;

public class SubJectDetailActivity extends BaseActivity{

	private WebView mWebView;
	private LinearLayout mBack;
	private String mWebUrl;

	/**
	 * Stores null when the extra is absent, so initWebView shows a toast instead of loading.
	 */
	private void getIntentData() {
		mWebUrl = getIntent().getStringExtra("url");
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		mWebView.setVerticalScrollBarEnabled(false);  
		mWebView.setHorizontalScrollBarEnabled(false);  
		mWebView.getSettings().setJavaScriptEnabled(true); 
		mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		// 启用Dom存储功能
		mWebView.getSettings().setDomStorageEnabled(true);
		mWebView.getSettings().setSaveFormData(false);
		mWebView.setWebViewClient(new MyWebViewClient());
		// An empty or missing URL loads nothing, so the WebView stays blank behind the toast.
		if(!TextUtils.isEmpty(mWebUrl)){
			mWebView.loadUrl(mWebUrl);
		}else {
			new ToastView("数据异常").show();
		}
		// Consumes only the key-down of back while history exists. Returning false otherwise lets
		// the activity handle back and finish.
		mWebView.setOnKeyListener(new OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
					if (null != mWebView && mWebView.canGoBack()) {
						mWebView.goBack();
						return true;
					}
				}
				return false;
			}
		});

	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.ll_back:
			finish();
			break;

		default:
			break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before initWebView, which needs mWebUrl to be set.
		getIntentData();
		setContentView(R.layout.subdetail_activity);
		mWebView = (WebView) findViewById(R.id.news_content);
		mBack = (LinearLayout) findViewById(R.id.ll_back);
		mBack.setOnClickListener(this);
		// Must come after the findViewById calls, since it configures mWebView.
		initWebView();
	}


	private class MyWebViewClient extends WebViewClient {
		
		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			// Cancels the load on any certificate error, so such pages are not displayed.
			handler.cancel();
		}
		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// Any error reported through this callback closes the whole screen.
			finish();
		}
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Matches only URLs that end exactly in .png or .jpg. A link to .../scan.jpg opens
			// ForumImagAct with that address as imageUrl and returns true, so the WebView stays on
			// the current page. A .jpeg link, or a query string after .jpg, falls through to
			// default loading.
			if(!TextUtils.isEmpty(url) && (url.endsWith(".png") || url.endsWith(".jpg"))){
				Intent intent=new Intent(SubJectDetailActivity.this,ForumImagAct.class);
				intent.putExtra("imageUrl", url);
				startActivity(intent);
				return true;
			}
			return super.shouldOverrideUrlLoading(view, url);
		}
		
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
		    // Holds back network images so the page's text renders first; onPageFinished lifts the
		    // block.
		    view.getSettings().setBlockNetworkImage(true);
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			view.getSettings().setBlockNetworkImage(false);
			// Closes the inherited progress dialog once the page has loaded.
			dismissPd();
			super.onPageFinished(view, url);
		}
		
	};

}
