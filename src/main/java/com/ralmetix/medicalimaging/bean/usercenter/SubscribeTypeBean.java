/*
 * Deserialized reply for a subscription-type request, holding the command, a ResultNew status and
 * the list of SubscribeType groups under the field name reponse.
 */
package com.ralmetix.medicalimaging.bean.usercenter;

import android.text.TextUtils;

import com.ralmetix.medicalimaging.bean.ResultNew;

import java.io.Serializable;
import java.util.ArrayList;

public class SubscribeTypeBean implements Serializable{

	private static final long serialVersionUID = 3281090341380002538L;

	private String command;
	private ResultNew result;
	private ArrayList<SubscribeType> reponse ;
	
	public String getCommand() {
		return command;
	}

	public ArrayList<SubscribeType> getReponse() {
		return reponse;
	}

	public ResultNew getResult() {
		return result;
	}

	/**
	 * Success means the result code equals exactly "0"; result must be set first, since getCode is
	 * called on it without a null check.
	 */
	public boolean isSuccess() {
		if(TextUtils.equals(result.getCode(),"0"))
			return true;
		return false;
	}
	public void setCommand(String command) {
		this.command = command;
	}

	public void setReponse(ArrayList<SubscribeType> reponse) {
		this.reponse = reponse;
	}

	public void setResult(ResultNew result) {
		this.result = result;
	}

}
