/*
 * Holds one item inside SubJect: an id, title, short intro, url, two image strings and its own
 * list of SubRecommend entries, all set and read through plain accessors.
 */
package com.ralmetix.medicalimaging.bean;

import java.util.List;

/**
 * SubJect 里的对象
 */
public class SubNormal {
	
	/**
	 * Declared ahead of the other fields but handled the same way: stored by reference, never
	 * copied, and null until setRecommends is called.
	 */
	private List<SubRecommend> recommends;
	
	public List<SubRecommend> getRecommends() {
		return recommends;
	}

	public void setRecommends(List<SubRecommend> recommends) {
		this.recommends = recommends;
	}

	/**
	 * id is a string here, unlike the int id in Sequence, so it is never parsed or compared
	 * numerically.
	 */
	private String id;
	private String images_thumb;
	private String short_intro;
	private String small_img;
	private String title;
	private String url;
	
	
	public String getId() {
		return id;
	}
	public String getImages_thumb() {
		return images_thumb;
	}
	
	public String getShort_intro() {
		return short_intro;
	}
	public String getSmall_img() {
		return small_img;
	}
	public String getTitle() {
		return title;
	}
	public String getUrl() {
		return url;
	}
	
	public void setId(String id) {
		this.id = id;
	}
	public void setImages_thumb(String images_thumb) {
		this.images_thumb = images_thumb;
	}
	
	public void setShort_intro(String short_intro) {
		this.short_intro = short_intro;
	}
	public void setSmall_img(String small_img) {
		this.small_img = small_img;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	
}
