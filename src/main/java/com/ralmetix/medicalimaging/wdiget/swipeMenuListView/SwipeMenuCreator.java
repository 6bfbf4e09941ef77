/*
 * Called once for each new row, with an empty menu to fill.
 */
package com.ralmetix.medicalimaging.wdiget.swipeMenuListView;

/**
 * 为每一行填充侧滑菜单项
 */
public interface SwipeMenuCreator {

	void create(SwipeMenu menu);
}
