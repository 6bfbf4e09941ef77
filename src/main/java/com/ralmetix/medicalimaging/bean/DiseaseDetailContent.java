package com.ralmetix.medicalimaging.bean;

import java.io.Serializable;

/**
 * Serializable string triple, name, content and key, that fills one entry of DiseaseDetail.attr.
 */
public class DiseaseDetailContent implements Serializable {
	private static final long serialVersionUID = 1L;
	private String name;
	private String content;
	private String key;
	public String getName() {
		return name;
	}
	public String getContent() {
		return content;
	}
	public String getKey() {
		return key;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setKey(String key) {
		this.key = key;
	}
}
