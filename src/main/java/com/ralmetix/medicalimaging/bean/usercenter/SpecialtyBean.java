/*
 * Holds a specialty reply: a ResultNew status, the command and a list of SpecialtyResponseBean
 * entries. There is no success check, and the list stays null until setResponse is called.
 */
package com.ralmetix.medicalimaging.bean.usercenter;

import com.ralmetix.medicalimaging.bean.ResultNew;

import java.io.Serializable;
import java.util.List;

public class SpecialtyBean implements Serializable{

	private static final long serialVersionUID = 3563917915873076015L;
	private ResultNew result;
	/**
	 * Declared as List rather than ArrayList, so any List implementation can be stored, and
	 * getResponse hands back that same object.
	 */
	private List<SpecialtyResponseBean> response;
	private String command;
	public String getCommand() {
		return command;
	}
	public List<SpecialtyResponseBean> getResponse() {
		return response;
	}
	public ResultNew getResult() {
		return result;
	}
	public void setCommand(String command) {
		this.command = command;
	}
	public void setResponse(List<SpecialtyResponseBean> response) {
		this.response = response;
	}
	public void setResult(ResultNew result) {
		this.result = result;
	}
	

}
