/*
 * Holds a follow reply as a ResultNew status, a separate message string and the command. There is
 * no success check here, so callers read result or message directly.
 */
package com.ralmetix.medicalimaging.bean.usercenter;

import com.ralmetix.medicalimaging.bean.ResultNew;

import java.io.Serializable;

public class FollowBean implements Serializable {
	private static final long serialVersionUID = -2200666271881587774L;
	private ResultNew result;
	private String message;
	private String command;

	public String getCommand() {
		return command;
	}

	public String getMessage() {
		return message;
	}

	public ResultNew getResult() {
		return result;
	}

	public void setCommand(String command) {
		this.command = command;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setResult(ResultNew result) {
		this.result = result;
	}
}
