/*
 * Adds the system-message count request; unlike the other levels it forwards a user id with the
 * bytes, passing both to getSysMsgCount after registering this object on the context's
 * SysMsgCountResult.
 */
package com.ralmetix.medicalimaging.internet.control;

import android.content.Context;

import com.ralmetix.medicalimaging.result.SysMsgCountResult;

public class MLControlObject_SysMsgCount extends MLControlObject_LesionClassifyPartDetail {

	private SysMsgCountResult sysMsgCountResult = null;
	/**
	 * 系统消息的总条数
	 * @param context
	 * @param bytes
	 */
	public void getSysMsgCountResult(Context context, byte[] bytes, String uid){
		sysMsgCountResult = SysMsgCountResult.getInstance(context);
		sysMsgCountResult.setCommunicationState(this);
		sysMsgCountResult.getSysMsgCount(bytes,uid);
	}
}
