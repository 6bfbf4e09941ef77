/*
 * Adds the attachment-resource request to the chain: it gets the context's DownloadResResult,
 * registers this object as its communication state, then passes the caller's bytes to downloadRes.
 */
package com.ralmetix.medicalimaging.internet.control;

import android.content.Context;

import com.ralmetix.medicalimaging.result.DownloadResResult;

public class MLControlObject_DownloadRes extends MLControlObject_Login {
	private DownloadResResult downloadResResult = null;

	/**
	 * 获取附件资源列表
	 * @param context
	 * @param bytes
	 */
	public void getDownloadResResult(Context context, byte[] bytes) {
		downloadResResult = DownloadResResult.getInstance(context);
		downloadResResult.setCommunicationState(this);
		downloadResResult.downloadRes(bytes);
	}

}
