package com.ralmetix.medicalimaging.bean;

/**
 * Reply envelope: code "0" means success; response keeps the payload as JSON text.
 */
public class Result {
	private String code;
	private String response;
	public String getCode() {
		return code;
	}
	public String getResponse() {
		return response;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public void setResponse(String response) {
		this.response = response;
	}
}
