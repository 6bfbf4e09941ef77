// Stand-in for ShareSDK's QZone share platform: only its name, which the share callbacks compare.
package cn.sharesdk.tencent.qzone;

public class QZone {
	public static final String NAME = "QZone";
}
