/*
 * Holds one user-info edit reply as three values: a ResultNew status, the command string and a
 * UserInfoDetail body. All three are set and read through plain accessors, and the object is
 * serializable as a whole.
 */
package com.ralmetix.medicalimaging.bean.usercenter;

import com.ralmetix.medicalimaging.bean.ResultNew;

import java.io.Serializable;

public class EditUserInfoBean implements Serializable{

	/**
	 * This value also appears in FindPwdBean, LoginBean and SpecialtyResponse. Changing it stops
	 * instances serialized earlier from being read back.
	 */
	private static final long serialVersionUID = 3216898522708836300L;
	private ResultNew result;
	private String command;
	private UserInfoDetail userinfo;
	public String getCommand() {
		return command;
	}
	public ResultNew getResult() {
		return result;
	}
	public UserInfoDetail getUserinfo() {
		return userinfo;
	}
	public void setCommand(String command) {
		this.command = command;
	}
	public void setResult(ResultNew result) {
		this.result = result;
	}
	public void setUserinfo(UserInfoDetail userinfo) {
		this.userinfo = userinfo;
	}
	
}
