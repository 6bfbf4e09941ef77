/*
 * Posts byte parameters to a URL chosen by the caller through the inherited mlApi. It adds no
 * endpoint of its own, and responses go straight to the base class.
 */
package com.ralmetix.medicalimaging.result;

import android.content.Context;

import com.ralmetix.medicalimaging.internet.model.MLModelCallBack_Object;

import org.apache.http.Header;

public class SysMsgCountResult extends MLModelCallBack_Object{
	private static SysMsgCountResult result;
	private Context context;
	
	private SysMsgCountResult(Context context){
		super(context);
		this.context = context;
	}
	
	/**
	 * Single shared instance. It stores only the Context from the first call.
	 */
	public static SysMsgCountResult getInstance(Context context){
		if(result == null)
			result =  new SysMsgCountResult(context);
		return result;
	}
	
	@Override
	public void HttpOK(int statuscode, Header[] headers, byte[] responseBody) {
		super.HttpOK(statuscode, headers, responseBody);
	}
	/**
	 * url is used exactly as given, with no base prefix added. makeUrl must precede Post, and
	 * exceptions are printed and swallowed.
	 */
	public void getSysMsgCount(byte[] param,String url){
		try{
			mlApi.makeUrl(context, url, param);
			mlApi.Post();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

}
