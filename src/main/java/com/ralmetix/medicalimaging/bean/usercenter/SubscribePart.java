/*
 * Describes one subscribable item: its id, a parent_id, a thread_name and an rss_status string,
 * all stored as text with no checks.
 */
package com.ralmetix.medicalimaging.bean.usercenter;

import java.io.Serializable;

public class SubscribePart implements Serializable {
	private static final long serialVersionUID = 8351795027241634887L;
	/**
	 * Held as a String, so callers compare it as text. It stays null until set.
	 */
	private String rss_status;
	private String thread_name;
	private String parent_id;
	private String id;

	public String getId() {
		return id;
	}

	public String getParent_id() {
		return parent_id;
	}

	public String getRss_status() {
		return rss_status;
	}

	public String getThread_name() {
		return thread_name;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setParent_id(String parent_id) {
		this.parent_id = parent_id;
	}

	public void setRss_status(String rss_status) {
		this.rss_status = rss_status;
	}

	public void setThread_name(String thread_name) {
		this.thread_name = thread_name;
	}
}
