/*
 * Fills in the MLApi_Internet hooks. A success with status 200 becomes doHttpOK, and any other
 * status becomes doHttpError with no throwable. Failures, including offline status 0, are logged
 * and passed to doHttpError, and progress goes to doHttpLoading.
 */
package com.ralmetix.medicalimaging.net;

import android.util.Log;

import org.apache.http.Header;

public abstract class MLApi_Params extends MLApi_Internet{

	@Override
	protected void getError(int statusCode, Header[] headers,byte[] responseBody,Throwable error) {
		super.getError(statusCode, headers, responseBody, error);
		System.err.println("错误状态吗："+statusCode);
		doHttpError(statusCode, headers, responseBody, error);
	}


	@Override
	protected void getLoadingState(int bytesWritten, int totalSize) {
		super.getLoadingState(bytesWritten, totalSize);
		doHttpLoading(bytesWritten, totalSize);
	}


	@Override
	protected void getResult(int statusCode, Header[] headers,byte[] responseBody) {
		super.getResult(statusCode, headers, responseBody);
		Log.e("test",statusCode+"");
		if(statusCode == 200){
			doHttpOK(statusCode, headers, responseBody);
		}else{
			doHttpError(statusCode, headers, responseBody, null);
		}
	}
	
}
