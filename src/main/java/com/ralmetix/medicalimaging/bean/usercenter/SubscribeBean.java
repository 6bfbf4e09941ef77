/*
 * Carries a subscribe reply made of a ResultNew status, a message string and the command.
 */
package com.ralmetix.medicalimaging.bean.usercenter;

import android.text.TextUtils;

import com.ralmetix.medicalimaging.bean.ResultNew;

import java.io.Serializable;

public class SubscribeBean implements Serializable {
	private static final long serialVersionUID = 3281090341380002538L;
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

	public boolean isSuccess() {
		// Both conditions must hold: code "0" and message "1". For example, code "0" with message
		// "0" or null gives false. result must be set first, or a NullPointerException follows.
		return TextUtils.equals(result.getCode(), "0")
				&& TextUtils.equals(message, "1");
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
