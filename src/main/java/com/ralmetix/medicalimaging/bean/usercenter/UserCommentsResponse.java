/*
 * Reply wrapper carrying a command name, a string status code and the list of UserComment entries
 * that came back.
 */
package com.ralmetix.medicalimaging.bean.usercenter;

import java.io.Serializable;
import java.util.ArrayList;

public class UserCommentsResponse implements Serializable {

	private static final long serialVersionUID = -2265456493460669213L;
	/**
	 * Plain string code with no success helper here; interpreting it is left to the caller.
	 */
	private String code;
	private String command;
	private ArrayList<UserComment> response;

	public String getCode() {
		return code;
	}

	public String getCommand() {
		return command;
	}

	public ArrayList<UserComment> getResponse() {
		return response;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setCommand(String command) {
		this.command = command;
	}

	public void setResponse(ArrayList<UserComment> response) {
		this.response = response;
	}

}
