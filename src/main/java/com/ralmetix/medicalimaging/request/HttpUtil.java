/*
 * Creates the Volley queue on first use from App's context, then lets any code add requests or
 * cancel every pending one.
 */
package com.ralmetix.medicalimaging.request;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.ralmetix.medicalimaging.app.App;

/**
 * 全局唯一的Volley请求队列
 */
public class HttpUtil {

	private static RequestQueue mRequestQueue;

	/**
	 * synchronized so that two threads cannot each create a queue.
	 */
	private static synchronized RequestQueue getRequestQueue() {
		if (mRequestQueue == null)
			mRequestQueue = Volley.newRequestQueue(App.getContext());
		return mRequestQueue;
	}

	public static void addRequest(Request<?> request) {
		getRequestQueue().add(request);
	}

	public static void cancelAllRequest() {
		getRequestQueue().cancelAll(new RequestQueue.RequestFilter() {
			@Override
			public boolean apply(Request<?> request) {
				// The filter matches every request, so all queued and running requests are
				// cancelled, not just those of one screen.
				return true;
			}
		});
	}
}
