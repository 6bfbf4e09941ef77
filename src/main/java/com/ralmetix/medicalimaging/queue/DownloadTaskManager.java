/*
 * Keeps one DownloadTask per download URL in a process-wide static map, so a repeated request for
 * the same resource returns the existing task with its context refreshed instead of creating a
 * second one. Deleting removes the map entry and cancels the task unless it already reports
 * cancelled. destory cancels every live task but leaves all entries in the map.
 */
package com.ralmetix.medicalimaging.queue;

import android.content.Context;

import com.google.common.collect.Maps;
import com.ralmetix.medicalimaging.bean.Resource;

import java.util.Map;

public class DownloadTaskManager {

	private static final String TAG = "DownloadTaskManager";
	private static Map<String, DownloadTask> mMap = Maps.newHashMap();

	public static DownloadTask newDownloadTask(Context context, Resource resource) {
		String key = resource.getDownload_url();
		DownloadTask downloadTask = mMap.get(key);
		if (downloadTask != null) {
			downloadTask.setContext(context);
			return downloadTask;
		}

		downloadTask = new DownloadTask(context, resource);
		mMap.put(key, downloadTask);
		return downloadTask;
	}

	public static boolean deleteDownloadTask(Resource t) {
		String key = t.getDownload_url();
		DownloadTask downloadTask = mMap.remove(key);
		// Returns true whether or not a task was mapped for this URL.
		if (downloadTask == null) {
			return true;
		}

		if (!downloadTask.isCancelled()) {
			downloadTask.cancel();
		}
		return true;
	}
	
	public static void destory() {
		for (Map.Entry<String, DownloadTask> item : mMap.entrySet()) {
			String key = item.getKey();
			DownloadTask task = item.getValue();
			if (task.isCancelled()) {
				continue;
			}
			task.cancel();
		}
	}

	
	private DownloadTaskManager() {

	}

}
