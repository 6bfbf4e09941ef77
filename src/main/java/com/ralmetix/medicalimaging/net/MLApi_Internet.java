/*
 * Posts a stored byte body to a stored URL and routes the answer to overridable hooks. makeUrl
 * saves the context, URL and body. Post then refuses while a request runs, checks connectivity,
 * marks the start through doHttpStart and sends the body. Success, failure and progress go to
 * getResult, getError and getLoadingState, which do nothing here and are overridden in
 * MLApi_Params.
 */
package com.ralmetix.medicalimaging.net;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ralmetix.medicalimaging.utils.IsNetworkConnected;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.entity.ByteArrayEntity;

public abstract  class MLApi_Internet extends MLApi_Delegate{
	Context context;
	String url = "";
	byte[] requestBody;
	/**
	 * A new client is made for each request, and the body goes as raw bytes with a form content
	 * type. Cancel, failure, finish and success each clear requestBody, so makeUrl must supply a
	 * fresh body before the next Post.
	 */
	private void getMessage() {
		AsyncHttpClient client = new AsyncHttpClient();
		HttpEntity entity = new ByteArrayEntity(requestBody);
		client.post(context, url ,entity, "application/x-www-form-urlencoded", new AsyncHttpResponseHandler() {

			@Override
			public void onCancel() {
				super.onCancel();
				requestBody = null;
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,byte[] responseBody,Throwable error) {
				getError(statusCode, headers, responseBody, error);
				requestBody = null;
			}

			@Override
			public void onFinish() {
				super.onFinish();
				requestBody = null;
			}

			@Override
			public void onProgress(int bytesWritten, int totalSize) {
				super.onProgress(bytesWritten, totalSize);
				getLoadingState(bytesWritten, totalSize);
			}

			@Override
			public void onRetry(int retryNo) {
				super.onRetry(retryNo);
			}

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(int statusCode,Header[] headers,byte[] responseBody) {
				getResult(statusCode, headers, responseBody);
				requestBody = null;
			}
		});

	}
	
	protected void getResult(int statusCode,Header[] headers,byte[] responseBody) {}
	protected void getError(int statusCode, Header[] headers,byte[] responseBody,Throwable error) {}
	protected void getLoadingState(int bytesWritten, int totalSize) {}
	@Override
	public void makeUrl(Context context,String url,byte[] requestBody) {
		this.context = context;
		this.url = url;
		this.requestBody = requestBody;
	}
	@Override
	public void Post() {
		// A second Post while one is running is ignored and produces no callback.
		if(mMLHttpIsRunning) return;
		if(IsNetworkConnected.isOnline(context)){
			doHttpStart();
			getMessage();
		}else{
			System.err.println("没有网络");
			// When offline, getError receives status 0 and nulls without doHttpStart ever running,
			// so the running flag stays false.
			getError(0, null, null, null);
		}
	}


}
