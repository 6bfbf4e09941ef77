// Stand-in for the push client library, which cannot run here: the base of its report tasks. A task
// is made for one action and its subclass's d() builds the report; the data it would collect
// (a(), b(), c()) is empty here.
package cn.jpush.android.a;

import android.content.Context;

import org.json.JSONArray;

public abstract class d {
	protected final Context context;
	protected final String action;

	public d(Context context, String action, boolean primaryFlag, boolean secondaryFlag) {
		this.context = context;
		this.action = action;
	}

	protected String a() {
		return null;
	}

	protected JSONArray b() {
		return null;
	}

	protected JSONArray c() {
		return null;
	}

	public abstract void d();

	/** Called once the report is done. */
	protected void g() {
	}
}
