/*
 * Reply wrapper pairing a command name and status code with the list of SysMsg entries returned
 * for it.
 */
package com.ralmetix.medicalimaging.bean.usercenter;

import java.io.Serializable;
import java.util.ArrayList;

public class SysMsgBean implements Serializable {

	private static final long serialVersionUID = 3216898522708836300L;
	private String command;
	/**
	 * A bare string code; unlike the beans built on ResultNew, this class offers no isSuccess
	 * check, so callers compare it themselves.
	 */
	private String code;
	private ArrayList<SysMsg> response;
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	public String getCode() {
		return code;
	}
	public String getCommand() {
		return command;
	}
	public ArrayList<SysMsg> getResponse() {
		return response;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public void setCommand(String command) {
		this.command = command;
	}
	public void setResponse(ArrayList<SysMsg> response) {
		this.response = response;
	}
	
}
