// Stand-in for the push client library, which cannot run here: result codes of alias and tags requests.
package cn.jpush.android.api;

public final class d {
	/** The request got no answer in time (the service's message 1006). */
	public static final int b = 1006;
}
