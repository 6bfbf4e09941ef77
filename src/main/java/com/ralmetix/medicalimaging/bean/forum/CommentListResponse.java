/*
 * Holds one comment from a comment list, with every field kept as a string exactly as assigned,
 * and is Serializable with a fixed serialVersionUID. Besides plain accessors,
 * getRreplyDataLineLong turns the addtime string into a millisecond timestamp, falling back to the
 * current time when addtime cannot be parsed.
 */
package com.ralmetix.medicalimaging.bean.forum;

import java.io.Serializable;

/**
 * 评论列表实体
 *
 */
public class CommentListResponse implements Serializable{
	/**
	 * The explicit value stops the runtime from deriving one from the class shape, so adding
	 * fields does not by itself change the serialized identity.
	 */
	private static final long serialVersionUID = 788026652512940335L;
	/** 创建时间 **/
	private String addtime;
	/** 管理等级 **/
	private String admin_level;
	/** 发帖人ID **/
	private String author_id;
	/** 发帖人名字 **/
	private String author_name;
	/** 评论ID **/
	private String id;
	/** 是否是专家 **/
	private String is_expert;
	/** 评论内容  其中报修是评论的大图地址**/
	private String message;
	/** 原图 **/
	private String originalUrl;
	/** 被回复人ID **/
	private String replay_author_id;
	/** 被回复人姓名 **/
	private String replay_author_name;
	/** 缩略图 **/
	private String smallUrl;
	/** 是否认证 **/
	private String verified_status;
	
	public String getAddtime() {
		return addtime;
	}
	public String getAdmin_level() {
		return admin_level;
	}
	public String getAuthor_id() {
		return author_id;
	}
	public String getAuthor_name() {
		return author_name;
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
	public String getOriginalUrl() {
		return originalUrl;
	}
	public String getReplay_author_id() {
		return replay_author_id;
	}
	public String getReplay_author_name() {
		return replay_author_name;
	}



	/**
	 * Treats addtime as whole seconds and multiplies by 1000 to get milliseconds, e.g. addtime
	 * "1500000000" gives 1500000000000. A null, empty or non-numeric addtime makes parseLong
	 * throw; the exception is swallowed and the current time is returned instead, so the result
	 * alone does not show whether parsing succeeded.
	 */
	public long getRreplyDataLineLong() {

		// Set before parsing so it survives as the result when parseLong throws.
		long timeStamp = System.currentTimeMillis();// 获取当前时间戳
		try {
			// The multiplication is done in long, and a decimal string such as "1.5" fails
			// parseLong and takes the fallback.
			timeStamp = Long.parseLong(getAddtime()) * 1000;
		} catch (Exception e) {


		}

		return timeStamp;

	}


	public String getSmallUrl() {
		return smallUrl;
	}
	public String getVerified_status() {
		return verified_status;
	}
	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}
	public void setAdmin_level(String admin_level) {
		this.admin_level = admin_level;
	}
	public void setAuthor_id(String author_id) {
		this.author_id = author_id;
	}
	public void setAuthor_name(String author_name) {
		this.author_name = author_name;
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
	public void setOriginalUrl(String originalUrl) {
		this.originalUrl = originalUrl;
	}
	public void setReplay_author_id(String replay_author_id) {
		this.replay_author_id = replay_author_id;
	}
	public void setReplay_author_name(String replay_author_name) {
		this.replay_author_name = replay_author_name;
	}
	public void setSmallUrl(String smallUrl) {
		this.smallUrl = smallUrl;
	}
	public void setVerified_status(String verified_status) {
		this.verified_status = verified_status;
	}
	
	
}
