/*
 * Builds a short toast from the toast_view layout with the given text. The static field holds the
 * latest toast, and each new ToastView cancels the previous one, so only one is on screen at a
 * time.
 */
package com.ralmetix.medicalimaging.wdiget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ralmetix.medicalimaging.R;
import com.ralmetix.medicalimaging.app.App;

/**
 * 自定义提示，全局只保留一个Toast
 */
public class ToastView {

	private static Toast toast;

	public ToastView(Context context, String text) {
		View view = LayoutInflater.from(context).inflate(R.layout.toast_view, null);
		((TextView) view.findViewById(R.id.toast_text)).setText(text);
		// Cancels before the field is replaced, because afterwards the old toast can no longer be
		// reached.
		cancel();
		toast = new Toast(context);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(view);
	}

	public ToastView(Context context, int resId) {
		this(context, context.getString(resId));
	}

	public ToastView(String text) {
		// Uses the application context from App when the caller has no context.
		this(App.getContext(), text);
	}

	public void setGravity(int gravity, int xOffset, int yOffset) {
		toast.setGravity(gravity, xOffset, yOffset);
	}

	public void show() {
		toast.show();
	}

	public void showCenter() {
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	public static void cancel() {
		if (toast != null)
			toast.cancel();
	}
}
