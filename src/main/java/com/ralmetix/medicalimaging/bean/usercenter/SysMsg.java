/*
 * Serializable holder for one system message with its sender and recipient ids, subject, text,
 * type fields, status and read flag, filled through plain setters and read back through plain
 * getters.
 */
package com.ralmetix.medicalimaging.bean.usercenter;

import java.io.Serializable;

public class SysMsg implements Serializable {

	private static final long serialVersionUID = -16730545221493075L;
	private String id;
	private String subject;
	private String authorid;
	private String touid;
	/**
	 * Kept as a raw string; this class does no date parsing or formatting.
	 */
	private String dateline;
	private String message;
	private String msgtype;
	private String apptype;
	private String status;
	/**
	 * The only numeric field; every other message attribute is held as a string.
	 */
	private int isread;

	/**
	 * Static accessor that returns the class's serialization version constant; it plays no part in
	 * serialization itself.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getApptype() {
		return apptype;
	}

	public String getAuthorid() {
		return authorid;
	}

	public String getDateline() {
		return dateline;
	}

	public String getId() {
		return id;
	}

	public int getIsread() {
		return isread;
	}

	public String getMessage() {
		return message;
	}

	public String getMsgtype() {
		return msgtype;
	}

	public String getStatus() {
		return status;
	}

	public String getSubject() {
		return subject;
	}

	public String getTouid() {
		return touid;
	}

	public void setApptype(String apptype) {
		this.apptype = apptype;
	}

	public void setAuthorid(String authorid) {
		this.authorid = authorid;
	}

	public void setDateline(String dateline) {
		this.dateline = dateline;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIsread(int isread) {
		this.isread = isread;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setMsgtype(String msgtype) {
		this.msgtype = msgtype;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setTouid(String touid) {
		this.touid = touid;
	}

}
