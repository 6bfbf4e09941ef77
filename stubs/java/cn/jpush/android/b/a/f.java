// Stand-in for the push client library, which cannot run here: the short-named object a rich message
// page's script would talk to. No script calls it here.
package cn.jpush.android.b.a;

import android.content.Context;

import cn.jpush.android.data.d;

public class f {
	public f(Context context, d message) {
	}
}
