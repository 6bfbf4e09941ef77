/*
 * Describes one specialty content item: its own id and a parent_id, a sort value kept as text, a
 * thread_name, and two integer counters.
 */
package com.ralmetix.medicalimaging.bean.usercenter;

import java.io.Serializable;

/**
 * Implements Serializable without declaring a serialVersionUID. Java derives one from the class
 * shape, so adding or changing fields breaks reading instances serialized earlier.
 */
public class SpecialtyContentBean implements Serializable{

	private String id;
	private String parent_id;
	private String sort;
	/**
	 * Both counters default to 0 when unset. sort stays a String and is never parsed.
	 */
	private int type_weight_count;
	private int action_count;
	private String thread_name;
	public int getAction_count() {
		return action_count;
	}
	public String getId() {
		return id;
	}
	public String getParent_id() {
		return parent_id;
	}
	public String getSort() {
		return sort;
	}
	public String getThread_name() {
		return thread_name;
	}
	public int getType_weight_count() {
		return type_weight_count;
	}
	public void setAction_count(int action_count) {
		this.action_count = action_count;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setParent_id(String parent_id) {
		this.parent_id = parent_id;
	}
	public void setSort(String sort) {
		this.sort = sort;
	}
	public void setThread_name(String thread_name) {
		this.thread_name = thread_name;
	}
	public void setType_weight_count(int type_weight_count) {
		this.type_weight_count = type_weight_count;
	}
}
