/*
 * Wraps a following-list reply: a ResultNew status, the command and a MyFollowingsWrapper that
 * carries the count and the entries. With no success check here, callers read result before
 * trusting response.
 */
package com.ralmetix.medicalimaging.bean.usercenter;

import com.ralmetix.medicalimaging.bean.ResultNew;

import java.io.Serializable;

public class MyFollowingsBean implements Serializable {
	private static final long serialVersionUID = -2200666271881587774L;
	private ResultNew result;
	private MyFollowingsWrapper response;
	private String command;
	public String getCommand() {
		return command;
	}
	public MyFollowingsWrapper getResponse() {
		return response;
	}
	public ResultNew getResult() {
		return result;
	}
	public void setCommand(String command) {
		this.command = command;
	}
	public void setResponse(MyFollowingsWrapper response) {
		this.response = response;
	}
	public void setResult(ResultNew result) {
		this.result = result;
	}
}
