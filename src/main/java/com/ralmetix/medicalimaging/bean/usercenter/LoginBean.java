/*
 * Holds a login reply: a ResultNew status, a LoginResponse payload and the command string.
 * isSuccess decides from the status code alone, so response can still be null when it returns
 * true.
 */
package com.ralmetix.medicalimaging.bean.usercenter;

import android.text.TextUtils;

import com.ralmetix.medicalimaging.bean.ResultNew;

import java.io.Serializable;

public class LoginBean implements Serializable{

	private static final long serialVersionUID = 3216898522708836300L;
	private ResultNew result;
	private LoginResponse response;
	private String command;
	public String getCommand() {
		return command;
	}
	public LoginResponse getResponse() {
		return response;
	}
	public ResultNew getResult() {
		return result;
	}
	/**
	 * Compares result.getCode() with "0" through TextUtils.equals. result must not be null.
	 */
	public boolean isSuccess(){
		return TextUtils.equals(result.getCode(),"0");
	}
	public void setCommand(String command) {
		this.command = command;
	}
	public void setResponse(LoginResponse response) {
		this.response = response;
	}
	public void setResult(ResultNew result) {
		this.result = result;
	}
	
}
