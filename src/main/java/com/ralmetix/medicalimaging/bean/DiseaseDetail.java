/*
 * Pairs a disease name with two lists, the attribute sections and the cases. Both element types
 * are Serializable, so the whole object can be written in one call.
 */
package com.ralmetix.medicalimaging.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One disease: its attribute sections and its cases; cached to a file with ObjectOutputStream.
 */
public class DiseaseDetail implements Serializable {
	/**
	 * Changing this makes files cached earlier unreadable.
	 */
	private static final long serialVersionUID = 1L;
	private String disease_name;
	/**
	 * Null until set; each entry is one DiseaseDetailContent section.
	 */
	private List<DiseaseDetailContent> attr;
	private List<DiseaseDetailCase> disease_case_content;
	public String getDisease_name() {
		return disease_name;
	}
	public List<DiseaseDetailContent> getAttr() {
		return attr;
	}
	public List<DiseaseDetailCase> getDisease_case_content() {
		return disease_case_content;
	}
	public void setDisease_name(String disease_name) {
		this.disease_name = disease_name;
	}
	public void setAttr(List<DiseaseDetailContent> attr) {
		this.attr = attr;
	}
	public void setDisease_case_content(List<DiseaseDetailCase> disease_case_content) {
		this.disease_case_content = disease_case_content;
	}
}
