/*
 * Holds one banner entry: an id, two image strings, short text, a link url and a title. It is not
 * Serializable.
 */
package com.ralmetix.medicalimaging.bean;

/**
 * One entry of a subject's recmmond_list, shown in the banner.
 */
public class SubRecommend {
	private String id;
	private String images_thumb;
	/**
	 * A second, separate image field next to images_thumb.
	 */
	private String small_img;
	private String short_intro;
	/**
	 * The link for the entry, kept as text.
	 */
	private String url;
	private String title;
	public String getId() {
		return id;
	}
	public String getImages_thumb() {
		return images_thumb;
	}
	public String getSmall_img() {
		return small_img;
	}
	public String getShort_intro() {
		return short_intro;
	}
	public String getUrl() {
		return url;
	}
	public String getTitle() {
		return title;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setImages_thumb(String images_thumb) {
		this.images_thumb = images_thumb;
	}
	public void setSmall_img(String small_img) {
		this.small_img = small_img;
	}
	public void setShort_intro(String short_intro) {
		this.short_intro = short_intro;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public void setTitle(String title) {
		this.title = title;
	}
}
