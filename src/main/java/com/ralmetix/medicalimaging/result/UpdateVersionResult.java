/*
 * Checks for a software update by posting the caller's bytes to ConstantsNew.BASE_URL plus
 * SOFTUPGRADE through the inherited mlApi. HttpOK only delegates, so the base class processes the
 * reply.
 */
package com.ralmetix.medicalimaging.result;

import android.content.Context;

import com.ralmetix.medicalimaging.internet.model.MLModelCallBack_Object;
import com.ralmetix.medicalimaging.utils.ConstantsNew;

import org.apache.http.Header;

public class UpdateVersionResult extends MLModelCallBack_Object {

	private static UpdateVersionResult result;
	private Context context;

	private UpdateVersionResult(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * Creates the instance once. Later calls reuse it and ignore their Context argument.
	 */
	public static UpdateVersionResult getInstance(Context context) {
		if (result == null) {
			result = new UpdateVersionResult(context);
		}
		return result;
	}

	public void HttpOK(int statusCode, Header[] headers, byte[] responses) {
		super.HttpOK(statusCode, headers, responses);
	}

	/**
	 * 检查版本更新
	 * @param paramsContent
	 */
	public void getVersionMsg(byte[] paramsContent) {
		// The request is prepared with makeUrl and then sent with Post. A failure in either step
		// is printed only, so the caller receives no callback or error.
		try {
			String url = ConstantsNew.BASE_URL + ConstantsNew.SOFTUPGRADE;
			mlApi.makeUrl(context, url, paramsContent);

			mlApi.Post();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
