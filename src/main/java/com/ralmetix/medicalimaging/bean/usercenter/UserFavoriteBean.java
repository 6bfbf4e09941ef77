/*
 * Reply wrapper for a favourites request: command name, ResultNew status and a UserFavoriteWrapper
 * holding the page of favourites.
 */
package com.ralmetix.medicalimaging.bean.usercenter;

import android.text.TextUtils;

import com.ralmetix.medicalimaging.bean.ResultNew;

import java.io.Serializable;

public class UserFavoriteBean implements Serializable {

	private static final long serialVersionUID = -2200666271881587774L;

	private String command;
	private ResultNew result;
	private UserFavoriteWrapper response;

	public String getCommand() {
		return command;
	}

	public UserFavoriteWrapper getResponse() {
		return response;
	}

	public ResultNew getResult() {
		return result;
	}

	/**
	 * Success means the result code equals exactly "0"; a null result fails with an exception
	 * here, so it must be set first.
	 */
	public boolean isSuccess() {
		if (TextUtils.equals(result.getCode(), "0"))
			return true;
		return false;
	}
	public void setCommand(String command) {
		this.command = command;
	}

	public void setResponse(UserFavoriteWrapper response) {
		this.response = response;
	}

	public void setResult(ResultNew result) {
		this.result = result;
	}

}
