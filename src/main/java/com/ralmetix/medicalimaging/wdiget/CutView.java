/*
 * Draws one image, chosen from a list of MapName entries, into a square off-screen bitmap as wide
 * as the screen, and paints that bitmap on every draw. setPicture stores the index, list, folder
 * name and left offset, then calls inivCanvas. inivCanvas reads the stored file from external
 * storage, decrypts it with PhotoEncrypt.cbt_crypt, decodes it and draws it scaled. The folder and
 * file names on disk are the hex forms of resourceName and of the entry's map_cut_img.
 */
package com.ralmetix.medicalimaging.wdiget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.ralmetix.medicalimaging.bean.MapName;
import com.ralmetix.medicalimaging.utils.FileToByte;
import com.ralmetix.medicalimaging.utils.PhotoEncrypt;
import com.ralmetix.medicalimaging.utils.SDCardUtils;
import com.ralmetix.medicalimaging.utils.ScreenUtils;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.util.List;

public class CutView extends View {

	private Paint mBitmapPaint;// 画笔
	public Bitmap mBitmap;// 位图
	private Canvas mCanvas;// 画布
	private int bitmapWidth;
	private int bitmapWidth1;
	private Context context;
	private List<MapName> map_list;
	private int position;
	private String resourceName;
	private int leftOffset;

	public CutView(Context context) {
		this(context, null);
	}

	/**
	 * The context must be an Activity, because the cast is used to read the display width.
	 */
	public CutView(Context context, AttributeSet attrs) {
		super(context, attrs);
		DisplayMetrics outMetrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		this.context = context;
		bitmapWidth = outMetrics.widthPixels;
		mBitmap = Bitmap.createBitmap(bitmapWidth, bitmapWidth, Bitmap.Config.ARGB_8888);
		mCanvas = new Canvas(mBitmap);// 所有mCanvas画的东西都被保存在了mBitmap中；
		mBitmapPaint = new Paint();

	}

	/** 比例因子 */
	private float computeScale() {
		// The result keeps four significant digits with HALF_DOWN rounding: 1080 over 720 gives
		// 1.500, and 1080 over 700 gives 1.543. bitmapWidth1 must already hold the decoded width;
		// a width of zero makes divide throw.
		MathContext mc1 = new MathContext(4, RoundingMode.HALF_DOWN);
		// 窗口的宽度
		String yuanWidth = bitmapWidth + "";
		// 原图片的宽度
		String nowWidth = bitmapWidth1 + "";
		// 将窗口的宽度转为高精度
		BigDecimal width = new BigDecimal(yuanWidth);
		// 将原图片的宽度转为高精度
		BigDecimal widthnum = new BigDecimal(nowWidth);
		BigDecimal width1 = BigDecimal.valueOf(0);
		width1 = width.divide(widthnum, mc1);

		return Float.parseFloat(width1.toString());
	}

	/**
	 * Needs setPicture to have filled map_list, position and resourceName. An empty map_cut_img or
	 * bytes that don't decode leave the bitmap clear.
	 */
	private void inivCanvas() {
		// The previous picture is cleared first, so an entry that draws nothing leaves it empty.
		mBitmap.eraseColor(Color.TRANSPARENT);
		if (!map_list.get(position).getMap_cut_img().isEmpty()) {
			byte[] encryptData = FileToByte.getBytes(SDCardUtils.getSDCardPath() + "QingYingYiXueSystem/data" + "/" + toHexString(resourceName) + "/"
					+ toHexString(map_list.get(position).getMap_cut_img()));
			byte[] data = PhotoEncrypt.cbt_crypt(encryptData, encryptData.length);
			Bitmap bitmap1 = BitmapFactory.decodeByteArray(data, 0, data.length); // 将字节流转换成bitmap图像
			if (bitmap1 != null) {
				bitmapWidth1 = bitmap1.getWidth();
				// 创建操作图片用的matrix对象
				Matrix matrix = new Matrix();
				// The scale is a third of the screen-to-image ratio, so a 720-wide image on a 1080
				// screen gets 0.5 and is drawn 360 pixels wide from the top-left corner.
				float f = computeScale() / 3;
				// 缩放图片动作
				matrix.postScale(f, f);
				mCanvas.drawBitmap(bitmap1, matrix, mBitmapPaint);
			}
		}
	}

	/**
	 * Appends each char's hex code with no padding or separator, so "ab" becomes "6162" and a char
	 * below 0x10 gives a single digit.
	 */
	public static String toHexString(String s) {
		String str = "";
		for (int i = 0; i < s.length(); i++) {
			int ch = (int) s.charAt(i);
			String s4 = Integer.toHexString(ch);
			str = str + s4;
		}
		return str;
	}

	@Override
	public void draw(Canvas canvas) {
		// Before leftOffset is used as the x position, it is converted with ScreenUtils.Px2Dp.
		canvas.drawBitmap(mBitmap, ScreenUtils.Px2Dp(context, leftOffset), 0, mBitmapPaint);
	}

	/**
	 * Each call redraws mBitmap at once; the new picture appears on the next draw pass.
	 */
	public void setPicture(int position, List<MapName> map_list, String resourceName, int leftOffset) {
		this.position = position;
		this.map_list = map_list;
		this.resourceName = resourceName;
		this.leftOffset = leftOffset;
		inivCanvas();
	}
}
