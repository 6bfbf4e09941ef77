/*
 * Stores one boolean per content key in the private preferences file "usertips", and the THREAD,
 * FAVORITE and COMMENT constants supply those keys. save writes the flag with a synchronous
 * commit, and read returns the stored flag directly.
 */
package com.ralmetix.medicalimaging.shareperf;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户个人中心退出登录之后继续进入的提示 
 *
 */
public class UserTipsShow {
	
	Context context;
	
	public static final String THREAD = "thread" ; 
	public static final String FAVORITE = "favorite" ; 
	public static final String COMMENT = "comment" ; 

	public UserTipsShow(Context context){
		this.context= context;
	}
	
	/**@param key : 内容对象 thread/favorite/comment*/ 
	public boolean read (String key ){
		Map<String,Boolean> data = new HashMap<String,Boolean>();
		SharedPreferences s = context.getSharedPreferences("usertips", Context.MODE_PRIVATE);
		// A key that was never saved reads as true, so the prompt shows until save stores false
		// for it.
		return  s.getBoolean(key, true);
	}
	
	/**@param key : 内容对象 thread/favorite/comment*/ 
	public void save( String key ,  boolean isShow ){
		Editor e = context.getSharedPreferences("usertips",Context.MODE_PRIVATE).edit();
		e.putBoolean(key, isShow);
		e.commit();
	}
}
