/*
 * Plain settings read by SwipeMenuListView when it builds a row: width adds to the menu width, and
 * icon 0 means no icon.
 */
package com.ralmetix.medicalimaging.wdiget.swipeMenuListView;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * 侧滑菜单的一个按钮：背景、宽度(px)和图标
 */
public class SwipeMenuItem {

	Drawable mBackground;
	int mWidth;
	int mIconRes;

	public SwipeMenuItem(Context context) {
	}

	public void setBackground(Drawable background) {
		mBackground = background;
	}

	public void setWidth(int width) {
		mWidth = width;
	}

	public void setIcon(int resId) {
		mIconRes = resId;
	}
}
