/*
 * Describes one entry of a follow list, with the same field names and types as MyFollowings:
 * specialty, follower count as text, user name, an integer following status and the time added.
 * All are stored unchecked.
 */
package com.ralmetix.medicalimaging.bean.usercenter;

import java.io.Serializable;

public class MyFollows implements Serializable {
	private static final long serialVersionUID = -2045990657880662541L;
	private String specialty;
	private String followers;
	private String username;
	/**
	 * Defaults to 0 when never set, while the string fields default to null.
	 */
	private int following_status;
	private String addtime;
	public String getAddtime() {
		return addtime;
	}
	public String getFollowers() {
		return followers;
	}
	public int getFollowing_status() {
		return following_status;
	}
	public String getSpecialty() {
		return specialty;
	}
	public String getUsername() {
		return username;
	}
	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}
	public void setFollowers(String followers) {
		this.followers = followers;
	}
	public void setFollowing_status(int following_status) {
		this.following_status = following_status;
	}
	public void setSpecialty(String specialty) {
		this.specialty = specialty;
	}
	public void setUsername(String username) {
		this.username = username;
	}
}
