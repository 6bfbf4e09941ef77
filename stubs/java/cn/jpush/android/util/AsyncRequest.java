// Stand-in for the push client library, which cannot run here: a request sent on its own thread.
// No server can be reached, so it always fails.
package cn.jpush.android.util;

final class AsyncRequest implements Runnable {
	private final ResultCallback callback;

	AsyncRequest(String url, String data, ResultCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		callback.onResult(false, "");
	}
}
