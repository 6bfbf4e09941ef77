// Stand-in for the push client library, which cannot run here: the object a message page's script
// would talk to. No script calls it here.
package cn.jpush.android.web.bridge;

import android.content.Context;

import cn.jpush.android.data.PushMessage;

public class WebBridge {
	public WebBridge(Context context, PushMessage message) {
	}
}
