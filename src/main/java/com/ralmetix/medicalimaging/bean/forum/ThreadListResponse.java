/*
 * Holds one post from the home thread list, mostly as strings plus a list of post image
 * references. Three helpers add behavior: getImgHeight scales the usable screen width by the
 * stored aspect ratio, addOnComment and deleteOnComment adjust the comment count string in place,
 * and getRreplyDataLineLong converts addtime from seconds to milliseconds. Each helper swallows
 * parse failures and leaves a default: 0, the unchanged count, or the current time. getImgHeight
 * reads the screen through App.mApp, so that reference must be set when it is called.
 */
package com.ralmetix.medicalimaging.bean.forum;

import com.ralmetix.medicalimaging.app.App;
import com.ralmetix.medicalimaging.utils.AppUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 首页帖子列表的Bean
 *
 */
public class ThreadListResponse implements Serializable {

	private static final long serialVersionUID = 142197039195993185L;


	/**
	 * @param padding  型行span 两边共留的padding DIP为单位
	 * @return 通过比例与屏幕宽度，算出的高度,单位PIXEL
	 */
	public float getImgHeight(int padding) {
		// Stays 0 if any step below throws, so callers get a zero height rather than an exception.
		float imgHeight = 0;
		try {
			// Usable width in pixels is the screen width minus padding * 2 dip converted by
			// AppUtils.dip2px. For example, with a 1080 px screen, padding 10, and dip2px
			// returning 60 for 20 dip, the width is 1020.
			int width = AppUtils.getWidth(App.mApp) - AppUtils.dip2px(App.mApp, padding * 2);
			// The ratio is multiplied by the width to give a height, so it acts as height over
			// width; e.g. "0.75" with width 1020 gives 765.0. A null or non-numeric ratio throws
			// and the method returns 0.
			float inWidth = Float.parseFloat(getAspect_ratio());
			imgHeight = inWidth * width;
		} catch (Exception e) {

		}
		return imgHeight;

	}

	/**
	 * addtime and addtime_cmdate are separate strings; only addtime feeds getRreplyDataLineLong.
	 */
	private String addtime;
	private String addtime_cmdate;
	private String admin_level;
	/** 长宽比例 **/
	private String aspect_ratio;

	/** 帖子【@ 好友】列表 **/
	private String at_friend_list;

	private String author_id;
	private String author_name;
	private String comment_addtime;
	/** 评论数**/
	private String comment_count;
	/** 帖子ID **/
	private String id;
	/** 是否是专家 **/
	private String is_expert;
	/** 帖子内容 **/
	private String message;
	/** 帖子【图片】 **/
	private ArrayList<String> post_imgs;

	/** 分享图 **/
	private String sharepic;
	/** 类别 **/
	private String typeid;
	/** 是否认证 **/
	private String verified_status;
	/** 点赞数量 **/
	private String favorite_count;
	/** 是否点赞 **/
	private String favorite_status;

	/**
	 * Parses the count, adds one and stores it back as a string, e.g. "7" becomes "8"; a null or
	 * non-numeric count throws inside and the field is left unchanged.
	 */
	public void addOnComment() {
		try {
			comment_count = String.valueOf(Integer.parseInt(comment_count) + 1);
		} catch (Exception e) {

		}
	}

	/**
	 * Mirror of addOnComment, e.g. "8" becomes "7"; there is no lower bound, so "0" becomes "-1".
	 */
	public void deleteOnComment() {
		try {
			comment_count = String.valueOf(Integer.parseInt(comment_count) - 1);
		} catch (Exception e) {

		}
	}

	public String getAddtime() {
		return addtime;
	}

	public String getAddtime_cmdate() {
		return addtime_cmdate;
	}

	public String getAdmin_level() {
		return admin_level;
	}

	public String getAspect_ratio() {
		return aspect_ratio;
	}

	public String getAt_friend_list() {
		return at_friend_list;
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

	public String getFavorite_count() {
		return favorite_count;
	}

	public String getFavorite_status() {
		return favorite_status;
	}

	public String getId() {
		return id;
	}

	public String getIs_expert() {
		return is_expert;
	}

	public String getMessage() {
		return message;
	}

	public ArrayList<String> getPost_imgs() {
		return post_imgs;
	}

	/**
	 * Same conversion as in CommentListResponse: addtime seconds times 1000, or the current time
	 * when addtime fails to parse.
	 */
	public long getRreplyDataLineLong() {

		long timeStamp = System.currentTimeMillis();// 获取当前时间戳
		try {
			timeStamp = Long.parseLong(getAddtime()) * 1000;
		} catch (Exception e) {


		}

		return timeStamp;

	}

	public String getSharepic() {
		return sharepic;
	}

	public String getTypeid() {
		return typeid;
	}

	public String getVerified_status() {
		return verified_status;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public void setAddtime_cmdate(String addtime_cmdate) {
		this.addtime_cmdate = addtime_cmdate;
	}

	public void setAdmin_level(String admin_level) {
		this.admin_level = admin_level;
	}

	public void setAspect_ratio(String aspect_ratio) {
		this.aspect_ratio = aspect_ratio;
	}

	public void setAt_friend_list(String at_friend_list) {
		this.at_friend_list = at_friend_list;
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

	public void setFavorite_count(String favorite_count) {
		this.favorite_count = favorite_count;
	}

	public void setFavorite_status(String favorite_status) {
		this.favorite_status = favorite_status;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIs_expert(String is_expert) {
		this.is_expert = is_expert;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * Stores the given ArrayList itself, so later changes the caller makes to it show through
	 * getPost_imgs.
	 */
	public void setPost_imgs(ArrayList<String> post_imgs) {
		this.post_imgs = post_imgs;
	}

	public void setSharepic(String sharepic) {
		this.sharepic = sharepic;
	}

	public void setTypeid(String typeid) {
		this.typeid = typeid;
	}

	public void setVerified_status(String verified_status) {
		this.verified_status = verified_status;
	}

	/**
	 * Lists only some fields (times, ratio, author, comment count, id, message, images, share
	 * picture and favorite data); typeid, verified_status and several others are left out.
	 */
	@Override
	public String toString() {
		return "ThreadListResponse [addtime=" + addtime + ", aspect_ratio="
				+ aspect_ratio + ", author_id=" + author_id
				+ ", author_name=" + author_name + ", comment_count="
				+ comment_count + ", id=" + id + ", message=" + message
				+ ", post_imgs=" + post_imgs + ", sharepic=" + sharepic
				+ ", favorite_count=" + favorite_count + ", favorite_status="
				+ favorite_status + "]";
	}

}
