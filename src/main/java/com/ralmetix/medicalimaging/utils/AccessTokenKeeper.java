/*
 * Saves a Weibo OAuth2 token's uid, token and expiry time in a private preferences file and reads
 * them back. Both methods use the same three keys, uid, access_token and expires_in, so whatever
 * one writes the other returns.
 */
package com.ralmetix.medicalimaging.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * 保存新浪微博的授权 Token（uid、token、过期时间）
 *
 */
public class AccessTokenKeeper {

	private static final String PREFERENCES_NAME = "weibo_access_token";

	public static void writeAccessToken(Context context, Oauth2AccessToken token) {
		// A null context or token returns at once and leaves any saved token as it was.
		if (null == context || null == token) {
			return;
		}
		Editor e = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit();
		e.putString("uid", token.getUid());
		e.putString("access_token", token.getToken());
		e.putLong("expires_in", token.getExpiresTime());
		e.commit();
	}

	/**
	 * Never null: without a saved token the result is not a valid session.
	 */
	public static Oauth2AccessToken readAccessToken(Context context) {
		Oauth2AccessToken token = new Oauth2AccessToken();
		SharedPreferences s = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		token.setUid(s.getString("uid", ""));
		token.setToken(s.getString("access_token", ""));
		// When nothing was saved, the uid and token read as empty strings and the expiry reads as
		// 0.
		token.setExpiresTime(s.getLong("expires_in", 0));
		return token;
	}
}
