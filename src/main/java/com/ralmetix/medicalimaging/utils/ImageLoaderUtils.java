/*
 * Sets up Universal Image Loader. getImageLoader reads the device's free memory, builds a
 * configuration through getConfiguration and initializes the shared ImageLoader singleton with it.
 * getImageLoaderOptions builds display options for individual requests. Both configuration
 * branches use three loader threads, a weak-reference memory cache and one cached size per image;
 * they differ only in whether memory-cached bitmaps are capped at a given width and height.
 */
package com.ralmetix.medicalimaging.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class ImageLoaderUtils {

    /**
     * 获取可用内存
     * @param context
     * @return
     */
    public static long getAvailMemory(Context context){
        // availMem is the system-wide free RAM in bytes as reported by ActivityManager, not this
        // app's heap limit.
        long avaMem ;
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        manager.getMemoryInfo(info);
        avaMem = info.availMem;
        return avaMem;
    }
	/*************** ImageLoader的一些配置项  ***************************/

    /**
     * 初始化ImageLoader
     *
     * @param context
     * @param maxImageWidthForMemoryCache 内存缓存图片的最大宽度
     * @param maxImageHeightForMemoryCache 内存缓存图片的最大高度
     */
    public static ImageLoaderConfiguration getConfiguration(Context context, int maxImageWidthForMemoryCache, int maxImageHeightForMemoryCache,int maxMemoryCache) {
        ImageLoaderConfiguration configuration;
        // A zero width or height means no cap: this branch leaves out memoryCacheExtraOptions, so
        // the library default stays in effect.
        if (maxImageWidthForMemoryCache == 0 || maxImageHeightForMemoryCache ==0) {
            //保留原始图片大小
            configuration = new ImageLoaderConfiguration.Builder(context)
                    .threadPoolSize(3)//线程数量
                    .denyCacheImageMultipleSizesInMemory()
                    .memoryCache(new WeakMemoryCache())// 弱引用
                    .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                    .build();
        }else{
            //在原始图片的基础上再做一次缩放
            configuration = new ImageLoaderConfiguration.Builder(context)
                    //内存缓存中图片的最大宽高
                    .memoryCacheExtraOptions(maxImageWidthForMemoryCache, maxImageHeightForMemoryCache)
                    .threadPoolSize(3)//线程数量
                    .denyCacheImageMultipleSizesInMemory()
                    .memoryCache(new WeakMemoryCache())// 弱引用
				.defaultDisplayImageOptions(DisplayImageOptions.createSimple())
					.build();
        }
        return configuration;
    }

    public static ImageLoader getImageLoader(Context context,
                                             int maxImageWidthForMemoryCache, int maxImageHeightForMemoryCache) {
        ImageLoader loader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
        // The cast to int wraps when availMem exceeds 2147483647: 3221225472 bytes (3 GB) becomes
        // -1073741824, which the next line clamps to 0.
        int avalMem = (int)ImageLoaderUtils.getAvailMemory(context);
        avalMem = avalMem >0?avalMem:0;
        ImageLoaderConfiguration configuration = getConfiguration(context,maxImageWidthForMemoryCache,maxImageHeightForMemoryCache,avalMem/3);
        // ImageLoader is a process-wide singleton, and the library ignores init on an instance
        // that is already initialized, logging a warning; a later call with other sizes keeps the
        // first configuration unless destroy() is called first.
        loader.init(configuration);
        return loader;
    }
    /**
     * The first three arguments are drawable resource ids; delayMillis is the wait in milliseconds
     * before each load starts.
     */
    public static DisplayImageOptions getImageLoaderOptions(int imageLoadingId,int emptyUri,
                                                            int imageFail,int delayMillis){
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(imageLoadingId)//网络图片未加载完成时显示的图片
                .showImageForEmptyUri(emptyUri)//URL为空时显示的图片
                .showImageOnFail(imageFail)
                .imageScaleType(ImageScaleType.EXACTLY)//设置图像的缩放方式
                .cacheInMemory(true) //加载后保存在内存中
                .cacheOnDisc(true) //加载后保存在硬盘中
                .delayBeforeLoading(delayMillis)//图片延时加载
                .bitmapConfig(Bitmap.Config.RGB_565)//设置图片解码类型
                .build();//构建完成
        return options;
    }
}
