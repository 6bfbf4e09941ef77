/*
 * Holds one entry of a friends list as strings: a join time, a followers value, a following
 * status, a specialty and a username. It is Serializable with serialVersionUID 1L and has only
 * plain accessors.
 */
package com.ralmetix.medicalimaging.bean.forum;

import java.io.Serializable;

public class MyFriendsBean implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * 加入时间
	 */
	private String addtime;
	/**
	 * 用户id
	 */
	private String followers;
	/**
	 * 关注状态
	 */
	private String following_status;
	/**
	 * 专业
	 */
	private String specialty;
	/**
	 * 用户名
	 */
	private String username;
	
	public String getAddtime() {
		return addtime;
	}
	public String getFollowers() {
		return followers;
	}
	/**
	 * No fixed set of values is enforced; whatever string the setter receives, including null, is
	 * returned unchanged.
	 */
	public String getFollowing_status() {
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
	public void setFollowing_status(String following_status) {
		this.following_status = following_status;
	}
	public void setSpecialty(String specialty) {
		this.specialty = specialty;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	
}
