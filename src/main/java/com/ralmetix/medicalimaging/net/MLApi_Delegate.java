/*
 * Turns request events into calls on commState and keeps the running flag that Post checks. Start
 * sets the flag, while OK, error, cancel, retry and finish clear it, and loading leaves it
 * unchanged.
 */
package com.ralmetix.medicalimaging.net;

import org.apache.http.Header;

public abstract class MLApi_Delegate extends MLApi_Base{
	protected MLCommunicationStateInterface commState;
	protected void doHttpCancel(){
		commState.HttpCancel();
		mMLHttpIsRunning = false;
	}

	protected void doHttpError(int statusCode, Header[] headers, byte[] responseBody, Throwable error){
		commState.HttpError(statusCode, headers, responseBody, error);
		mMLHttpIsRunning = false;
	}
	/**
	 * Only clears the flag; finish is never forwarded to commState.
	 */
	protected void doHttpFinish(){
		mMLHttpIsRunning = false;
	}
	protected void doHttpLoading(int bytesWritten, int totalSize){
		commState.HttpLoading(bytesWritten, totalSize);
	}
	protected void doHttpOK(int statusCode, Header[] headers, byte[] responseBody){
		commState.HttpOK(statusCode, headers, responseBody);
		mMLHttpIsRunning = false;
	}
	protected void doHttpRetry(int retryNo){
		commState.HttpRetry(retryNo);
		mMLHttpIsRunning = false;
	}
	protected void doHttpStart(){
		commState.HttpStart();
		mMLHttpIsRunning = true;
	}
	/**
	 * Must be set before a request starts, since every forwarding method except doHttpFinish calls
	 * commState.
	 */
	public void setCommState(MLCommunicationStateInterface commState) {
		this.commState = commState;
	}
}
