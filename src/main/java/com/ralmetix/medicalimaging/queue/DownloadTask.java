/*
 * Wraps one resource download. download() builds a notification builder and starts an HTTP
 * download of the resource URL into a cache zip named after its keyword. It then routes each
 * library callback into the package-private on* methods, which pass the event to every registered
 * listener while holding a lock on the listener set. On success the cached zip, if it exists, goes
 * to a ZipExtractorTask that unpacks it into the data directory, and this starts before listeners
 * hear of the success. The handler stored by download() is the task's only started state, so the
 * status queries give fixed answers until it exists.
 */
package com.ralmetix.medicalimaging.queue;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import android.support.v4.app.NotificationCompat;
import com.google.common.collect.Sets;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.ralmetix.medicalimaging.R;
import com.ralmetix.medicalimaging.bean.Resource;
import com.ralmetix.medicalimaging.notify.AppNotification;
import com.ralmetix.medicalimaging.utils.SDCardUtils;
import com.ralmetix.medicalimaging.utils.ZipExtractorTask;

import java.io.File;
import java.util.Set;

public class DownloadTask {

	private static final String TAG = "mysterious_monkey";
	private static final boolean DEBUG = true;

	private Context mContext;
	private HttpUtils mHttpUtils;
	/**
	 * Set only by download() and null until then, which every status query below reads as not
	 * started.
	 */
	private HttpHandler<File> mHttpHandler;
	public String mUrl;
	public String mTarget;
	public String mName;
	public String mVersion;
	public String mSubtime;
	public String mSize;
	public int mProgress;
	private ZipExtractorTask task;

	/**
	 * A hash set, so adding the same listener twice registers it once; every read and write locks
	 * on this set because callbacks and add/remove may come from different threads.
	 */
	private Set<OnDownloadListener> mListeners = Sets.newHashSet();

	private NotificationManager mNotifyManager;
	private NotificationCompat.Builder mBuilder;

	public int mPosition;

	public DownloadTask(Context context, Resource resource) {
		this.mContext = context;
		this.mUrl = resource.getDownload_url();
		this.mTarget = resource.getAtlas_keyword();
		this.mName = resource.getAtlas_name();
		this.mVersion = resource.getAtlas_version();
		this.mSubtime = resource.getAtlas_addtime();
		this.mSize = resource.getAtlas_size();
		mHttpUtils = new HttpUtils();
		mNotifyManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	public void addListener(OnDownloadListener listener) {
		synchronized (mListeners) {
			mListeners.add(listener);
		}
	}

	public void removeListener(OnDownloadListener listener) {
		synchronized (mListeners) {
			mListeners.remove(listener);
		}
	}

	public void cancel() {
		if (mHttpHandler != null) {
            mHttpHandler.cancel();
        }
	}

	public void download() {
		Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.icon);
		Intent localIntent = new Intent();
		PendingIntent localPendingIntent = PendingIntent.getActivity(mContext, 0, localIntent, 0);
		mBuilder = AppNotification.newBaseNotify(mContext, R.drawable.icon, mTarget, bitmap,localPendingIntent);

		// The same path that extractorResource rebuilds from mTarget; the two must stay in step or
		// the exists check there fails and nothing is extracted.
		final String target_cache = SDCardUtils.getSDCardPath() + "QingYingYiXueSystem/cache/" + mTarget+".zip";
		
		Log.d(TAG, "下载路径是："+mUrl);
		mHttpHandler = mHttpUtils.download(mUrl, target_cache , true, true,new RequestCallBack<File>() {

			@Override
			public void onCancelled() {
				DownloadTask.this.onCancel();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				DownloadTask.this.onFailure(error, msg);
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				// Logs bytes done and a whole percent, e.g. 512 of 2048 prints 25.
				Log.d(TAG, target_cache + ": " + current + "/" + total + "\t" + (100 * current / total));
				DownloadTask.this.onLoading(total, current, isUploading);
			}

			@Override
			public void onStart() {
				DownloadTask.this.onStart();
			}

			@Override
			public void onSuccess(ResponseInfo<File> responseInfo) {
				DownloadTask.this.onSuccess(responseInfo);
			}
		});
	}
	
	
	/**
	 * Stays true once download() has stored a handler, even after the download is cancelled or
	 * finished.
	 */
	public boolean isStarted(){
		if (mHttpHandler != null) {
			return true;
		}else{
			return false;
		}
	}

	/**
	 * With no handler yet this reports cancelled, which lets DownloadTaskManager skip cancel() for
	 * tasks never started.
	 */
	public boolean isCancelled() {
		if (mHttpHandler != null) {
			return mHttpHandler.isCancelled();
		}else{
			return true;
		}
	}

	public boolean supportCancel() {
		if (mHttpHandler != null) {
			return mHttpHandler.supportCancel();
		}else{
			return false;
		}
	}

	public boolean supportPause() {
		if (mHttpHandler != null) {
			return mHttpHandler.supportPause();
		}else{
			return false;
		}
	}

	public boolean supportResume() {
		if (mHttpHandler != null) {
			return mHttpHandler.supportResume();
		}else{
			return false;
		}
	}

	public String getFileId() {
		return mTarget;
	}

	void onStart() {
		synchronized (mListeners) {
			for (OnDownloadListener listener : mListeners) {
				listener.onStart();
			}
		}
	}

	void onCancel() {
		synchronized (mListeners) {
			for (OnDownloadListener listener : mListeners) {
				listener.onCancel();
			}
		}
	}

	void onLoading(long total, long current, boolean isUploading) {
		synchronized (mListeners) {
			for (OnDownloadListener listener : mListeners) {
				listener.onLoading(total, current, isUploading);
			}
		}
	}
	
	public void setProgress(int progress) {
		mProgress = progress;
	}

	public int getPosition(){
		return mPosition;
	}
	
	/**
	 * Extraction is launched first, then listeners are told, then the set is emptied so these
	 * listeners get no events from a later run of this task.
	 */
	void onSuccess(ResponseInfo<File> responseInfo) {
		extractorResource(mTarget);
		synchronized (mListeners) {
			for (OnDownloadListener listener : mListeners) {
				listener.onSuccess(responseInfo);
			}
			mListeners.clear();
		}

	}

	/**
	 * Extraction only starts when the cached zip exists. The task is kept in a field so setContext
	 * can hand it a newer context.
	 */
	private void extractorResource(String fileId) {
		if (new File(SDCardUtils.getSDCardPath() + "QingYingYiXueSystem/cache/" + fileId + ".zip").exists()) {
			task = new ZipExtractorTask(mContext, SDCardUtils.getSDCardPath() + "QingYingYiXueSystem/cache/" + fileId + ".zip", 
					SDCardUtils.getSDCardPath() + "QingYingYiXueSystem/data" + "/");
			task.execute();
		}
	}

	/**
	 * DownloadTaskManager calls this when it reuses a cached task, moving both this task and any
	 * extraction in progress onto the caller's context.
	 */
	public void setContext(Context context) {
		this.mContext = context;
		if (task != null) {
			task.setContext(context);
		}
	}

	/**
	 * Clears the listeners after notifying them, as onSuccess does, but starts no extraction.
	 */
	void onFailure(HttpException error, String msg) {

		synchronized (mListeners) {
			for (OnDownloadListener listener : mListeners) {
				listener.onFailure(error, msg);
			}
			mListeners.clear();
		}

	}

	public interface OnDownloadListener {

		void onStart();

		void onCancel();

		void onLoading(long total, long current, boolean isUploading);

		void onSuccess(ResponseInfo<File> responseInfo);

		void onFailure(HttpException error, String msg);

	}
}
