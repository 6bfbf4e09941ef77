/*
 * Holds app-wide constants: storage subpaths, server URLs, preference and broadcast keys,
 * authentication status values and sharing settings. Everything is static and final except the
 * developer-mode flag, so the values are fixed once the class loads.
 */
package com.ralmetix.medicalimaging.utils;

public class Constants {
	public static final boolean LOG_LOG = true;
	public static final String ID_TYPE = "1";
	public static final String LANGUAGE = "1";

	public static final String SECRET_KEY = "YOUR_SECRET_KEY";
	public static final String PRODUCTID = "3001";
	public static final String DEVICE = "Android";

	/**
	 * DATAPATH and CACHEPATH have no leading slash while CASEDATAPATH and CACHEIMGPATH have one,
	 * so joining them to a base directory needs different separators.
	 */
	public static final String DATAPATH = "QingYingYiXueSystem/data";
	// 疾病案例库数据的存储路径
	public static final String CASEDATAPATH = "/QingYingYiXueSystem/case/soundrecordr";
	public static final String CACHEPATH = "QingYingYiXueSystem/cache/";// 缓存文件根目录
	public static final String CACHEIMGPATH = "/QingYingYiXueSystem/cache/img/";
	public static final String DOWNLOADFILESUFFIX = ".zip";

	/**
	 * The system property is read once, when the class is initialized; setting it afterwards does
	 * not change this URL.
	 */
	public static final String ServerRootUrl = System.getProperty("medicalimaging.server", "http://203.0.113.10") + "/imaging-app/interface_test/test.php";

	public static final int REQUESTCODE = 10000;
	public static final int RESULTCODE = 10001;

	public static final String PUSH_TO_CENTER = "push_to_center";
	public static final String FOLLOWS_LIST = "followsList";

	public static class Config {
		/**
		 * Mutable and false by default; the only non-final field in this class.
		 */
		public static boolean DEVELOPER_MODE;
	}
	public static final String REGISTERID = "registerId";
	public static final String LESIONCASE = "lesioncase";// 病例素材
	public static final int LESIONCASEVERSION = 1;// 病例素材初始版本
	public static final String TabLesionActivity = "TabLesionActivity";
	public static final String TabNormalActivity = "TabNormalActivity";
	public static final String TabCommunityActivity = "TabCommunityActivity";
	public static final String TabUserActivity = "TabUserActivity";

	public static final String POST_FORUM_REFRESH = "post_forum_refresh";// 发贴成功刷新list
	public static final String BUCHONG_FORUM_REFRESH = "buchong_forum_refresh";// 补充资料直接刷新效果
	public static final String DELETE_FORUM_REFRESH = "delete_forum_refresh";// 删除贴子刷新list
	
	public static final int DB_VERSION = 1;
	
	/**
	 * Status values are compared as the strings "1" to "4", not as numbers.
	 */
	public static final String AUTHENTICATE_STATUS_NO = "1";
	public static final String AUTHENTICATE_STATUS_WAITING = "2";
	public static final String AUTHENTICATE_STATUS_SUC = "3";
	public static final String AUTHENTICATE_STATUS_ERR = "4";
	
	public static final String httpUrl = "http://203.0.113.10";
	
	public static final String contentType = "application/x-www-form-urlencoded";
	public static final String PLATFORM = "android";
	
	public static final String APPKEY_WEIBO = "YOUR_WEIBO_APP_KEY";
    public static final String REDIRECTURI_WEIBO = "http://open.weibo.com/apps/YOUR_WEIBO_APP_KEY/privilege/oauth";
    /**
     * Concatenated at compile time into one comma-separated list with no spaces.
     */
    public static final String SCOPE = // 应用申请的高级权限
		"email,direct_messages_read,direct_messages_write,"
			+ "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
			+ "follow_app_official_microblog," + "invitation_write";
    
    /**
     * Ends in a slash, so an appended thread id forms the last path segment.
     */
    public static final String share_comment_url = "http://www.imaging-app.example/share/threads/";//+threadId
    public static final String share_app_url = "http://www.imaging-app.example/share/soft";
    public static final String share_app_url_image = "http://static.imaging-app.example/share/images/share_soft.png";
}
