/*
 * Helpers for the crop screen: turning an image Uri into a file, copying the EXIF orientation to
 * the cropped file, choosing a decode sample size, and running a job on a worker thread behind a
 * progress dialog. The job registers with the MonitoredActivity, so the dialog is closed when the
 * job ends or when the activity is destroyed, whichever comes first.
 */
package com.ralmetix.medicalimaging.wdiget.cropview;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;

import com.ralmetix.medicalimaging.wdiget.cropview.util.Log;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

//裁剪用到的工具方法
public class CropUtil {

	// 解码后的长边上限, 超过则按2的倍数缩小
	private static final int MAX_IMAGE_SIDE = 2048;

	public static void closeSilently(Closeable c) {
		if (c == null)
			return;
		try {
			// Errors from close are swallowed, so a call in a finally block does not replace an
			// exception already being thrown.
			c.close();
		} catch (IOException e) {
		}
	}

	/**
	 * The file behind a file: or MediaStore content: Uri, or null.
	 */
	public static File getFromMediaUri(ContentResolver resolver, Uri uri) {
		if (uri == null)
			return null;
		if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()))
			return new File(uri.getPath());
		if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
			Cursor cursor = null;
			try {
				// Asks only for the DATA column; a provider that rejects it throws a
				// RuntimeException, which is logged, and the method returns null.
				cursor = resolver.query(uri, new String[] { MediaStore.MediaColumns.DATA }, null, null, null);
				if (cursor != null && cursor.moveToFirst()) {
					String path = cursor.getString(0);
					if (path != null)
						return new File(path);
				}
			} catch (RuntimeException e) {
				Log.e("Could not resolve " + uri, e);
			} finally {
				if (cursor != null)
					cursor.close();
			}
		}
		return null;
	}

	public static boolean copyExifRotation(File sourceFile, File destFile) {
		if (sourceFile == null || destFile == null)
			return false;
		try {
			ExifInterface exifSource = new ExifInterface(sourceFile.getAbsolutePath());
			ExifInterface exifDest = new ExifInterface(destFile.getAbsolutePath());
			// Only the orientation tag is copied, and saveAttributes writes it into the
			// destination file.
			exifDest.setAttribute(ExifInterface.TAG_ORIENTATION,
					exifSource.getAttribute(ExifInterface.TAG_ORIENTATION));
			exifDest.saveAttributes();
			return true;
		} catch (Exception e) {
			Log.e("Error copying Exif data", e);
			return false;
		}
	}

	/**
	 * The inSampleSize (a power of two) that brings the image's longer side to MAX_IMAGE_SIDE or
	 * less, e.g. 2 for a 3264 x 2448 photo.
	 */
	public static int calculateBitmapSampleSize(Context context, Uri uri) throws IOException {
		InputStream is = null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		try {
			is = context.getContentResolver().openInputStream(uri);
			BitmapFactory.decodeStream(is, null, options);
		} finally {
			closeSilently(is);
		}
		int sampleSize = 1;
		// Doubles until both sides fit: 3264 x 2448 needs 2, and a 5000 px side needs 4 because
		// 5000 / 2 = 2500 is still too large. Bounds that could not be read leave the result at 1.
		while (options.outHeight / sampleSize > MAX_IMAGE_SIDE
				|| options.outWidth / sampleSize > MAX_IMAGE_SIDE) {
			sampleSize <<= 1;
		}
		return sampleSize;
	}

	/**
	 * Runs job on a new thread behind a progress dialog; the dialog is closed on handler's thread
	 * when the job ends, or when the activity is destroyed first.
	 */
	public static void startBackgroundJob(MonitoredActivity activity, String title,
			String message, Runnable job, Handler handler) {
		ProgressDialog dialog = ProgressDialog.show(activity, title, message, true, false);
		new Thread(new BackgroundJob(activity, job, dialog, handler)).start();
	}

	private static class BackgroundJob implements MonitoredActivity.LifeCycleListener, Runnable {

		private final MonitoredActivity activity;
		private final ProgressDialog dialog;
		private final Runnable job;
		private final Handler handler;
		private final Runnable cleanupRunner = new Runnable() {
			public void run() {
				activity.removeLifeCycleListener(BackgroundJob.this);
				// Checks the window and whether the dialog is showing, so a dialog that is already
				// gone is not dismissed again.
				if (dialog.getWindow() != null && dialog.isShowing())
					dialog.dismiss();
			}
		};

		BackgroundJob(MonitoredActivity activity, Runnable job, ProgressDialog dialog, Handler handler) {
			this.activity = activity;
			this.dialog = dialog;
			this.job = job;
			this.handler = handler;
			// Registers before the thread starts, so the listener is in place for the whole time
			// the job runs.
			activity.addLifeCycleListener(this);
		}

		public void run() {
			try {
				job.run();
			} finally {
				// Cleanup is posted so the dialog is handled on the handler's thread; finally
				// posts it even when the job throws.
				handler.post(cleanupRunner);
			}
		}

		@Override
		public void onActivityDestroyed(MonitoredActivity activity) {
			// When the activity is destroyed, dismisses the dialog at once and removes any cleanup
			// already queued on the handler.
			cleanupRunner.run();
			handler.removeCallbacks(cleanupRunner);
		}
	}
}
