/*
 * Lists case sound entries, each with a fixed icon and its text, and switches all rows between a
 * plain mode and an editing mode through the public flag. In editing mode each row shows a remove
 * label and runs the rotate animation. Tapping the label sends the row's position to the given
 * Handler, which owns the actual removal. A change to flag reaches a row only when getView next
 * binds it.
 */
package com.ralmetix.medicalimaging.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralmetix.medicalimaging.R;
import com.ralmetix.medicalimaging.bean.CaseSound;

import java.util.List;

public class B0_CaseSoundAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<CaseSound> caseSounds;
	/**
	 * 1 hides the remove label and stops the animation, 2 shows the label and starts the rotate
	 * animation; any other value leaves a recycled row as it was.
	 */
	public int flag = 0;
	private Handler handler;

	public B0_CaseSoundAdapter(Context context, List<CaseSound> caseSounds,
			int flag, Handler handler) {
		this.context = context;
		this.caseSounds = caseSounds;
		this.flag = flag;
		this.handler = handler;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return caseSounds.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (null == convertView) {
			holder = new Holder();
			convertView = inflater.inflate(
					R.layout.b0_lesion_case_sound_item, null);
			holder.iv_lesion_case_sound_item = (ImageView) convertView
					.findViewById(R.id.iv_lesion_case_sound_item);
			holder.tv_lesion_case_sound_item = (TextView) convertView
					.findViewById(R.id.tv_lesion_case_sound_item);
			holder.ll_sound_item = (LinearLayout) convertView
					.findViewById(R.id.ll_sound_item);
			holder.tv_sound_item_remove = (TextView) convertView
					.findViewById(R.id.tv_sound_item_remove);
			holder.rl_sound_item = (RelativeLayout) convertView
					.findViewById(R.id.rl_sound_item);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		CaseSound caseSound = caseSounds.get(position);
		// The image is always R.drawable.icon; nothing in CaseSound decides it.
		holder.iv_lesion_case_sound_item
				.setImageResource(R.drawable.icon);
		holder.tv_lesion_case_sound_item.setText(caseSound.getCase_sound());
		if (flag == 1) {
			holder.tv_sound_item_remove.setVisibility(View.GONE);
			holder.rl_sound_item.clearAnimation();
		} else if (flag == 2) {
			holder.tv_sound_item_remove.setVisibility(View.VISIBLE);
			Animation animation = AnimationUtils.loadAnimation(context,
					R.anim.rotate);
			holder.rl_sound_item.startAnimation(animation);
		}
		// A new listener is set on every bind, so a recycled row reports its current position
		// rather than the one it was first created for.
		holder.tv_sound_item_remove.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// tell the handler which item to remove
				Message message = handler.obtainMessage();
				message.what = 0;
				// arg1 carries the index as of the last bind; if the list changes before a tap and
				// the row is not rebound, the index can point at a different entry.
				message.arg1 = position;
				handler.sendMessage(message);
			}
		});
		return convertView;
	}

	class Holder {
		private ImageView iv_lesion_case_sound_item;
		private TextView tv_lesion_case_sound_item;
		private LinearLayout ll_sound_item;
		private TextView tv_sound_item_remove;
		private RelativeLayout rl_sound_item;
	}
}
