/*
 * Collects bitmap helpers that load, downsample, recompress and save images, and that pick a
 * storage folder with enough free space. Most loaders decode in two passes: a bounds-only decode
 * reads the size, then an inSampleSize chosen from the pixel size or the file size does the real
 * decode. Results go into the shared cropimage folder under CROPIMAGE_SAVE_PATH, and each file
 * written there is announced to the media scanner by broadcast. Several methods recycle or keep
 * the bitmap they are given, so callers must follow each method's ownership rule.
 */
package com.ralmetix.medicalimaging.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Media;
import android.view.Display;
import android.view.View;

import com.ralmetix.medicalimaging.R;
import com.ralmetix.medicalimaging.wdiget.ToastView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class PhotoUtil {

	public static final String CAMERA_SAVE_PATH = Environment
			.getExternalStorageDirectory() + "/cropimage/camera.png";
	public static final String CROPIMAGE_TEMP_NAME = "croped_image.jpg";
	public static final String CROPIMAGE_SAVE_PATH = Environment
			.getExternalStorageDirectory() + "/cropimage";

	/**
	 * Encodes as PNG, which is lossless, so the quality value 100 has no effect. The input bitmap
	 * is recycled, so the caller must not use it again. Returns null if any step throws.
	 */
	public static byte[] bitmapToByte(Bitmap bitmap) {
		byte[] out = null;
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
			bitmap.recycle();
			out = baos.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return out;
	}

	/**
	 * Lowers JPEG quality in steps of 10 until the encoded size, in whole KB, is at most 10 or
	 * quality reaches 10. For example, a 30 KB result at quality 100 is re-encoded at 90, 80 and
	 * so on. It then decodes those bytes into a new Bitmap and does not recycle the input.
	 */
	private static Bitmap compressDelImage(Bitmap bmp) {
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		bmp.compress(CompressFormat.JPEG, 100, os);
		int options = 100;
		while (os.toByteArray().length / 1024 > 10 && options > 10) {
			os.reset();
			options -= 10;
			bmp.compress(CompressFormat.JPEG, options, os);
		}
		ByteArrayInputStream is = new ByteArrayInputStream(os.toByteArray());
		Bitmap newbitmap = BitmapFactory.decodeStream(is, null, null);
		try {
			is.close();
			os.close();
		} catch (Exception e) {
		}

		return newbitmap;

	}

	/**
	 * Writes the re-encoded JPEG bytes to CROPIMAGE_SAVE_PATH/filename, then asks the media
	 * scanner to index that file. mkdir creates only the last folder level, so the external
	 * storage root must already exist.
	 */
	private static void compressImage(Bitmap bmp, String filename,
			Context context) {
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		bmp.compress(CompressFormat.JPEG, 100, os);
		int options = 100;
		/*
		 * 文件 大小低于60再显示，每次都减少10
		 */
		while (os.toByteArray().length / 1024 > 60 && options > 10) {
			os.reset();
			options -= 10;
			bmp.compress(CompressFormat.JPEG, options, os);
		}
		File cmp = new File(CROPIMAGE_SAVE_PATH);
		FileOutputStream fos = null;

		if (!cmp.exists()) {
			cmp.mkdir();
		}
		File f = new File(cmp, filename);
		try {
			fos = new FileOutputStream(f);
			fos.write(os.toByteArray());
			fos.flush();
			fos.close();
			os.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
				}
			}
		}

		Intent mediaIntent = new Intent(
				Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(f));
		context.sendBroadcast(mediaIntent);
	}

	/**
	 * Returns true only if the folder already existed. It returns false right after mkdirs creates
	 * the folder, even when that succeeds.
	 */
	public static boolean createFolder(String folderPath) {
		boolean flag = false;
		File file = new File(folderPath);
		if (file.exists()) {
			flag = true;
		} else {
			file.mkdirs();
		}
		return flag;
	}

	/**
	 * Makes sure the folder exists and creates an empty file when none is present. The File is
	 * returned whether or not creation succeeded.
	 */
	public static File createNewFile(String filePath, String fileName) {
		createFolder(filePath);
		File file = new File(filePath, fileName);
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return file;
	}

	/**
	 * Crops rect's size out of the decor view's drawing cache. The crop is centred horizontally,
	 * so with a display width of 1080 and a rect width of 600 the crop starts at x = 240.
	 * Vertically it is offset by the status bar height, rect.top, 2 px and 50 dp.
	 */
	public static Bitmap cutViewFromScreenWithRect(Activity activity, Rect rect) {
		View view = activity.getWindow().getDecorView();
		view.buildDrawingCache();
		Rect rect1 = new Rect();
		activity.getWindow().getDecorView()
				.getWindowVisibleDisplayFrame(rect1);
		int stateBar = rect1.top;
		Display display = activity.getWindowManager().getDefaultDisplay();
		int width = display.getWidth();
		int height = display.getHeight();
		view.setDrawingCacheEnabled(true);
		Bitmap bmp = Bitmap.createBitmap(view.getDrawingCache(),
				(width - rect.width()) / 2, stateBar + rect.top + 2
						+ AppUtils.dip2px(activity, 50), rect.width(),
				rect.height());
		view.destroyDrawingCache();
		return bmp;
	}

	/**
	 * Only BitmapDrawable is supported; any other Drawable type throws ClassCastException here.
	 */
	public static Bitmap drawableToBitmap(Drawable drawable) {
		BitmapDrawable bd = (BitmapDrawable) drawable;
		return bd.getBitmap();
	}

	/**
	 * bitmapToByte recycles the drawable's own bitmap, so the drawable must not be drawn
	 * afterwards.
	 */
	public static byte[] drawableToByte(Drawable drawable) {
		Bitmap bitmap = drawableToBitmap(drawable);
		return bitmapToByte(bitmap);
	}

	/**
	 * Decodes at full size in ARGB_8888. Returns null when the file is missing or decoding runs
	 * out of memory.
	 */
	public static Bitmap getBitmapWithFilepath(Context context, String filePath) {
		Bitmap bitmap = null;
		try {
			FileInputStream in = new FileInputStream(filePath);
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = 1;
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			options.inPurgeable = true;
			options.inInputShareable = true;
			try {
				bitmap = BitmapFactory.decodeStream(in, null, options);
			} catch (OutOfMemoryError e) {
				bitmap = null;
			} finally {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * Sets the sample size to one per 50 KB of available bytes, so a 500 KB file decodes at 1/10
	 * width and height. Files under 100 KB give 0 or 1, and both decode at full size. Returns null
	 * on a missing file, an IOException or running out of memory.
	 */
	public static Bitmap getBitmapWithFilepathForSendThread(Context context,
			String filePath) {
		Bitmap bitmap = null;
		try {
			InputStream in = new FileInputStream(filePath);

			int size = in.available() / (50 * 1024);

			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = size;
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			options.inPurgeable = true;
			options.inInputShareable = true;
			try {
				bitmap = BitmapFactory.decodeStream(in, null, options);
			} catch (OutOfMemoryError e) {
				bitmap = null;
			} finally {
				in.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
		}
		return bitmap;
	}

	/**
	 * Returns null on any failure, including a bad URI or a decode error.
	 */
	public static Bitmap getBitmapWithUri(Context context, Uri uri) {
		Bitmap bitmap = null;
		try {
			ContentResolver resolver = context.getContentResolver();
			bitmap = MediaStore.Images.Media.getBitmap(resolver, uri);
		} catch (Exception e) {
		}
		return bitmap;
	}

	/**
	 * Delegates to SDCardUtils, always using the file name camera.png.
	 */
	public static File getCameraSaveFile() {
		File file = SDCardUtils.createNewFile(SDCardUtils.getSavePath(),
				"camera.png");
		return file;
	}

	/**
	 * The first decodeFile only fills opts.outWidth because inJustDecodeBounds is set. The sample
	 * size is the truncated ratio of width to pixelW: 3000 px at pixelW 720 gives 4. The result is
	 * then shrunk by compressDelImage.
	 */
	public static Bitmap getDelImage(String path, float pixelW) {
		Bitmap bitmap = null;
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		bitmap = BitmapFactory.decodeFile(path, opts);

		opts.inJustDecodeBounds = false;
		int bili = (int) (opts.outWidth / pixelW);
		if (bili <= 0)
			bili = 1;
		opts.inSampleSize = bili;
		bitmap = BitmapFactory.decodeFile(path, opts);
		bitmap = compressDelImage(bitmap);
		return bitmap;
	}

	/**
	 * Scales by the longer side, with landscape compared against 480 and portrait against 800. For
	 * example, 4000x3000 gives 4000/480 = 8.33, truncated to 8. Square images keep size 1. The
	 * decoded image is saved through compressImage.
	 */
	public static void getImage(String path, String filename, Context context) {
		Bitmap bitmap = null;
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		bitmap = BitmapFactory.decodeFile(path, opts);

		opts.inJustDecodeBounds = false;
		int w = opts.outWidth;
		int h = opts.outHeight;
		int size = 1;
		if (w > h && w > 480) {
			size = (int) (opts.outWidth / 480.0f);
		} else if (w < h && h > 800) {
			size = (int) (opts.outHeight / 800.0f);
		}
		if (size <= 0)
			size = 1;
		opts.inSampleSize = size;
		bitmap = BitmapFactory.decodeFile(path, opts);
		compressImage(bitmap, filename, context);
	}

	/**
	 * Takes the text before the first dot anywhere in the path, then its last "/" segment. For
	 * example, "/sdcard/a/photo.jpg" gives "photo".
	 */
	public static String getImageNameWithPaht(String pathname) {
		String[] str = pathname.split("\\.");
		String[] stt = str[0].split("/");
		return stt[stt.length - 1];
	}

	/**
	 * Requires more than 1024 bytes free and guarantees a trailing separator. If no storage has
	 * room, it falls back to the external storage root, where the write itself then fails.
	 */
	public static String getSavePath() {
		String path = getSavePath(1024L);
		if (path == null) {
			return SDCardUtils.getSDCardPath();
		}
		if (path.endsWith(File.separator)) {
			return path;
		} else {
			path = path + File.separator;
			return path;
		}
	}

	/**
	 * Tries the stores in a fixed order: external, sdcard2, internal, eMMC, then other external.
	 * It takes the first one whose free space is above filesize. A chosen path that exists but is
	 * not a directory is deleted and recreated as a folder. The internal path only gets a
	 * separator added and is not created. Returns null when no store has room.
	 */
	public static String getSavePath(long filesize) {
		String path = null;
		File file = null;
		long filesize2 = filesize;

		if (StorageUtil.getExternaltStorageAvailableSpace() > filesize2) {
			path = StorageUtil.getExternalStorageDirectory();
			file = new File(path);
			if (!file.exists()) {
				file.mkdirs();
			} else {
				if (!file.isDirectory()) {
					file.delete();
					file.mkdirs();
				}
			}
		} else if (StorageUtil.getSdcard2StorageAvailableSpace() > filesize2) {
			path = StorageUtil.getSdcard2StorageDirectory();
			file = new File(path);
			if (!file.exists()) {
				file.mkdirs();
			} else {
				if (!file.isDirectory()) {
					file.delete();
					file.mkdirs();
				}
			}
		} else if (StorageUtil.getInternalStorageAvailableSpace() > filesize2) {
			path = StorageUtil.internalStorageDirectory+File.separator;
		} else if (StorageUtil.getEmmcStorageAvailableSpace() > filesize2) {
			path = StorageUtil.getEmmcStorageDirectory();
			file = new File(path);
			if (!file.exists()) {
				file.mkdirs();
			} else {
				if (!file.isDirectory()) {
					file.delete();
					file.mkdirs();
				}
			}
		} else if (StorageUtil.getOtherExternaltStorageAvailableSpace() > filesize2) {
			path = StorageUtil.getOtherExternalStorageDirectory();
			file = new File(path);
			if (!file.exists()) {
				file.mkdirs();
			} else {
				if (!file.isDirectory()) {
					file.delete();
					file.mkdirs();
				}
			}
		}
		return path;
	}

	/**
	 * Returns a file URI for croped_image.jpg in the cropimage folder, creating only that last
	 * folder level if it is missing.
	 */
	public static Uri getSaveUri() {
		// 存放裁剪后图片的地址
		File cmp = new File(CROPIMAGE_SAVE_PATH);

		if (!cmp.exists()) {
			cmp.mkdir();
		}
		File f = new File(cmp, CROPIMAGE_TEMP_NAME);

		Uri imageUri = Uri.fromFile(f);
		return imageUri;
	}

	/**
	 * Picks the sample size from the file size: under 100 KB gives 1, under 1000 KB gives 2, under
	 * 3024000 bytes gives 4, otherwise 4 per 3024000 bytes (4000000 gives 5). A copy is always
	 * written, but when the size is 1 the original path is returned.
	 */
	public static String getScaledImagePath(Context context, String imagePath)
			throws IOException {
		String name = getImageNameWithPaht(imagePath);
		File file = new File(imagePath);
		long filesize = file.length();
		int stat = 1;
		if (filesize < 100 * 1024) {
			stat = 1;
		} else if (filesize < 1000 * 1024) {
			stat = 2;
		} else if (filesize < 3024000) {
			stat = 4;
		} else {
			stat = (int) (filesize * 4 / 3024000);
		}

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = stat;
		Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
		// The sampled copy is always written to the cropimage folder, even when the original path
		// is returned.
		savePhotoToSystemAlbum(context, bitmap, name + CROPIMAGE_TEMP_NAME);
		return stat == 1 ? imagePath : CROPIMAGE_SAVE_PATH + "/" + name
				+ CROPIMAGE_TEMP_NAME;
	}

	/**
	 * Files up to 31680 bytes keep sample size 1. Larger files get one step per 70 KB, so 716800
	 * bytes / 71680 gives 10. Sizes from 31681 to 71679 bytes give 0, which decodes at full size,
	 * and because stat is not 1 the copy's path is returned.
	 */
	public static String getScaledImagePath1(Context context, String imagePath,
			int ss) throws IOException {
		String name = getImageNameWithPaht(imagePath);
		File file = new File(imagePath);
		long filesize = file.length();
		System.out.println("图片尺寸：" + filesize);
		int stat = 1;
		if (filesize <= 31680) {
			stat = 1;
		} else {
			stat = (int) (filesize / (70 * 1024f));
		}

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = stat;
		Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
		savePhotoToSystemAlbum(context, bitmap, name + CROPIMAGE_TEMP_NAME);
		// The bitmap is recycled once the copy has been written, so only the saved file survives.
		bitmap.recycle();
		return stat == 1 ? imagePath : CROPIMAGE_SAVE_PATH + "/" + name
				+ CROPIMAGE_TEMP_NAME;
	}

	/**
	 * Uses the same size table as getScaledImagePath but decodes nothing.
	 */
	public static int getSampleSize(Context context, String imagePath)
			throws IOException {
		String name = getImageNameWithPaht(imagePath);
		File file = new File(imagePath);
		long filesize = file.length();
		int stat = 1;
		if (filesize < 100 * 1024) {
			stat = 1;
		} else if (filesize < 1000 * 1024) {
			stat = 2;
		} else if (filesize < 3024000) {
			stat = 4;
		} else {
			stat = (int) (filesize * 4 / 3024000);
		}

		return stat;
	}

	/**
	 * Always returns the copy's path, built from the same name and suffix that getImage was given.
	 */
	public static String getScaledImagePath3(Context context, String imagePath,
			int ss) throws IOException {
		String name = getImageNameWithPaht(imagePath);
		getImage(imagePath, name + CROPIMAGE_TEMP_NAME, context);
		return CROPIMAGE_SAVE_PATH + "/" + name + CROPIMAGE_TEMP_NAME;
	}

	/**
	 * First inserts a MediaStore row, then streams a quality-100 JPEG into the returned URI. The
	 * success or failure toast reflects only the stream step. The URI is returned even when
	 * writing fails.
	 */
	public static Uri savePhotoToAlbum(Context context, String filename,
			Bitmap bitmap) {
		ContentValues values = new ContentValues(7);
		values.put(MediaStore.Images.Media.TITLE, context.getResources()
				.getString(R.string.app_name));
		values.put(MediaStore.Images.Media.DISPLAY_NAME, filename);
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		values.put("orientation", 0);
		values.put(MediaStore.Images.Media.DATE_TAKEN,
				System.currentTimeMillis() + "");

		// BUCKET_DISPLAY_NAME gets the last segment of this path, which is filename plus ".jpg" in
		// lower case. BUCKET_ID is the hash of the full path string.
		String path = Environment.getExternalStorageDirectory().getPath()
				+ "/dcim/camera/" + filename + ".jpg";
		File parentFile = new File(path);
		values.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
				parentFile.getName().toLowerCase());
		values.put(MediaStore.Images.Media.BUCKET_ID, path.hashCode() + "");

		ContentResolver contentResolver = context.getContentResolver();
		Uri uri = contentResolver.insert(Media.EXTERNAL_CONTENT_URI, values);
		OutputStream stream = null;
		try {
			stream = context.getContentResolver()
					.openOutputStream(uri);
			bitmap.compress(CompressFormat.JPEG, 100, stream);
			stream.close();
			new ToastView(context, "保存图片成功,请到相册查看!").showCenter();
		} catch (Exception e) {
			new ToastView(context, "保存图片失败,请查看网络!").showCenter();
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
				}
			}
		}
		return uri;
	}

	/**
	 * Writes a quality-100 JPEG to the cropimage folder and triggers a media scan. The file URI is
	 * returned even when the write failed. The caller keeps ownership of the bitmap.
	 */
	public static Uri savePhotoToSystemAlbum(Context context, Bitmap bitmap,
			String filename) {
		File cmp = new File(CROPIMAGE_SAVE_PATH);
		FileOutputStream fos = null;

		if (!cmp.exists()) {
			cmp.mkdir();
		}
		File f = new File(cmp, filename);
		try {
			fos = new FileOutputStream(f);
			if (fos != null) {
				bitmap.compress(CompressFormat.JPEG, 100, fos);
				fos.flush();
				fos.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
				}
			}
		}

		Intent mediaIntent = new Intent(
				Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(f));
		context.sendBroadcast(mediaIntent);
		return Uri.fromFile(f);
	}

}
