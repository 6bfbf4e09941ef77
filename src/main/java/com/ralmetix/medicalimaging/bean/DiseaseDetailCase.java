package com.ralmetix.medicalimaging.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One case under a disease: its name, author and images. It is written along with the
 * DiseaseDetail that holds it.
 */
public class DiseaseDetailCase implements Serializable {
	private static final long serialVersionUID = 1L;
	private String case_name;
	/**
	 * The author's id, kept apart from the case_author text.
	 */
	private String case_author_id;
	private String case_author;
	/**
	 * Null until set; its CaseImg elements are Serializable, so the list is written with this
	 * object.
	 */
	private List<CaseImg> caseImgs;
	public String getCase_name() {
		return case_name;
	}
	public String getCase_author_id() {
		return case_author_id;
	}
	public String getCase_author() {
		return case_author;
	}
	public List<CaseImg> getCaseImgs() {
		return caseImgs;
	}
	public void setCase_name(String case_name) {
		this.case_name = case_name;
	}
	public void setCase_author_id(String case_author_id) {
		this.case_author_id = case_author_id;
	}
	public void setCase_author(String case_author) {
		this.case_author = case_author;
	}
	public void setCaseImgs(List<CaseImg> caseImgs) {
		this.caseImgs = caseImgs;
	}
}
