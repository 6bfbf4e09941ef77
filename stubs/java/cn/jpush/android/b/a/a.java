// Stand-in for the push client library, which cannot run here: the short-named chrome client of a rich
// message page, the same as JsChromeClient.
package cn.jpush.android.b.a;

import cn.jpush.android.web.bridge.JsChromeClient;

public class a extends JsChromeClient {
	public a(String name, Class<?> bridge) {
		super(name, bridge);
	}
}
