/*
 * Plain holder with getters and setters whose fields carry the table's column names; sequence_id
 * ties each row to its sequence.
 */
package com.ralmetix.medicalimaging.bean;

/**
 * One row of the atlas table addtional: an extra image of a sequence with its reference image.
 */
public class Addtional {
	/**
	 * The row's own key.
	 */
	private int addtional_id;
	/**
	 * The key of the sequence this row belongs to.
	 */
	private int sequence_id;
	private String addtional_img;
	private String addtional_ch_name;
	/**
	 * Paired with addtional_img, which it goes with.
	 */
	private String ch_addtional_ref_img;
	public int getAddtional_id() {
		return addtional_id;
	}
	public int getSequence_id() {
		return sequence_id;
	}
	public String getAddtional_img() {
		return addtional_img;
	}
	public String getAddtional_ch_name() {
		return addtional_ch_name;
	}
	public String getCh_addtional_ref_img() {
		return ch_addtional_ref_img;
	}
	public void setAddtional_id(int addtional_id) {
		this.addtional_id = addtional_id;
	}
	public void setSequence_id(int sequence_id) {
		this.sequence_id = sequence_id;
	}
	public void setAddtional_img(String addtional_img) {
		this.addtional_img = addtional_img;
	}
	public void setAddtional_ch_name(String addtional_ch_name) {
		this.addtional_ch_name = addtional_ch_name;
	}
	public void setCh_addtional_ref_img(String ch_addtional_ref_img) {
		this.ch_addtional_ref_img = ch_addtional_ref_img;
	}
}
