/*
 * Listener for each HTTP lifecycle event; MLApi_Delegate calls it, and MLModelCallBack_Object both
 * implements it and relays to another.
 */
package com.ralmetix.medicalimaging.net;

import org.apache.http.Header;

public interface MLCommunicationStateInterface {
	abstract void HttpOK(int statusCode, Header[] headers, byte[] responseBody);
	abstract void HttpError(int statusCode, Header[] headers, byte[] responseBody, Throwable error);
    abstract void HttpStart();
    abstract void HttpCancel();
    abstract void HttpRetry(int retryNo);
    abstract void HttpFinish();
    abstract void HttpLoading(int bytesWritten, int totalSize);
}
