/*
 * Turns a comment-list response into CommentListResponse beans, one per element of the top-level
 * response array, in array order. The first seven fields are required, and any missing one throws
 * JSONException out of the method. The image and author-badge fields are optional and default to
 * empty strings.
 */
package com.ralmetix.medicalimaging.parse;

import com.ralmetix.medicalimaging.bean.forum.CommentListResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ParseCommiteList {
	public static ArrayList<CommentListResponse> parseCommiteList(String json) throws Exception {
		String id;
		String author_id;
		String author_name;
		String replay_author_id;
		String replay_author_name;
		String message;
		String addtime;
		String images;
		String images_original;
		
		String verified_status;
		String admin_level;
		String is_expert;
		
		ArrayList<CommentListResponse> infos = new ArrayList<CommentListResponse>();
		JSONObject jsonObject = new JSONObject(json);
		// getJSONArray throws when response is absent or not an array, so an error envelope fails
		// the whole call instead of giving an empty list.
		JSONArray jsonarray = jsonObject.getJSONArray("response");
		for (int i = 0; i < jsonarray.length(); i++) {
			CommentListResponse di = new CommentListResponse();
			// A non-object element yields null here and then fails with a NullPointerException at
			// the next getString.
			JSONObject objects = jsonarray.optJSONObject(i);
			id = objects.getString("id");
			author_id = objects.getString("author_id");
			author_name = objects.getString("author_name");
			replay_author_id = objects.getString("replay_author_id");
			replay_author_name = objects.getString("replay_author_name");
			message = objects.getString("message");
			addtime = objects.getString("addtime");
			images = objects.optString("images");
			images_original = objects.optString("images_original");
			
			verified_status = objects.optString("verified_status");
			admin_level     = objects.optString("admin_level");
			is_expert       = objects.optString("is_expert");
			
			di.setId(id);
			di.setAuthor_id(author_id);
			di.setAuthor_name(author_name);
			di.setReplay_author_id(replay_author_id);
			di.setReplay_author_name(replay_author_name);
			di.setMessage(message);
			di.setAddtime(addtime);
			// The images field becomes the small URL and images_original the full-size one.
			di.setSmallUrl(images);
			di.setOriginalUrl(images_original);
			
			di.setVerified_status(verified_status);
			di.setAdmin_level(admin_level);
			di.setIs_expert(is_expert);
			
			infos.add(di);
		}
		return infos;
	}
}
