/*
 * Posts a caller-built byte array to the endpoint formed by joining ConstantsNew.BASE_URL and
 * PACKAGE_DOWNLOAD, through the inherited mlApi. HttpOK only forwards to the base class, so that
 * class handles the response.
 */
package com.ralmetix.medicalimaging.result;

import android.content.Context;

import com.ralmetix.medicalimaging.internet.model.MLModelCallBack_Object;
import com.ralmetix.medicalimaging.utils.ConstantsNew;

import org.apache.http.Header;

public class DownloadResResult extends MLModelCallBack_Object{
	private static DownloadResResult result;
	private Context context;

	private DownloadResResult(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * Lazily creates one shared instance. Only the Context from the first call is stored, and
	 * later Context arguments are ignored.
	 */
	public static DownloadResResult getInstance(Context context) {
		if (result == null) {
			result = new DownloadResResult(context);
		}
		return result;
	}

	public void HttpOK(int statusCode, Header[] headers, byte[] responses) {
		super.HttpOK(statusCode, headers, responses);
	}

	/**
	 * 下载资源
	 * @param paramsContent
	 */
	public void downloadRes(byte[] paramsContent) {
		try {
			String url = ConstantsNew.BASE_URL + ConstantsNew.PACKAGE_DOWNLOAD;
			mlApi.makeUrl(context, url, paramsContent);

			mlApi.Post();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
