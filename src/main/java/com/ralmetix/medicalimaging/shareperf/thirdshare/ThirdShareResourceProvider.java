package com.ralmetix.medicalimaging.shareperf.thirdshare;

/**
 * 第三方分享对象获取 
 *
 */
 public class ThirdShareResourceProvider {
	
}
