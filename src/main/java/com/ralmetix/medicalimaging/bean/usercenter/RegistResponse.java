/*
 * Adds no fields; its own serialVersionUID keeps its serialized form fixed.
 */
package com.ralmetix.medicalimaging.bean.usercenter;

/**
 * 注册返回的用户信息，与登录返回的相同
 */
public class RegistResponse extends LoginResponse {
	private static final long serialVersionUID = 1L;
}
