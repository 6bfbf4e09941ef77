package com.ralmetix.medicalimaging.wdiget.imagepicker;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ralmetix.medicalimaging.R;
import com.ralmetix.medicalimaging.utils.PhotoUtil;

/**
 * 待发送图片的格子：一张图，右上角一个删除按钮（showDel 显示，reusmeDel 隐藏）
 */
public class DelImageView extends FrameLayout {

	private ImageView mImage;
	private View mDelButton;
	private int mWidth = 200;

	public DelImageView(Context context) {
		this(context, null);
	}

	public DelImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.ralmetix_delimageview_layout, this, true);
		mImage = (ImageView) findViewById(R.id.img);
		mDelButton = findViewById(R.id.del_btn);
		mDelButton.setVisibility(View.GONE);
	}

	/**
	 * 图片区域的大小
	 */
	public void setDelLayoutParams(ViewGroup.LayoutParams lp) {
		mWidth = lp.width > 0 ? lp.width : mWidth;
		mImage.setLayoutParams(new LayoutParams(lp.width, lp.height));
	}

	public void setImageResource(int resId) {
		mImage.setImageResource(resId);
	}

	/**
	 * 按格子宽度缩小后显示本地图片
	 */
	public void setImageResource(String path) {
		Bitmap bitmap = null;
		try {
			bitmap = PhotoUtil.getDelImage(path, mWidth);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (bitmap == null) {
			mImage.setImageResource(R.drawable.medlight_imgpicker_default_img);
		} else {
			mImage.setImageBitmap(bitmap);
		}
	}

	public void showDel() {
		mDelButton.setVisibility(View.VISIBLE);
	}

	public void reusmeDel() {
		mDelButton.setVisibility(View.GONE);
	}

	public void clearImage() {
		mImage.setImageDrawable(null);
		reusmeDel();
	}

	/**
	 * 删除按钮的点击，回调的 View 是本控件（调用者从它的 tag 取序号）
	 */
	public void setOnDelListener(final OnClickListener listener) {
		mDelButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClick(DelImageView.this);
			}
		});
	}
}
