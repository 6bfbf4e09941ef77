/*
 * Serializable group with an id, a name, sort text and a content list of SpecialtyContentBean;
 * sort is kept as a String.
 */
package com.ralmetix.medicalimaging.bean.usercenter;

import java.io.Serializable;
import java.util.List;

/**
 * One specialty group and its sub-specialties; the asset specialty_data.ser holds a serialized
 * List of these.
 */
public class SpecialtyResponseBean implements Serializable {
	/**
	 * Must match the value used when the asset was written, or reading it fails.
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	private String name;
	private String sort;
	/**
	 * Null until set; it holds the group's sub-specialties.
	 */
	private List<SpecialtyContentBean> content;
	public String getId() {
		return id;
	}
	public String getName() {
		return name;
	}
	public String getSort() {
		return sort;
	}
	public List<SpecialtyContentBean> getContent() {
		return content;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setSort(String sort) {
		this.sort = sort;
	}
	public void setContent(List<SpecialtyContentBean> content) {
		this.content = content;
	}
}
