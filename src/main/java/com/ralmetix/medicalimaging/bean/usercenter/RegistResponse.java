package com.ralmetix.medicalimaging.bean.usercenter;

import java.io.Serializable;

public class RegistResponse implements Serializable {
	private static final long serialVersionUID = 1L;
	private String username;
	private String user_id;
	private String email;
	private String isBound;
	private String specialty;
	public String getUsername() {
		return username;
	}
	public String getUser_id() {
		return user_id;
	}
	public String getEmail() {
		return email;
	}
	public String getIsBound() {
		return isBound;
	}
	public String getSpecialty() {
		return specialty;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public void setIsBound(String isBound) {
		this.isBound = isBound;
	}
	public void setSpecialty(String specialty) {
		this.specialty = specialty;
	}
}
