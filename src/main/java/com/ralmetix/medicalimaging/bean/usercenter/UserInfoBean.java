/*
 * Reply for a user profile request, combining a ResultNew status, the user's UserInfoDetail, a
 * follow status, two counts and two lists of UserComment entries for the user's posts and
 * comments. It has no success helper; callers inspect result themselves. Like the other reply
 * beans it only stores what is set on it.
 */
package com.ralmetix.medicalimaging.bean.usercenter;

import com.ralmetix.medicalimaging.bean.ResultNew;

import java.io.Serializable;
import java.util.ArrayList;

public class UserInfoBean implements Serializable {

	private static final long serialVersionUID = 3216898522708836300L;
	private String command;
	private ResultNew result;
	/**
	 * Same detail type that UserData saves to and rebuilds from preferences.
	 */
	private UserInfoDetail user_info;
	private String follow_status;
	/**
	 * Both counts are strings, held apart from the two lists and not derived from their sizes.
	 */
	private String post_count;
	private String comment_post_count;
	/**
	 * Posts and comments share the UserComment type; which list an entry sits in is the only thing
	 * that tells them apart here.
	 */
	private ArrayList<UserComment> user_post;
	private ArrayList<UserComment> user_comment;

	public String getCommand() {
		return command;
	}

	public String getComment_post_count() {
		return comment_post_count;
	}

	public String getFollow_status() {
		return follow_status;
	}

	public String getPost_count() {
		return post_count;
	}

	public ResultNew getResult() {
		return result;
	}

	public ArrayList<UserComment> getUser_comment() {
		return user_comment;
	}

	public UserInfoDetail getUser_info() {
		return user_info;
	}

	public ArrayList<UserComment> getUser_post() {
		return user_post;
	}

	public void setCommand(String command) {
		this.command = command;
	}

	public void setComment_post_count(String comment_post_count) {
		this.comment_post_count = comment_post_count;
	}

	public void setFollow_status(String follow_status) {
		this.follow_status = follow_status;
	}

	public void setPost_count(String post_count) {
		this.post_count = post_count;
	}

	public void setResult(ResultNew result) {
		this.result = result;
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
