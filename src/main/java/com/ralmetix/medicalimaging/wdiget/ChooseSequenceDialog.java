/*
 * Shows a top-anchored dialog listing sequences from a caller-supplied A0_DrawingSequenceAdapter
 * and reports the tapped row through the caller's Handler. The list is set to half the screen
 * width, and a tap sends a message with what=1 and the row position in arg1, then closes the
 * dialog.
 */
package com.ralmetix.medicalimaging.wdiget;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ralmetix.medicalimaging.R;
import com.ralmetix.medicalimaging.adapter.A0_DrawingSequenceAdapter;
import com.ralmetix.medicalimaging.utils.ScreenUtils;

public class ChooseSequenceDialog implements AdapterView.OnItemClickListener {
	Context mContext;
	View mView;
	private Dialog mDialog;
	private Handler handler;
	private A0_DrawingSequenceAdapter adapter;
	private ListView lv_sequence;

	/**
	 * The adapter is attached to the list in initUI, and the handler receives the selection.
	 */
	public ChooseSequenceDialog(Context context, A0_DrawingSequenceAdapter adapter, Handler handler) {
		mContext = context;
		this.adapter = adapter;
		this.handler = handler;
		initUI();
	}

	private void initUI() {
		LayoutInflater inflater = LayoutInflater.from(mContext);
		mView = inflater.inflate(R.layout.ralmetix_sequence_dialog, null);
		mDialog = new Dialog(mContext, R.style.dialog);
		mDialog.setContentView(mView);
		mDialog.setCanceledOnTouchOutside(true);
		Window window = mDialog.getWindow();
		window.setGravity(Gravity.TOP);

		lv_sequence = (ListView) mView.findViewById(R.id.lv_sequence);
		ViewGroup.LayoutParams params = lv_sequence.getLayoutParams();
		// Half the screen width, e.g. 540 px on a 1080 px screen.
		params.width = ScreenUtils.getScreenWidth(mContext) / 2;
		lv_sequence.setLayoutParams(params);
		lv_sequence.setOnItemClickListener(this);
		lv_sequence.setAdapter(adapter);
	}
	
	public void dismiss() {
		if (mDialog != null) {
			mDialog.dismiss();
		}
	}

	public void show() {
		if (mDialog != null) {
			mDialog.show();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// what=1 marks a selection and arg1 carries the zero-based adapter position; the handler
		// processes it on its own thread, after this dismiss.
		Message msg = handler.obtainMessage();
		msg.what = 1;
		msg.arg1 = position;
		handler.sendMessage(msg);
		dismiss();
	}
}
