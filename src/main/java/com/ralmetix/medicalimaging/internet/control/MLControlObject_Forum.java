package com.ralmetix.medicalimaging.internet.control;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.ralmetix.medicalimaging.bean.usercenter.UserData;
import com.ralmetix.medicalimaging.result.UserCenter_Forum_Result;

public class MLControlObject_Forum extends MLControlObject_WithBaseData{
	private JSONObject mRequestJsonObject;
	private UserCenter_Forum_Result userCenter_Forum_Result = null;

	// 服务器的域名地址
	private final String usercenterRequestUrl = "http://203.0.113.10/app/interface_test/test.php";
	// 上传病灶时的命令
	private final String sendLesionThreadCommand = "insert_disease";

	// 获取论坛列表
	public void getForumListRefreshResult(Context context, String userId,
			String page, String page_size) {
		setCommand("forum/post/all_post_list");
		mRequestJsonObject = new JSONObject();
		mRequestJsonObject.put("page", page);
		mRequestJsonObject.put("user_id", userId);
		mRequestJsonObject.put("page_size", page_size);
		setRequestParam(mRequestJsonObject);

		userCenter_Forum_Result = UserCenter_Forum_Result.getInstance(context);
		userCenter_Forum_Result.setCommunicationState(this);
		userCenter_Forum_Result.doRequest(getRequestData(),
				"http://clientapi.example/forum/post/all_post_list");
	}

	// 获取订阅列表
	public void getForumRSSListRefreshResult(Context context, String userId,
			String page, String page_size) {
		setCommand("forum/post/rss_post_list");
		mRequestJsonObject = new JSONObject();
		mRequestJsonObject.put("page", page);
		mRequestJsonObject.put("user_id", userId);
		mRequestJsonObject.put("page_size", page_size);
		setRequestParam(mRequestJsonObject);

		userCenter_Forum_Result = UserCenter_Forum_Result.getInstance(context);
		userCenter_Forum_Result.setCommunicationState(this);
		userCenter_Forum_Result.doRequest(getRequestData(),
				"http://clientapi.example/forum/post/rss_post_list");
	}

	// 获取论坛评论列表
	public void getCommentListResult(Context context, String postId,
			String sinceId) {
		setCommand("forum/post/get_comment_list");
		mRequestJsonObject = new JSONObject();
		mRequestJsonObject.put("post_id", postId);
		if (!sinceId.isEmpty())
			mRequestJsonObject.put("since_id", sinceId);
		mRequestJsonObject.put("page_size", "10");
		setRequestParam(mRequestJsonObject);

		userCenter_Forum_Result = UserCenter_Forum_Result.getInstance(context);
		userCenter_Forum_Result.setCommunicationState(this);
		userCenter_Forum_Result.doRequest(getRequestData(),
				"http://clientapi.example/forum/post/get_comment_list");
	}

	// 添加评论
	public void doAddCommentResult(Context context, String post_id,
			String author_id, String is_replay, String message) {
		setCommand("forum/post/insert_comment");
		mRequestJsonObject = new JSONObject();
		mRequestJsonObject.put("post_id", post_id);
		mRequestJsonObject.put("author_id", author_id);
		mRequestJsonObject.put("is_replay", is_replay);
		mRequestJsonObject.put("message", message);
		setRequestParam(mRequestJsonObject);

		userCenter_Forum_Result = UserCenter_Forum_Result.getInstance(context);
		userCenter_Forum_Result.setCommunicationState(this);
		userCenter_Forum_Result.doRequest(getRequestData(),
				"http://clientapi.example/forum/post/insert_comment");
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
		mRequestJsonObject.put("images", images);
		setRequestParam(mRequestJsonObject);

		userCenter_Forum_Result = UserCenter_Forum_Result.getInstance(context);
		userCenter_Forum_Result.setCommunicationState(this);
		userCenter_Forum_Result.doRequest(getRequestData(),
				"http://clientapi.example/forum/post/insert_comment");
	}

	// 加关注
	public void doSetFollow(Context context, String following, String followers) {
		setCommand("forum/follow/add_follow");
		mRequestJsonObject = new JSONObject();
		mRequestJsonObject.put("following", following);
		mRequestJsonObject.put("followers", followers);
		setRequestParam(mRequestJsonObject);

		userCenter_Forum_Result = UserCenter_Forum_Result.getInstance(context);
		userCenter_Forum_Result.setCommunicationState(this);
		userCenter_Forum_Result.doRequest(getRequestData(),
				"http://clientapi.example/forum/follow/add_follow");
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
				"http://clientapi.example/forum/follow/remove_follow");
	}

	// 上传病灶
	public void doSendLesionThreadResult(Context context, String[] case_imgs,
			String disease_id, String author_id, String aspect_ratio) {
		setCommand(sendLesionThreadCommand);
		mRequestJsonObject = new JSONObject();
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
		setCommand("forum/post/del_comment");
		mRequestJsonObject = new JSONObject();
		mRequestJsonObject.put("comment_id", comment_id);
		setRequestParam(mRequestJsonObject);

		userCenter_Forum_Result = UserCenter_Forum_Result.getInstance(context);
		userCenter_Forum_Result.setCommunicationState(this);
		userCenter_Forum_Result.doRequest(getRequestData(),
				"http://clientapi.example/forum/post/del_comment");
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
				"http://clientapi.example/forum/post/del_post");
	}

	// 添加收藏帖
	public void doAddFavoriteResult(Context context, String post_id,
			String user_id) {
		setCommand("forum/favorite/add_favorite");
		mRequestJsonObject = new JSONObject();
		mRequestJsonObject.put("post_id", post_id);
		mRequestJsonObject.put("user_id", user_id);
		setRequestParam(mRequestJsonObject);

		userCenter_Forum_Result = UserCenter_Forum_Result.getInstance(context);
		userCenter_Forum_Result.setCommunicationState(this);
		userCenter_Forum_Result.doRequest(getRequestData(),
				"http://clientapi.example/forum/favorite/add_favorite");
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
				"http://clientapi.example/forum/favorite/remove_favorite");
	}

	// 添加订阅
	public void doAddSubscribeResult(Context context, String type_id) {
		setCommand("forum/rss/update");
		mRequestJsonObject = new JSONObject();
		mRequestJsonObject.put("user_id", UserData.getUid(context));
		mRequestJsonObject.put("type_id", type_id);
		setRequestParam(mRequestJsonObject);

		userCenter_Forum_Result = UserCenter_Forum_Result.getInstance(context);
		userCenter_Forum_Result.setCommunicationState(this);
		userCenter_Forum_Result.doRequest(getRequestData(),
				"http://clientapi.example/forum/rss/update");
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
				"http://clientapi.example/forum/rss/remove");
	}

	// 获取订阅与权重
	public void doSubscribeTypeWeightResult(Context context) {
		setCommand("forum/rss/get_type_weight");
		mRequestJsonObject = new JSONObject();
		mRequestJsonObject.put("user_id", UserData.getUid(context));
		setRequestParam(mRequestJsonObject);

		userCenter_Forum_Result = UserCenter_Forum_Result.getInstance(context);
		userCenter_Forum_Result.setCommunicationState(this);
		userCenter_Forum_Result.doRequest(getRequestData(),
				"http://clientapi.example/forum/rss/get_type_weight");
	}

	// 通过Type_id获取帖子集合
	public void doTypeIdResult(Context context, String type_id) {
		setCommand("forum/type_weight/get_post_by_type_id");
		mRequestJsonObject = new JSONObject();
		mRequestJsonObject.put("type_id", type_id);
		mRequestJsonObject.put("page_size", "20");
		mRequestJsonObject.put("page", "1");
		setRequestParam(mRequestJsonObject);

		userCenter_Forum_Result = UserCenter_Forum_Result.getInstance(context);
		userCenter_Forum_Result.setCommunicationState(this);
		userCenter_Forum_Result.doRequest(getRequestData(),
				"http://clientapi.example/forum/type_weight/get_post_by_type_id");
	}

	// 举报论坛
	public void doReportForumResult(Context context, String author_id,
			String post_id, String type_id, String report_content) {
		setCommand("forum/post/insert_report");
		mRequestJsonObject = new JSONObject();
		mRequestJsonObject.put("author_id", author_id);
		mRequestJsonObject.put("post_id", post_id);
		mRequestJsonObject.put("type_id", type_id);
		mRequestJsonObject.put("report_content", report_content);
		setRequestParam(mRequestJsonObject);

		userCenter_Forum_Result = UserCenter_Forum_Result.getInstance(context);
		userCenter_Forum_Result.setCommunicationState(this);
		userCenter_Forum_Result.doRequest(getRequestData(),
				"http://clientapi.example/forum/post/insert_report");
	}

	// 获取论坛热词
	public void doSearchHotWordResult(Context context) {
		setCommand("search/hotword");
		setRequestParam(null);

		userCenter_Forum_Result = UserCenter_Forum_Result.getInstance(context);
		userCenter_Forum_Result.setCommunicationState(this);
		userCenter_Forum_Result.doRequest(getRequestData(),
				"http://clientapi.example/search/hotword");
	}

	// 查询
	public void doSearchQueryResult(Context context, String search_content,
			String user_id, String page) {
		setCommand("search/query");
		mRequestJsonObject = new JSONObject();
		mRequestJsonObject.put("q", search_content);
		mRequestJsonObject.put("page", page);
		mRequestJsonObject.put("observer_id", user_id);
		setRequestParam(mRequestJsonObject);

		userCenter_Forum_Result = UserCenter_Forum_Result.getInstance(context);
		userCenter_Forum_Result.setCommunicationState(this);
		userCenter_Forum_Result.doRequest(getRequestData(),
				"http://clientapi.example/search/query");
	}
}
