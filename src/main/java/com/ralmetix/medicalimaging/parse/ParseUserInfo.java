/*
 * Reads a user profile reply into a UserInfoBean in four steps: the command and the result code
 * and tips, the user_info object into a UserInfoDetail, the user_comment and user_post arrays into
 * UserComment lists, and three top-level strings. The command, result, user_info, both arrays,
 * each entry's post_imgs and each post's id are required and throw when absent. The other fields
 * fall back to empty strings through optString. Only comment entries carry comment_addtime.
 */
package com.ralmetix.medicalimaging.parse;

import com.ralmetix.medicalimaging.bean.ResultNew;
import com.ralmetix.medicalimaging.bean.usercenter.UserComment;
import com.ralmetix.medicalimaging.bean.usercenter.UserInfoBean;
import com.ralmetix.medicalimaging.bean.usercenter.UserInfoDetail;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ParseUserInfo {

	public static UserInfoBean parseUserInfo(String result) throws Exception{
		UserInfoBean userinfobean = new UserInfoBean();
		JSONObject jsobj = new JSONObject(result);
		userinfobean.setCommand(jsobj.getString("command"));
		ResultNew resultnew =new ResultNew();
		resultnew.setCode(jsobj.getJSONObject("result").getString("code"));
		resultnew.setTips(jsobj.getJSONObject("result").getString("tips"));
		userinfobean.setResult(resultnew);
		// getJSONObject makes user_info mandatory, unlike the fields read from it.
		JSONObject userinfo_obj = jsobj.getJSONObject("user_info");
		UserInfoDetail detail = new UserInfoDetail();
		String id = userinfo_obj.optString("id");
		String username = userinfo_obj.optString("username");
		String email = userinfo_obj.optString("email");
		String specialty_code = userinfo_obj.optString("specialty_code");
		String specialty = userinfo_obj.optString("specialty");
		// Several JSON keys differ from the local names (head_ico, zip_code, practice_hospital),
		// so any change must follow the keys, not the variables.
		String head_image = userinfo_obj.optString("head_ico");
		String sex = userinfo_obj.optString("sex");
		String age = userinfo_obj.optString("age");
		String academy = userinfo_obj.optString("academy");
		String year_admission = userinfo_obj.optString("year_admission");
		String major = userinfo_obj.optString("major");
		String hospital = userinfo_obj.optString("hospital");
		String post_title = userinfo_obj.optString("post_title");
		String isBound = userinfo_obj.optString("isBound");
		String thread = userinfo_obj.optString("thread");
		String thread_name = userinfo_obj.optString("thread_name");
		String verified_status = userinfo_obj.optString("verified_status");
		String admin_level = userinfo_obj.optString("admin_level");
		String truename= userinfo_obj.optString("truename");
		String zipcode = userinfo_obj.optString("zip_code");
		String practicehospital = userinfo_obj.optString("practice_hospital");
		String cellphone = userinfo_obj.optString("cellphone");
		String is_expert = userinfo_obj.optString("is_expert");
		detail.setId(id);
		detail.setUsername(username);
		detail.setEmail(email);
		detail.setSpecialty_code(specialty_code);
		detail.setSpecialty(specialty);
		detail.setHead_ico(head_image);
		detail.setSex(sex);
		detail.setAge(age);
		detail.setAcademy(academy);
		detail.setYear_admission(year_admission);
		detail.setMajor(major);
		detail.setHospital(hospital);
		detail.setPost_title(post_title);
		detail.setIsBound(isBound);
		detail.setThread(thread);
		detail.setThread_name(thread_name);
		detail.setVerified_status(verified_status);
		detail.setAdmin_level(admin_level);
		detail.setTureName(truename);
		detail.setZip_code(zipcode);
		detail.setPractice_hospital(practicehospital);
		detail.setCellphone(cellphone);
		detail.setIs_expert(is_expert);
		userinfobean.setUser_info(detail);
		
		ArrayList<UserComment> user_comment_list = new ArrayList<UserComment>();
		// The array must be present even when it is empty: an absent key throws, while [] yields
		// an empty list.
		JSONArray user_comment_array = jsobj.getJSONArray("user_comment");
		for(int i=0;i<user_comment_array.length();i++){
			UserComment comment = new UserComment();
			// A non-object entry gives null, and the next read then throws a NullPointerException.
			JSONObject object = user_comment_array.optJSONObject(i);
			String comment_id = object.optString("id");
			String comment_author_id = object.optString("author_id");
			String comment_author_name = object.optString("author_name");
			String comment_aspect_ratio = object.optString("aspect_ratio");
			String comment_count = object.optString("comment_count");
			String comment_message = object.optString("message");
			String comment_addtime = object.optString("addtime");
			String comment_comment_addtime = object.optString("comment_addtime");
			comment.setId(comment_id);
			comment.setAuthor_id(comment_author_id);
			comment.setAuthor_name(comment_author_name);
			comment.setAspect_ratio(comment_aspect_ratio);
			comment.setComment_count(comment_count);
			comment.setMessage(comment_message);
			comment.setAddtime(comment_addtime);
			comment.setComment_addtime(comment_comment_addtime);
			ArrayList<String> comment_post = new ArrayList<String>();
			JSONArray comment_array = object.getJSONArray("post_imgs");
			for(int j=0;j<comment_array.length();j++){
				comment_post.add(comment_array.getString(j));
			}
			comment.setPost_imgs(comment_post);
			user_comment_list.add(comment);
		}
		userinfobean.setUser_comment(user_comment_list);
		
		ArrayList<UserComment> user_post_list = new ArrayList<UserComment>();
		JSONArray user_post_array = jsobj.getJSONArray("user_post");
		for(int i=0;i<user_post_array.length();i++){
			UserComment comment = new UserComment();
			JSONObject object = user_post_array.optJSONObject(i);
			// Posts read id with getString, so a post without an id throws, whereas a comment
			// without one gets an empty string.
			String comment_id = object.getString("id");
			String comment_author_id = object.optString("author_id");
			String comment_author_name = object.optString("author_name");
			String comment_aspect_ratio = object.optString("aspect_ratio");
			String comment_count = object.optString("comment_count");
			String comment_message = object.optString("message");
			String comment_addtime = object.optString("addtime");
			comment.setId(comment_id);
			comment.setAuthor_id(comment_author_id);
			comment.setAuthor_name(comment_author_name);
			comment.setAspect_ratio(comment_aspect_ratio);
			comment.setComment_count(comment_count);
			comment.setMessage(comment_message);
			comment.setAddtime(comment_addtime);
			ArrayList<String> comment_post = new ArrayList<String>();
			JSONArray comment_array = object.getJSONArray("post_imgs");
			for(int j=0;j<comment_array.length();j++){
				comment_post.add(comment_array.getString(j));
			}
			comment.setPost_imgs(comment_post);
			user_post_list.add(comment);
		}
		userinfobean.setUser_post(user_post_list);
		// These three values are optional and become empty strings when missing.
		userinfobean.setPost_count(jsobj.optString("post_count"));
		userinfobean.setComment_post_count(jsobj.optString("comment_post_count"));
		userinfobean.setFollow_status(jsobj.optString("follow_status"));
		return userinfobean;
	}
}
