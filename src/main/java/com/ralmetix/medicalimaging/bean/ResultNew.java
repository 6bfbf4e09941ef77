/*
 * Carries a result code and a tips message as plain strings, each null until set; no method here
 * interprets or checks the code.
 */
package com.ralmetix.medicalimaging.bean;

public class ResultNew {
	private String code;
	private String tips;
	private static final long serialVersionUID = -1961395642567197623L;

	public String getCode() {
		return code;
	}
	public String getTips() {
		return tips;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public void setTips(String tips) {
		this.tips = tips;
	}

	
}
