/*
 * Defines the server base URL and the relative endpoint paths for user, upload, package, search,
 * message, disease, push and forum calls, plus a helper that reads the Wi-Fi MAC address. BASE_URL
 * ends in a slash and no path starts with one, so concatenating the two gives a request URL with a
 * single separator. BASE_URL is fixed when the class loads.
 */
package com.ralmetix.medicalimaging.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public class ConstantsNew {

	// 服务器地址可用系统属性 medicalimaging.server 指定，如 http://127.0.0.1:8765
	public static final String BASE_URL = System.getProperty("medicalimaging.server", "http://clientapi.imaging-app.example") + "/";

	/**
	 * 用户摸块
	 */
	public static final String USER_VCODE = "user/getphonecode";
	/**
	 * User paths sit under user/ except VERIFIEDINSERT_VERIFIED_LOG, which uses the verified/
	 * segment.
	 */
	public static final String USER_VPHONECODE = "user/vphonecode";
	public static final String USER_REGIST = "user/regist";
	public static final String USER_USERINFO = "user/userinfo";
	public static final String USER_MYFRIEND = "user/myfriend";
	public static final String USER_CHANGEPWD = "user/changepwd";
	public static final String USER_MODIFY = "user/modify";
	public static final String VERIFIEDINSERT_VERIFIED_LOG = "verified/insert_verified_log";
	public static final String USER_RESETPWD = "user/resetpwd";
	public static final String USER_LOGIN = "user/login";
	public static final String USER_GET_SPECIALTY_LIST = "user/get_specialty_list_for_android";
	
	/**
	 * 上传摸块
	 */
	public static final String UPLOAD_IMAGE = "uploadimage/upload";
	
	/**
	 * 病例数据摸块
	 */
	public static final String PACKAGE_DOWNLOAD = "package/download";
	/**
	 * The upgrade check path lives under softupgrade/, separate from the package download path
	 * above it.
	 */
	public static final String SOFTUPGRADE = "softupgrade/android_update";
	/**
	 * 搜索数据摸块
	 */
	public static final String SEARCH_HOT_WORD = "search/hotword";
	public static final String SEARCH_QUERY = "search/query";

	/**
	 * 消息摸块
	 */
	public static final String MESSAGE_PERSONALLIST = "message/personallist";
	public static final String MESSAGE_SYSTEMLIST = "message/systemlist";
	public static final String MESSAGE_ATTENTION_LIST = "message/attentionlist";
	public static final String MESSAGE_NOTIFICATION = "message/notification";

	/**
	 * 疾病案例数据摸块
	 */
	public static final String DISEASE_DISEASE = "disease/disease";
	public static final String DISEASE_LISTS = "disease/lists";
	public static final String DISEASE_PARTLIST = "disease/partlist";
	public static final String INSERT_DISEASE = "disease/insert";
	public static final String SEARCH_DISEASE = "disease/search";

	/**
	 * 专科数据接口
	 */
	public static final String DISUBJECT_LISTS = "disubject/lists";

	/**
	 * 提交推送的ID与后台绑定
	 */
	public static final String PUSH_UPDATE_REGISTRATIONID = "push/update_registrationID";

	
	/**
	 * 论坛接口
	 */
	public static final String FORUM_FAVORITE_LIST = "forum/favorite/favorite_list";
	/**
	 * Forum paths nest one level deeper than the others, as forum, then an area, then an action.
	 */
	public static final String FORUM_FAVORITE_ADD = "forum/favorite/add_favorite";
	public static final String FORUM_FAVORITE_REMOVE = "forum/favorite/remove_favorite";
	public static final String FORUM_POST_MY_POST_LISTT = "forum/post/my_post_list";
	public static final String FORUM_POST_DEL_COMMENT = "forum/post/del_comment";
	public static final String FORUM_POST_INSERT_COMMENT = "forum/post/insert_comment";
	public static final String FORUM_POST_GET_COMMENT_LIST = "forum/post/get_comment_list";
	public static final String FORUM_POST_INSERT_REPORT = "forum/post/insert_report";
	public static final String FORUM_POST_RSS_LIST = "forum/post/rss_post_list";
	/**
	 * Despite their QUERY names, these two point at the forum follow add and remove paths.
	 */
	public static final String ADD_QUERY = "forum/follow/add_follow";
	public static final String CANCEL_QUERY = "forum/follow/remove_follow";
	public static final String FORUN_GET_MY_FOLLOWS = "forum/follow/get_my_followers";//粉丝列表
	public static final String FORUN_GET_MY_FOLLOWINGS = "forum/follow/get_my_followings";//关注列表
	public static final String FORUM_INSERTPST = "forum/post/insert_post";// 发布贴子
	public static final String FORUM_ADD_INSERTPST = "forum/post/add_post_content";// 追加贴子
	public static final String FORUM_POST_DEL_POST = "forum/post/del_post";// 删除问题
	public static final String FORUM_POST_COMMENT_POST_LIST = "forum/post/comment_post_list";
	public static final String FORUM_POST_LIST = "forum/post/all_post_list";// 问题论坛
	public static final String FORUM_POST_GET_ONE_POST_CONTENT = "forum/post/get_one_post_content";// 详细信息
	public static final String FORUM_RSS_UPDATE = "forum/rss/update";// rss订阅跟新
	public static final String FORUM_RSS_REMOVE = "forum/rss/remove";
	public static final String FORUM_RSS_GET_TYPE_WEIGHT = "forum/rss/get_type_weight";
	/**
	 * This path uses the forum/type_weight segment, unlike the forum/rss paths above it.
	 */
	public static final String FORUM_RSS_GET_BY_TYPE_ID = "forum/type_weight/get_post_by_type_id";

	//获取本机网卡mac地址
	public static String getLocalMacAddressFromWifiInfo(Context context){  
	    // Needs a Context that can provide WIFI_SERVICE; the cast assumes the returned service is
	    // a WifiManager.
	    WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);  
	    WifiInfo info = wifi.getConnectionInfo();  
	    // Returns the string WifiInfo reports for the current connection, with no formatting or
	    // caching.
	    return info.getMacAddress(); 
	}
}
