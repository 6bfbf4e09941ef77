/*
 * Parses a page of posts from the response array into UserComment beans holding id, author, aspect
 * ratio, comment count, message, time and image URLs. The shape matches ParseMoreComment without
 * comment_addtime, and it is just as strict: any missing key or non-object element aborts the page
 * with an exception.
 */
package com.ralmetix.medicalimaging.parse;

import com.ralmetix.medicalimaging.bean.usercenter.UserComment;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ParseMorePost {

	public static ArrayList<UserComment> parseMorePost(String pCarotidchartJson) throws Exception {

		String id;
		String author_id;
		String author_name;
		String aspect_ratio;
		String comment_count;
		String message;
		String addtime;

		UserComment uc;
		ArrayList<UserComment> info = new ArrayList<UserComment>();

		JSONObject objects = new JSONObject(pCarotidchartJson);
		JSONArray response = objects.getJSONArray("response");

		for (int j = 0; j < response.length(); j++) {
			uc = new UserComment();
			JSONObject jsonObject = response.optJSONObject(j);
			id = jsonObject.getString("id");
			author_id = jsonObject.getString("author_id");
			author_name = jsonObject.getString("author_name");
			// aspect_ratio is kept as text; getString turns a numeric value into a string, so 1.5
			// becomes "1.5".
			aspect_ratio = jsonObject.getString("aspect_ratio");
			comment_count = jsonObject.getString("comment_count");
			message = jsonObject.getString("message");
			addtime = jsonObject.getString("addtime");

			uc.setId(id);
			uc.setAuthor_id(author_id);
			uc.setAuthor_name(author_name);
			uc.setAspect_ratio(aspect_ratio);
			uc.setComment_count(comment_count);
			uc.setMessage(message);
			uc.setAddtime(addtime);

			ArrayList<String> imgs = new ArrayList<String>();
			// A post without post_imgs fails the whole page, while an empty array gives an empty
			// list.
			JSONArray postImgs = jsonObject.getJSONArray("post_imgs");
			for (int i = 0; i < postImgs.length(); i++) {
				String img = postImgs.getString(i);
				imgs.add(img);
			}

			uc.setPost_imgs(imgs);
			info.add(uc);
		}
		return info;
	}
}
