/*
 * Treats the device as offline when there is no ConnectivityManager or no active network, and
 * otherwise reports whether that network is connected.
 */
package com.ralmetix.medicalimaging.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 判断网络是否可用
 */
public class IsNetworkConnected {

	public static boolean isOnline(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
