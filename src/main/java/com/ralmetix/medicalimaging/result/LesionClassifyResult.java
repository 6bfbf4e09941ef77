/*
 * Issues the request whose path is ConstantsNew.DISEASE_PARTLIST appended to BASE_URL, sending the
 * caller's bytes through the inherited mlApi. Result handling is left to the base class, since
 * HttpOK only delegates.
 */
package com.ralmetix.medicalimaging.result;

import android.content.Context;

import com.ralmetix.medicalimaging.internet.model.MLModelCallBack_Object;
import com.ralmetix.medicalimaging.utils.ConstantsNew;

import org.apache.http.Header;

public class LesionClassifyResult extends MLModelCallBack_Object{

	private static LesionClassifyResult result;
	private Context context;
	
	private LesionClassifyResult(Context context){
		super(context);
		this.context = context;
	}
	
	/**
	 * Creates the single instance on the first call and stores that call's Context. Every later
	 * call returns the same object.
	 */
	public static LesionClassifyResult getInstance(Context context){
		if(result == null){
			result = new LesionClassifyResult(context);
		}
		return result;
	}
	
	@Override
	public void HttpOK(int code, Header[] headers, byte[] response) {
		super.HttpOK(code, headers, response);
	}
	
	/**
	 * 病变分类
	 * @param param
	 */
	public void getLessionClassify(byte[] param){
		// The URL is built, passed with the parameters to makeUrl, and then posted. Exceptions are
		// printed and dropped.
		try {
			String url = ConstantsNew.BASE_URL + ConstantsNew.DISEASE_PARTLIST;
			mlApi.makeUrl(context, url, param);
			mlApi.Post();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
