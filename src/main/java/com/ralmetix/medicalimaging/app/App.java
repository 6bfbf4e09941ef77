/*
 * Starts before any screen in the process. mApp is set first, so getContext works for code such as
 * HttpUtil's queue; getContext returns null if called before onCreate.
 */
package com.ralmetix.medicalimaging.app;

import android.app.Application;
import android.content.Context;

import com.ralmetix.medicalimaging.utils.ImageLoaderUtils;
import com.ralmetix.medicalimaging.utils.StorageUtil;
import com.ralmetix.medicalimaging.wdiget.imagepicker.PhotoInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 应用入口：保存全局Context、图片选择器的已选图片，记下手机内存路径，并初始化ImageLoader
 */
public class App extends Application {

	public static App mApp;

	// 图片选择器的已选图片
	public ArrayList<PhotoInfo> mSelectedImgs = new ArrayList<PhotoInfo>();

	@Override
	public void onCreate() {
		super.onCreate();
		mApp = this;
		// 外部存储不可用时 PhotoUtil/SDCardUtils 退回到手机内存
		StorageUtil.setInternalStorageDirectory(this);
		// ImageLoader has to be initialised once before any screen loads images, so it is done
		// here at start.
		ImageLoader.getInstance().init(ImageLoaderUtils.getConfiguration(this, 0, 0, 0));
	}

	public static Context getContext() {
		return mApp;
	}
}
