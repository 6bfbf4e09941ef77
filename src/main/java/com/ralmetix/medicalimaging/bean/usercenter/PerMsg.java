/*
 * Models one message record: id, author and recipient ids, apptype and msgtype strings, subject,
 * dateline text, status and a read flag. The body is nested as a PerMsgMessage. Unlike the other
 * beans beside it, neither this class nor PerMsgMessage implements Serializable, so they cannot be
 * written out with Java serialization.
 */
package com.ralmetix.medicalimaging.bean.usercenter;

public class PerMsg {
	private String id;
	private String authorid;
	private String apptype;
	private String msgtype;
	private String touid;
	private String subject;
	private PerMsgMessage message;
	private String dateline;
	private String status;
	/**
	 * Held as an int, so it reads 0 when never set. The class gives no meaning to particular
	 * values.
	 */
	private int isread;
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
	public PerMsgMessage getMessage() {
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
	public void setMessage(PerMsgMessage message) {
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
	@Override
	public String toString() {
		// Builds a one-line dump of every field. String concatenation renders message through
		// PerMsgMessage.toString, or as "null" when unset.
		return "PerMsg [id=" + id + ", authorid=" + authorid + ", apptype="
				+ apptype + ", msgtype=" + msgtype + ", touid=" + touid
				+ ", subject=" + subject + ", message=" + message
				+ ", dateline=" + dateline + ", status=" + status + ", isread="
				+ isread + "]";
	}
}
