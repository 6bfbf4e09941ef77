/*
 * Builds image-loader display options that show one placeholder drawable while loading, on failure
 * and for an empty URI, and keep each loaded bitmap in both the memory and disk caches.
 */
package com.ralmetix.medicalimaging.utils;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class DisplayOptionUtil {

    static public DisplayImageOptions getDefaultDisplayOptions(int defaultImgResId) {
        // RGB_565 stores two bytes per pixel instead of four, halving bitmap memory at the cost of
        // transparency.
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .resetViewBeforeLoading(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnLoading(defaultImgResId)
                .showImageOnFail(defaultImgResId)
                .showImageForEmptyUri(defaultImgResId)
                .build();
    }

}
