/*
 * Turns a forum-post JSON reply into ThreadListResponse beans. parsePostData reads a "response"
 * array into a list, and parsePostDataObject reads a single "response" object. Both copy the post
 * fields with optString, so absent fields become empty strings. Both require "post_imgs" to be an
 * array, so a post without one makes the whole call throw. The single-object form also fills
 * typeid, addtime_cmdate and comment_addtime, which the list form leaves unset.
 */
package com.ralmetix.medicalimaging.parse;

import com.ralmetix.medicalimaging.bean.forum.ThreadListResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ParsePostData {

	/**
	 * Returns one bean per object in the "response" array, in array order. It returns null rather
	 * than an empty list when the array is missing or has no elements, so callers must check for
	 * null. Malformed JSON text, or any entry lacking a "post_imgs" array, throws and discards the
	 * beans already built.
	 */
	public static ArrayList<ThreadListResponse> parsePostData(String result)
			throws Exception {
		ArrayList<ThreadListResponse> threadlist = new ArrayList<ThreadListResponse>();

		JSONObject jsobj = new JSONObject(result);
		JSONArray jsarr = jsobj.optJSONArray("response");
		// A missing key and an empty array both reach the null return, so {"response":[]} yields
		// null, not [].
		if (jsarr != null && jsarr.length() != 0) {
			for (int i = 0; i < jsarr.length(); i++) {
				ThreadListResponse threadlistresp = new ThreadListResponse();
				JSONObject jsonobj = jsarr.optJSONObject(i);
				// Non-object entries are skipped before any field is read, so the list can be
				// shorter than the array; for example, [{...}, 5] gives one bean.
				if (jsonobj == null)
					continue;
				String id = jsonobj.optString("id");
				String author_id = jsonobj.optString("author_id");
				String author_name = jsonobj.optString("author_name");
				String aspect_ratio = jsonobj.optString("aspect_ratio");
				String comment_count = jsonobj.optString("comment_count");
				String message = jsonobj.optString("message");
				String addtime = jsonobj.optString("addtime");
				String sharepic = jsonobj.optString("sharepic");
				String favorite_count = jsonobj.optString("favorite_count");
				String favorite_status = jsonobj.optString("favorite_status");
				String at_friend_list = jsonobj.optString("at_friend_list");
				String verified_states = jsonobj.optString("verified_status");
				String admin_level = jsonobj.optString("admin_level");
				String is_expert = jsonobj.optString("is_expert");
				// Unlike the opt reads around it, getJSONArray throws when post_imgs is absent or
				// not an array.
				JSONArray arr = jsonobj.getJSONArray("post_imgs");
				ArrayList<String> post_list = new ArrayList<String>();
				for (int j = 0; j < arr.length(); j++) {
					// Each image entry is kept at its own position as its string form.
					post_list.add(arr.optString(j));
				}
				threadlistresp.setId(id);
				threadlistresp.setAuthor_id(author_id);
				threadlistresp.setAuthor_name(author_name);
				threadlistresp.setAspect_ratio(aspect_ratio);
				threadlistresp.setComment_count(comment_count);
				threadlistresp.setMessage(message);
				threadlistresp.setAddtime(addtime);
				threadlistresp.setPost_imgs(post_list);
				threadlistresp.setSharepic(sharepic);
				threadlistresp.setFavorite_count(favorite_count);
				threadlistresp.setFavorite_status(favorite_status);
				threadlistresp.setAt_friend_list(at_friend_list);
				threadlistresp.setVerified_status(verified_states);
				threadlistresp.setAdmin_level(admin_level);
				threadlistresp.setIs_expert(is_expert);
				threadlist.add(threadlistresp);
			}
			return threadlist;
		} else
			return null;
	}

	/**
	 * Parses one post held directly as the "response" object, returning null when that key is
	 * absent or not an object. It copies the same fields as the list form plus three more.
	 */
	public static ThreadListResponse parsePostDataObject(String result)
            throws Exception {
        JSONObject jsobj = new JSONObject(result);
        JSONObject jsonobj = jsobj.optJSONObject("response");
        if (jsonobj == null) {
            return null;
        }
        ThreadListResponse threadlistresp = new ThreadListResponse();
        String id = jsonobj.optString("id");
        String author_id = jsonobj.optString("author_id");
        String author_name = jsonobj.optString("author_name");
        String aspect_ratio = jsonobj.optString("aspect_ratio");
        String comment_count = jsonobj.optString("comment_count");
        String message = jsonobj.optString("message");
        String addtime = jsonobj.optString("addtime");
        String sharepic = jsonobj.optString("sharepic");
        String favorite_count = jsonobj.optString("favorite_count");
        String favorite_status = jsonobj.optString("favorite_status");
        String typeid = jsonobj.optString("typeid");
        String addtime_cmdate = jsonobj.optString("addtime_cmdate");
        String comment_addtime = jsonobj.optString("comment_addtime");
        String at_friend_list = jsonobj.optString("at_friend_list");
        String verified_states = jsonobj.optString("verified_status");
        String admin_level = jsonobj.optString("admin_level");
        String is_expert = jsonobj.optString("is_expert");
        // As in the list form, a missing or non-array post_imgs throws instead of giving an empty
        // image list.
        JSONArray arr = jsonobj.getJSONArray("post_imgs");
        ArrayList<String> post_list = new ArrayList<String>();
        for (int j = 0; j < arr.length(); j++) {
            post_list.add(arr.optString(j));
        }
        threadlistresp.setId(id);
        threadlistresp.setAuthor_id(author_id);
        threadlistresp.setAuthor_name(author_name);
        threadlistresp.setAspect_ratio(aspect_ratio);
        threadlistresp.setComment_count(comment_count);
        threadlistresp.setMessage(message);
        threadlistresp.setAddtime(addtime);
        threadlistresp.setPost_imgs(post_list);
        threadlistresp.setSharepic(sharepic);
        threadlistresp.setFavorite_count(favorite_count);
        threadlistresp.setFavorite_status(favorite_status);
        threadlistresp.setTypeid(typeid);
        threadlistresp.setAt_friend_list(at_friend_list);
        threadlistresp.setAddtime_cmdate(addtime_cmdate);
        threadlistresp.setComment_addtime(comment_addtime);
        threadlistresp.setVerified_status(verified_states);
        threadlistresp.setAdmin_level(admin_level);
        threadlistresp.setIs_expert(is_expert);
        return threadlistresp;
    }

}
