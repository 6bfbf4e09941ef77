/*
 * Holds one sequence record: an int id, three name strings, an image reference string and an int
 * is_basic value, each with a getter and setter and no checks.
 */
package com.ralmetix.medicalimaging.bean;

public class Sequence {
	private int sequence_id;
	private String cut_name;
	private String short_name;
	private String full_name;
	private String model_img;
	/**
	 * Kept as an int rather than a boolean, so any value can be set; nothing in this class gives
	 * particular values a meaning.
	 */
	private int is_basic;
	public String getCut_name() {
		return cut_name;
	}
	public String getFull_name() {
		return full_name;
	}
	public int getIs_basic() {
		return is_basic;
	}
	public String getModel_img() {
		return model_img;
	}
	public int getSequence_id() {
		return sequence_id;
	}
	public String getShort_name() {
		return short_name;
	}
	
	
	public void setCut_name(String cut_name) {
		this.cut_name = cut_name;
	}
	public void setFull_name(String full_name) {
		this.full_name = full_name;
	}
	public void setIs_basic(int is_basic) {
		this.is_basic = is_basic;
	}
	public void setModel_img(String model_img) {
		this.model_img = model_img;
	}
	public void setSequence_id(int sequence_id) {
		this.sequence_id = sequence_id;
	}
	public void setShort_name(String short_name) {
		this.short_name = short_name;
	}
	/**
	 * Builds a one-line text form listing all six fields in declaration order; null strings appear
	 * as the word null through string concatenation, e.g. "Sequence [sequence_id=0, cut_name=null,
	 * ...]" for a new object.
	 */
	@Override
	public String toString() {
		return "Sequence [sequence_id=" + sequence_id + ", cut_name="
				+ cut_name + ", short_name=" + short_name + ", full_name="
				+ full_name + ", model_img=" + model_img + ", is_basic="
				+ is_basic + "]";
	}

}
