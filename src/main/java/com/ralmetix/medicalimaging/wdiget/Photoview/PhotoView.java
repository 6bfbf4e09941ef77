/*
 * ImageView that hands zoom, drag and tap handling to a PhotoViewAttacher created in its
 * constructor. It asks the attacher to fit the image again whenever the drawable or the view size
 * changes.
 */
package com.ralmetix.medicalimaging.wdiget.Photoview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 可双指缩放、双击放大、拖动查看的图片，单击回调 OnPhotoTapListener
 */
public class PhotoView extends ImageView {

	private PhotoViewAttacher mAttacher;

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mAttacher = new PhotoViewAttacher(this);
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// 父类构造时也会调用，那时还没有 mAttacher
		if (mAttacher != null) {
			mAttacher.update();
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		mAttacher.update();
	}

	public void setOnPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener listener) {
		mAttacher.setOnPhotoTapListener(listener);
	}

	/**
	 * 以父布局坐标中的 (x, y) 为中心放大到双击的倍数
	 */
	public void setScaleAtPoint(float x, float y) {
		// Converts parent coordinates to the view's own, which setScale expects: a point at x 150
		// in the parent, over a view whose left edge is at 50, zooms around x 100.
		mAttacher.setScale(PhotoViewAttacher.MID_SCALE, x - getLeft(), y - getTop());
	}
}
