// Stand-in for the Weibo SDK's app registration data used to sign in (unused: sign-in cannot be reached here).
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {
	public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
	}
}
