/*
 * Dialog with a colour palette image and a marker. Touching the palette reads the pixel under the
 * finger, moves the marker there and tints it with that colour. Releasing the finger passes the
 * colour to the listener and closes the dialog. The palette is drawn into a bitmap once, on the
 * first touch, and each later touch reads from that bitmap.
 */
package com.ralmetix.medicalimaging.wdiget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.ralmetix.medicalimaging.R;

/**
 * 取色对话框：在色板上按下、拖动时取手指下的颜色，抬起时回调并关闭。
 */
public class ColorPickerDialog extends Dialog implements View.OnTouchListener {

	public interface OnColorChangedListener {
		void colorChanged(int color);
	}

	private OnColorChangedListener mListener;
	private ImageView iv_color_range;
	private ImageView iv_color_picker;
	// 色板按控件大小画成的位图，第一次触摸时生成
	private Bitmap mRangeBitmap;

	public ColorPickerDialog(Context context, OnColorChangedListener listener, int theme) {
		super(context, theme);
		mListener = listener;
		setContentView(R.layout.color_picker);
		iv_color_range = (ImageView) findViewById(R.id.iv_color_range);
		iv_color_picker = (ImageView) findViewById(R.id.iv_color_picker);
		iv_color_range.setOnTouchListener(this);
	}

	/**
	 * 取色圈先显示的颜色（当前画笔颜色）
	 */
	public void setmInitialColor(int color) {
		showColor(color);
	}

	private void showColor(int color) {
		Drawable d = iv_color_picker.getDrawable();
		// Only a GradientDrawable marker is tinted; mutate keeps the tint out of other drawables
		// that share the same state.
		if (d instanceof GradientDrawable) {
			((GradientDrawable) d.mutate()).setColor(color);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Clamps the touch to the view so getPixel stays in range: a finger dragged past the right
		// edge of a 300 px wide palette reads column 299.
		int x = Math.max(0, Math.min(v.getWidth() - 1, (int) event.getX()));
		int y = Math.max(0, Math.min(v.getHeight() - 1, (int) event.getY()));
		if (mRangeBitmap == null) {
			// Drawn at the view's own size, so touch coordinates are pixel coordinates in the
			// bitmap.
			mRangeBitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
			v.draw(new Canvas(mRangeBitmap));
		}
		int color = mRangeBitmap.getPixel(x, y);
		// 色板外的透明处不取色
		if (Color.alpha(color) == 0) {
			return true;
		}
		// The palette's left and top are added because the marker is placed in the parent's
		// coordinates, centred on the finger.
		iv_color_picker.setX(v.getLeft() + x - iv_color_picker.getWidth() / 2f);
		iv_color_picker.setY(v.getTop() + y - iv_color_picker.getHeight() / 2f);
		showColor(color);
		if (event.getAction() == MotionEvent.ACTION_UP) {
			mListener.colorChanged(color);
			dismiss();
		}
		return true;
	}
}
