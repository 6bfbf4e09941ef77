/*
 * Submits a report by posting the caller's bytes to Constants.ServerRootUrl through the inherited
 * mlApi. The response goes to the base-class HttpOK unchanged.
 */
package com.ralmetix.medicalimaging.result;

import android.content.Context;

import com.ralmetix.medicalimaging.internet.model.MLModelCallBack_Object;
import com.ralmetix.medicalimaging.utils.Constants;

import org.apache.http.Header;

public class ReportSubmitResult extends MLModelCallBack_Object{
	private static ReportSubmitResult result;
	private Context context;
	
	private ReportSubmitResult(Context context){
		super(context);
		this.context = context;
	}
	
	/**
	 * Returns one lazily created instance. The Context given on the first call is the one kept.
	 */
	public static ReportSubmitResult getInstance(Context context){
		if(result == null)
			result =  new ReportSubmitResult(context);
		return result;
	}
	
	@Override
	public void HttpOK(int statuscode, Header[] headers, byte[] responseBody) {
		super.HttpOK(statuscode, headers, responseBody);
	}
	public void reportSubmit(byte[] param){
		// The target URL is written to standard error before Post is called. Any exception from
		// building or sending the request is printed and not propagated.
		try{
			String url = Constants.ServerRootUrl;
			mlApi.makeUrl(context, url, param);
			System.err.println("请求地址是："+url);
			mlApi.Post();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
}
