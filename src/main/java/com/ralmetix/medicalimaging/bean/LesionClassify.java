/*
 * Holds an id, a part name and a thumbnail string, all as text. It is not Serializable.
 */
package com.ralmetix.medicalimaging.bean;

/**
 * A body part of the lesion library, read with fastjson.
 */
public class LesionClassify {
	private String id;
	private String ch_part_name;
	/**
	 * The part's thumbnail image.
	 */
	private String images_thumb;
	public String getId() {
		return id;
	}
	public String getCh_part_name() {
		return ch_part_name;
	}
	public String getImages_thumb() {
		return images_thumb;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setCh_part_name(String ch_part_name) {
		this.ch_part_name = ch_part_name;
	}
	public void setImages_thumb(String images_thumb) {
		this.images_thumb = images_thumb;
	}
}
