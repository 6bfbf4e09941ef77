// Stand-in for the push client library, which cannot run here: the chrome client that would expose the
// static methods of a class to a page's script under a name. It leaves the page as it is.
package cn.jpush.android.web.bridge;

import android.webkit.WebChromeClient;

public class JsChromeClient extends WebChromeClient {
	public JsChromeClient(String name, Class<?> bridge) {
	}
}
