// Stand-in for the push client library, which cannot run here: the answer to an asynchronous request.
package cn.jpush.android.util;

public interface ResultCallback {
	void onResult(boolean success, String result);
}
