/*
 * Two-step request contract: makeUrl stores the target and body, then Post sends them.
 */
package com.ralmetix.medicalimaging.net;

import android.content.Context;

public interface MLInternetCall {
	public void makeUrl(Context context,String url,byte[] requestBody);
	public void Post();
}
