/*
 * Holds two kinds of search results side by side: users as SearchUser entries and posts as
 * ThreadListResponse entries, each with its own count.
 */
package com.ralmetix.medicalimaging.bean.usercenter;

import com.ralmetix.medicalimaging.bean.forum.ThreadListResponse;

import java.io.Serializable;
import java.util.ArrayList;

public class SearchResultList implements Serializable {
	private static final long serialVersionUID = 1330612114189242606L;
	/**
	 * The lists start null and the counts start 0. The counts are separate fields and are never
	 * computed from the list sizes. A caller reading userCount gets whatever was set, even if
	 * userLists holds a different number.
	 */
	private ArrayList<SearchUser> userLists = null;
	private int userCount = 0;
	private ArrayList<ThreadListResponse> postLists=null;
	private int postCount = 0;

	public int getPostCount() {
		return postCount;
	}

	public ArrayList<ThreadListResponse> getPostLists() {
		return postLists;
	}

	public int getUserCount() {
		return userCount;
	}

	public ArrayList<SearchUser> getUserLists() {
		return userLists;
	}

	public void setPostCount(int postCount) {
		this.postCount = postCount;
	}

	public void setPostLists(ArrayList<ThreadListResponse> postLists) {
		this.postLists = postLists;
	}

	public void setUserCount(int userCount) {
		this.userCount = userCount;
	}

	public void setUserLists(ArrayList<SearchUser> userLists) {
		this.userLists = userLists;
	}

}
