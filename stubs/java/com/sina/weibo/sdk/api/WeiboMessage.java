// Stand-in for the Weibo SDK's message sent to the Weibo app.
package com.sina.weibo.sdk.api;

public class WeiboMessage {
	public TextObject mediaObject;
}
