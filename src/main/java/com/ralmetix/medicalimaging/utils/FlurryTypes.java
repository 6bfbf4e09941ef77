/*
 * Holds the event names and parameter keys sent to the Flurry analytics SDK, plus static wrappers
 * that start and end sessions and log events. onStartSession turns on crash capture and event
 * logging and opens a session with API_KEY, and onEndSession closes it. Each onEvent variant and
 * onEventUseMap sends one event together with a parameter map. Every wrapper catches Throwable and
 * discards it, so an analytics failure never reaches the caller and leaves no trace either.
 */
package com.ralmetix.medicalimaging.utils;

import android.content.Context;
import android.os.SystemClock;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

public class FlurryTypes {

    /**
     * The key passed to FlurryAgent.onStartSession; every session opened by onStartSession uses
     * this one value.
     */
    public static final String API_KEY = "FLURRY_API_KEY_PLACEHOLDER";

    /**
     * 登陆
     */
    public static final String LOGIN = "login";

    /**
     * 登出
     */
    public static final String LOGOUT = "logout";
    /**
     * Like the other constants ending in _ID, _EMAIL or _NAME, this is a plain string that can be
     * given as param_KEY to the three-argument onEvent; the SDK receives it exactly as spelled.
     */
    public static final String LOGOUT_AUTHOR_ID = "logout_author_id";

    /**
     * 注册
     */
    public static final String REGISTER = "register";
    public static final String REGISTER_EMAIL = "register_email";


    /**
     * 修改用户信息
     */
    public static final String CHANGE_USERINFO = "change_userinfo";
    public static final String CHANGE_USERINFO_AUTHOR_ID = "change_userinfo_author_id";

    /**
     * 修改密码
     */
    public static final String CHANGE_PASSWORD = "change_password";
    public static final String CHANGE_PASSWORD_AUTHOR_ID = "change_password_author_id";

    /**
     * 找回密码
     */
    public static final String FIND_PWD = "find_pwd";
    public static final String FIND_PWD_AUTHOR_EMAIL = "find_pwd_author_email";
    public static final String VCODE = "vcode";
    public static final String VCODE_CELLPHONE = "vcode_cellphone";

    /**
     * 发帖
     */
    public static final String FATIE = "fatie";
    public static final String FATIE_AUTHOR_ID = "fatie_author_id";
    public static final String OTHER_AUTHOR_ID = "other_author_id";
    public static final String PINTJI = "pingji";
    public static final String SEQUENCE_NAME = "sequence_name";
    public static final String TIEZI_SHARED = "tiezi_shared";
    public static final String TIEZI_SHARED_ID = "tiezi_shared_id";
    public static final String TIEZI_REPORTED = "tiezi_shared_id";
    public static final String TIEZI_REPORTED_ID = "tiezi_shared_id";

    /**
     * 标签信息
     */
    public static final String LABEL_NAME = "label_NAME";

    /**
     * 更换帖子顺序
     */
    public static final String CHANGE_SEQUENCE = "change_sequence";

    /**
     * 搜索知识点
     */
    public static final String SEARCH_POINT = "search_point";

    public static final String TAB_FORUM_CLICK = "tab_forum_click";
    public static final String COMMUNITY_AUTHOR_CLICK = "community_author_click";
    public static final String COMMUNITY_PIC_CLICK = "community_pic_click";

    /**
     * 进入和离开社区页面
     */
    public static final String ENTER_COMMUNITY_PAGE = "enter_community_page";
    public static final String LEAVING_COMMUNITY_PAGE = "leaving_community_page";

    public static final String POINT_NAME_SEQUENCE = "point_name_sequence";
    public static final String ABOUT_APP = "about_app";

    //进入评论页面
    public static final String GO_COMMENT_PAGE = "go_comment_page";

    //浏览帖子
    public static final String COMMUNITY_REVIEW = "community_review";

    //评论
    public static final String COMMUNITY_POST_REVIEW = "community_post_review";

    //浏览正常图片
    public static final String BROWSE_NORMAL_IMAGE = "browse_normal_image";

    //进入图片编辑页面
    public static final String ENTER_PICTURE_EDITING = "enter_picture_editing";
    //离开图片编辑页面
    public static final String LEAVE_PICTURE_EDITING = "leave_picture_editing";
    //加箭头
    public static final String ARROW_PIC_EDITING = "arrow_pic_editing";
    //画圆
    public static final String DRAWING_PIC_EDITING = "drawing_pic_editing";
    //加马赛克
    public static final String MOSAICS_PIC_EDITING = "mosaics_pic_editing";
    //截图
    public static final String SCREENSHOT_PIC_EDITING = "screenshot_pic_editing";
    //撤销
    public static final String CANCEL_PIC_EDITING = "cancel_pic_editing";
    //完成
    public static final String DONE_PIC_EDITING = "done_pic_editing";

    //进入疾病目录
    public static final String GO_DISEASE_PAGE = "go_disease_page";
    //进入常见病页面
    public static final String BROWSE_DISEASE = "browse_disease";

    //浏览常见病图片
    public static final String BROWSE_DISEASE_PLACE_NAME = "browse_disease_place_name";

    public static final String BROWSE_NORMAL_IMAGE_NAME = "browse_normal_image_name";
    public static final String DISEASE_PLACE_AT_BODY_NAME = "disease_place_at_body_name";
    public static final String DISEASE_PLACE_AT_BODY_NAME_DISEASE_NAME = "disease_place_at_body_name_disease_name";
    //知识点在检索中的点击
    public static final String POINT_NAME = "point_name";
    //知识点在搜索中出现的次数
    public static final String POINT_NAME_SEQUENCE_NAME = "point_name_sequence_name";

    public static final String SHARE_NORMAL_IMAGE = "share_normal_image";
    public static final String GO_NORMAL_PAGE = "go_normal_page";

    //开始下载资源
    public static final String DOWNLOAD_RESOURCE = "download resource";
    public static final String RESOURCE_NAME = "resource_name";


    //分享应用
    public static final String SHARE_APP = "share_app";
    //进入资源下载页面
    public static final String GO_RESOURCE_DOWNLOAD_PAGE = "go_res_download_page";


    /************************* 检索疾病 ********************************/
    //国内检索疾病
    public static final String DISEASE_SEARCH_CHANNEL_INTERNET = "disease_search_channel_internet";
    //国内检索疾病名称
    public static final String DISEASE_SEARCH_NAME_INTERNET = "disease_search_name_internet";

    /************************* 检索知识点 ********************************/
    //国内检索知识点
    public static final String POINT_SEARCH_CHANNEL_INTERNET = "point_search_channel_internet";
    //国内检索知识点名称
    public static final String POINT_SEARCH_NAME_INTERNET = "point_search_name_internet";
    public static final String POINT_SEARCH_NAME = "point_search_name";
    //进入个人中心页面
    public static final String GO_UERCENTER_PAGE = "go_uercenter_page";
    //进入编辑个人信息页面
    public static final String GO_EIDT_USERINFO = "go_eidt_userinfo";
    //进入系统通知中心
    public static final String GO_SYS_MSG_CENTER = "go_sys_msg_center";
    //更多评论
    public static final String GO_MORE_COMMENT = "go_more_comment";
    //更多回复
    public static final String GO_MORE_POST = "go_more_post";
    //更多收藏
    public static final String GO_MORE_COLLECTION = "go_more_collection";
    //进入登陆页面
    public static final String GO_LOGIN_PAGE = "go_login_page";
    //进入注册页面
    public static final String GO_REGISTER = "go_register";
    //进入找回密码页面
    public static final String GO_FIND_PWD = "go_find_pwd";
    /****************** 知识点搜索 ***************************/
    //知识点搜索中点击百度
    public static final String POINT_SEARCH_BAIDU = "point_search_baidu";

    /****************** 知识点搜索 ***************************/
    public static final String POINT_PROBLEM = "point_problem";

    /*************************** 进入更新 ****************************/
    public static final String GO_UPDATE_APP = "go_update_app";
    public static final String GO_UNUPDATE_APP = "go_unupdate_app";

    /****************** 选择知识点标签 ******************/
    public static final String CHOOSE_LABEL = "choose_label";


    /***************************系统通知消息******************************/
    public static final String SYS_MSG = "sys_msg";
    public static final String SYS_MSG_ID = "sys_msg_id";

    //左上角种类切换
    public static final String COMMUNITY_LEFT_TOP_SUB_CLICK = "community_left_top_sub_click";

    //右上角拍照"+"的点击
    public static final String COMMUNITY_RIGHT_TOP_CAMERA_CLICK = "community_right_top_camera_click";

    //更多
    public static final String COMMUNITY_MORE = "community_more";

    //分类浏览
    public static final String COMMUNITY_ENTER_SUB = "community_enter_sub";
    //离开分类浏览
    public static final String COMMUNITY_LEAVE_SUB = "community_leave_sub";

    //进入帖子展示，离开帖子展示
    public static final String COMMUNITY_ENTER_POST = "community_enter_post";
    public static final String COMMUNITY_LEAVE_POST = "community_leave_post";


    //社区帖子列表点击图片进入帖子详情
    public static final String COMMUNITY_DETAIL_CLICK = "community_detail_click";
    //社区帖子详情离开页面
    public static final String COMMUNITY_LEAVING_DETAIL_CLICK = "community_leaving_detail_click";

    //knowledge部分的信息点击
    public static final String POINT_ID = "point_id";

    //点击tab常规知识查看图片
    public static final String TAB_NORMAL_CLICK = "tab_normal_click";
    //点击tab小组
    public static final String TAB_LESION_CLICK = "tab_lesion_click";
    //点击个人中心
    public static final String TAB_USERCENTER_CLICK = "tab_usercenter_click";

    //start flurry agent
    public static final void onStartSession(Context context) {
        // Crash capture is switched on before the session opens, so the setting is already in
        // place when the session starts.
        try {
            FlurryAgent.setCaptureUncaughtExceptions(true);
            FlurryAgent.onStartSession(context, API_KEY);
            // Optional: enable logging to see messages from the SDK.
            FlurryAgent.setLogEvents(true);
        } catch (Throwable t) {
        }
    }

    // stop flurry agent
    public static final void onEndSession(Context context) {
        // Counterpart of onStartSession; any failure is swallowed in the same way.
        try {
            FlurryAgent.onEndSession(context);
        } catch (Throwable t) {
        }
    }

    /**
     * Sends the event with an empty parameter map, so it carries only its name.
     */
    public static final void onEvent(String eventId) {
        SystemClock.elapsedRealtime();
        try {
            Map parameter = new HashMap();
            FlurryAgent.onEvent(eventId, parameter);
        } catch (Throwable t) {
        }
    }

    /**
     * The event id doubles as the parameter key: onEvent("share_app", "x") sends the event
     * share_app with the parameters {share_app=x}.
     */
    public static final void onEvent(String eventId, String key1) {
        try {
            Map parameter = new HashMap();
            parameter.put(eventId, key1);
            FlurryAgent.onEvent(eventId, parameter);
        } catch (Throwable t) {
        }
    }

    /**
     * Sends one parameter under an explicit key: onEvent(LOGOUT, LOGOUT_AUTHOR_ID, "42") sends the
     * event logout with {logout_author_id=42}.
     */
    public static final void onEvent(String eventId, String param_KEY, String key1) {
        SystemClock.elapsedRealtime();
        try {
            // Raw Map and HashMap types compile with unchecked warnings; a fresh map is built on
            // each call, so no state is shared between events.
            Map parameter = new HashMap();
            parameter.put(param_KEY, key1);
            FlurryAgent.onEvent(eventId, parameter);
        } catch (Throwable t) {
        }
    }

    /**
     * For events with several parameters, the caller's map is passed to the SDK as is.
     */
    public static final void onEventUseMap(String eventId, Map<String, String> parameter) {
        try {
            FlurryAgent.onEvent(eventId, parameter);
        } catch (Throwable t) {
        }
    }
}
