/*
 * Static helpers that convert, scale, mask, overlay and persist Android Bitmaps. Bitmaps are
 * converted to and from PNG byte arrays, Drawables and files, either in app-private storage or at
 * absolute paths. saveBitmapToSDCard reuses bitampToByteArray for its encoding, and the rest are
 * independent. Most helpers return null instead of throwing when their input is null or
 * unreadable, and each I/O failure is printed rather than rethrown.
 */
package com.ralmetix.medicalimaging.scrawl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtil {
	/**
	 * Encodes as PNG, which is lossless, so the quality value 100 has no effect. A null bitmap
	 * yields null.
	 */
	public static byte[] bitampToByteArray(Bitmap bitmap) {
		byte[] array = null;
		if (bitmap != null) {
			try {
				ByteArrayOutputStream os = new ByteArrayOutputStream();
				bitmap.compress(CompressFormat.PNG, 100, os);
				array = os.toByteArray();
				os.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return array;
	}

	/**
	 * Returns null for a null array, and BitmapFactory also returns null when the bytes cannot be
	 * decoded.
	 */
	public static Bitmap byteArrayToBitmap(byte[] array) {
		Bitmap bitmap = null;
		if (array != null) {
			bitmap = BitmapFactory.decodeByteArray(array, 0, array.length);
		}
		return bitmap;
	}

	/**
	 * Drawables without an intrinsic size, which report -1, produce null. Opaque drawables get
	 * RGB_565 at 2 bytes per pixel. Any other opacity gets ARGB_8888, so transparency survives.
	 * setBounds makes the drawable fill the whole w by h canvas.
	 */
	public static Bitmap drawableToBitmap(Drawable drawable) {
		Bitmap bitmap = null;
		if (drawable != null) {
			int w = drawable.getIntrinsicWidth();
			int h = drawable.getIntrinsicHeight();
			if (w <= 0 || h <= 0) {
				return null;
			}
			Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Config.ARGB_8888
					: Config.RGB_565;

			bitmap = Bitmap.createBitmap(w, h, config);
			if (bitmap != null) {
				Canvas canvas = new Canvas(bitmap);
				drawable.setBounds(0, 0, w, h);
				drawable.draw(canvas);
			}
		}
		return bitmap;
	}

	/**
	 * Copies the bitmap into a new ARGB_8888 bitmap of the same size, then draws a fixed string on
	 * it in white bold 40px text with a black shadow. The text's baseline sits at x 100 and y 768
	 * times ratio; for example, ratio 0.5 puts the baseline at y 384.
	 */
	public static Bitmap duplicateBitmap(Bitmap bitmap, float ratio) {
		Bitmap res = null;
		if (bitmap != null) {
			int sw = bitmap.getWidth();
			int sh = bitmap.getHeight();
			res = Bitmap.createBitmap(sw, sh, Config.ARGB_8888);
			if (res != null) {
				Canvas canvas = new Canvas(res);
				Rect rect = new Rect(0, 0, sw, sh);
				canvas.drawBitmap(bitmap, rect, rect, null);
				Paint paint = new Paint();
				paint.setDither(true);
				paint.setFilterBitmap(true);
				Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG
						| Paint.DEV_KERN_TEXT_FLAG);
				mPaint.setTextSize(40);
				mPaint.setTypeface(Typeface.DEFAULT_BOLD);
				mPaint.setColor(Color.WHITE);
				mPaint.setShadowLayer(3f, 1, 1, Color.BLACK);
				String text = "www.sample-host.example";
				canvas.drawText(text, 100, 768 * ratio, mPaint);
				canvas.save(Canvas.ALL_SAVE_FLAG);
				canvas.restore();
			}
		}
		return res;
	}

	/**
	 * The scale factors are whole-number multipliers: a 100x50 bitmap with scaleX 2 and scaleY 3
	 * becomes 200x150. Filtering is off, so pixels are repeated without smoothing.
	 */
	public static Bitmap getFullScreenBitmap(Bitmap bitmap, int scaleX,
			int scaleY) {
		return Bitmap.createScaledBitmap(bitmap,
				scaleX * bitmap.getWidth(), scaleY * bitmap.getHeight(), false);

	}

	/**
	 * Clears a new bitmap to transparent and paints an opaque rounded rectangle as a mask. SRC_IN
	 * then keeps source pixels only where the mask has alpha, which leaves the corners
	 * transparent. rx and ry are the corner radii in pixels.
	 */
	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, float rx, float ry) {
		Bitmap output = null;
		if (bitmap != null) {
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();

			output = Bitmap.createBitmap(width, height, Config.ARGB_8888);
			if (output != null) {
				Canvas canvas = new Canvas(output);
				Paint paint = new Paint();
				Rect rect = new Rect(0, 0, width, height);
				RectF rectF = new RectF(rect);
				paint.setAntiAlias(true);
				canvas.drawARGB(0, 0, 0, 0);
				paint.setColor(0xff424242);
				canvas.drawRoundRect(rectF, rx, ry, paint);
				paint.setXfermode(new PorterDuffXfermode(Mode.SRC_IN));
				canvas.drawBitmap(bitmap, rect, rect, paint);
			}
		}
		return output;
	}

	/**
	 * Scales through a Matrix with filtering on: a 200x100 bitmap with x 0.5 and y 2 becomes
	 * 100x200.
	 */
	public static Bitmap getScaleBitmap(Bitmap bitmap, float x, float y) {
		Matrix matrix = new Matrix();
		matrix.postScale(x, y);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
				bitmap.getHeight(), matrix, true);
	}

	/**
	 * Stretches to exactly width by height, so the aspect ratio is not kept. Returns null for a
	 * null bitmap.
	 */
	public static Bitmap getSizedBitmap(Bitmap bitmap, int width, int height) {
		if (bitmap != null) {
			return Bitmap.createScaledBitmap(bitmap, width, height, false);
		}
		return null;
	}

	/**
	 * Reads from the app's private files directory, so filename is a bare name rather than a path.
	 * A missing file raises FileNotFoundException, which is caught, and null is returned.
	 */
	public static Bitmap loadBitmapFromFile(Context context, String filename) {
		Bitmap bitmap = null;
		if (context != null && filename != null && filename.length() > 0) {
			try {
				FileInputStream is = context.openFileInput(filename);
				bitmap = BitmapFactory.decodeStream(is);
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return bitmap;
	}

	/**
	 * Takes an absolute path. A missing or unreadable file is caught and gives null.
	 */
	public static Bitmap loadBitmapFromSDCard(String filePath) {
		Bitmap bitmap = null;
		File file = new File(filePath);
		FileInputStream is;
		try {
			is = new FileInputStream(file);
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * MODE_PRIVATE replaces any existing file of that name in app-private storage. The bitmap is
	 * written as PNG.
	 */
	public static void saveBitmapToFile(Context context, Bitmap bitmap,
			String filename) {
		if (context != null && bitmap != null && filename != null
				&& filename.length() > 0) {
			try {
				FileOutputStream outputStream = context.openFileOutput(
						filename, Context.MODE_PRIVATE);
				bitmap.compress(CompressFormat.PNG, 100, outputStream);
				outputStream.flush();
				outputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Writes the PNG bytes to an absolute path. The finally block closes the stream even when the
	 * write throws.
	 */
	public static void saveBitmapToSDCard(Bitmap bitmap, String outFilePath) {
		if (bitmap != null && outFilePath != null
				&& !outFilePath.equalsIgnoreCase("")) {
			try {
				FileOutputStream outputStream = new FileOutputStream(new File(
						outFilePath));
				try {
					outputStream.write(bitampToByteArray(bitmap));
				} finally {
					outputStream.close();
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Draws src at the origin and then bitmap at (x, y) on a new ARGB_8888 canvas the size of src.
	 * Any part of bitmap that falls outside src is clipped.
	 */
	public static Bitmap watermark(Bitmap src, Bitmap bitmap, int x, int y) {
		Bitmap res = Bitmap.createBitmap(src.getWidth(), src.getHeight(),
				Config.ARGB_8888);
		Canvas canvas = new Canvas(res);
		canvas.drawBitmap(src, 0, 0, null);
		canvas.drawBitmap(bitmap, x, y, null);
		canvas.save(Canvas.ALL_SAVE_FLAG);
		canvas.restore();
		return res;
	}
}
