package com.ralmetix.medicalimaging.delegate;

import com.ralmetix.medicalimaging.adapter.usercenter.UserForumListAdapter;

/**
 * Actions from a thread list item's menu. The favorite callbacks also receive the row's ItemHolder
 * along with its position.
 */
public interface ThreadListMenuListener {
	/**
	 * 收藏点击事件
	 * @param position
	 * @param holder
	 */
	void onClickAddFavorite(int position,UserForumListAdapter.ItemHolder holder);
	
	/**
	 * 取消收藏点击事件
	 * @param position
	 * @param holder
	 */
	void onClickRemoveFavorite(int position,UserForumListAdapter.ItemHolder holder);
	
	/**
	 * 分享点击事件
	 * @param position
	 */
	void onClickShare(int position);
	
	/**
	 * 评论点击事件
	 * @param position
	 */
	void onClickComment(int position, String str);
	
	/**
	 * 举报点击事件
	 * @param position
	 */
	void onClickReport(int position);
}
