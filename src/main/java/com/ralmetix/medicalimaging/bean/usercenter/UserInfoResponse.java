/*
 * Bundles one user's UserInfoDetail with two lists of UserComment, one for comments and one for
 * posts, as a single serializable response. Both lists share the same element type and are handed
 * out as the live objects held here.
 */
package com.ralmetix.medicalimaging.bean.usercenter;

import java.io.Serializable;
import java.util.ArrayList;

public class UserInfoResponse implements Serializable{
	/**
	 * Matches UserInfoDetail's id; each class is versioned independently, so either may change
	 * alone.
	 */
	private static final long serialVersionUID = -1961395642567197623L;
	private UserInfoDetail user_info;
	private ArrayList<UserComment> user_comment;
	private ArrayList<UserComment> user_post;
	/**
	 * Returns the held list itself, so a caller's add or remove changes this response; null if
	 * never set.
	 */
	public ArrayList<UserComment> getUser_comment() {
		return user_comment;
	}
	public UserInfoDetail getUser_info() {
		return user_info;
	}
	public ArrayList<UserComment> getUser_post() {
		return user_post;
	}
	public void setUser_comment(ArrayList<UserComment> user_comment) {
		this.user_comment = user_comment;
	}
	public void setUser_info(UserInfoDetail user_info) {
		this.user_info = user_info;
	}
	public void setUser_post(ArrayList<UserComment> user_post) {
		this.user_post = user_post;
	}
}
