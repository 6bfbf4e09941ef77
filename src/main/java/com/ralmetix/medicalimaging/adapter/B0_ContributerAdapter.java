/*
 * Lists DiseaseDetailCase entries, each as one line of case name and author joined by a space.
 * Entries named add_case act as a placeholder and get an empty line instead, which also clears any
 * text left in a recycled row.
 */
package com.ralmetix.medicalimaging.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralmetix.medicalimaging.R;
import com.ralmetix.medicalimaging.bean.DiseaseDetailCase;

import java.util.List;

public class B0_ContributerAdapter extends BaseAdapter{

	private Context context;
	private LayoutInflater inflater;
	private List<DiseaseDetailCase> diseaseDetailCases;
	
	public B0_ContributerAdapter(Context context, List<DiseaseDetailCase> diseaseDetailCases){
		this.context = context;
		this.diseaseDetailCases = diseaseDetailCases;
		inflater = LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		return diseaseDetailCases.size();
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
		if (null == convertView) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.b0_contributers_item, null);
			holder.tv_contributer_item = (TextView) convertView.findViewById(R.id.tv_contributer_item);
			convertView.setTag(holder);
		}else {
			holder = (Holder) convertView.getTag();
		}
		DiseaseDetailCase diseaseDetailCase = diseaseDetailCases.get(position);
		// TextUtils.equals treats a null name as different from add_case, so a null name takes the
		// text branch. String concatenation turns a null author into the text null, e.g. name A
		// with author null gives "A null".
		if(!(TextUtils.equals(diseaseDetailCase.getCase_name(), "add_case"))){
			holder.tv_contributer_item.setText(diseaseDetailCase.getCase_name() +" "+diseaseDetailCase.getCase_author());
		}else {
			holder.tv_contributer_item.setText("");
		}
		return convertView;
	}
	
	class Holder{
		private TextView tv_contributer_item;
	}

}
