/*
 * Persists the signed-in user's profile as string entries in one preferences store named by
 * USER_INFO, through a single PreferencesUtil created on first use and kept in a static field.
 * Login and registration save a short set of keys (username, user_id, email, isbound, specialty);
 * the detail methods save or read the full profile; each single-field setter or getter touches one
 * key. Clearing writes empty strings rather than deleting keys, and isLogged treats an empty
 * user_id as logged out, so clearUserInfo or setUid with an empty value ends the session as this
 * class reports it.
 */
package com.ralmetix.medicalimaging.bean.usercenter;

import android.content.Context;
import android.text.TextUtils;

import com.ralmetix.medicalimaging.app.App;
import com.ralmetix.medicalimaging.utils.PreferencesUtil;

/**
 * 本地用户信息保存
 */
public class UserData {

	/**
	 * Name of the preferences store passed to PreferencesUtil; changing it points every method at
	 * a different, empty store.
	 */
	public static final String USER_INFO = "propertiesInfo";

	/**
	 * Shared cache used by every method; each one reassigns it from getPreferencesUtil, which
	 * returns the existing instance once one exists.
	 */
	public static PreferencesUtil mInfoUtil = null;

	/**
	 * 清空个人信息
	 * 
	 * @param context
	 */
	public static void clearUserDetailInfo(Context context) {
		// Blanks the profile keys with empty strings; thread, thread_name, cellphone, isBound and
		// user_id are not written, so they keep their values.
		mInfoUtil = getPreferencesUtil(context);
		mInfoUtil.putString("academy", "");
		mInfoUtil.putString("age", "");
		mInfoUtil.putString("email", "");
		mInfoUtil.putString("head_ico", "");
		mInfoUtil.putString("hospital", "");
		mInfoUtil.putString("id", "");
		mInfoUtil.putString("major", "");
		mInfoUtil.putString("post_title", "");
		mInfoUtil.putString("sex", "");
		mInfoUtil.putString("specialty", "");
		mInfoUtil.putString("specialty_code", "");
		mInfoUtil.putString("username", "");
		mInfoUtil.putString("year_admission", "");
		mInfoUtil.putString("verified_status", "");
		mInfoUtil.putString("admin_level", "");
		mInfoUtil.putString("truename", "");
		mInfoUtil.putString("zip_code", "");
		mInfoUtil.putString("practice_hospital", "");
	}
	
	/**
	 * 清除登陆信息
	 */
	public static void clearUserInfo(Context context) {
		// Blanks only the five login keys; user_id becoming empty is what makes isLogged return
		// false afterwards.
		mInfoUtil = getPreferencesUtil(context);
		mInfoUtil.putString("username", "");
		mInfoUtil.putString("user_id", "");
		mInfoUtil.putString("email", "");
		mInfoUtil.putString("isbound", "");
		mInfoUtil.putString("specialty", "");
	}

	/**
	 * 获取用户邮箱
	 * 
	 * @param context
	 * @return
	 */
	public static String getEmail(Context context) {
		mInfoUtil = getPreferencesUtil(context);
		return mInfoUtil.getString("email");
	}

	/**
	 * 获取用户昵称
	 * 
	 * @param context
	 * @return
	 */
	public static String getNickname(Context context) {
		mInfoUtil = getPreferencesUtil(context);
		return mInfoUtil.getString("username");
	}

	/**
	 * Creates the PreferencesUtil on first call only, so the context from that first call is the
	 * one kept; contexts passed later are ignored.
	 */
	private static PreferencesUtil getPreferencesUtil(Context context) {
		if (mInfoUtil == null) {
			mInfoUtil = new PreferencesUtil(context, USER_INFO);
		}
		return mInfoUtil;
	}

	/**
	 * 获取用户专业
	 * 
	 * @param context
	 * @return
	 */
	public static String getSpecialty(Context context) {
		mInfoUtil = getPreferencesUtil(context);
		return mInfoUtil.getString("specialty");
	}
	public static String getThreadId(){
		// Takes no context and uses App.getContext instead, so it can be called from code that has
		// none.
		mInfoUtil = getPreferencesUtil(App.getContext());
		return mInfoUtil.getString("thread");
	}

	/**
	 * 获取用户id
	 * 
	 * @param context
	 * @return
	 */
	public static String getUid(Context context) {
		mInfoUtil = getPreferencesUtil(context);
		return mInfoUtil.getString("user_id");
	}

	/**
	 * 获取个人信息
	 * 
	 * @param context
	 * @return
	 */
	public static UserInfoDetail getUserInfoDetail(Context context) {
		// Builds a fresh UserInfoDetail from the same keys saveUserDetailInfo writes, except
		// isBound, which is saved there but not read back here.
		mInfoUtil = getPreferencesUtil(context);
		UserInfoDetail userinfo = new UserInfoDetail();
		userinfo.setAcademy(mInfoUtil.getString("academy"));
		userinfo.setAge(mInfoUtil.getString("age"));
		userinfo.setEmail(mInfoUtil.getString("email"));
		userinfo.setHead_ico(mInfoUtil.getString("head_ico"));
		userinfo.setHospital(mInfoUtil.getString("hospital"));
		userinfo.setId(mInfoUtil.getString("id"));
		userinfo.setMajor(mInfoUtil.getString("major"));
		userinfo.setPost_title(mInfoUtil.getString("post_title"));
		userinfo.setSex(mInfoUtil.getString("sex"));
		userinfo.setSpecialty(mInfoUtil.getString("specialty"));
		userinfo.setSpecialty_code(mInfoUtil.getString("specialty_code"));
		userinfo.setUsername(mInfoUtil.getString("username"));
		userinfo.setThread(mInfoUtil.getString("thread"));
		userinfo.setThread_name(mInfoUtil.getString("thread_name"));
		userinfo.setYear_admission(mInfoUtil.getString("year_admission"));
		userinfo.setVerified_status(mInfoUtil.getString("verified_status"));
		userinfo.setAdmin_level(mInfoUtil.getString("admin_level"));
		userinfo.setTureName(mInfoUtil.getString("truename"));
		userinfo.setZip_code(mInfoUtil.getString("zip_code"));
		userinfo.setPractice_hospital(mInfoUtil.getString("practice_hospital"));
		userinfo.setCellphone(mInfoUtil.getString("cellphone"));
		return userinfo;
	}

	/**
	 * 判断用户是否登录
	 */
	public static boolean isLogged(Context context) {
		// Logged in only when user_id is non-empty; a null or "" value from the store both count
		// as logged out.
		String uid = getUid(context);
		if (TextUtils.isEmpty(uid)) {
			return false;
		}
		return true;
	}

	/**
	 * 保存用户信息
	 * 
	 * @param context
	 * @param user_detail
	 */
	public static void saveUserDetailInfo(Context context, UserInfoDetail user_detail) {
		// Overwrites every profile key from user_detail, including id, isBound, verified_status
		// and admin_level, which the after-modify variant leaves untouched.
		mInfoUtil = getPreferencesUtil(context);
		mInfoUtil.putString("academy", user_detail.getAcademy());
		mInfoUtil.putString("age", user_detail.getAge());
		mInfoUtil.putString("email", user_detail.getEmail());
		mInfoUtil.putString("head_ico", user_detail.getHead_ico());
		mInfoUtil.putString("hospital", user_detail.getHospital());
		mInfoUtil.putString("id", user_detail.getId());
		mInfoUtil.putString("major", user_detail.getMajor());
		mInfoUtil.putString("post_title", user_detail.getPost_title());
		mInfoUtil.putString("sex", user_detail.getSex());
		mInfoUtil.putString("specialty", user_detail.getSpecialty());
		
		mInfoUtil.putString("specialty_code", user_detail.getSpecialty_code());
		mInfoUtil.putString("username", user_detail.getUsername());
		mInfoUtil.putString("thread", user_detail.getThread());
		mInfoUtil.putString("thread_name", user_detail.getThread_name());
		mInfoUtil.putString("isBound", user_detail.getIsBound());
		mInfoUtil.putString("year_admission", user_detail.getYear_admission());
		mInfoUtil.putString("verified_status", user_detail.getVerified_status());
		mInfoUtil.putString("admin_level", user_detail.getAdmin_level());
		mInfoUtil.putString("truename", user_detail.getTureName());
		mInfoUtil.putString("zip_code", user_detail.getZip_code());
		mInfoUtil.putString("practice_hospital", user_detail.getPractice_hospital());
		mInfoUtil.putString("cellphone", user_detail.getCellphone());
	}
	/**
	 * 修改保存用户信息，不需要修改userid,isBind等信息
	 * @param context
	 * @param user_detail
	 */
	public static void saveUserDetailInfoAfterModify(Context context,UserInfoDetail user_detail) {
		// Same writes as saveUserDetailInfo minus id, isBound, verified_status and admin_level, so
		// values set at login survive a profile edit.
		mInfoUtil = getPreferencesUtil(context);
		mInfoUtil.putString("academy", user_detail.getAcademy());
		mInfoUtil.putString("age", user_detail.getAge());
		mInfoUtil.putString("email", user_detail.getEmail());
		mInfoUtil.putString("head_ico", user_detail.getHead_ico());
		mInfoUtil.putString("hospital", user_detail.getHospital());
		mInfoUtil.putString("major", user_detail.getMajor());
		mInfoUtil.putString("post_title", user_detail.getPost_title());
		mInfoUtil.putString("sex", user_detail.getSex());
		mInfoUtil.putString("specialty", user_detail.getSpecialty());
		
		mInfoUtil.putString("thread", user_detail.getThread());
		mInfoUtil.putString("thread_name", user_detail.getThread_name());
		
		mInfoUtil.putString("specialty_code", user_detail.getSpecialty_code());
		mInfoUtil.putString("username", user_detail.getUsername());
		mInfoUtil.putString("year_admission", user_detail.getYear_admission());
		mInfoUtil.putString("truename", user_detail.getTureName());
		mInfoUtil.putString("zip_code", user_detail.getZip_code());
		mInfoUtil.putString("practice_hospital", user_detail.getPractice_hospital());
		mInfoUtil.putString("cellphone", user_detail.getCellphone());
	}

	/**
	 * 保存用户信息
	 * 
	 * @param context
	 */
	public static void saveUserInfo(Context context, LoginResponse login_data) {
		// Writes the login reply's five session keys; the rest of the profile stays as it was
		// until saveUserDetailInfo runs.
		mInfoUtil = getPreferencesUtil(context);
		mInfoUtil.putString("username", login_data.getUsername());
		mInfoUtil.putString("user_id", login_data.getUser_id());
		mInfoUtil.putString("email", login_data.getEmail());
		mInfoUtil.putString("isbound", login_data.getIsBound());
		mInfoUtil.putString("specialty", login_data.getSpecialty());

	}

	/**
	 * 保存用户信息
	 * 
	 * @param context
	 */
	public static void saveUserInfo(Context context, RegistResponse regist_data) {
		// Same five keys as the login overload, taken from a registration reply instead.
		mInfoUtil = getPreferencesUtil(context);
		mInfoUtil.putString("username", regist_data.getUsername());
		mInfoUtil.putString("user_id", regist_data.getUser_id());
		mInfoUtil.putString("email", regist_data.getEmail());
		mInfoUtil.putString("isbound", regist_data.getIsBound());
		mInfoUtil.putString("specialty", regist_data.getSpecialty());
	}

	/**
	 * 保存用户邮箱
	 * 
	 * @param context
	 * @param email
	 */
	public static void setEmail(Context context, String email) {
		mInfoUtil = getPreferencesUtil(context);
		mInfoUtil.putString("email", email);
	}

	/**
	 * 保存用户昵称
	 * 
	 * @param context
	 * @param nickname
	 */
	public static void setNickname(Context context, String nickname) {
		mInfoUtil = getPreferencesUtil(context);
		mInfoUtil.putString("username", nickname);
	}

	/**
	 * 保存手机号
	 * 
	 * @param context
	 * @param phone_num
	 */
	public static void setPhoneNum(Context context, String phone_num) {
		// Writes the same cellphone key that getUserInfoDetail reads and both detail-save methods
		// overwrite.
		mInfoUtil = getPreferencesUtil(context);
		mInfoUtil.putString("cellphone", phone_num);
	}

	/**
	 * 保存用户专业
	 * 
	 * @param context
	 * @param specialty
	 */
	public static void setSpecialty(Context context, String specialty) {
		mInfoUtil = getPreferencesUtil(context);
		mInfoUtil.putString("specialty", specialty);
	}

	/**
	 * 保存用户id
	 * 
	 * @param context
	 * @param uid
	 */
	public static void setUid(Context context, String uid) {
		mInfoUtil = getPreferencesUtil(context);
		// Writes user_id directly; an empty value makes isLogged return false.
		mInfoUtil.putString("user_id", uid);
	}

}
