/*
 * Pairs a count with a list of MyFollows entries for MyFollowsBean's response.
 */
package com.ralmetix.medicalimaging.bean.usercenter;

import java.io.Serializable;
import java.util.ArrayList;

public class MyFollowsWrapper implements Serializable {
	private static final long serialVersionUID = -2200666271881587774L;
	/**
	 * Not derived from follow_list, so the two can disagree, and a null list can sit beside a
	 * nonzero count.
	 */
	private int count;
	private ArrayList<MyFollows> follow_list;
	public int getCount() {
		return count;
	}
	public ArrayList<MyFollows> getFollow_list() {
		return follow_list;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public void setFollow_list(ArrayList<MyFollows> follow_list) {
		this.follow_list = follow_list;
	}
}
