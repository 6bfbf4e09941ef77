/*
 * Describes one share target with an int id, a display name, an enabled flag and two int image
 * values, offering only getters and setters.
 */
package com.ralmetix.medicalimaging.bean;

/**
 * 分享信息
 */
public class SharePlatform{
	
	private int share_platform_id;
	private String share_platform_name;
	/**
	 * Defaults to false, so a new object reports isShare_able() false until setShare_able(true) is
	 * called.
	 */
	private boolean share_able;
	/**
	 * share_img and share_img_off are two independent ints; nothing in this class chooses between
	 * them based on share_able.
	 */
	private int share_img;
	private int share_img_off;
	
	public int getShare_img() {
		return share_img;
	}
	public int getShare_img_off() {
		return share_img_off;
	}
	public int getShare_platform_id() {
		return share_platform_id;
	}
	public String getShare_platform_name() {
		return share_platform_name;
	}
	public boolean isShare_able() {
		return share_able;
	}
	
	public void setShare_able(boolean share_able) {
		this.share_able = share_able;
	}
	public void setShare_img(int share_img) {
		this.share_img = share_img;
	}
	public void setShare_img_off(int share_img_off) {
		this.share_img_off = share_img_off;
	}
	public void setShare_platform_id(int share_platform_id) {
		this.share_platform_id = share_platform_id;
	}
	public void setShare_platform_name(String share_platform_name) {
		this.share_platform_name = share_platform_name;
	}
}
