/*
 * A loading dialog centred on screen, whose text is set in the constructor and can be changed
 * later through setMessage; the two-argument constructor applies the CustomProgressDialog style.
 */
package com.ralmetix.medicalimaging.wdiget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.ralmetix.medicalimaging.R;

public class CustomProgressDialog extends Dialog {

	TextView tvMsg = null;

	public CustomProgressDialog(Context context, int theme, String vString) {
		super(context, theme);
		setContentView(R.layout.customprogressdialog);
		getWindow().getAttributes().gravity = Gravity.CENTER;
		tvMsg = (TextView) findViewById(R.id.id_tv_loadingmsg);
		setMessage(vString);
	}

	public CustomProgressDialog(Context context, String vString) {
		this(context, R.style.CustomProgressDialog, vString);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Any loss of window focus, such as another window coming on top, dismisses the dialog.
		if (!hasFocus) {
			dismiss();
		}
	}

	public void setMessage(String vString) {
		// tvMsg stays null only if the layout has no such id, and then the message is ignored.
		if (tvMsg != null) {
			tvMsg.setText(vString);
		}
	}
}
