/*
 * A TextView that centres its left compound drawable and its text together on the horizontal axis.
 * It does this by shifting the canvas before the normal drawing runs.
 */
package com.ralmetix.medicalimaging.wdiget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

public class DrawableCenterTextView extends TextView {

	public DrawableCenterTextView(Context context) {
		super(context);
	}

	public DrawableCenterTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DrawableCenterTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable[] drawables = getCompoundDrawables();
		if (null != drawables) {
			// getCompoundDrawables returns left, top, right, bottom, so index 0 is the left
			// drawable.
			Drawable drawableTop = drawables[0];
			if (drawableTop != null) {
				String sub = getText().toString();
				TextPaint textPaint = getPaint();
				float textLenth = textPaint.measureText(sub);
				int drawablePading = getCompoundDrawablePadding();

				// For example, text 200 wide plus a 48-wide drawable plus 8 padding gives 256. In
				// a 400-wide view that shifts the canvas by (400 - 256) / 2 = 72.
				float drawableTopX = textLenth + drawableTop.getIntrinsicWidth() + drawablePading;

				canvas.translate((getWidth() - drawableTopX) / 2, 0); // 令图片和文字作为一个整体居中。
			}
		}
		super.onDraw(canvas);
	}
}
