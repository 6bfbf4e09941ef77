/*
 * Posts the login parameters to Constants.ServerRootUrl, using the older Constants class rather
 * than ConstantsNew, through the inherited mlApi. HttpOK forwards responses to the base class.
 */
package com.ralmetix.medicalimaging.result;

import android.content.Context;

import com.ralmetix.medicalimaging.internet.model.MLModelCallBack_Object;
import com.ralmetix.medicalimaging.utils.Constants;

import org.apache.http.Header;

public class LoginResult extends MLModelCallBack_Object {
	private static LoginResult result;
	private Context context;
	
	private LoginResult(Context context){
		super(context);
		this.context = context;
	}
	
	/**
	 * Shared instance. It keeps the Context from the first call only.
	 */
	public static LoginResult getInstance(Context context){
		if(result == null)
			result =  new LoginResult(context);
		return result;
	}
	
	@Override
	public void HttpOK(int statuscode, Header[] headers, byte[] responseBody) {
		super.HttpOK(statuscode, headers, responseBody);
	}
	public void login(byte[] param){
		// makeUrl is called before Post. A thrown exception is printed and swallowed, so the
		// caller cannot tell the login was not sent.
		try{
			String url = Constants.ServerRootUrl;
			mlApi.makeUrl(context, url, param);
			mlApi.Post();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

}
