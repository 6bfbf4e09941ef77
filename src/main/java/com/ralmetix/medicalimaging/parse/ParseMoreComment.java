/*
 * Parses a page of post entries from the response array into UserComment beans, including each
 * entry's comment_addtime and its list of image URLs. Every scalar field is required through
 * getString, so one missing key aborts the whole page with JSONException.
 */
package com.ralmetix.medicalimaging.parse;

import com.ralmetix.medicalimaging.bean.usercenter.UserComment;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ParseMoreComment {

	public static ArrayList<UserComment> parseMoreComment(String pCarotidchartJson) throws Exception {

		String id;
		String author_id;
		String author_name;
		String aspect_ratio;
		String comment_count;
		String message;
		String addtime;
		String comment_addtime;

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
			aspect_ratio = jsonObject.getString("aspect_ratio");
			comment_count = jsonObject.getString("comment_count");
			message = jsonObject.getString("message");
			addtime = jsonObject.getString("addtime");
			// comment_addtime is the one field this parser reads beyond ParseMorePost, and an
			// element without it fails the parse.
			comment_addtime = jsonObject.getString("comment_addtime");

			uc.setId(id);
			uc.setAuthor_id(author_id);
			uc.setAuthor_name(author_name);
			uc.setAspect_ratio(aspect_ratio);
			uc.setComment_count(comment_count);
			uc.setMessage(message);
			uc.setAddtime(addtime);
			uc.setComment_addtime(comment_addtime);

			ArrayList<String> imgs = new ArrayList<String>();
			// post_imgs must be present as an array but may be empty. Each element is read as a
			// string in order, so a number is kept as its text.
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
