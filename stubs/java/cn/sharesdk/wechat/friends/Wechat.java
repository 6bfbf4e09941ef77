// Stand-in for ShareSDK's Wechat share platform: only its name, which the share callbacks compare.
package cn.sharesdk.wechat.friends;

public class Wechat {
	public static final String NAME = "Wechat";
}
