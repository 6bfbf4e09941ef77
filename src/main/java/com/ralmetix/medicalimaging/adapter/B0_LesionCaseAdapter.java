/*
 * Fills a grid of lesion cases, each cell showing a thumbnail loaded through Universal Image
 * Loader and the case name. The public flag switches every cell between a normal mode and an
 * editing mode with a visible remove label and a rotate animation. A tap on the label passes the
 * cell's position to the Handler, which carries out the removal. The loader and its display
 * options are built once in the constructor and shared by all cells.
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
import com.ralmetix.medicalimaging.bean.CaseMessage;
import com.ralmetix.medicalimaging.utils.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class B0_LesionCaseAdapter extends BaseAdapter{

	private Context context;
	private LayoutInflater inflater;
	private List<CaseMessage> caseMessages;
	/**
	 * 1 hides the remove label and clears the animation, 2 shows it and starts R.anim.rotate;
	 * other values skip both branches and leave whatever state a recycled cell had. The
	 * constructor overwrites this initial 1.
	 */
	public int flag = 1;
	private Handler handler;
	private DisplayImageOptions lsoptions;
	private ImageLoader imageLoader = null;
	
	public B0_LesionCaseAdapter(Context context, List<CaseMessage> caseMessages,int flag, Handler handler){
		this.context = context;
		this.caseMessages = caseMessages;
		this.flag = flag;
		this.handler = handler;
		inflater = LayoutInflater.from(context);
		imageLoader = ImageLoaderUtils.getImageLoader(context, 0, 0);
		// R.drawable.icon is given for all three drawable arguments of the options.
		lsoptions = ImageLoaderUtils.getImageLoaderOptions(R.drawable.icon, R.drawable.icon, R.drawable.icon, 0);
		
	}
	@Override
	public int getCount() {
		return caseMessages.size();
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
			convertView = inflater.inflate(R.layout.b0_lesion_case_grid_item, null);
			holder.iv_lesion_case_item = (ImageView) convertView.findViewById(R.id.iv_lesion_case_item);
			holder.tv_lesion_case_item = (TextView) convertView.findViewById(R.id.tv_lesion_case_item);
			holder.tv_item_remove = (TextView) convertView.findViewById(R.id.tv_item_remove);
			holder.rl_item = (RelativeLayout) convertView.findViewById(R.id.rl_item);
			holder.ll_item = (LinearLayout) convertView.findViewById(R.id.ll_item);
			convertView.setTag(holder);
		}else {
			holder = (Holder) convertView.getTag();
		}
		CaseMessage caseMessage = caseMessages.get(position);
		// displayImage loads asynchronously and binds the URI from getCase_thumb() to this
		// ImageView, so a recycled cell is pointed at its new case rather than keeping the earlier
		// image.
		imageLoader.displayImage(caseMessage.getCase_thumb(), holder.iv_lesion_case_item, lsoptions, null);
		holder.tv_lesion_case_item.setText(caseMessage.getCase_name());
		if (flag == 1) {
			holder.tv_item_remove.setVisibility(View.GONE);
			holder.rl_item.clearAnimation();
		}else if (flag == 2) {
			holder.tv_item_remove.setVisibility(View.VISIBLE);
			Animation animation = AnimationUtils.loadAnimation(context, R.anim.rotate);
			holder.rl_item.startAnimation(animation);
		}
		holder.tv_item_remove.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// tell the handler which item to remove
				Message message = handler.obtainMessage();
				message.what = 0;
				// arg1 is the position captured at this bind; the listener is replaced on every
				// bind, so recycled cells report their current index.
				message.arg1 = position;
				handler.sendMessage(message);
			}
		});
		return convertView;
	}
	
	class Holder{
		private ImageView iv_lesion_case_item;
		private TextView tv_lesion_case_item;
		private TextView tv_item_remove;
		private RelativeLayout rl_item;
		private LinearLayout ll_item;
	}

}
