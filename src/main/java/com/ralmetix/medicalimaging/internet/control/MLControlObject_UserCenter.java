/*
 * Builds and sends the app's user-center and forum requests: login, registration, password reset
 * and change, phone codes, profile view and edit, followers and followings, favorites, comment and
 * post lists, message counts, the specialty list and disease-case upload. Every public method
 * follows one pattern. It sets a command path with setCommand, fills a fresh fastjson JSONObject
 * with the call's parameters and passes it to setRequestParam. It then gets a
 * UserCenter_Forum_Result from getInstance, hands it this object through setCommunicationState and
 * calls doRequest with the bytes from getRequestData and a target URL. getRequestData reads the
 * command and parameters at the moment it runs, so both setters must come first. Each call
 * overwrites the fields, so a later call cannot alter bytes already passed to doRequest.
 */
package com.ralmetix.medicalimaging.internet.control;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.ralmetix.medicalimaging.result.UserCenter_Forum_Result;
import com.ralmetix.medicalimaging.utils.Constants;
import com.ralmetix.medicalimaging.utils.ConstantsNew;
import com.ralmetix.medicalimaging.utils.L;

/**
 * FileName: MLControlObject_UserCenter.java 
 *
 * UserCenter请求接口对象
 * 
 */
public class MLControlObject_UserCenter extends MLControlObject_WithBaseData {

    /** 请求参数对象 */
    private JSONObject mRequestJsonObject;

    /** 登陆command */
    private final String loginInCommand = "login";
    /** 注册command */
    private final String registerCommand = "register";
    /** 找回密码command */
    private final String findPassworkCommand = "findpwd";
    /** 修改密码command */
    private final String modifyPassworkCommand = "modifypwd";
    /** 个人资料 */
    private final String userinfoCommand = "show_user_info";
    /**修改个人资料*/
    private final String editinfoCommand = "editinfo";
    /**获取消息数*/
	private final String getSysMsgCommand = "get_new_sysmsg_count";
	/**获取从业单位**/
	private final String specialtyInfoCommand = "get_specialty_list";
	/**回复及评论*/
	private final String getMoreComment = "get_comment_post_list";
	/**发帖*/
	private final String getMoreThread = "get_post_list";

    /** 响应消息对象 */
    private UserCenter_Forum_Result userCenterResult = null;

    /**
     * @Title: requstMessageNumber
     * @Description: 请求消息数目
     * @param context
     * @param author_id
     */
    public void requstMessageNumber(Context context, String author_id)
    {
    	// This method uses the command constant field, where the others pass a path string
    	// directly, and it targets Constants.ServerRootUrl instead of ConstantsNew.BASE_URL.
    	setCommand(getSysMsgCommand);
    	mRequestJsonObject = new JSONObject();
    	mRequestJsonObject.put("author_id", author_id);
    	setRequestParam(mRequestJsonObject);
    	userCenterResult = UserCenter_Forum_Result.getInstance(context);
    	// This object is handed to the result object before doRequest, so it is already registered
    	// when the request is started.
    	userCenterResult.setCommunicationState(this);
    	// getRequestData is evaluated as an argument before doRequest runs, packing the command
    	// and author_id into compressed, encrypted bytes; if packing throws, doRequest receives
    	// null.
    	userCenterResult.doRequest(getRequestData(),Constants.ServerRootUrl);
    }
    
    //从业单位列表
    public void getSpeciatyResult(Context context)
    {
    	// The body is an empty object rather than null, so the packed request still carries
    	// "request":{} because putRequestParameters only skips a null parameter object.
    	setCommand("user/get_specialty_list_for_android");
    	mRequestJsonObject = new JSONObject();
    	setRequestParam(mRequestJsonObject);
    	userCenterResult = UserCenter_Forum_Result.getInstance(context);
    	userCenterResult.setCommunicationState(this);
    	userCenterResult.doRequest(getRequestData(),ConstantsNew.BASE_URL + ConstantsNew.USER_GET_SPECIALTY_LIST);
    }
    
    /**
     * @Title: doSendDiseaseCase
     * @Description: 上传病例
     * @param context
     * @param case_imgs
     * @param case_imgs_des
     * @param author_id
     * @param disease_id
     * @param aspect_ratio
     */
    public void doSendDiseaseCase(Context context, String[] case_imgs, String[] case_imgs_des,String author_id, String disease_id,String aspect_ratio)
    {
    	setCommand("disease/insert");
    	mRequestJsonObject = new JSONObject();
    	mRequestJsonObject.put("author_id", author_id);
    	mRequestJsonObject.put("disease_id", disease_id);
    	mRequestJsonObject.put("aspect_ratio", aspect_ratio);
    	// Images and their descriptions go into a nested disease_case object, not at the top
    	// level; fastjson writes each String[] as a JSON array, so case_imgs {"a.jpg","b.jpg"}
    	// becomes "case_imgs":["a.jpg","b.jpg"] inside "disease_case".
    	JSONObject diseas_cases = new JSONObject();
    	diseas_cases.put("case_imgs", case_imgs);
    	diseas_cases.put("case_imgs_des", case_imgs_des);
    	mRequestJsonObject.put("disease_case", diseas_cases);
    	setRequestParam(mRequestJsonObject);
    	userCenterResult = UserCenter_Forum_Result.getInstance(context);
    	userCenterResult.setCommunicationState(this);
    	userCenterResult.doRequest(getRequestData(),ConstantsNew.BASE_URL + ConstantsNew.INSERT_DISEASE);
    }
    
    /**
     * @Title: getLoginResult
     * @Description: 请求登陆
     * @param context
     * @param email
     * @param password
     */
    public void getLoginResult(Context context, String email, String password)
    {
    	// Traced example: email "e" and password "p" give command "user/login" and request
    	// {"email":"e","userpwd":"p"}, sent to BASE_URL + USER_LOGIN alongside the user, device
    	// and soft blocks that the base class adds.
    	setCommand("user/login");
        mRequestJsonObject = new JSONObject();
        mRequestJsonObject.put("email", email);
        mRequestJsonObject.put("userpwd", password);
        setRequestParam(mRequestJsonObject);
        userCenterResult = UserCenter_Forum_Result.getInstance(context);
        userCenterResult.setCommunicationState(this);
        userCenterResult.doRequest(getRequestData(),ConstantsNew.BASE_URL + ConstantsNew.USER_LOGIN);
    }

    /**
     * @Title: getRegistResult
     * @Description: 注册
     * @param context
     * @param username
     * @param userpwd
     * @param email
     * @param thread
     * @param cellphone
     * @param vcode
     */
    public void getRegistResult(Context context, String username, String userpwd,String email,String thread, String cellphone,String vcode)
    {
    	// No field is checked here, so null or empty values are put into the body exactly as
    	// received.
    	setCommand("user/regist");
    	mRequestJsonObject = new JSONObject();
    	mRequestJsonObject.put("username", username);
    	mRequestJsonObject.put("email", email);
    	mRequestJsonObject.put("userpwd", userpwd);
    	mRequestJsonObject.put("cellphone", cellphone);
    	mRequestJsonObject.put("vcode",vcode);
    	mRequestJsonObject.put("thread", thread);
    	setRequestParam(mRequestJsonObject);
    	userCenterResult = UserCenter_Forum_Result.getInstance(context);
    	userCenterResult.setCommunicationState(this);
    	userCenterResult.doRequest(getRequestData(),ConstantsNew.BASE_URL + ConstantsNew.USER_REGIST);
    }

    /**
     * @Title: getFindPassworkResult
     * @Description: 找回密码
     * @param context
     * @param email
     */
    public void getFindPassworkResult(Context context, String email)
    {
    	// The body carries only the email key; the command and URL constant both name a reset.
    	setCommand("user/resetpwd");
    	mRequestJsonObject = new JSONObject();
    	mRequestJsonObject.put("email", email);
        setRequestParam(mRequestJsonObject);
        userCenterResult = UserCenter_Forum_Result.getInstance(context);
        userCenterResult.setCommunicationState(this);
        userCenterResult.doRequest(getRequestData(),ConstantsNew.BASE_URL + ConstantsNew.USER_RESETPWD);
    }
    /**
     * 获取验证码
     * @param context
     * @param phone
     */
    public void getVcodeResult(Context context, String phone)
    {
    	// The number goes under the key cellphone, the same key getRegistResult uses for the phone
    	// field.
    	setCommand("user/getphonecode");
    	mRequestJsonObject = new JSONObject();
    	mRequestJsonObject.put("cellphone", phone);
        setRequestParam(mRequestJsonObject);
        userCenterResult = UserCenter_Forum_Result.getInstance(context);
        userCenterResult.setCommunicationState(this);
        userCenterResult.doRequest(getRequestData(),ConstantsNew.BASE_URL + ConstantsNew.USER_VCODE);
    }

    /**
     * @Title: changePassworkResult
     * @Description: 修改密码
     * @param context
     * @param userId
     * @param oldPassword
     * @param newPassword
     */
    public void changePassworkResult(Context context, String userId, String oldPassword, String newPassword)
    {
    	// Both old and new password travel in the body; the id key here is user_id, whereas
    	// getUserInfoResult sends its id under author_id.
    	setCommand("user/changepwd");
        mRequestJsonObject = new JSONObject();
        mRequestJsonObject.put("user_id", userId);
        mRequestJsonObject.put("oldpwd", oldPassword);
        mRequestJsonObject.put("newpwd", newPassword);
        setRequestParam(mRequestJsonObject);
        userCenterResult = UserCenter_Forum_Result.getInstance(context);
        userCenterResult.setCommunicationState(this);
        userCenterResult.doRequest(getRequestData(),ConstantsNew.BASE_URL + ConstantsNew.USER_CHANGEPWD);
    }

    /**
     * @Title: getUserInfoResult
     * @Description: 个人资料
     * @param context
     * @param userId
     */
    public void getUserInfoResult(Context context, String userId)
    {
    	setCommand("user/userinfo");
    	mRequestJsonObject = new JSONObject();
    	// The caller's userId is sent under the key author_id, not user_id.
    	mRequestJsonObject.put("author_id", userId);
        setRequestParam(mRequestJsonObject);
        userCenterResult = UserCenter_Forum_Result.getInstance(context);
        userCenterResult.setCommunicationState(this);
        userCenterResult.doRequest(getRequestData(),ConstantsNew.BASE_URL + ConstantsNew.USER_USERINFO);
    }

    /**
     * @Title: getFollowsResult
     * @Description: 粉丝
     * @param context
     * @param user_id
     * @param observer_id
     */
    public void getFollowsResult(Context context, String user_id, String observer_id)
    {
    	// user_id and observer_id are sent as separate keys; getFollowingsResult builds the
    	// identical body and differs only in command and URL constant.
    	setCommand("forum/follow/get_my_followers");
    	mRequestJsonObject = new JSONObject();
    	mRequestJsonObject.put("user_id", user_id);
    	mRequestJsonObject.put("observer_id", observer_id);
        setRequestParam(mRequestJsonObject);
        userCenterResult = UserCenter_Forum_Result.getInstance(context);
        userCenterResult.setCommunicationState(this);
        userCenterResult.doRequest(getRequestData(),ConstantsNew.BASE_URL + ConstantsNew.FORUN_GET_MY_FOLLOWS);
    }

    /**
     * @Title: getFollowingsResult
     * @Description: 关注
     * @param context
     * @param user_id
     * @param observer_id
     */
    public void getFollowingsResult(Context context, String user_id, String observer_id)
    {
    	setCommand("forum/follow/get_my_followings");
    	mRequestJsonObject = new JSONObject();
    	mRequestJsonObject.put("user_id", user_id);
    	mRequestJsonObject.put("observer_id", observer_id);
        setRequestParam(mRequestJsonObject);
        userCenterResult = UserCenter_Forum_Result.getInstance(context);
        userCenterResult.setCommunicationState(this);
        userCenterResult.doRequest(getRequestData(),ConstantsNew.BASE_URL + ConstantsNew.FORUN_GET_MY_FOLLOWINGS);
    }
    
    /**
     * @Title: getUserFavoriteResult
     * @Description: 收藏
     * @param context
     * @param user_id
     */
    public void getUserFavoriteResult(Context context, String user_id)
    {
    	setCommand("forum/favorite/favorite_list");
    	mRequestJsonObject = new JSONObject();
    	mRequestJsonObject.put("user_id", user_id);
    	// Page size is fixed at the string "12", not a number; no favorite_addtime is sent here,
    	// which is the only difference from getUserFavoriteMoreResult.
    	mRequestJsonObject.put("page_size", "12");
        setRequestParam(mRequestJsonObject);
        userCenterResult = UserCenter_Forum_Result.getInstance(context);
        userCenterResult.setCommunicationState(this);
        userCenterResult.doRequest(getRequestData(),ConstantsNew.BASE_URL + ConstantsNew.FORUM_FAVORITE_LIST);
    }
    
    /**
     * @Title: getUserFavoriteMoreResult
     * @Description: 收藏
     * @param context
     * @param user_id
     * @param favorite_addtime
     */
    public void getUserFavoriteMoreResult(Context context, String user_id,String favorite_addtime)
    {
    	setCommand("forum/favorite/favorite_list");
    	mRequestJsonObject = new JSONObject();
    	mRequestJsonObject.put("user_id", user_id);
    	mRequestJsonObject.put("page_size", "12");
    	// Same command, URL and page size of 12 as getUserFavoriteResult, with favorite_addtime
    	// added as the one extra key.
    	mRequestJsonObject.put("favorite_addtime", favorite_addtime);
        setRequestParam(mRequestJsonObject);
        userCenterResult = UserCenter_Forum_Result.getInstance(context);
        userCenterResult.setCommunicationState(this);
        userCenterResult.doRequest(getRequestData(),ConstantsNew.BASE_URL + ConstantsNew.FORUM_FAVORITE_LIST);
    }
    
    /**
     * @Title: requstModifyUserInfo
     * @Description: 修改个人资料
     * @param context
     * @param head_ico 为空时不提交头像
     * @param user_id
     */
    public void requstModifyUserInfo(Context context, String head_ico,String user_id,String thread,String sex,String age,String academy,String old_email,String major,String hospital,String post_title,String username,String truename,String zip_code,String cellphone,String practice_hospital,String email)
    {
    	setCommand("user/modify");
    	mRequestJsonObject = new JSONObject();
    	// TextUtils.isEmpty is true for both null and "", so in either case no head_ico key is
    	// sent at all.
    	if(!TextUtils.isEmpty(head_ico))
    		mRequestJsonObject.put("head_ico", head_ico);
    	// Every remaining profile field is put without an emptiness check, so a null or empty
    	// argument is passed on as it is.
    	mRequestJsonObject.put("user_id", user_id);
    	mRequestJsonObject.put("username", username);
    	mRequestJsonObject.put("truename", truename);
    	mRequestJsonObject.put("zip_code", zip_code);
    	mRequestJsonObject.put("cellphone", cellphone);
    	mRequestJsonObject.put("practice_hospital", practice_hospital);
    	mRequestJsonObject.put("thread", thread);
    	mRequestJsonObject.put("sex", sex);
    	mRequestJsonObject.put("age", age);
    	mRequestJsonObject.put("academy", academy);
    	mRequestJsonObject.put("email", email);
    	mRequestJsonObject.put("major", major);
    	mRequestJsonObject.put("hospital", hospital);
    	mRequestJsonObject.put("post_title", post_title);
        setRequestParam(mRequestJsonObject);
        // The log runs after setRequestParam and before packing, so it shows the same object that
        // getRequestData will serialise.
        L.e("update info "+mRequestJsonObject.toJSONString());
        userCenterResult = UserCenter_Forum_Result.getInstance(context);
        userCenterResult.setCommunicationState(this);
        userCenterResult.doRequest(getRequestData(),ConstantsNew.BASE_URL + ConstantsNew.USER_MODIFY);
    }
    
    
    /**
     * 
     * @Description:获取我的回复及评论
     * @param @param context 
     * @param @param page_size
     * @param @param observer_id
     * @param @param comment_addtime  //评论时间
     * @param @param user_id
     * @return void
     */
    public void getMoreCommentMoreResult(Context context, String page_size, String observer_id,String comment_addtime,String user_id)
    {
       	// comment_addtime must be non-null, because isEmpty is called on it directly; the caller's
       	// user_id is sent under the key author_id.
       	setCommand("forum/post/comment_post_list");
    	mRequestJsonObject = new JSONObject();
    	mRequestJsonObject.put("page_size", page_size);
    	// Example: comment_addtime "" sends only page_size, observer_id and author_id; any
    	// non-empty value such as "1700" is sent as comment_addtime as well.
    	if(!comment_addtime.isEmpty())
    		mRequestJsonObject.put("comment_addtime", comment_addtime);
    	mRequestJsonObject.put("observer_id", observer_id);
    	mRequestJsonObject.put("page_size", page_size);
        mRequestJsonObject.put("author_id", user_id);
        setRequestParam(mRequestJsonObject);
        userCenterResult = UserCenter_Forum_Result.getInstance(context);
        userCenterResult.setCommunicationState(this);
        userCenterResult.doRequest(getRequestData(),ConstantsNew.BASE_URL + ConstantsNew.FORUM_POST_COMMENT_POST_LIST);
    }
    
    /**
     * 
     * @Description: 获取我的回复及评论
     * @param @param context 
     * @param @param page_size
     * @param @param observer_id
     * @param @param comment_addtime 
     * @param @param user_id
     * @return void
     */
    public void getMoreCommentResult(Context context, String page_size, String observer_id,String comment_addtime,String user_id)
    {
    	// For identical arguments this builds the same command, body and URL as
    	// getMoreCommentMoreResult, including the non-null requirement on comment_addtime.
    	setCommand("forum/post/comment_post_list");
    	mRequestJsonObject = new JSONObject();
    	mRequestJsonObject.put("page_size", page_size);
    	if(!comment_addtime.isEmpty())
    		mRequestJsonObject.put("comment_addtime", comment_addtime);
    	mRequestJsonObject.put("observer_id", observer_id);
    	mRequestJsonObject.put("page_size", page_size);
        mRequestJsonObject.put("author_id", user_id);
        setRequestParam(mRequestJsonObject);
        userCenterResult = UserCenter_Forum_Result.getInstance(context);
        userCenterResult.setCommunicationState(this);
        userCenterResult.doRequest(getRequestData(),ConstantsNew.BASE_URL + ConstantsNew.FORUM_POST_COMMENT_POST_LIST);
    }
    
    /**
     * 
     * @Description: 获取我的发帖  
     * @param @param context 
     * @param @param page 页码(如1,2,3)
     * @param @param observer_id
     * @param @param page_size
     * @param @param user_id
     * @return void
     */
    public void getMoreThreadMoreResult(Context context, String page, String observer_id,String page_size,String user_id)
    {
    	// Paging here is by page number rather than by a time value: page and page_size are sent
    	// as given strings, e.g. page "2" with page_size "10".
    	setCommand("forum/post/my_post_list");
    	mRequestJsonObject = new JSONObject();
    	mRequestJsonObject.put("page", page);
    	mRequestJsonObject.put("page_size", page_size);
    	mRequestJsonObject.put("observer_id", observer_id);
    	mRequestJsonObject.put("author_id", user_id);
        setRequestParam(mRequestJsonObject);
        userCenterResult = UserCenter_Forum_Result.getInstance(context);
        userCenterResult.setCommunicationState(this);
        userCenterResult.doRequest(getRequestData(),ConstantsNew.BASE_URL + ConstantsNew.FORUM_POST_MY_POST_LISTT);
    }
    
    /**
     * 
     * @Description:获取我的发帖
     * @param @param context 
     * @param @param page 页码(如1,2,3)
     * @param @param observer_id
     * @param @param page_size
     * @param @param user_id
     * @return void
     */
    public void getMoreThreadResult(Context context, String page, String observer_id,String page_size,String user_id)
    {
    	// For identical arguments this sends the same request as getMoreThreadMoreResult, to
    	// FORUM_POST_MY_POST_LISTT.
    	setCommand("forum/post/my_post_list");
    	mRequestJsonObject = new JSONObject();
    	mRequestJsonObject.put("page", page);
    	mRequestJsonObject.put("page_size", page_size);
    	mRequestJsonObject.put("observer_id", observer_id);
    	mRequestJsonObject.put("author_id", user_id);
        setRequestParam(mRequestJsonObject);
        userCenterResult = UserCenter_Forum_Result.getInstance(context);
        userCenterResult.setCommunicationState(this);
        userCenterResult.doRequest(getRequestData(),ConstantsNew.BASE_URL + ConstantsNew.FORUM_POST_MY_POST_LISTT);
    }
}
