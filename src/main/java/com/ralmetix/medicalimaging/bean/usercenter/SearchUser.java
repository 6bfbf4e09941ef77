/*
 * Describes one user found by search: id, user name, specialty name, and the admin_level,
 * follow_status, is_expert and verified_status values.
 */
package com.ralmetix.medicalimaging.bean.usercenter;

import java.io.Serializable;

public class SearchUser implements Serializable {
	private static final long serialVersionUID = -7039542909813666998L;
	/**
	 * Every field is a String, including those that read like flags or levels. Comparisons must be
	 * done on text, not numbers, and unset fields are null rather than 0 or false.
	 */
	private String admin_level;
	private String follow_status;
	private String is_expert;
	private String id;
	private String specialty_name;
	private String username;
	private String verified_status;
	public String getAdmin_level() {
		return admin_level;
	}
	public String getFollow_status() {
		return follow_status;
	}
	public String getId() {
		return id;
	}
	public String getIs_expert() {
		return is_expert;
	}
	public String getSpecialty_name() {
		return specialty_name;
	}
	public String getUsername() {
		return username;
	}
	public String getVerified_status() {
		return verified_status;
	}
	public void setAdmin_level(String admin_level) {
		this.admin_level = admin_level;
	}
	public void setFollow_status(String follow_status) {
		this.follow_status = follow_status;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setIs_expert(String is_expert) {
		this.is_expert = is_expert;
	}
	public void setSpecialty_name(String specialty_name) {
		this.specialty_name = specialty_name;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public void setVerified_status(String verified_status) {
		this.verified_status = verified_status;
	}
	
}
