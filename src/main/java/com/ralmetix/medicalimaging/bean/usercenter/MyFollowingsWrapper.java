/*
 * Pairs a count with a list of MyFollowings entries.
 */
package com.ralmetix.medicalimaging.bean.usercenter;

import java.io.Serializable;
import java.util.ArrayList;

public class MyFollowingsWrapper implements Serializable {
	private static final long serialVersionUID = -2200666271881587774L;
	/**
	 * Set separately from follow_list. Nothing here keeps it equal to the list size, and it reads
	 * 0 until set.
	 */
	private int count;
	private ArrayList<MyFollowings> follow_list;
	public int getCount() {
		return count;
	}
	public ArrayList<MyFollowings> getFollow_list() {
		return follow_list;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public void setFollow_list(ArrayList<MyFollowings> follow_list) {
		this.follow_list = follow_list;
	}
}
