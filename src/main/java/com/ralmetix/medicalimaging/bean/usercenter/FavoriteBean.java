/*
 * Carries one favorite reply: a ResultNew status, the command string and a FavoriteResponse body,
 * with isSuccess reading only the status code.
 */
package com.ralmetix.medicalimaging.bean.usercenter;

import android.text.TextUtils;

import com.ralmetix.medicalimaging.bean.ResultNew;

import java.io.Serializable;

public class FavoriteBean implements Serializable {
	private static final long serialVersionUID = 7969303698644610723L;
	private ResultNew result;
	private FavoriteResponse response;
	private String command;
	public String getCommand() {
		return command;
	}
	public FavoriteResponse getResponse() {
		return response;
	}
	public ResultNew getResult() {
		return result;
	}
	/**
	 * True only when result's code equals "0". TextUtils.equals treats a null code as unequal.
	 * result must be set first, or a NullPointerException follows.
	 */
	public boolean isSuccess() {
		return TextUtils.equals(result.getCode(), "0");
	}
	public void setCommand(String command) {
		this.command = command;
	}
	public void setResponse(FavoriteResponse response) {
		this.response = response;
	}
	public void setResult(ResultNew result) {
		this.result = result;
	}
}
