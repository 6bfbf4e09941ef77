/*
 * Groups SubscribePart entries under a name and an id, and gives index-checked access to single
 * entries and their count.
 */
package com.ralmetix.medicalimaging.bean.usercenter;

import java.io.Serializable;
import java.util.ArrayList;

public class SubscribeContent implements Serializable {
	private static final long serialVersionUID = 7383428441219283234L;
	private String name;
	private ArrayList<SubscribePart> content;
	private String id;

	public ArrayList<SubscribePart> getContent() {
		return content;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public SubscribePart getSubscribePart(int position) {
		// Positions outside 0 to size-1 return null instead of throwing. With 3 parts, position 2
		// returns the last part, while 3 or -1 return null. content must be set first, since a
		// null list throws both here and in getSubscribePartCount.
		if (position >= 0 && position < content.size()) {
			return content.get(position);
		}
		return null;
	}

	public int getSubscribePartCount() {
		return content.size();
	}

	public void setContent(ArrayList<SubscribePart> content) {
		this.content = content;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}
}
