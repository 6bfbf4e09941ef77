/*
 * Reports a string result with an index, or an error code with a message.
 */
package com.ralmetix.medicalimaging.net;

public abstract interface MLApi_ResonpseHandler {
	public abstract void onResult(int index, String result);
	public abstract void onError(int statusCode, String errorMsg);
}
