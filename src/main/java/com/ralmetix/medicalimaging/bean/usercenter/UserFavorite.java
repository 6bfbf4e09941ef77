/*
 * Serializable record of one post in the user's favourites, as listed in UserFavoriteWrapper,
 * carrying the post fields shared with UserComment plus a type id and extra timestamps. Every
 * field is a plain value set and read through matching accessors. Nothing is parsed, checked or
 * derived inside the class, so counts and times stay the raw strings they arrived as.
 */
package com.ralmetix.medicalimaging.bean.usercenter;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 用户的收藏
 */
public class UserFavorite implements Serializable {

	/**
	 * The serialization version only has to match across builds of this one class, so sharing the
	 * value with SysMsg and UserComment is allowed.
	 */
	private static final long serialVersionUID = -16730545221493075L;
	private String id;
	/**
	 * Held as an opaque string; the class never branches on it.
	 */
	private String typeid;
	private String author_id;
	private String author_name;
	private String message;
	private String addtime;
	private String aspect_ratio;
	/**
	 * The setter stores the given list reference and the getter returns that same list.
	 */
	private ArrayList<String> post_imgs;
	/**
	 * Counts arrive and stay as strings; convert before comparing or adding.
	 */
	private String comment_count;
	private String favorite_count;
	private String favorite_status;
	private String sharepic;
	private String comment_addtime;
	/**
	 * Kept beside addtime and comment_addtime as a separate value; the class does not relate the
	 * timestamps to each other.
	 */
	private String favorite_addtime;
	/**
	 * Another raw string time field with no conversion here.
	 */
	private String addtime_cmdate;

	public String getAddtime() {
		return addtime;
	}

	public String getAddtime_cmdate() {
		return addtime_cmdate;
	}

	public String getAspect_ratio() {
		return aspect_ratio;
	}

	public String getAuthor_id() {
		return author_id;
	}

	public String getAuthor_name() {
		return author_name;
	}

	public String getComment_addtime() {
		return comment_addtime;
	}

	public String getComment_count() {
		return comment_count;
	}

	public String getFavorite_addtime() {
		return favorite_addtime;
	}

	public String getFavorite_count() {
		return favorite_count;
	}

	public String getFavorite_status() {
		return favorite_status;
	}

	public String getId() {
		return id;
	}

	public String getMessage() {
		return message;
	}

	public ArrayList<String> getPost_imgs() {
		return post_imgs;
	}

	public String getSharepic() {
		return sharepic;
	}

	public String getTypeid() {
		return typeid;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public void setAddtime_cmdate(String addtime_cmdate) {
		this.addtime_cmdate = addtime_cmdate;
	}

	public void setAspect_ratio(String aspect_ratio) {
		this.aspect_ratio = aspect_ratio;
	}

	public void setAuthor_id(String author_id) {
		this.author_id = author_id;
	}

	public void setAuthor_name(String author_name) {
		this.author_name = author_name;
	}

	public void setComment_addtime(String comment_addtime) {
		this.comment_addtime = comment_addtime;
	}

	public void setComment_count(String comment_count) {
		this.comment_count = comment_count;
	}

	public void setFavorite_addtime(String favorite_addtime) {
		this.favorite_addtime = favorite_addtime;
	}

	public void setFavorite_count(String favorite_count) {
		this.favorite_count = favorite_count;
	}

	public void setFavorite_status(String favorite_status) {
		this.favorite_status = favorite_status;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setPost_imgs(ArrayList<String> post_imgs) {
		this.post_imgs = post_imgs;
	}

	public void setSharepic(String sharepic) {
		this.sharepic = sharepic;
	}

	public void setTypeid(String typeid) {
		this.typeid = typeid;
	}

}
