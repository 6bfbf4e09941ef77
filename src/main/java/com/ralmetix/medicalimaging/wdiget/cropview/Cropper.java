package com.ralmetix.medicalimaging.wdiget.cropview;

import android.graphics.RectF;
import android.os.Handler;

/**
 * Puts the crop frame on the image: centred, four fifths of each side. crop() may run off the
 * main thread; the view is changed through handler.
 */
public class Cropper {

	private final RotateBitmap rotateBitmap;
	private final Handler handler;
	private final MyCropImageView imageView;
	private HighlightView cropView;

	public Cropper(RotateBitmap rotateBitmap, Handler handler, MyCropImageView imageView,
			HighlightView cropView) {
		this.rotateBitmap = rotateBitmap;
		this.handler = handler;
		this.imageView = imageView;
		this.cropView = cropView;
	}

	public void crop() {
		if (rotateBitmap == null || rotateBitmap.getBitmap() == null)
			return;
		int w = rotateBitmap.getWidth();
		int h = rotateBitmap.getHeight();
		final RectF imageRect = new RectF(0, 0, w, h);
		final RectF cropRect = new RectF(w / 10F, h / 10F, w * 9 / 10F, h * 9 / 10F);
		handler.post(new Runnable() {
			public void run() {
				cropView = new HighlightView(imageView, imageRect, cropRect);
				imageView.highlightViews.clear();
				imageView.highlightViews.add(cropView);
				imageView.invalidate();
			}
		});
	}

	public HighlightView getCropView() {
		return cropView;
	}
}
