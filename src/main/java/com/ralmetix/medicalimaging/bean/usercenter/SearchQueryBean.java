/*
 * Carries a search reply whose body is a SearchResultList holding both user and post results.
 * isSuccess checks only result's code, so resultList needs its own null check.
 */
package com.ralmetix.medicalimaging.bean.usercenter;

import android.text.TextUtils;

import com.ralmetix.medicalimaging.bean.ResultNew;

import java.io.Serializable;

public class SearchQueryBean implements Serializable {
	private static final long serialVersionUID = -2200666271881587774L;
	private ResultNew result;
	private SearchResultList resultList;
	private String command;
	public String getCommand() {
		return command;
	}
	public ResultNew getResult() {
		return result;
	}
	public SearchResultList getResultList() {
		return resultList;
	}
	public boolean isSuccess() {
		// Uses the same test as the other beans, TextUtils.equals on the code and "0". A null
		// result throws NullPointerException.
		return TextUtils.equals(result.getCode(), "0");
	}
	public void setCommand(String command) {
		this.command = command;
	}
	public void setResult(ResultNew result) {
		this.result = result;
	}
	public void setResultList(SearchResultList resultList) {
		this.resultList = resultList;
	}
}
