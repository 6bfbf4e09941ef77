package com.ralmetix.medicalimaging.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.opengl.GLES10;
import android.provider.MediaStore;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

public class BitmapUtil {

	public enum ScalingLogic {
		FIT, CROP
	}

	/**
	 * bitmap转为字节流
	 * @param bitmap
	 * @param isRecycle 是否回收bitmap对象，否则会存在内存泄漏问题
	 */
	public static byte[] bmpToByteArray(Bitmap bitmap, boolean isRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		bitmap.compress(CompressFormat.PNG, 100, output);
		if (isRecycle) {
			bitmap.recycle();
		}

		byte[] result = output.toByteArray();
		try {
			output.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Utility function for scaling a bitmap to the requested destination
	 * dimensions using the given scaling logic.
	 * 
	 * @param unscaledBitmap
	 *            The bitmap to scale
	 * @param dstWidth
	 *            Width of destination area
	 * @param dstHeight
	 *            Height of destination area
	 * @param scalingLogic
	 *            Logic to use to avoid image stretching
	 * @return Scaled bitmap
	 */
	public static Bitmap createScaledBitmap(Bitmap unscaledBitmap, int dstWidth, int dstHeight, ScalingLogic scalingLogic) {
		Rect srcRect = calculateSrcRect(unscaledBitmap.getWidth(), unscaledBitmap.getHeight(), dstWidth, dstHeight, scalingLogic);
		Rect dstRect = calculateDstRect(unscaledBitmap.getWidth(), unscaledBitmap.getHeight(), dstWidth, dstHeight, scalingLogic);
		Bitmap scaledBitmap = Bitmap.createBitmap(dstRect.width(), dstRect.height(), Config.RGB_565);
		Canvas canvas = new Canvas(scaledBitmap);
		canvas.drawBitmap(unscaledBitmap, srcRect, dstRect, new Paint(Paint.FILTER_BITMAP_FLAG));

		return scaledBitmap;
	}

	/**
	 * Calculates source rectangle for scaling bitmap
	 * 
	 * @param srcWidth
	 *            Width of source image
	 * @param srcHeight
	 *            Height of source image
	 * @param dstWidth
	 *            Width of destination area
	 * @param dstHeight
	 *            Height of destination area
	 * @param scalingLogic
	 *            Logic to use to avoid image stretching
	 * @return Optimal source rectangle
	 */
	public static Rect calculateSrcRect(int srcWidth, int srcHeight, int dstWidth, int dstHeight, ScalingLogic scalingLogic) {
		if (scalingLogic == ScalingLogic.CROP) {
			final float srcAspect = (float) srcWidth / (float) srcHeight;
			final float dstAspect = (float) dstWidth / (float) dstHeight;

			if (srcAspect > dstAspect) {
				final int srcRectWidth = (int) (srcHeight * dstAspect);
				final int srcRectLeft = (srcWidth - srcRectWidth) / 2;
				return new Rect(srcRectLeft, 0, srcRectLeft + srcRectWidth, srcHeight);
			} else {
				final int srcRectHeight = (int) (srcWidth / dstAspect);
				final int scrRectTop = (srcHeight - srcRectHeight) / 2;
				return new Rect(0, scrRectTop, srcWidth, scrRectTop + srcRectHeight);
			}
		} else {
			return new Rect(0, 0, srcWidth, srcHeight);
		}
	}

	/**
	 * Calculates destination rectangle for scaling bitmap
	 * 
	 * @param srcWidth
	 *            Width of source image
	 * @param srcHeight
	 *            Height of source image
	 * @param dstWidth
	 *            Width of destination area
	 * @param dstHeight
	 *            Height of destination area
	 * @param scalingLogic
	 *            Logic to use to avoid image stretching
	 * @return Optimal destination rectangle
	 */
	public static Rect calculateDstRect(int srcWidth, int srcHeight, int dstWidth, int dstHeight, ScalingLogic scalingLogic) {
		if (scalingLogic == ScalingLogic.FIT) {
			final float srcAspect = (float) srcWidth / (float) srcHeight;
			final float dstAspect = (float) dstWidth / (float) dstHeight;

			if (srcAspect > dstAspect) {
				return new Rect(0, 0, dstWidth, (int) (dstWidth / srcAspect));
			} else {
				return new Rect(0, 0, (int) (dstHeight * srcAspect), dstHeight);
			}
		} else {
			return new Rect(0, 0, dstWidth, dstHeight);
		}
	}

	/**
	 * Calculates sample size for scaling while decoding.
	 * 
	 * @param srcWidth
	 *            Width of source image
	 * @param srcHeight
	 *            Height of source image
	 * @param dstWidth
	 *            Width of destination area
	 * @param dstHeight
	 *            Height of destination area
	 * @param scalingLogic
	 *            Logic to use to avoid image stretching
	 * @return Optimal sample size
	 */
	public static int calculateSampleSize(int srcWidth, int srcHeight, int dstWidth, int dstHeight, ScalingLogic scalingLogic) {
		final float srcAspect = (float) srcWidth / (float) srcHeight;
		final float dstAspect = (float) dstWidth / (float) dstHeight;

		if (scalingLogic == ScalingLogic.FIT) {
			if (srcAspect > dstAspect) {
				return srcWidth / dstWidth;
			} else {
				return srcHeight / dstHeight;
			}
		} else {
			if (srcAspect > dstAspect) {
				return srcHeight / dstHeight;
			} else {
				return srcWidth / dstWidth;
			}
		}
	}

	public static int getMaxLeftWidthOrHeightImageViewCanRead(int bitmapConfigBytesPerPixel) {
		int max = 0;
		int[] temp = new int[1];
		GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, temp, 0);
		max = temp[0];
		if (max == 0) {
			GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, temp, 0);
			max = temp[0];
		}

		return (max * max) / bitmapConfigBytesPerPixel;
	}

	/**
	 * 压缩bitmap
	 */
	public static Bitmap compressByBitmap(Bitmap bitMap, int reqWidth, int reqHeight, int length, ScalingLogic scalingLogic) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		Bitmap cBitmap;
		bitMap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		int quality=100;
		while (baos.toByteArray().length / 1024 > 1024 && quality >= 0) {
			baos.reset();
			bitMap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
			quality-=10;
		}

		ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;// 开始读入图片，此时已经将Options.inJustDecodeBounds 设回true了。
		BitmapFactory.decodeStream(bais, null, opts);

		int inSampleSize = calculateSampleSize(opts.outWidth, opts.outHeight, reqWidth, reqHeight, scalingLogic);
		if (inSampleSize <= 0) {
			inSampleSize = 1;
		}
		opts.inSampleSize = inSampleSize;

		opts.inJustDecodeBounds = false;
		opts.inPreferredConfig = Config.RGB_565;
		opts.inPurgeable = true;
		opts.inInputShareable = true;

		bais = new ByteArrayInputStream(baos.toByteArray());
		cBitmap = BitmapFactory.decodeStream(bais, null, opts);

		cBitmap = compressImage(cBitmap, length);

		return cBitmap;
	}

	/**
	 * 压缩图片文件
	 */
	public static Bitmap compressByFilePath(String path, int reqWidth, int reqHeight, int length, ScalingLogic scalingLogic) {
		Bitmap bitmap;
		BitmapFactory.Options optionsFactory = new BitmapFactory.Options();
		optionsFactory.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, optionsFactory);

		int inSampleSize = calculateSampleSize(optionsFactory.outWidth, optionsFactory.outHeight, reqWidth, reqHeight, scalingLogic);
		if (inSampleSize <= 0) {
			inSampleSize = 1;
		}
		optionsFactory.inSampleSize = inSampleSize;

		optionsFactory.inJustDecodeBounds = false;
		optionsFactory.inPreferredConfig = Config.RGB_565;
		optionsFactory.inPurgeable = true;
		optionsFactory.inInputShareable = true;

		bitmap = BitmapFactory.decodeFile(path, optionsFactory);

		bitmap = compressImage(bitmap, length);

		return bitmap;
	}

	/**
	 * 压缩图片大小
	 * 
	 * @param image
	 * @param length 压缩后的最大大小(kb)
	 */
	public static Bitmap compressImage(Bitmap image, int length) {

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		int options = 100;
		while (baos.toByteArray().length / 1024 > length && options >= 0) { // 循环判断如果压缩后图片是否大于length kb,大于继续压缩
			// 清空baos
			baos.reset();
			// 这里压缩options%，把压缩后的数据存放到baos中
			image.compress(Bitmap.CompressFormat.JPEG, options, baos);
			options -= 10;// 每次都减少10
		}
		// 把压缩后的数据baos存放到ByteArrayInputStream中
		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
		// 把ByteArrayInputStream数据生成图片
		Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);
		return bitmap;
	}

	/**
	 * 从手机中查询图片路径
	 * 
	 * @param context
	 * @param uri
	 */
	public static String resolveImagePath(Context context, Uri uri) {
		String path = "";
		String[] filePathColumn = { MediaStore.Images.Media.DATA };
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri, filePathColumn, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
				path = cursor.getString(columnIndex);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return path;
	}

	public static Bitmap getSmallBitmap(String filePath) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);

		// Calculate inSampleSize
		options.inSampleSize = calculateInSampleSize(options, 480, 800);
		// 根据计算规则设置好这次的采样率(inSampleSize)之后，在将inJustDecodeBounds设置回false，以便节省内存。
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(filePath, options);
	}

	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth) {
			// Calculate ratios of height and width to requested height and width
			final int heightRatio = Math.round((float) height / (float) reqHeight);
			final int widthRatio = Math.round((float) width / (float) reqWidth);

			// Choose the smallest ratio as inSampleSize value, this will guarantee
			// a final image with both dimensions larger than or equal to the
			// requested height and width.
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}

		return inSampleSize;
	}

	public static Bitmap getDiskBitmap(String pathString) {
		Bitmap bitmap = null;
		try {
			File file = new File(pathString);
			if (file.exists()) {
				bitmap = BitmapFactory.decodeFile(pathString);
			}
		} catch (Exception e) {
			bitmap = null;
		}
		if (bitmap != null) {
			// 缩放为60x60
			Matrix matrix = new Matrix();
			matrix.postScale(60.0f / bitmap.getWidth(), 60.0f / bitmap.getHeight());
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		}
		return bitmap;
	}

	public static int getBitmapMaxWidthAndMaxHeight() {
		int max = 0;
		int[] temp = new int[1];
		GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, temp, 0);
		max = temp[0];
		if (max == 0) {
			GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, temp, 0);
			max = temp[0];
		}

		return 2048;
	}

	/**
	 * 将bitmap转化为字符串
	 * 
	 * @param url
	 *            图片路径
	 */
	public static String imgToBase64(String url) {
		Bitmap bitmap = null;
		if (url != null && url.length() > 0) {
			bitmap = readBitmap(url);
		}

		// 将bitmap转化为字符串
		ByteArrayOutputStream bStream = null;

		try {
			bStream = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 60, bStream);
			bStream.flush();
			bStream.close();

			byte[] bytes = bStream.toByteArray();
			String imgBase64 = Base64.encodeToString(bytes, Base64.DEFAULT);

			return imgBase64;
		} catch (Exception e) {
		} finally {
			try {
				bStream.flush();
				bStream.close();
				if (bitmap != null) {
					bitmap.recycle();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	
	/**
	 * 从本地路径获取图片
	 * @param imgPath
	 */
	private static Bitmap readBitmap(String imgPath) {
		try {
			return BitmapFactory.decodeFile(imgPath);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 清楚bitmap对内存
	 * @param bitmap
	 */
	public static void recycleBitmap(Bitmap bitmap) {
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
		System.gc();
	}

}
