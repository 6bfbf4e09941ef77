/*
 * Parses a follow-list response. super.parse runs first, and the code it exposes through getmCode
 * decides whether anything is read: only "0" lets count and the follow_list entries be copied into
 * MyFriendsBean items. The results are held on this instance for getCount and getList.
 */
package com.ralmetix.medicalimaging.parse;

import android.text.TextUtils;

import com.ralmetix.medicalimaging.bean.forum.MyFriendsBean;
import com.ralmetix.medicalimaging.request.BaseParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyFriendParser extends BaseParser {
	/**
	 * Appended to on every parse call and never cleared, so one parser reused for two responses
	 * holds both lists.
	 */
	private ArrayList<MyFriendsBean> list = new ArrayList<MyFriendsBean>();
	/**
	 * Stays null unless a response object was present.
	 */
	private String count;

	public String getCount() {
		return count;
	}

	public ArrayList<MyFriendsBean> getList() {
		return list;
	}

	@Override
	public void parse(String data) {
		super.parse(data);
		if (TextUtils.equals(getmCode(), "0")) {
			JSONObject object;
			try {
				object = new JSONObject(data);
				JSONObject responseJob = object.optJSONObject("response");
				if (responseJob != null) {
					count = responseJob.optString("count");
					JSONArray jsonArray = responseJob.optJSONArray("follow_list");
					if (jsonArray != null) {
						for (int i = 0; i < jsonArray.length(); i++) {
							MyFriendsBean friendsBean = new MyFriendsBean();
							JSONObject jsonObject = jsonArray.optJSONObject(i);
							// Elements that are not objects are skipped, so the list can be
							// shorter than follow_list. Missing fields become empty strings
							// through optString.
							if (jsonObject != null) {
								friendsBean.setAddtime(jsonObject.optString("addtime"));
								friendsBean.setFollowers(jsonObject.optString("followers"));
								friendsBean.setFollowing_status(jsonObject.optString("following_status"));
								friendsBean.setSpecialty(jsonObject.optString("specialty"));
								friendsBean.setUsername(jsonObject.optString("username"));
								list.add(friendsBean);
							}

						}
					}
				}
			} catch (JSONException e) {
				// Malformed JSON ends parsing without rethrowing, keeping whatever items were
				// already added.
				e.printStackTrace();
			}

		}
	}
}
