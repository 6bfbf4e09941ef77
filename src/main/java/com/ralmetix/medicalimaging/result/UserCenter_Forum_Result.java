/*
 * Sends a byte-array request to any caller-supplied URL through the inherited mlApi, acting as a
 * general-purpose poster. Replies are passed unchanged to the base-class HttpOK.
 */
package com.ralmetix.medicalimaging.result;

import android.content.Context;

import com.ralmetix.medicalimaging.internet.model.MLModelCallBack_Object;

import org.apache.http.Header;

public class UserCenter_Forum_Result extends MLModelCallBack_Object{
	private static UserCenter_Forum_Result result;
	private Context context;
	
	private UserCenter_Forum_Result(Context context){
		super(context);
		this.context = context;
	}
	
	/**
	 * Returns the shared instance, which keeps the Context from its first creation.
	 */
	public static UserCenter_Forum_Result getInstance(Context context){

		if(result == null){
			result = new UserCenter_Forum_Result(context);
		}
		
		return result;
	}
	
	@Override
	public void HttpOK(int code, Header[] headers, byte[] response) {
		super.HttpOK(code, headers, response);
	}
	
	/**
	 * url is used verbatim, so callers must pass the full address. makeUrl runs before Post, and
	 * exceptions are printed and dropped.
	 */
	public void doRequest(byte[] param,String url){
		try {
			mlApi.makeUrl(context, url, param);
			mlApi.Post();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
