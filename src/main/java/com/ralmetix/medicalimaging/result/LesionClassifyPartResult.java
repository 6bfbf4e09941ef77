/*
 * Posts the caller's byte parameters to ConstantsNew.BASE_URL plus DISEASE_LISTS through the
 * inherited mlApi. HttpOK adds nothing and hands every response to the base class.
 */
package com.ralmetix.medicalimaging.result;

import android.content.Context;

import com.ralmetix.medicalimaging.internet.model.MLModelCallBack_Object;
import com.ralmetix.medicalimaging.utils.ConstantsNew;

import org.apache.http.Header;

public class LesionClassifyPartResult extends MLModelCallBack_Object{

	private static LesionClassifyPartResult result;
	private Context context;
	
	private LesionClassifyPartResult(Context context){
		super(context);
		this.context = context;
	}
	
	/**
	 * The first Context passed here is kept for the lifetime of the shared instance. Later calls
	 * return that same object.
	 */
	public static LesionClassifyPartResult getInstance(Context context){
		if(result == null){
			result = new LesionClassifyPartResult(context);
		}
		return result;
	}
	
	@Override
	public void HttpOK(int code, Header[] headers, byte[] response) {
		super.HttpOK(code, headers, response);
	}
	
	/**
	 * 病变分类部位某个详情
	 * @param param
	 */
	public void getLessionClassifyPart(byte[] param){
		// makeUrl runs before Post. Errors from either call are only printed, so the caller is
		// never told about them.
		try {
			String url = ConstantsNew.BASE_URL + ConstantsNew.DISEASE_LISTS;
			mlApi.makeUrl(context, url, param);
			mlApi.Post();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
