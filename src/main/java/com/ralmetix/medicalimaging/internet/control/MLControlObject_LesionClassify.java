/*
 * Adds the lesion-category request above report submission: the context's LesionClassifyResult is
 * fetched, given this object as communication state, and handed the caller's bytes through
 * getLessionClassify.
 */
package com.ralmetix.medicalimaging.internet.control;

import android.content.Context;

import com.ralmetix.medicalimaging.result.LesionClassifyResult;

public class MLControlObject_LesionClassify extends MLControlObject_ReportSubmit{

	private LesionClassifyResult lesionClassifyResult = null;
	/**
	 * 获取病灶分类列表
	 * @param context
	 * @param bytes
	 */
	public void getLesionClassifyResult(Context context, byte[] bytes){
		lesionClassifyResult = LesionClassifyResult.getInstance(context);
		lesionClassifyResult.setCommunicationState(this);
		lesionClassifyResult.getLessionClassify(bytes);
	}
}
