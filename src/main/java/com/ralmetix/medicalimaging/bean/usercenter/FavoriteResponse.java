/*
 * Carries the favourite count as a String, as received; Serializable.
 */
package com.ralmetix.medicalimaging.bean.usercenter;

import java.io.Serializable;

public class FavoriteResponse implements Serializable {
	private static final long serialVersionUID = 1L;
	private String favorite_count;
	public String getFavorite_count() {
		return favorite_count;
	}
	public void setFavorite_count(String favorite_count) {
		this.favorite_count = favorite_count;
	}
}
