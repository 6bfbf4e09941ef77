/*
 * Adds report submission: the context's ReportSubmitResult is fetched, this object is registered
 * as its communication state, and reportSubmit receives the caller's request bytes.
 */
package com.ralmetix.medicalimaging.internet.control;

import android.content.Context;

import com.ralmetix.medicalimaging.result.ReportSubmitResult;

public class MLControlObject_ReportSubmit extends MLControlObject_DownloadRes {

	private ReportSubmitResult reportSubmitResult = null;
	/**
	 * 报告提交
	 * @param context
	 * @param bytes
	 */
	public void getReportSubmitResult(Context context, byte[] bytes){
		reportSubmitResult = ReportSubmitResult.getInstance(context);
		reportSubmitResult.setCommunicationState(this);
		reportSubmitResult.reportSubmit(bytes);
	}
}
