package com.ralmetix.medicalimaging.bean.forum;

/**
 * Reply to a report: response is the server's message.
 */
public class ReportResopnse {
	private String response;
	public String getResponse() {
		return response;
	}
	public void setResponse(String response) {
		this.response = response;
	}
}
