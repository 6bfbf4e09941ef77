/*
 * Pairs a command string with a ResultNew; isSuccess reduces the result's code to true only when
 * it equals "0".
 */
package com.ralmetix.medicalimaging.bean.usercenter;

import android.text.TextUtils;

import com.ralmetix.medicalimaging.bean.ResultNew;

import java.io.Serializable;

public class VcodeBean implements Serializable{
	private static final long serialVersionUID = 7969303698644610723L;
	private String command;
	private ResultNew result;
	public String getCommand() {
		return command;
	}
	
	public ResultNew getResult() {
		return result;
	}
	// 返回码 "0" 表示成功
	public boolean isSuccess() {
		// TextUtils.equals is null-tolerant, so a null code gives false; result itself must
		// already be set, since getCode is called on it directly.
		if(TextUtils.equals(result.getCode(),"0")){
			return true;
		}
		return false;
	}
	public void setCommand(String command) {
		this.command = command;
	}
	public void setResult(ResultNew result) {
		this.result = result;
	}
	
}
