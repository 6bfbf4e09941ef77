package com.ralmetix.medicalimaging.bean;

import java.io.Serializable;

/**
 * One recording of a case: the file name under the sound recorder folder.
 */
public class CaseSound implements Serializable {
	private static final long serialVersionUID = 1L;
	private String case_sound;
	public String getCase_sound() {
		return case_sound;
	}
	public void setCase_sound(String case_sound) {
		this.case_sound = case_sound;
	}
}
