/*
 * Groups a code, a command and a list of SpecialtyBean replies, and its setter turns a null list
 * into an empty one.
 */
package com.ralmetix.medicalimaging.bean.usercenter;

import java.io.Serializable;
import java.util.ArrayList;

public class SpecialtyResponse implements Serializable{

	private static final long serialVersionUID = 3216898522708836300L;
	private String code;
	private String command;
	private ArrayList<SpecialtyBean> response;
	public String getCode() {
		return code;
	}
	public String getCommand() {
		return command;
	}
	public ArrayList<SpecialtyBean> getResponse() {
		return response;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public void setCommand(String command) {
		this.command = command;
	}
	public void setResponse(ArrayList<SpecialtyBean> response) {
		// Replacing null with an empty ArrayList lets callers iterate getResponse() after any
		// setResponse call. Before the setter runs, the field is still null.
		if(null == response)
			response = new ArrayList<SpecialtyBean>();
		this.response = response;
	}
}
