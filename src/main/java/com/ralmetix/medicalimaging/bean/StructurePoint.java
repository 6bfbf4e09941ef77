/*
 * Holds one structure point: an int id, an int sort key, type and name text in en_ and ch_
 * prefixed pairs, a description and a disease text. It is Serializable and has only getters and
 * setters.
 */
package com.ralmetix.medicalimaging.bean;

import java.io.Serializable;

/**
 * With no serialVersionUID declared, the runtime derives one from the class shape, so field
 * changes alter it.
 */
public class StructurePoint implements Serializable{
	private int point_id;
	/**
	 * type_sort is a plain int; no comparing or sorting happens in this class, so any ordering by
	 * it is done by the code that reads it.
	 */
	private int type_sort;
	private String en_type;
	private String ch_type;
	private String en_name;
	private String ch_name;
	private String point_des;
	private String point_disease;
	public String getCh_name() {
		return ch_name;
	}
	public String getCh_type() {
		return ch_type;
	}
	public String getEn_name() {
		return en_name;
	}
	public String getEn_type() {
		return en_type;
	}
	public String getPoint_des() {
		return point_des;
	}
	public String getPoint_disease() {
		return point_disease;
	}
	public int getPoint_id() {
		return point_id;
	}
	public int getType_sort() {
		return type_sort;
	}
	
	public void setCh_name(String ch_name) {
		this.ch_name = ch_name;
	}
	public void setCh_type(String ch_type) {
		this.ch_type = ch_type;
	}
	public void setEn_name(String en_name) {
		this.en_name = en_name;
	}
	public void setEn_type(String en_type) {
		this.en_type = en_type;
	}
	public void setPoint_des(String point_des) {
		this.point_des = point_des;
	}
	public void setPoint_disease(String point_disease) {
		this.point_disease = point_disease;
	}
	public void setPoint_id(int point_id) {
		this.point_id = point_id;
	}
	public void setType_sort(int type_sort) {
		this.type_sort = type_sort;
	}
	
   
}
