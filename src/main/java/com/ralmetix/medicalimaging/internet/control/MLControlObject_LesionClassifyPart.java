/*
 * Extends the lesion-category level with a per-part request; the same three steps run, fetching
 * LesionClassifyPartResult for the context, registering this object, then sending the bytes via
 * getLessionClassifyPart.
 */
package com.ralmetix.medicalimaging.internet.control;

import android.content.Context;

import com.ralmetix.medicalimaging.result.LesionClassifyPartResult;

public class MLControlObject_LesionClassifyPart extends MLControlObject_LesionClassify {

	private LesionClassifyPartResult lesionClassifyPartResult = null;
	/**
	 * 获取病灶分类列表
	 * @param context
	 * @param bytes
	 */
	public void getLesionClassifyPartResult(Context context, byte[] bytes){
		lesionClassifyPartResult = LesionClassifyPartResult.getInstance(context);
		lesionClassifyPartResult.setCommunicationState(this);
		lesionClassifyPartResult.getLessionClassifyPart(bytes);
	}
}
