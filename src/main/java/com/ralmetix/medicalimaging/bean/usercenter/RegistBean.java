/*
 * Holds a registration reply: a ResultNew status, the command and a RegistResponse body, with
 * isSuccess judging only the status code.
 */
package com.ralmetix.medicalimaging.bean.usercenter;

import android.text.TextUtils;

import com.ralmetix.medicalimaging.bean.ResultNew;

import java.io.Serializable;

public class RegistBean implements Serializable {
	private static final long serialVersionUID = 7969303698644610723L;
	private ResultNew result;
	private RegistResponse response;
	private String command;
	public String getCommand() {
		return command;
	}
	public RegistResponse getResponse() {
		return response;
	}
	public ResultNew getResult() {
		return result;
	}
	/**
	 * True only for code "0", and a null code gives false. A null result throws
	 * NullPointerException, so call this only after result is set.
	 */
	public boolean isSuccess() {
		return TextUtils.equals(result.getCode(), "0");
	}
	public void setCommand(String command) {
		this.command = command;
	}
	public void setResponse(RegistResponse response) {
		this.response = response;
	}
	public void setResult(ResultNew result) {
		this.result = result;
	}
}
