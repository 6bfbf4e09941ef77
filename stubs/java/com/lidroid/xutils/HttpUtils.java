// Stand-in for xUtils' HttpUtils, download only: a plain HTTP GET (HttpURLConnection) into the target
// file, at most three at a time on background threads; see HttpHandler for resume and cancel.
package com.lidroid.xutils;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class HttpUtils {

	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, new ThreadFactory() {
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "HttpUtils-download");
			t.setDaemon(true);
			return t;
		}
	});

	/**
	 * The file always stays at target: autoRename (naming it after the server's Content-Disposition)
	 * is not done, since callers rebuild the target path to find the file again.
	 */
	public HttpHandler<File> download(String url, String target, boolean autoResume, boolean autoRename,
			RequestCallBack<File> callBack) {
		HttpHandler<File> handler = new HttpHandler<File>(url, new File(target), autoResume, callBack);
		EXECUTOR.execute(handler);
		return handler;
	}
}
