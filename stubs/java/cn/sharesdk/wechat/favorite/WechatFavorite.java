// Stand-in for ShareSDK's WechatFavorite share platform: only its name, which the share callbacks compare.
package cn.sharesdk.wechat.favorite;

public class WechatFavorite {
	public static final String NAME = "WechatFavorite";
}
