/*
 * Feeds a list of Sequence short names and draws the row whose index equals current_sequence in
 * the tab-bar red, with every other row in black. Rows reuse recycled views through a Holder tag
 * that holds the single TextView.
 */
package com.ralmetix.medicalimaging.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralmetix.medicalimaging.R;
import com.ralmetix.medicalimaging.bean.Sequence;

import java.util.List;

public class A0_DrawingSequenceAdapter extends BaseAdapter{
	private  Context context;
	private LayoutInflater inflater;
	private List<Sequence>	sequences;
	/**
	 * Index of the highlighted row. It starts at 0, so the first row is red until a caller sets
	 * it, and a change shows only when rows are rebound, for example after notifyDataSetChanged.
	 */
	public  int	current_sequence;
	public A0_DrawingSequenceAdapter(Context context,List<Sequence> sequences){
		this.context=context;
		this.sequences=sequences;
		inflater=LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		return sequences.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView==null) {
			holder=new Holder();
			convertView=inflater.inflate(R.layout.a0_drawingsequence_item, null);
	    	holder.tv_sequence_item=(TextView) convertView.findViewById(R.id.tv_sequence_item);
	    	convertView.setTag(holder);
		}else{
			holder=(Holder) convertView.getTag();
		}
		// Both branches set a color because a recycled view may still carry the red of the row it
		// showed before.
		if (current_sequence==position) {
			holder.tv_sequence_item.setTextColor(context.getResources().getColor(R.color.tab_bar_text_red));
		}else{
			holder.tv_sequence_item.setTextColor(context.getResources().getColor(R.color.black));
		}
		Sequence sequence=sequences.get(position);
		holder.tv_sequence_item.setText(sequence.getShort_name());
		return convertView;
	}
	
    class Holder{
    	private TextView	tv_sequence_item ;
    }
}
