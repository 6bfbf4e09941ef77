/*
 * Pairs a type name with its diseases; disease_list is null until set.
 */
package com.ralmetix.medicalimaging.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A lesion type and its diseases; cached to files with ObjectOutputStream.
 */
public class Lesion implements Serializable {
	/**
	 * Must stay fixed for files cached earlier to load.
	 */
	private static final long serialVersionUID = 1L;
	private String type_name;
	private List<Disease> disease_list;
	public String getType_name() {
		return type_name;
	}
	public List<Disease> getDisease_list() {
		return disease_list;
	}
	public void setType_name(String type_name) {
		this.type_name = type_name;
	}
	public void setDisease_list(List<Disease> disease_list) {
		this.disease_list = disease_list;
	}
}
