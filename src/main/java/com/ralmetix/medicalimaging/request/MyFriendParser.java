/*
 * Reads a friend-list reply. After the base parse, and only when the code is SUCCESS, it parses
 * the raw string again and takes the count and the follow_list entries from the top-level
 * "response" object into MyFriendsBean items.
 */
package com.ralmetix.medicalimaging.request;

import android.text.TextUtils;

import com.ralmetix.medicalimaging.bean.forum.MyFriendsBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyFriendParser extends BaseParser {

	private String count;
	/**
	 * The list is never cleared, so calling parse twice appends the second reply's friends after
	 * the first.
	 */
	private ArrayList<MyFriendsBean> list = new  ArrayList<MyFriendsBean>();
	@Override
	public void parse(String strResponse) {
		super.parse(strResponse);
		// Any other code, including EMPTY or ERROR, leaves count null and the list unchanged.
		if(TextUtils.equals(getmCode(), SUCCESS) ){
			JSONObject ja;
			try {
				ja = new JSONObject(strResponse);
				JSONObject response = ja.optJSONObject("response");
				if(response == null){
					return ;
				}
				count = response.optString("count");
				JSONArray follow_list =  response.optJSONArray("follow_list");
				if(follow_list == null){
					return;
				}
				// Entries that are not JSON objects are skipped, so the list can be shorter than
				// follow_list.
				for(int i = 0; i < follow_list.length(); i++){
					MyFriendsBean bean = new MyFriendsBean();
					JSONObject friendJo = follow_list.optJSONObject(i);
					if(friendJo != null){
						bean.setAddtime(friendJo.optString("addtime"));
						bean.setFollowers(friendJo.optString("followers"));
						bean.setFollowing_status(friendJo.optString("following_status"));
						bean.setSpecialty(friendJo.optString("specialty"));
						bean.setUsername(friendJo.optString("username"));
						list.add(bean);
					}

				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

	}
	public String getCount() {
		return count;
	}
	public ArrayList<MyFriendsBean> getList() {
		return list;
	}
}
