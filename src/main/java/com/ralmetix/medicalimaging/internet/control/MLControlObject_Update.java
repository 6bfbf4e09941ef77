/*
 * Adds the version-update check, the last request level before MLControlObject: the context's
 * UpdateVersionResult receives this object as communication state, then getVersionMsg gets the
 * bytes.
 */
package com.ralmetix.medicalimaging.internet.control;

import android.content.Context;

import com.ralmetix.medicalimaging.result.UpdateVersionResult;

public class MLControlObject_Update extends MLControlObject_SysMsgCount {
	private UpdateVersionResult updateVersionResult = null;
	/*
	 * 版本升级检测
	 */
	public void getUpdateVersionResult(Context context, byte[] bytes){
		updateVersionResult = UpdateVersionResult.getInstance(context);
		updateVersionResult.setCommunicationState(this);
		updateVersionResult.getVersionMsg(bytes);
	}
}
