/*
 * Holds a follow-list reply: a ResultNew status, the command and a MyFollowsWrapper body. Unlike
 * several sibling beans it has no isSuccess, so callers check result before reading response.
 */
package com.ralmetix.medicalimaging.bean.usercenter;

import com.ralmetix.medicalimaging.bean.ResultNew;

import java.io.Serializable;

public class MyFollowsBean implements Serializable {
	private static final long serialVersionUID = 90495428270531723L;
	private ResultNew result;
	private MyFollowsWrapper response;
	private String command;
	public String getCommand() {
		return command;
	}
	public MyFollowsWrapper getResponse() {
		return response;
	}
	public ResultNew getResult() {
		return result;
	}
	public void setCommand(String command) {
		this.command = command;
	}
	public void setResponse(MyFollowsWrapper response) {
		this.response = response;
	}
	public void setResult(ResultNew result) {
		this.result = result;
	}
}
