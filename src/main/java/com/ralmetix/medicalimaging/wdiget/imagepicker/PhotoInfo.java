/*
 * Mutable value holder with no logic; the path starts null and selected starts false until set.
 */
package com.ralmetix.medicalimaging.wdiget.imagepicker;

/**
 * 一张本地图片：文件的绝对路径和是否被选中
 */
public class PhotoInfo {

	private String pathAbsolute;
	private boolean selected;

	public String getPathAbsolute() {
		return pathAbsolute;
	}

	public void setPathAbsolute(String pathAbsolute) {
		this.pathAbsolute = pathAbsolute;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
