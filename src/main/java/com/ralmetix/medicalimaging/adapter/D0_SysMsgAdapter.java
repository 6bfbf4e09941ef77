/*
 * Backs a list of system messages, one row per SysMsg, drawing read messages in light grey with a
 * dimmed arrow and unread ones in black. Taps are not handled here: each row posts a message with
 * what 1 and the row position to the handler the owner supplied. The adapter keeps the caller's
 * list itself, so clear and setList change that same list, and the caller must refresh the view
 * afterwards.
 */
package com.ralmetix.medicalimaging.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralmetix.medicalimaging.R;
import com.ralmetix.medicalimaging.bean.usercenter.SysMsg;

import java.util.ArrayList;
import java.util.List;

public class D0_SysMsgAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<SysMsg> sysMsgs;
	private Handler handler;
	private Context context;

	public D0_SysMsgAdapter(Context context, ArrayList<SysMsg> list, Handler handler) {
		this.context = context;
		this.sysMsgs = list;
		this.handler = handler;
		inflater = LayoutInflater.from(context);
	}

	public void clear() {
		if (sysMsgs != null)
			sysMsgs.clear();
	}

	@Override
	public int getCount() {
		return sysMsgs.size();
	}

	@Override
	public Object getItem(int position) {
		return sysMsgs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder = null;

		// Rows are recycled, and the Holder stored as the tag saves repeating the view lookups.
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.d0_sysmsg_item, null);
			holder.tv_msg_title = (TextView) convertView.findViewById(R.id.tv_msg_title);
			holder.iv_msg_title = (ImageView) convertView.findViewById(R.id.iv_msg_title);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		SysMsg sysMsg = sysMsgs.get(position);

		//	 设置已阅读与未阅读
		int isread = sysMsg.getIsread();
		// An isread value other than 1 or 0 changes neither colour nor arrow, so a recycled row
		// keeps the look of its previous message.
		if (isread == 1) {
			holder.tv_msg_title.setTextColor(context.getResources().getColor(R.color.lighter_gray));
			holder.iv_msg_title.setBackgroundResource(R.drawable.accsessory_arrow_right_off);
		} else if (isread == 0) {
			holder.tv_msg_title.setTextColor(context.getResources().getColor(R.color.black));
			holder.iv_msg_title.setBackgroundResource(R.drawable.accsessory_arrow_right);
		}
		holder.tv_msg_title.setText(sysMsg.getSubject());

		// 点击事件 当点击哪个item，发送那个item的position
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Message msg = handler.obtainMessage();
				msg.what = 1;
				msg.obj = position;
				handler.sendMessage(msg);
			}
		});
		return convertView;
	}

	/**
	 * Appends rather than replaces, and does nothing if either list is null.
	 */
	public void setList(List<SysMsg> sysMsg) {
		if (sysMsg != null && sysMsgs != null)
			this.sysMsgs.addAll(sysMsg);
	}

	class Holder {
		private TextView tv_msg_title;
		private ImageView iv_msg_title;
	}

}
