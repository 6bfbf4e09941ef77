/*
 * Serializable element of Lesion.disease_list, so a whole lesion can be written to a file at once.
 * id is kept as a String as received.
 */
package com.ralmetix.medicalimaging.bean;

import java.io.Serializable;

public class Disease implements Serializable {
	/**
	 * Fixed so cached files still load while the fields stay the same.
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	private String ch_disease_name;
	private String en_disease_name;
	public String getId() {
		return id;
	}
	public String getCh_disease_name() {
		return ch_disease_name;
	}
	public String getEn_disease_name() {
		return en_disease_name;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setCh_disease_name(String ch_disease_name) {
		this.ch_disease_name = ch_disease_name;
	}
	public void setEn_disease_name(String en_disease_name) {
		this.en_disease_name = en_disease_name;
	}
}
