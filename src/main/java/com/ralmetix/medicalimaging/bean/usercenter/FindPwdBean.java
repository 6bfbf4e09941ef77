/*
 * Carries a reply with only a status and a command, and lets callers test success without
 * unpacking the ResultNew themselves.
 */
package com.ralmetix.medicalimaging.bean.usercenter;

import android.text.TextUtils;

import com.ralmetix.medicalimaging.bean.ResultNew;

import java.io.Serializable;

public class FindPwdBean implements Serializable{

	private static final long serialVersionUID = 3216898522708836300L;
	private ResultNew result;
	private String command;
	public String getCommand() {
		return command;
	}
	public ResultNew getResult() {
		return result;
	}
	/**
	 * Returns false for any code but "0", a null code included. A null result throws
	 * NullPointerException.
	 */
	public boolean isSuccess(){
		return TextUtils.equals(result.getCode(),"0");
	}
	
	public void setCommand(String command) {
		this.command = command;
	}
	public void setResult(ResultNew result) {
		this.result = result;
	}
	
}
