/*
 * Describes one entry of a following list: user name, specialty, a follower count kept as text,
 * the time added and an integer following status. Each is stored exactly as given, with no parsing
 * or validation.
 */
package com.ralmetix.medicalimaging.bean.usercenter;

import java.io.Serializable;

public class MyFollowings implements Serializable {
	private static final long serialVersionUID = -16730545221493075L;
	private String followers;
	private String addtime;
	/**
	 * The only int field here, so it reads 0 when never set, while the string fields read null.
	 */
	private int following_status;
	private String username;
	private String specialty;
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
