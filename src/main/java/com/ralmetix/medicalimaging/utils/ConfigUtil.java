/*
 * Fixed integer codes and one string key shared across the app; the codes are distinct values from
 * 10001 to 10014.
 */
package com.ralmetix.medicalimaging.utils;

public class ConfigUtil {
	public static final String PIC = "pic";
	/**
	 * Codes are matched by value, so a new one must not reuse any number listed here.
	 */
	public static final int REQUEST_CODE_CAMERA = 10001;
	public static final int REQUEST_CODE_CAMERA_REPLY = 10012;
	public static final int REQUEST_CODE_GALLERY = 10002;
	public static final int REQUEST_CODE_GALLERY_REPLY = 10013;
	public static final int REQUEST_CODE_CROP = 10003;
	public static final int REQUEST_CODE_LOGIN = 10004;
	public static final int REQUEST_CODE_SENDTHREAD = 10005;
	public static final int REQUEST_CODE_LOGINOUT = 10006;
	public static final int REQUEST_CODE_THREADDETAIL = 10007;
	public static final int REQUEST_CODE_EDITMESSAGE = 10008;
	public static final int REQUEST_CODE_SPECIALTY = 10009;
	public static final int RESPONSE_CODE_SPECIALTY = 10010;
	public static final int REQUEST_CODE_FAVORITE = 10011;
	public static final int REQUEST_ENETER_FORUM_DEITAL = 10014;
}
