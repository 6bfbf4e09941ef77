/*
 * Builds forum, follow, favorite, subscription, report and search requests and sends them through
 * a shared forum result object. Each method names a command with setCommand, builds a fresh JSON
 * parameter object, stores it with setRequestParam, then gets the context's
 * UserCenter_Forum_Result, registers this object as its communication state and calls doRequest
 * with getRequestData() and an endpoint URL. Most endpoints are ConstantsNew.BASE_URL plus a path
 * constant; the lesion upload alone uses Constants.ServerRootUrl. Caller-supplied values are all
 * strings except the lesion image array, and the fixed page values are strings too. No method
 * returns anything, so any outcome has to come back through the object registered with
 * setCommunicationState.
 */
package com.ralmetix.medicalimaging.internet.control;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.ralmetix.medicalimaging.bean.usercenter.UserData;
import com.ralmetix.medicalimaging.result.UserCenter_Forum_Result;
import com.ralmetix.medicalimaging.utils.Constants;
import com.ralmetix.medicalimaging.utils.ConstantsNew;

public class MLControlObject_Forum extends MLControlObject_WithBaseData{
	/**
	 * Replaced by a new object in each method that sends parameters, so keys from one request
	 * never carry into the next.
	 */
	private JSONObject mRequestJsonObject;
	/**
	 * Holds the last object returned by getInstance; each request reassigns it before use.
	 */
	private UserCenter_Forum_Result userCenter_Forum_Result = null;

	// 服务器的域名地址
	private final String usercenterRequestUrl = Constants.ServerRootUrl;
	// 上传病灶时的命令
	private final String sendLesionThreadCommand = "insert_disease";

	// 获取论坛列表
	public void getForumListRefreshResult(Context context, String userId,
			String page, String page_size) {
		setCommand("forum/post/all_post_list");
		mRequestJsonObject = new JSONObject();
		// page and page_size arrive as strings and are put unchanged, so page "1" with page_size
		// "20" goes out exactly as given.
		mRequestJsonObject.put("page", page);
		mRequestJsonObject.put("user_id", userId);
		mRequestJsonObject.put("page_size", page_size);
		setRequestParam(mRequestJsonObject);

		// Registration happens before doRequest on every call, so the result object points at this
		// control object when each request starts.
		userCenter_Forum_Result = UserCenter_Forum_Result.getInstance(context);
		userCenter_Forum_Result.setCommunicationState(this);
		userCenter_Forum_Result.doRequest(getRequestData(),
				ConstantsNew.BASE_URL + ConstantsNew.FORUM_POST_LIST);
	}

	// 获取订阅列表
	public void getForumRSSListRefreshResult(Context context, String userId,
			String page, String page_size) {
		// Same keys as the full list; only the command and the FORUM_POST_RSS_LIST endpoint
		// differ.
		setCommand("forum/post/rss_post_list");
		mRequestJsonObject = new JSONObject();
		mRequestJsonObject.put("page", page);
		mRequestJsonObject.put("user_id", userId);
		mRequestJsonObject.put("page_size", page_size);
		setRequestParam(mRequestJsonObject);

		userCenter_Forum_Result = UserCenter_Forum_Result.getInstance(context);
		userCenter_Forum_Result.setCommunicationState(this);
		userCenter_Forum_Result.doRequest(getRequestData(),
				ConstantsNew.BASE_URL + ConstantsNew.FORUM_POST_RSS_LIST);
	}

	// 获取论坛评论列表
	public void getCommentListResult(Context context, String postId,
			String sinceId) {
		setCommand("forum/post/get_comment_list");
		mRequestJsonObject = new JSONObject();
		mRequestJsonObject.put("post_id", postId);
		// sinceId must not be null, since isEmpty is called on it; an empty string leaves since_id
		// out, so sinceId "" sends only post_id and page_size "10".
		if (!sinceId.isEmpty())
			mRequestJsonObject.put("since_id", sinceId);
		// The page size is fixed at "10" whatever the caller wants.
		mRequestJsonObject.put("page_size", "10");
		setRequestParam(mRequestJsonObject);

		userCenter_Forum_Result = UserCenter_Forum_Result.getInstance(context);
		userCenter_Forum_Result.setCommunicationState(this);
		userCenter_Forum_Result.doRequest(getRequestData(),
				ConstantsNew.BASE_URL + ConstantsNew.FORUM_POST_GET_COMMENT_LIST);
	}

	// 添加评论
	public void doAddCommentResult(Context context, String post_id,
			String author_id, String is_replay, String message) {
		setCommand("forum/post/insert_comment");
		mRequestJsonObject = new JSONObject();
		// is_replay and the other values pass through as given, with no local check of their
		// contents.
		mRequestJsonObject.put("post_id", post_id);
		mRequestJsonObject.put("author_id", author_id);
		mRequestJsonObject.put("is_replay", is_replay);
		mRequestJsonObject.put("message", message);
		setRequestParam(mRequestJsonObject);

		userCenter_Forum_Result = UserCenter_Forum_Result.getInstance(context);
		userCenter_Forum_Result.setCommunicationState(this);
		userCenter_Forum_Result.doRequest(getRequestData(),
				ConstantsNew.BASE_URL + ConstantsNew.FORUM_POST_INSERT_COMMENT);
	}

	// 添加含图片评论
	public void doAddCommentWithPicResult(Context context, String post_id,
			String author_id, String is_replay, String message, String images) {
		setCommand("forum/post/insert_comment");
		mRequestJsonObject = new JSONObject();
		mRequestJsonObject.put("post_id", post_id);
		mRequestJsonObject.put("author_id", author_id);
		mRequestJsonObject.put("is_replay", is_replay);
		mRequestJsonObject.put("message", message);
		// Same command and endpoint as the plain comment; the only extra key is images, passed
		// through as one string.
		mRequestJsonObject.put("images", images);
		setRequestParam(mRequestJsonObject);

		userCenter_Forum_Result = UserCenter_Forum_Result.getInstance(context);
		userCenter_Forum_Result.setCommunicationState(this);
		userCenter_Forum_Result.doRequest(getRequestData(),
				ConstantsNew.BASE_URL + ConstantsNew.FORUM_POST_INSERT_COMMENT);
	}

	// 加关注
	public void doSetFollow(Context context, String following, String followers) {
		setCommand("forum/follow/add_follow");
		mRequestJsonObject = new JSONObject();
		// Follow and unfollow send identical keys, following and followers, and differ only in
		// command and in the ADD_QUERY versus CANCEL_QUERY endpoint.
		mRequestJsonObject.put("following", following);
		mRequestJsonObject.put("followers", followers);
		setRequestParam(mRequestJsonObject);

		userCenter_Forum_Result = UserCenter_Forum_Result.getInstance(context);
		userCenter_Forum_Result.setCommunicationState(this);
		userCenter_Forum_Result.doRequest(getRequestData(),
				ConstantsNew.BASE_URL + ConstantsNew.ADD_QUERY);
	}

	// 取消关注
	public void doCancelFollow(Context context, String following,
			String followers) {
		setCommand("forum/follow/remove_follow");
		mRequestJsonObject = new JSONObject();
		mRequestJsonObject.put("following", following);
		mRequestJsonObject.put("followers", followers);
		setRequestParam(mRequestJsonObject);

		userCenter_Forum_Result = UserCenter_Forum_Result.getInstance(context);
		userCenter_Forum_Result.setCommunicationState(this);
		userCenter_Forum_Result.doRequest(getRequestData(),
				ConstantsNew.BASE_URL + ConstantsNew.CANCEL_QUERY);
	}

	// 上传病灶
	public void doSendLesionThreadResult(Context context, String[] case_imgs,
			String disease_id, String author_id, String aspect_ratio) {
		// Uses the class's two final fields, the insert_disease command and the root URL, instead
		// of a forum path and a ConstantsNew endpoint.
		setCommand(sendLesionThreadCommand);
		mRequestJsonObject = new JSONObject();
		// case_imgs is stored as a String array, so it is serialized as a JSON array rather than a
		// single string value.
		mRequestJsonObject.put("case_imgs", case_imgs);
		mRequestJsonObject.put("disease_id", disease_id);
		mRequestJsonObject.put("author_id", author_id);
		mRequestJsonObject.put("aspect_ratio", aspect_ratio);
		setRequestParam(mRequestJsonObject);

		userCenter_Forum_Result = UserCenter_Forum_Result.getInstance(context);
		userCenter_Forum_Result.setCommunicationState(this);
		userCenter_Forum_Result.doRequest(getRequestData(), usercenterRequestUrl);
	}

	// 删除评论
	public void doDelCommentResult(Context context, String comment_id) {
		// Deletion requests carry only the target id, comment_id here and post_id for posts; no
		// user id is sent.
		setCommand("forum/post/del_comment");
		mRequestJsonObject = new JSONObject();
		mRequestJsonObject.put("comment_id", comment_id);
		setRequestParam(mRequestJsonObject);

		userCenter_Forum_Result = UserCenter_Forum_Result.getInstance(context);
		userCenter_Forum_Result.setCommunicationState(this);
		userCenter_Forum_Result.doRequest(getRequestData(),
				ConstantsNew.BASE_URL + ConstantsNew.FORUM_POST_DEL_COMMENT);
	}

	// 删除帖子
	public void doDelThreadResult(Context context, String post_id) {
		setCommand("forum/post/del_post");
		mRequestJsonObject = new JSONObject();
		mRequestJsonObject.put("post_id", post_id);
		setRequestParam(mRequestJsonObject);

		userCenter_Forum_Result = UserCenter_Forum_Result.getInstance(context);
		userCenter_Forum_Result.setCommunicationState(this);
		userCenter_Forum_Result.doRequest(getRequestData(),
				ConstantsNew.BASE_URL + ConstantsNew.FORUM_POST_DEL_POST);
	}

	// 添加收藏帖
	public void doAddFavoriteResult(Context context, String post_id,
			String user_id) {
		setCommand("forum/favorite/add_favorite");
		mRequestJsonObject = new JSONObject();
		// Adding and removing favorites send the same post_id and user_id keys; only the command
		// and endpoint differ.
		mRequestJsonObject.put("post_id", post_id);
		mRequestJsonObject.put("user_id", user_id);
		setRequestParam(mRequestJsonObject);

		userCenter_Forum_Result = UserCenter_Forum_Result.getInstance(context);
		userCenter_Forum_Result.setCommunicationState(this);
		userCenter_Forum_Result.doRequest(getRequestData(),
				ConstantsNew.BASE_URL + ConstantsNew.FORUM_FAVORITE_ADD);
	}

	// 删除收藏帖
	public void doRemoveFavoriteResult(Context context, String post_id,
			String user_id) {
		setCommand("forum/favorite/remove_favorite");
		mRequestJsonObject = new JSONObject();
		mRequestJsonObject.put("post_id", post_id);
		mRequestJsonObject.put("user_id", user_id);
		setRequestParam(mRequestJsonObject);

		userCenter_Forum_Result = UserCenter_Forum_Result.getInstance(context);
		userCenter_Forum_Result.setCommunicationState(this);
		userCenter_Forum_Result.doRequest(getRequestData(),
				ConstantsNew.BASE_URL + ConstantsNew.FORUM_FAVORITE_REMOVE);
	}

	// 添加订阅
	public void doAddSubscribeResult(Context context, String type_id) {
		setCommand("forum/rss/update");
		mRequestJsonObject = new JSONObject();
		// The user id comes from UserData.getUid(context) here, not from a parameter, unlike the
		// list and favorite methods.
		mRequestJsonObject.put("user_id", UserData.getUid(context));
		mRequestJsonObject.put("type_id", type_id);
		setRequestParam(mRequestJsonObject);

		userCenter_Forum_Result = UserCenter_Forum_Result.getInstance(context);
		userCenter_Forum_Result.setCommunicationState(this);
		userCenter_Forum_Result.doRequest(getRequestData(),
				ConstantsNew.BASE_URL + ConstantsNew.FORUM_RSS_UPDATE);
	}

	// 删除订阅
	public void doRemoveSubscribeResult(Context context, String type_id) {
		setCommand("forum/rss/remove");
		mRequestJsonObject = new JSONObject();
		mRequestJsonObject.put("user_id", UserData.getUid(context));
		mRequestJsonObject.put("type_id", type_id);
		setRequestParam(mRequestJsonObject);

		userCenter_Forum_Result = UserCenter_Forum_Result.getInstance(context);
		userCenter_Forum_Result.setCommunicationState(this);
		userCenter_Forum_Result.doRequest(getRequestData(),
				ConstantsNew.BASE_URL + ConstantsNew.FORUM_RSS_REMOVE);
	}

	// 获取订阅与权重
	public void doSubscribeTypeWeightResult(Context context) {
		setCommand("forum/rss/get_type_weight");
		mRequestJsonObject = new JSONObject();
		// Only user_id is sent, again taken from the stored uid for this context.
		mRequestJsonObject.put("user_id", UserData.getUid(context));
		setRequestParam(mRequestJsonObject);

		userCenter_Forum_Result = UserCenter_Forum_Result.getInstance(context);
		userCenter_Forum_Result.setCommunicationState(this);
		userCenter_Forum_Result.doRequest(getRequestData(),
				ConstantsNew.BASE_URL + ConstantsNew.FORUM_RSS_GET_TYPE_WEIGHT);
	}

	// 通过Type_id获取帖子集合
	public void doTypeIdResult(Context context, String type_id) {
		setCommand("forum/type_weight/get_post_by_type_id");
		mRequestJsonObject = new JSONObject();
		mRequestJsonObject.put("type_id", type_id);
		// Page and size are fixed, so this always asks for page "1" with page_size "20" for the
		// given type.
		mRequestJsonObject.put("page_size", "20");
		mRequestJsonObject.put("page", "1");
		setRequestParam(mRequestJsonObject);

		userCenter_Forum_Result = UserCenter_Forum_Result.getInstance(context);
		userCenter_Forum_Result.setCommunicationState(this);
		userCenter_Forum_Result.doRequest(getRequestData(),
				ConstantsNew.BASE_URL + ConstantsNew.FORUM_RSS_GET_BY_TYPE_ID);
	}

	// 举报论坛
	public void doReportForumResult(Context context, String author_id,
			String post_id, String type_id, String report_content) {
		setCommand("forum/post/insert_report");
		mRequestJsonObject = new JSONObject();
		// The four caller-supplied strings become the report's four keys without any checks.
		mRequestJsonObject.put("author_id", author_id);
		mRequestJsonObject.put("post_id", post_id);
		mRequestJsonObject.put("type_id", type_id);
		mRequestJsonObject.put("report_content", report_content);
		setRequestParam(mRequestJsonObject);

		userCenter_Forum_Result = UserCenter_Forum_Result.getInstance(context);
		userCenter_Forum_Result.setCommunicationState(this);
		userCenter_Forum_Result.doRequest(getRequestData(),
				ConstantsNew.BASE_URL + ConstantsNew.FORUM_POST_INSERT_REPORT);
	}

	// 获取论坛热词
	public void doSearchHotWordResult(Context context) {
		setCommand("search/hotword");
		// Passes null instead of a JSON object, so no parameter object is built;
		// mRequestJsonObject keeps what the previous call left and is not passed on.
		setRequestParam(null);

		userCenter_Forum_Result = UserCenter_Forum_Result.getInstance(context);
		userCenter_Forum_Result.setCommunicationState(this);
		userCenter_Forum_Result.doRequest(getRequestData(),
				ConstantsNew.BASE_URL + ConstantsNew.SEARCH_HOT_WORD);
	}

	// 查询
	public void doSearchQueryResult(Context context, String search_content,
			String user_id, String page) {
		setCommand("search/query");
		mRequestJsonObject = new JSONObject();
		// The search text goes under key q and the caller's user_id is sent as observer_id, so the
		// parameter name and the sent key differ.
		mRequestJsonObject.put("q", search_content);
		mRequestJsonObject.put("page", page);
		mRequestJsonObject.put("observer_id", user_id);
		setRequestParam(mRequestJsonObject);

		userCenter_Forum_Result = UserCenter_Forum_Result.getInstance(context);
		userCenter_Forum_Result.setCommunicationState(this);
		userCenter_Forum_Result.doRequest(getRequestData(),
				ConstantsNew.BASE_URL + ConstantsNew.SEARCH_QUERY);
	}
}
