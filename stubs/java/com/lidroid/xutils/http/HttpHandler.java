// Stand-in for xUtils' HttpHandler: one download, run on a background thread with callbacks posted to
// the main thread. With autoResume an existing file is continued with a Range header (a 416 answer means
// it is already complete; a 200 answer starts it over). cancel() stops the transfer, keeps the partial
// file and calls onCancelled; of onSuccess, onFailure and onCancelled exactly one is called.
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpHandler<T> implements Runnable {

	private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

	private final String mUrl;
	private final File mTarget;
	private final boolean mAutoResume;
	private final RequestCallBack<T> mCallBack;
	private volatile boolean mCancelled;
	/** Set on the main thread once a final callback has been made. */
	private boolean mFinished;
	private volatile HttpURLConnection mConnection;

	public HttpHandler(String url, File target, boolean autoResume, RequestCallBack<T> callBack) {
		mUrl = url;
		mTarget = target;
		mAutoResume = autoResume;
		mCallBack = callBack;
	}

	public boolean isCancelled() {
		return mCancelled;
	}

	public boolean supportCancel() {
		return true;
	}

	public boolean supportPause() {
		return true;
	}

	public boolean supportResume() {
		return mAutoResume;
	}

	public void cancel() {
		mCancelled = true;
		HttpURLConnection connection = mConnection;
		if (connection != null) {
			connection.disconnect();
		}
		sMainHandler.post(new Runnable() {
			public void run() {
				if (!mFinished) {
					mFinished = true;
					mCallBack.onCancelled();
				}
			}
		});
	}

	public void run() {
		if (mCancelled) {
			return;
		}
		sMainHandler.post(new Runnable() {
			public void run() {
				if (!mFinished && !mCancelled) {
					mCallBack.onStart();
				}
			}
		});
		HttpURLConnection connection = null;
		try {
			long have = mAutoResume && mTarget.exists() ? mTarget.length() : 0;
			connection = (HttpURLConnection) new URL(mUrl).openConnection();
			mConnection = connection;
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(30000);
			if (have > 0) {
				connection.setRequestProperty("Range", "bytes=" + have + "-");
			}
			int code = connection.getResponseCode();
			if (code == 416 && have > 0) {
				finish(null, null);
				return;
			}
			if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
				throw new HttpException(code + " " + connection.getResponseMessage(), null);
			}
			if (code == HttpURLConnection.HTTP_OK) {
				have = 0;
			}
			long length = connection.getContentLengthLong();
			final long total = length < 0 ? 0 : have + length;
			File parent = mTarget.getParentFile();
			if (parent != null) {
				parent.mkdirs();
			}
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(mTarget, have > 0);
			try {
				byte[] buffer = new byte[8192];
				long current = have;
				long lastPost = 0;
				int n;
				while (!mCancelled && (n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
					current += n;
					long now = System.currentTimeMillis();
					if (total > 0 && (now - lastPost >= 300 || current == total)) {
						lastPost = now;
						final long progress = current;
						sMainHandler.post(new Runnable() {
							public void run() {
								if (!mFinished && !mCancelled) {
									mCallBack.onLoading(total, progress, false);
								}
							}
						});
					}
				}
			} finally {
				out.close();
				in.close();
			}
			if (!mCancelled) {
				finish(null, null);
			}
		} catch (Exception e) {
			if (!mCancelled) {
				HttpException error = e instanceof HttpException ? (HttpException) e : new HttpException(e.toString(), e);
				finish(error, error.getMessage());
			}
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	/** Posts onSuccess (error null) or onFailure. */
	private void finish(final HttpException error, final String msg) {
		sMainHandler.post(new Runnable() {
			@SuppressWarnings("unchecked")
			public void run() {
				if (mFinished) {
					return;
				}
				mFinished = true;
				if (error == null) {
					mCallBack.onSuccess(new ResponseInfo<T>((T) mTarget));
				} else {
					mCallBack.onFailure(error, msg);
				}
			}
		});
	}
}
