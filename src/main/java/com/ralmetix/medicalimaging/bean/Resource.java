/*
 * Holds one downloadable atlas entry as plain mutable fields, with a getter and setter for each
 * and no method that validates, converts or derives anything. Most values stay strings exactly as
 * assigned, so numeric-looking fields such as size, version or price must be parsed by whoever
 * reads them. Only progress and state are ints, and both read 0 until set.
 */
package com.ralmetix.medicalimaging.bean;

import java.util.List;

public class Resource {
	private String atlas_addtime;
	private String atlas_cover;
	private String atlas_des;
	private String atlas_down_level;
	private String atlas_id;
	private String atlas_keyword;
	private String atlas_name;
	private String atlas_size;
	private String atlas_version;
	private String download_url;
	/**
	 * The list reference is stored and returned as is, so changing the list obtained from
	 * getImgs_preview changes this object's contents too; it stays null until setImgs_preview is
	 * called.
	 */
	private List<String> imgs_preview;
	private String is_share;
	private String prgma_key;
	private String price;
	/**
	 * Plain int with no range check: setProgress and setState accept any value, negative or above
	 * any maximum, and a new object reports 0 for both.
	 */
	private int progress;
	private int state;

	public String getAtlas_addtime() {
		return atlas_addtime;
	}

	public String getAtlas_cover() {
		return atlas_cover;
	}

	public String getAtlas_des() {
		return atlas_des;
	}

	public String getAtlas_down_level() {
		return atlas_down_level;
	}

	public String getAtlas_id() {
		return atlas_id;
	}

	public String getAtlas_keyword() {
		return atlas_keyword;
	}

	public String getAtlas_name() {
		return atlas_name;
	}

	public String getAtlas_size() {
		return atlas_size;
	}

	public String getAtlas_version() {
		return atlas_version;
	}

	public String getDownload_url() {
		return download_url;
	}

	public List<String> getImgs_preview() {
		return imgs_preview;
	}

	public String getIs_share() {
		return is_share;
	}

	public String getPrgma_key() {
		return prgma_key;
	}

	public String getPrice() {
		return price;
	}


	public int getProgress() {
		return progress;
	}

	public int getState() {
		return state;
	}

	public void setAtlas_addtime(String atlas_addtime) {
		this.atlas_addtime = atlas_addtime;
	}

	public void setAtlas_cover(String atlas_cover) {
		this.atlas_cover = atlas_cover;
	}

	public void setAtlas_des(String atlas_des) {
		this.atlas_des = atlas_des;
	}

	public void setAtlas_down_level(String atlas_down_level) {
		this.atlas_down_level = atlas_down_level;
	}

	public void setAtlas_id(String atlas_id) {
		this.atlas_id = atlas_id;
	}

	public void setAtlas_keyword(String atlas_keyword) {
		this.atlas_keyword = atlas_keyword;
	}

	public void setAtlas_name(String atlas_name) {
		this.atlas_name = atlas_name;
	}

	public void setAtlas_size(String atlas_size) {
		this.atlas_size = atlas_size;
	}

	public void setAtlas_version(String atlas_version) {
		this.atlas_version = atlas_version;
	}

	public void setDownload_url(String download_url) {
		this.download_url = download_url;
	}

	/**
	 * Keeps the caller's list without copying it, so later changes the caller makes to that list
	 * show through getImgs_preview.
	 */
	public void setImgs_preview(List<String> imgs_preview) {
		this.imgs_preview = imgs_preview;
	}

	public void setIs_share(String is_share) {
		this.is_share = is_share;
	}

	public void setPrgma_key(String prgma_key) {
		this.prgma_key = prgma_key;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public void setState(int state) {
		this.state = state;
	}
}
