/*
 * Plain holder whose getter and setter pairs let a JSON library write and restore it; it does not
 * implement Serializable.
 */
package com.ralmetix.medicalimaging.bean;

/**
 * A saved download task, written and read back as JSON.
 */
public class DownLoadTaskBean {
	/**
	 * Stored as an int; nothing in this class limits its values.
	 */
	private int state;
	private String name;
	/**
	 * Text, not a number, so it is kept exactly as given.
	 */
	private String size;
	private String subtime;
	private String target;
	private String url;
	private String version;
	/**
	 * An int that starts at 0 for a new task until setProgress is called.
	 */
	private int progress;
	public int getState() {
		return state;
	}
	public String getName() {
		return name;
	}
	public String getSize() {
		return size;
	}
	public String getSubtime() {
		return subtime;
	}
	public String getTarget() {
		return target;
	}
	public String getUrl() {
		return url;
	}
	public String getVersion() {
		return version;
	}
	public int getProgress() {
		return progress;
	}
	public void setState(int state) {
		this.state = state;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setSize(String size) {
		this.size = size;
	}
	public void setSubtime(String subtime) {
		this.subtime = subtime;
	}
	public void setTarget(String target) {
		this.target = target;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public void setProgress(int progress) {
		this.progress = progress;
	}
}
