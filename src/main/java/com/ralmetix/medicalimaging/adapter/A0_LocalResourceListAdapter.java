/*
 * Lists downloadable resources with their title, add time, size in MB and a DownloadProgressButton
 * whose state comes from storage. An unpacked data folder, named by the hex of the keyword, counts
 * as done. A partial zip in the cache, named by the raw keyword, gives a progress percentage. When
 * neither exists, the button shows the default title. Each bind also attaches the holder's task
 * listener to the DownloadTask for the row's item, so download events update whichever button
 * currently shows that item. processDownload toggles the holder's current task between running and
 * cancelled.
 */
package com.ralmetix.medicalimaging.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.ralmetix.medicalimaging.R;
import com.ralmetix.medicalimaging.bean.Resource;
import com.ralmetix.medicalimaging.queue.DownloadTask;
import com.ralmetix.medicalimaging.queue.DownloadTaskManager;
import com.ralmetix.medicalimaging.utils.SDCardUtils;
import com.ralmetix.medicalimaging.wdiget.DownloadProgressButton;

import java.io.File;
import java.util.List;

public class A0_LocalResourceListAdapter extends BaseAdapter {
	private static final String DATA_PATH = SDCardUtils.getSDCardPath()+ "QingYingYiXueSystem/data"+ File.separator;
	private static final String CACHE_PATH = SDCardUtils.getSDCardPath() + "QingYingYiXueSystem/cache/";


	private Context mContext;
	private LayoutInflater mInflater;
	private List<Resource> mDataList;

	public A0_LocalResourceListAdapter(Context context, List<Resource> list) {
		mContext = context;
		mDataList = list;
		mInflater = LayoutInflater.from(context);
	}
	/**
	 * Joins each char's code as lowercase hex with no zero padding, so "ab" gives "6162" and a
	 * code below 16 adds only one digit. The result names the item's folder under DATA_PATH.
	 */
	public static String toHexString(String s) 
	{ 
	     String str=""; 
	     for (int i=0;i<s.length();i++) 
	     { 
	           int ch = (int)s.charAt(i); 
	           String s4 = Integer.toHexString(ch); 
	          str = str + s4; 
	     } 
		     return str; 
	} 
	protected void bindView(int position, View convertView, ViewGroup parent) {
		Resource item = (Resource) getItem(position);

		ViewHolder holder = (ViewHolder) convertView.getTag();
		holder.mTitle.setText(item.getAtlas_name());
		holder.mUpdateTime.setText(item.getAtlas_addtime());
		holder.mSize.setText(item.getAtlas_size() + "MB");

		String dataPath = toHexString(item.getAtlas_keyword());
		String zipPath = item.getAtlas_keyword();

		File fzip, fdata;
		boolean downloaded = false;

		// A present data folder counts as finished, and the zip check below is then skipped.
		fdata = new File(DATA_PATH + dataPath);
		if (fdata.exists()) {
			downloaded = true;
			holder.mButton.setTitle("下载完成");
		}

		if (!downloaded) {
			fzip = new File(CACHE_PATH + zipPath + ".zip");

			if (fzip.exists()) {
				DownloadTask task = DownloadTaskManager.newDownloadTask(mContext, item);
				boolean cancelled = task.isCancelled();
				// Here a selected button means the download is running, the reverse of a cancelled
				// task. onStart in mTaskListener sets the same selected state.
				holder.mButton.setSelected(cancelled ? false : true);

				long downloadedLength = fzip.length();
				// The atlas size is in megabytes, so the zip's byte length is measured against
				// size*1024*1024. For size "2" and a 1048576-byte zip, 104857600 / 2097152 gives
				// 50.
				double totalLength = Double.parseDouble(item.getAtlas_size()) * 1024 * 1024;
				int progress = (int)((downloadedLength * 100) / totalLength);

				holder.mButton.setProgress(progress);
			}	else {
				holder.mButton.setTitle("免费");
			}
		}

		// Every bind moves this holder's listener from the row's last task to the task for its
		// current item.
		if (holder.mTask != null) {
			holder.mTask.removeListener(holder.mTaskListener);
		}
		holder.mTask = DownloadTaskManager.newDownloadTask(mContext, item);
		holder.mTask.addListener(holder.mTaskListener);
	}

	@Override
	public int getCount() {
		return mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = newView(mInflater, position, parent);
			convertView.setTag(new ViewHolder(convertView));
		}

		bindView(position, convertView, parent);

		return convertView;
	}

	protected View newView(LayoutInflater inflater, int position, ViewGroup parent) {
		return inflater.inflate(R.layout.a0_normal_resource_item, null);
	}

	public class ViewHolder {
		private DownloadProgressButton mButton;
		private DownloadTask mTask;
		private TextView mSize;
		private TextView mTitle;
		private TextView mUpdateTime;

		/**
		 * Looks up the row's views once. mTask stays null until the first bind.
		 */
		public ViewHolder(View view) {
			mTitle = (TextView) view.findViewById(R.id.tv_title);
			mSize = (TextView) view.findViewById(R.id.tv_size);
			mUpdateTime = (TextView) view.findViewById(R.id.tv_update_time);
			mButton = (DownloadProgressButton) view.findViewById(R.id.dpb_button);
		}

		public void configTask(Context context, Resource item) {

		}

		/**
		 * Starts the task if it never started, restarts it if it was cancelled, and cancels it
		 * otherwise, so repeated calls alternate between running and stopped.
		 */
		public void processDownload() {
			if (!mTask.isStarted()) {
				mTask.download();
			} else {
				if (mTask.isCancelled()) {
					mTask.download();
				} else {
					mTask.cancel();
				}
			}
		}

		private DownloadProgressButton.OnDownloadListener mButtonListener = new DownloadProgressButton.OnDownloadListener() {
			@Override
			public void onPauseDownload() {
				mTask.cancel();
			}

			@Override
			public void onResumeDownload() {
				mTask.download();
			}
		};

		private DownloadTask.OnDownloadListener mTaskListener = new DownloadTask.OnDownloadListener() {
			@Override
			public void onCancel() {
				// Flips the selected state instead of setting it, so the result depends on the
				// button being selected while the download ran.
				boolean selected = mButton.isSelected();
				mButton.setSelected(selected ? false : true);
			}

			@Override
			public void onFailure(HttpException error, String message) {
				mButton.setTitle("下载失败");
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				// Multiplies in long arithmetic before dividing so the percentage keeps its
				// precision; current 512 of total 2048 gives 25.
				int progress =(int) (100 * current / total);
				mButton.setProgress(progress);
			}

			@Override
			public void onStart() {
				mButton.setSelected(true);
			}

			@Override
			public void onSuccess(ResponseInfo<File> responseInfo) {
				mButton.setTitle("下载完成");
			}
		};
	}
}
