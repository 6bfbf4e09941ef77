/*
 * Holds the body of a PerMsg: text content plus post_id and post_first_img strings. Its toString
 * is what PerMsg prints for its message field.
 */
package com.ralmetix.medicalimaging.bean.usercenter;

public class PerMsgMessage {
	private String post_first_img;
	private String post_id;
	private String content;
	public String getContent() {
		return content;
	}
	public String getPost_first_img() {
		return post_first_img;
	}
	public String getPost_id() {
		return post_id;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setPost_first_img(String post_first_img) {
		this.post_first_img = post_first_img;
	}
	public void setPost_id(String post_id) {
		this.post_id = post_id;
	}
	@Override
	public String toString() {
		// Prints all three fields, showing "null" for any that are unset.
		return "PerMsgMessage [post_first_img=" + post_first_img
				+ ", post_id=" + post_id + ", content=" + content + "]";
	}
}
