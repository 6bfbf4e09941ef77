/*
 * Lets ClickableSpans in a TextView fire from a touch listener instead of a movement method. It
 * also builds a SpannableString whose given range is tinted and opens the profile activity for a
 * user id when tapped. The two parts work together: the listener finds the span under the finger
 * and calls its onClick.
 */
package com.ralmetix.medicalimaging.utils;

import android.content.Context;
import android.content.Intent;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.ralmetix.medicalimaging.activity.forum.OtherUsersInfoAct;

public class StringUtil {
	
	/**
	 * Converts the touch point into a text offset by removing total padding, adding scroll, and
	 * then asking the layout for the line at y and the character offset at x. A DOWN or UP over a
	 * span is consumed, and only UP fires onClick; any other touch returns false so the view
	 * handles it normally.
	 */
	public static void setLinkTViClickableInLV(TextView hellohellohello) {
		hellohellohello.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				CharSequence text = ((TextView) v).getText();
				Spannable spannable = Spannable.Factory.getInstance().newSpannable(text);
				TextView widget = (TextView) v;
				if (text == null || spannable == null || widget == null) {
					return false;
				}
				int action = event.getAction();
				
				if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
					
					int x = (int) event.getX();
					int y = (int) event.getY();
					
					x -= widget.getTotalPaddingLeft();
					y -= widget.getTotalPaddingTop();
					
					x += widget.getScrollX();
					y += widget.getScrollY();
					
					Layout layout = widget.getLayout();
					int line = layout.getLineForVertical(y);
					int off = layout.getOffsetForHorizontal(line, x);
					
					ClickableSpan[] link = spannable.getSpans(off, off, ClickableSpan.class);
					if (link.length != 0) {
						if (action == MotionEvent.ACTION_UP) {
							link[0].onClick(widget);
						}
						return true;
					}
				}
				return false;
			}
		});
	}
	
	/**
	 * Returns an empty string for null input; start and end must lie within str or setSpan throws.
	 * Because the color span is EXCLUSIVE_INCLUSIVE, text later inserted at end also takes the
	 * color.
	 */
	public static SpannableString getSpannableStyle(Context context, int color, String str, int start, int end, String uid) {
		if (str == null) {
			return SpannableString.valueOf("");
		}
		SpannableString sp = SpannableString.valueOf(str);
		MyGiftBoxSpan span = new MyGiftBoxSpan(context, uid, color);
		
		sp.removeSpan(span);
		// 设置文本格式
		sp.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// 设置文本颜色
		ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
		sp.setSpan(colorSpan, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		
		return sp;
	}
	
	/**
	 * Clickable span that opens the given user's profile page.
	 */
	public static class MyGiftBoxSpan extends ClickableSpan {
		
		private Context mContext;
		private String mUid;
		private int mColor;
		
		public MyGiftBoxSpan(Context context, String uid, int color) {
			
			mContext = context;
			mUid = uid;
			mColor = color;
			
		}
		
		@Override
		public void onClick(View widget) {
			// Passes the uid to the profile activity under the extra key "uid".
			Intent intent = new Intent(mContext, OtherUsersInfoAct.class);
			intent.putExtra("uid", mUid);
			mContext.startActivity(intent);
		}
		
		@Override
		public void updateDrawState(TextPaint ds) {
			// 设置文本的颜色
			ds.setColor(mColor);
			// 设置下划线
			ds.setUnderlineText(false);
		}
	}
	
}
