/*
 * Groups an id, show time and title with two lists, one of SubNormal and one of SubRecommend,
 * forming a nested structure because each SubNormal can itself carry SubRecommend items.
 */
package com.ralmetix.medicalimaging.bean;

import java.util.List;

public class SubJect {
   
	private String id;
	private String show_time;
	private String title;
	/**
	 * Both lists are stored and returned by reference and stay null until set, so check them
	 * before iterating.
	 */
	private List<SubNormal> subNormals;
	private List<SubRecommend> subRecommends;
	public String getId() {
		return id;
	}
	public String getShow_time() {
		return show_time;
	}
	public List<SubNormal> getSubNormals() {
		return subNormals;
	}
	public List<SubRecommend> getSubRecommends() {
		return subRecommends;
	}
	public String getTitle() {
		return title;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setShow_time(String show_time) {
		this.show_time = show_time;
	}
	public void setSubNormals(List<SubNormal> subNormals) {
		this.subNormals = subNormals;
	}
	public void setSubRecommends(List<SubRecommend> subRecommends) {
		this.subRecommends = subRecommends;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	
	
}
