/*
 * Serializable holder for share content: a name, a description, a web page URL, a list of image
 * strings and two Bitmaps.
 */
package com.ralmetix.medicalimaging.shareperf.thirdshare;

import android.graphics.Bitmap;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 第三方分享对象
 */

public class ThirdShareResource implements Serializable {
	
	private static final long serialVersionUID = -775579719301429178L;
	
	public ArrayList<String>  qzongImages = new ArrayList<String>() ;
	public String description ;
	public String name ;
	/**
	 * As transient fields, icon and picture are skipped during serialization and are null after
	 * deserialization.
	 */
	public transient Bitmap icon ;
	public transient Bitmap picture ;
	public String webpageUrl ; 
	
	
	

}
