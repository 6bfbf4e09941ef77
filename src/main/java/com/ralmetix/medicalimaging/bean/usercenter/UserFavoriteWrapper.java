/*
 * Holds a count alongside the list of UserFavorite entries from a favourites reply.
 */
package com.ralmetix.medicalimaging.bean.usercenter;

import java.io.Serializable;
import java.util.ArrayList;

public class UserFavoriteWrapper implements Serializable {

	private static final long serialVersionUID = -2200666271881587774L;
	/**
	 * Stored as given, not computed from post_list, so it can differ from the list's size.
	 */
	private int count;
	private ArrayList<UserFavorite> post_list;

	public int getCount() {
		return count;
	}

	public ArrayList<UserFavorite> getPost_list() {
		return post_list;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setPost_list(ArrayList<UserFavorite> post_list) {
		this.post_list = post_list;
	}

}
