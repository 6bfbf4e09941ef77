// Stand-in for ShareSDK's QQ share platform: only its name, which the share callbacks compare.
package cn.sharesdk.tencent.qq;

public class QQ {
	public static final String NAME = "QQ";
}
