/*
 * Adds the detail request for lesion categories by part, one level above the part request. It
 * fetches LesionClassifyPartDetailResult for the context and registers this object for state
 * callbacks before calling getLessionClassifyPartDetail with the bytes.
 */
package com.ralmetix.medicalimaging.internet.control;

import android.content.Context;

import com.ralmetix.medicalimaging.result.LesionClassifyPartDetailResult;

public class MLControlObject_LesionClassifyPartDetail extends MLControlObject_LesionClassifyPart {

	private LesionClassifyPartDetailResult lesionClassifyPartDetailResult = null;
	/**
	 * 获取病灶分类列表-detail
	 * @param context
	 * @param bytes
	 */
	public void getLesionClassifyPartDetailResult(Context context, byte[] bytes){
		lesionClassifyPartDetailResult = LesionClassifyPartDetailResult.getInstance(context);
		lesionClassifyPartDetailResult.setCommunicationState(this);
		lesionClassifyPartDetailResult.getLessionClassifyPartDetail(bytes);
	}
}
