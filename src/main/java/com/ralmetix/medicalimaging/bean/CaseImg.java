/*
 * Serializable, so lists of case images can go in a Bundle or be written with ObjectOutputStream
 * inside DiseaseDetailCase.
 */
package com.ralmetix.medicalimaging.bean;

import java.io.Serializable;

/**
 * One case image: case_imgs is its URL, case_imgs_des its caption.
 */
public class CaseImg implements Serializable {
	/**
	 * Kept at 1 so saved copies stay readable while the fields do not change.
	 */
	private static final long serialVersionUID = 1L;
	private String case_imgs;
	private String case_imgs_des;
	public String getCase_imgs() {
		return case_imgs;
	}
	public String getCase_imgs_des() {
		return case_imgs_des;
	}
	public void setCase_imgs(String case_imgs) {
		this.case_imgs = case_imgs;
	}
	public void setCase_imgs_des(String case_imgs_des) {
		this.case_imgs_des = case_imgs_des;
	}
}
