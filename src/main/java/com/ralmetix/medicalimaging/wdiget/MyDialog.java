/*
 * Dialog with the MyDialog style and dialog_layout, filled with a title and a message. The yes and
 * no views are public fields, so callers attach their own click listeners.
 */
package com.ralmetix.medicalimaging.wdiget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ralmetix.medicalimaging.R;

/**
 * 带标题、内容和确定/取消按钮的对话框
 */
public class MyDialog extends Dialog {

	private TextView title;
	public View positive, negative;

	public MyDialog(Context context, String titleText, String message) {
		super(context, R.style.MyDialog);
		setContentView(R.layout.dialog_layout);
		title = (TextView) findViewById(R.id.dialog_title);
		title.setText(titleText);
		((TextView) findViewById(R.id.dialog_message)).setText(message);
		positive = findViewById(R.id.yes);
		negative = findViewById(R.id.no);
	}

	public void setNoTitle() {
		// GONE also frees the space the title took up.
		title.setVisibility(View.GONE);
	}
}
