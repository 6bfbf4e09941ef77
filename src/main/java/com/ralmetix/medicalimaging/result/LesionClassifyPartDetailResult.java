/*
 * Sends the request named by ConstantsNew.DISEASE_DISEASE: the caller's bytes are posted to
 * BASE_URL plus that path through the inherited mlApi. Responses pass unchanged to the base-class
 * HttpOK.
 */
package com.ralmetix.medicalimaging.result;

import android.content.Context;

import com.ralmetix.medicalimaging.internet.model.MLModelCallBack_Object;
import com.ralmetix.medicalimaging.utils.ConstantsNew;

import org.apache.http.Header;

public class LesionClassifyPartDetailResult extends MLModelCallBack_Object{

	private static LesionClassifyPartDetailResult result;
	private Context context;
	
	private LesionClassifyPartDetailResult(Context context){
		super(context);
		this.context = context;
	}
	
	/**
	 * Returns one shared instance created on first use. A Context given on any later call is not
	 * stored.
	 */
	public static LesionClassifyPartDetailResult getInstance(Context context){
		if(result == null){
			result = new LesionClassifyPartDetailResult(context);
		}
		return result;
	}
	
	@Override
	public void HttpOK(int code, Header[] headers, byte[] response) {
		super.HttpOK(code, headers, response);
	}
	
	/**
	 * 病变分类某个部位的详情
	 * @param param
	 */
	public void getLessionClassifyPartDetail(byte[] param){
		// makeUrl receives the context, URL and parameters before Post is called. Any exception is
		// printed and not rethrown, so a failed send looks the same as a successful one to the
		// caller.
		try {
			String url = ConstantsNew.BASE_URL + ConstantsNew.DISEASE_DISEASE;
			mlApi.makeUrl(context, url, param);
			mlApi.Post();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
