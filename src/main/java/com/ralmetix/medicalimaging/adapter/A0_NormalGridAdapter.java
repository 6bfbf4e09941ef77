/*
 * Feeds a grid of resource covers whose overlay mask and progress bar show download state. Both
 * hide once the item's data folder (the hex of the keyword under DATA_PATH) exists, and a partial
 * cache zip sets the progress and makes the mask a pause/resume toggle. Each bind moves the
 * holder's task listener to the DownloadTask for the cell's current item, so task events drive
 * that cell's mask and bar. A long-click mode, set through setOnLongClickState, makes bound cells
 * run the rotate animation and show a delete icon. The icon cancels the task, deletes the item's
 * data folder and zip, removes the item and rebinds the grid.
 */
package com.ralmetix.medicalimaging.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.ralmetix.medicalimaging.R;
import com.ralmetix.medicalimaging.bean.Resource;
import com.ralmetix.medicalimaging.queue.DownloadTask;
import com.ralmetix.medicalimaging.queue.DownloadTaskManager;
import com.ralmetix.medicalimaging.utils.ImageLoaderUtils;
import com.ralmetix.medicalimaging.utils.SDCardUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class A0_NormalGridAdapter extends BaseAdapter {
	private static final String DATA_PATH = SDCardUtils.getSDCardPath()
			+ "QingYingYiXueSystem/data" + File.separator;
	private static final String CACHE_PATH = SDCardUtils.getSDCardPath()
			+ "QingYingYiXueSystem/cache/";
	private static final String TAG = "mysterious_monkey";

	private List<Resource> mDataList;

	private LayoutInflater mInflater;

	private Context mContext;

	/**
	 * Long-click mode flag. Changing it redraws nothing by itself; cells pick it up when they are
	 * next bound.
	 */
	private boolean mOnLongClickState = false;

	private DisplayImageOptions mOptions;

	private ImageLoader mImageLoader = null;

	
	public A0_NormalGridAdapter(Context context, List<Resource> list) {
		mContext = context;
		mDataList = list;
		mInflater = LayoutInflater.from(context);
		mImageLoader = ImageLoaderUtils.getImageLoader(context, 0, 0);
		mOptions = ImageLoaderUtils.getImageLoaderOptions(0, 0, 0, 0);
	}

	 /**
	  * Deletes a file or a directory tree depth-first. It returns true if the path is already
	  * absent, and returns false as soon as any child fails to delete, leaving the rest in place.
	  */
	 public static boolean deleteDir(File dir) {  
	        if (!dir.exists())  
	            return true;  
	        if (dir.isDirectory()) {  
	            String[] children = dir.list();  
	            for (int i = 0; i < children.length; i++) {  
	                boolean success = deleteDir(new File(dir, children[i]));  
	                if (!success) {  
	                    return false;  
	                }  
	            }  
	        }  
	        return dir.delete();  
	    } 
	/**
	 * Same encoding as the local list adapter's toHexString: each char code becomes unpadded
	 * lowercase hex, so "ab" becomes "6162".
	 */
	public static String toHexString(String s) {
		String str = "";
		for (int i = 0; i < s.length(); i++) {
			int ch = (int) s.charAt(i);
			String s4 = Integer.toHexString(ch);
			str = str + s4;
		}
		return str;
	}

	protected void bindView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = (ViewHolder) convertView.getTag();
		Resource item = (Resource) getItem(position);
		holder.mTitle.setText(item.getAtlas_name());
		mImageLoader.displayImage(item.getAtlas_cover(), holder.mImage, mOptions,null);
		String dataPath = toHexString(item.getAtlas_keyword());
		
		boolean downloaded = false;
		File	datafile=new File(DATA_PATH + dataPath);
		if (datafile.exists()) {
			downloaded = true;
		}
		// The mask and bar visibility is reset on every bind because a recycled cell may come from
		// an item in a different state.
		holder.mMask.setVisibility(downloaded ? View.GONE : View.VISIBLE);
		holder.mProgressBar.setVisibility(downloaded ? View.GONE : View.VISIBLE);

		File file = new File(CACHE_PATH + item.getAtlas_keyword() + ".zip");
		if (file.exists()) {
			DownloadTask task = DownloadTaskManager.newDownloadTask(mContext,item);
			boolean cancelled = task.isCancelled();
			// Here a selected mask means paused. The click handler resumes when the mask is
			// selected and cancels otherwise, and onCancel sets it selected.
			holder.mMask.setSelected(cancelled);
			holder.mMask.setTag(position);
			holder.mMask.setOnClickListener(holder.mMaskListener);
			long downloadedLength = file.length();
			// The size is in megabytes. For size "2" and a 1048576-byte zip, the progress is
			// 104857600 / 2097152 = 50.
			double totalLength = Double.parseDouble(item.getAtlas_size()) * 1024 * 1024;
			int progress = (int)((downloadedLength * 100) / totalLength);
			holder.mProgressBar.setProgress(progress);
		}

		if (holder.mTask != null) {
			holder.mTask.removeListener(holder.mTaskListener);
		}
		holder.mTask = DownloadTaskManager.newDownloadTask(mContext, item);
		holder.mTask.addListener(holder.mTaskListener);

		// The delete icon carries its bind-time position so the click handler can look up and
		// remove the right item.
		holder.mDeleteIcon.setTag(position);
		holder.mDeleteIcon.setOnClickListener(holder.mMaskListener);
		if (mOnLongClickState) {
			// In long-click mode every bind restarts the rotate animation. Leaving the mode
			// cancels any running animation and clears it, so a recycled cell stops moving.
			Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.rotate);
			holder.mView.startAnimation(anim);
			holder.mDeleteIcon.setVisibility(View.VISIBLE);
		} else {
			Animation oldanim = holder.mView.getAnimation();
			if (oldanim != null) {
				oldanim.cancel();
				holder.mView.setAnimation(null);
			}
			holder.mDeleteIcon.setVisibility(View.GONE);
		}
	}

	@Override
	public int getCount() {
		return mDataList != null ? mDataList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mDataList != null ? mDataList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public boolean getOnLongClickState() {
		return mOnLongClickState;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = newView(position, parent);
		}
		bindView(position, convertView, parent);;
		return convertView;
	}

	protected View newView(int position, ViewGroup parent) {
		View view = mInflater.inflate(R.layout.a0_normal_grid_item1, null);
		view.setTag(new ViewHolder(view));
		return view;
	}

	public void setOnLongClickState(boolean state) {
		mOnLongClickState = state;
	}

	public void swapData(List<Resource> list) {
		mDataList = list;
		notifyDataSetChanged();
	}

	class ViewHolder {
		private TextView mTitle;
		private ImageView mImage;
		private ImageView mMask;
		private ProgressBar mProgressBar;
		private ImageView mDeleteIcon;
		private DownloadTask mTask;
		private View mView;

		public ViewHolder(View view) {
			mView = view;
			mDeleteIcon = (ImageView) view.findViewById(R.id.iv_delete_icon);
			mImage = (ImageView) view.findViewById(R.id.iv_image);
			mMask = (ImageView) view.findViewById(R.id.iv_mask);
			mTitle = (TextView) view.findViewById(R.id.tv_title);
			mProgressBar = (ProgressBar) view.findViewById(R.id.pb_progress);
		}

		/**
		 * One listener serves both the delete icon and the mask, told apart by view id.
		 */
		private OnClickListener mMaskListener = new OnClickListener() {
			@Override
			public void onClick(View view) {
				switch (view.getId()) {
					case R.id.iv_delete_icon:
						// Stops a running download before its data folder and zip are deleted
						// below.
						if (mTask != null && !mTask.isCancelled()) {
							mTask.cancel();
						}

						int index = Integer.parseInt(String.valueOf(view.getTag()));
						Resource item = (Resource) getItem(index);
						String dataPath = toHexString(item.getAtlas_keyword());
						deleteDir(new File(DATA_PATH + dataPath));
						deleteDir(new File(CACHE_PATH + item.getAtlas_keyword()+ ".zip"));
						// Removes the item at the position tagged at bind time, then hands a fresh
						// copy to swapData so the grid rebinds with later positions shifted down
						// by one.
						mDataList.remove(index);
						List<Resource> list = new ArrayList<Resource>(mDataList);
						swapData(list);
						break;
					case R.id.iv_mask:
						// Selected means paused, so a tap resumes; otherwise the tap cancels. The
						// flip afterwards keeps the mask in step with the task.
						boolean selected = view.isSelected();
						if (selected) {
							Log.d(TAG, "resume: " + mTask.supportResume());
							mTask.download();
						} else {
							Log.d(TAG, "pasue: " + mTask.supportPause());
							mTask.cancel();
						}
						view.setSelected(selected ? false : true);
						break;
				}

			}
		};

		private DownloadTask.OnDownloadListener mTaskListener = new DownloadTask.OnDownloadListener() {			
			@Override
			public void onCancel() {
				// Marks the mask paused, so the next tap resumes the download.
				mMask.setSelected(true);
			}

			@Override
			public void onFailure(HttpException error, String message) {
				mMask.setSelected(false);
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				// current is a long, so 100*current is computed in long and cannot overflow int;
				// current 512 of total 2048 gives 25.
				int progess = (int) (100 * current / total);
				mProgressBar.setProgress(progess);
			}

			@Override
			public void onStart() {
				// A fresh start shows the mask and bar and zeroes the progress, even in a cell
				// that showed the item as finished.
				mMask.setVisibility(View.VISIBLE);
				mMask.setSelected(false);
				mProgressBar.setVisibility(View.VISIBLE);
				mProgressBar.setProgress(0);
			}

			@Override
			public void onSuccess(ResponseInfo<File> responseInfo) {
				mMask.setVisibility(View.GONE);
				mProgressBar.setVisibility(View.GONE);
			}
		};
	}
}
