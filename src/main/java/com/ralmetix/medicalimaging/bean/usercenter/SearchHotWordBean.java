/*
 * Carries a reply made of a ResultNew status, the command and a plain list of strings, with
 * isSuccess testing the status code.
 */
package com.ralmetix.medicalimaging.bean.usercenter;

import android.text.TextUtils;

import com.ralmetix.medicalimaging.bean.ResultNew;

import java.io.Serializable;
import java.util.ArrayList;

public class SearchHotWordBean implements Serializable {
	private static final long serialVersionUID = 8039136311539386445L;
	private ResultNew result;
	private String command;
	/**
	 * Stays null until set. isSuccess does not look at it, so a reply counted as successful can
	 * still have no list.
	 */
	private ArrayList<String> hotWords;
	public String getCommand() {
		return command;
	}
	public ArrayList<String> getHotWords() {
		return hotWords;
	}
	public ResultNew getResult() {
		return result;
	}
	public boolean isSuccess() {
		return TextUtils.equals(result.getCode(), "0");
	}
	public void setCommand(String command) {
		this.command = command;
	}
	public void setHotWords(ArrayList<String> hotWords) {
		this.hotWords = hotWords;
	}
	public void setResult(ResultNew result) {
		this.result = result;
	}
}
