/*
 * Opens a URL with an ACTION_VIEW intent, letting whichever app handles that URI display it.
 */
package com.ralmetix.medicalimaging.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class SystemUtil {

	public static void openWebView(String url, Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		context.startActivity(intent);
	}
}
