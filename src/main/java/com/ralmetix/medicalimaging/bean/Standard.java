/*
 * Holds a standard record (int id, tissue name, points and standard text) as plain fields, marked
 * Serializable so Java object serialization can write it.
 */
package com.ralmetix.medicalimaging.bean;

import java.io.Serializable;

/**
 * Declares no serialVersionUID, so the runtime derives one from the class shape and it changes
 * when fields are added or removed.
 */
public class Standard implements Serializable{
	private int standard_id;
	private String tissue_name;
	/**
	 * points is one string; no parsing or splitting happens here.
	 */
	private String points;
	private String standard;
	
	public String getPoints() {
		return points;
	}
	public String getStandard() {
		return standard;
	}
	public int getStandard_id() {
		return standard_id;
	}
	public String getTissue_name() {
		return tissue_name;
	}
	
	
	public void setPoints(String points) {
		this.points = points;
	}
	public void setStandard(String standard) {
		this.standard = standard;
	}
	public void setStandard_id(int standard_id) {
		this.standard_id = standard_id;
	}
	public void setTissue_name(String tissue_name) {
		this.tissue_name = tissue_name;
	}
	
}
