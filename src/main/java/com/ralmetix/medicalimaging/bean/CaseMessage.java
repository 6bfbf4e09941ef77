/*
 * Read-only value: only getters exist, so nothing in this class sets the fields. It must stay
 * Serializable to pass as an extra.
 */
package com.ralmetix.medicalimaging.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One row of the local case table message with its image paths and recordings; passed as the
 * "caseMessage" extra.
 */
public class CaseMessage implements Serializable {
	private static final long serialVersionUID = 1L;
	private int case_id;
	private String case_name;
	private String case_thumb;
	private String case_describe;
	private String case_ADNumber;
	private String case_pa_name;
	private String case_pa_sex;
	/**
	 * An int, so an unset age reads as 0, not null.
	 */
	private int case_pa_age;
	private String case_pa_tel;
	private String case_date;
	private String case_remind_date;
	/**
	 * Has no initialiser, so it is null until set; readers must check before they iterate.
	 */
	private List<String> caseImages;
	/**
	 * Serializing works only because the list's elements, CaseSound, are Serializable too.
	 */
	private List<CaseSound> caseSounds;
	public int getCase_id() {
		return case_id;
	}
	public String getCase_name() {
		return case_name;
	}
	public String getCase_thumb() {
		return case_thumb;
	}
	public String getCase_describe() {
		return case_describe;
	}
	public String getCase_ADNumber() {
		return case_ADNumber;
	}
	public String getCase_pa_name() {
		return case_pa_name;
	}
	public String getCase_pa_sex() {
		return case_pa_sex;
	}
	public int getCase_pa_age() {
		return case_pa_age;
	}
	public String getCase_pa_tel() {
		return case_pa_tel;
	}
	public String getCase_date() {
		return case_date;
	}
	public String getCase_remind_date() {
		return case_remind_date;
	}
	public List<String> getCaseImages() {
		return caseImages;
	}
	public List<CaseSound> getCaseSounds() {
		return caseSounds;
	}
}
