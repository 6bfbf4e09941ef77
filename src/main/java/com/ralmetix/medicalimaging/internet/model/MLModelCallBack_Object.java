/*
 * Relays each HTTP lifecycle event it receives to a second listener set with
 * setCommunicationState, except HttpFinish, which it drops. The constructor makes this object the
 * listener of its own MLApi, so events from mlApi pass through here on the way to that listener.
 */
package com.ralmetix.medicalimaging.internet.model;

import android.content.Context;

import com.ralmetix.medicalimaging.net.MLApi;
import com.ralmetix.medicalimaging.net.MLCommunicationStateInterface;

import org.apache.http.Header;

public abstract  class MLModelCallBack_Object implements MLCommunicationStateInterface {
	private MLCommunicationStateInterface communicateState;
	private Context context;
	protected MLApi mlApi = new MLApi();
	/**
	 * The listener stays null until setCommunicationState is called, so any relayed event arriving
	 * earlier throws a NullPointerException.
	 */
	public MLModelCallBack_Object(Context context){
		mlApi.setCommState(this);
		this.context = context;
	}
	public void setCommunicationState(MLCommunicationStateInterface communicateState){
		this.communicateState = communicateState;
	}
	@Override
	public void HttpCancel() {
		communicateState.HttpCancel();
	}


	@Override
	public void HttpError(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {
		communicateState.HttpError(statusCode, headers, responseBody, error);
	}

	/**
	 * Finish events stop here and are not forwarded.
	 */
	@Override
	public void HttpFinish() {
		
	}

	@Override
	public void HttpLoading(int bytesWritten, int totalSize) {
		communicateState.HttpLoading(bytesWritten, totalSize);
	}


	@Override
	public void HttpOK(int statusCode, Header[] headers, byte[] responseBody) {
		communicateState.HttpOK(statusCode, headers, responseBody);
	}

	@Override
	public void HttpRetry(int retryNo) {
		communicateState.HttpRetry(retryNo);
	}

	@Override
	public void HttpStart() {
		communicateState.HttpStart();
	}}
