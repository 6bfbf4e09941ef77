/*
 * Provides a box blur over ARGB pixels, decoding of whole image files, and bounds-only size
 * probing. The public blur copies the pixels into an int array and runs the private row pass
 * twice. The first pass blurs rows and writes them transposed into a second array. The second pass
 * does the same back, so both axes are blurred by one routine and the pixels end in their original
 * orientation.
 */
package com.ralmetix.medicalimaging.wdiget.cropview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapUtil {  
	
	public static Bitmap blur(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();

        int[] pix = new int[w * h];
        int[] pix2 = new int[w * h];
        Bitmap blurryBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);

        // Runs a single time: the first call reads w-wide rows into pix2 transposed, and the
        // second treats those as h-wide rows and transposes back into pix.
        for (int i = 0; i < 1; i++) {
            blur(pix, pix2, w, h, 8);
            blur(pix2, pix, h, w, 8);
        }

        blurryBitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return blurryBitmap;
    }
	
private static void blur(int[] in, int[] out, int width, int height, int radius) {
        int widthMinus1 = width - 1;
        int r = radius + radius + 1;
        int tableSize = 256 * r;
        // divide[i] = i / r turns averaging the running channel sums into a lookup. A sum is at
        // most 255 * r, so it fits in the table; with radius 8, r = 17 and a sum of 340 maps to
        // 20.
        int divide[] = new int[tableSize];

        for (int i = 0; i < tableSize; i++) {
            divide[i] = i / r;
        }

        int inIndex = 0;
        for (int y = 0; y < height; y++) {
            // Output is written column-wise: input row y becomes output column y, stepping by
            // height for each x.
            int outIndex = y;
            int ta = 0, tr = 0, tg = 0, tb = 0;

            // Seeds the window for x = 0, clamping indices so the edge pixel repeats past the
            // row's start and end.
            for (int i = -radius; i <= radius; i++) {
                int rgb = in[inIndex + clamp(i, 0, width - 1)];
                ta += (rgb >> 24) & 0xff;
                tr += (rgb >> 16) & 0xff;
                tg += (rgb >> 8) & 0xff;
                tb += rgb & 0xff;
            }

            for (int x = 0; x < width; x++) {
                out[outIndex] = (divide[ta] << 24) | (divide[tr] << 16) | (divide[tg] << 8) | divide[tb];
                // Slides the window one step: adds the pixel entering at x + radius + 1 and drops
                // the one leaving at x - radius, both clamped to the row.
                int i1 = x + radius + 1;
                if (i1 > widthMinus1) {
                    i1 = widthMinus1;
                }
                int i2 = x - radius;
                if (i2 < 0) {
                    i2 = 0;
                }
                int rgb1 = in[inIndex + i1];
                int rgb2 = in[inIndex + i2];

                ta += ((rgb1 >> 24) & 0xff) - ((rgb2 >> 24) & 0xff);
                tr += (((rgb1 & 0xff0000) - (rgb2 & 0xff0000)) >> 16);
                tg += (((rgb1 & 0xff00) - (rgb2 & 0xff00)) >> 8);
                tb += (((rgb1 & 0xff) - (rgb2 & 0xff)));
                outIndex += height;
            }
            inIndex += width;
        }
    }

private static int clamp(int x, int a, int b) {
       return (x < a) ? a : (x > b) ? b : x;
}
	
	/***
	 * 获取图片
	 * @param path
	 * @return
	 */
	public static Bitmap getImage(String path) 
	{
		return BitmapFactory.decodeFile(path);
	}
	
	
	/***
	 * 获取图片大小
	 * @param path
	 * @return
	 */
	public static Size getImageSize(String path) 
	{
		BitmapFactory.Options options = new BitmapFactory.Options();  
		options.inPreferredConfig = Bitmap.Config.ALPHA_8;  
		// Only outWidth and outHeight are filled; no pixel memory is allocated.
		options.inJustDecodeBounds = true;  
		BitmapFactory.decodeFile(path, options);  
		return new Size(options.outWidth, options.outHeight);
	}
	
	/**
	 * 程序内部的 image 类
	 * @see Size
	 */
	public static class Size 
	{
		public int width, height;
		public Size(int w, int h) {width = w; height = h;}
	}
}
