/*
 * Shows each case name as a square cell whose side is a sixth of the screen width minus a fixed dp
 * offset, and highlights the cell whose name equals current_case_name. An add_case entry instead
 * shows an add-photo background and no text. current_case_name is public, and a change to it shows
 * only when cells are bound again.
 */
package com.ralmetix.medicalimaging.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralmetix.medicalimaging.R;
import com.ralmetix.medicalimaging.bean.DiseaseDetailCase;
import com.ralmetix.medicalimaging.utils.ScreenUtils;

import java.util.List;

public class B0_LesionCaseNameAdapter extends BaseAdapter{

	private Context context;
	private LayoutInflater inflater;
	private List<DiseaseDetailCase> diseaseDetailCases;
	private int item_width;
	public String current_case_name;
	
	public B0_LesionCaseNameAdapter(Context context,List<DiseaseDetailCase> diseaseDetailCases,String current_case_name){
		this.context = context;
		this.diseaseDetailCases = diseaseDetailCases;
		this.current_case_name = current_case_name;
		inflater = LayoutInflater.from(context);
		// Integer division: if the screen is 1080 pixels and the 45 dp offset comes to 135 pixels,
		// the side is 945 / 6 = 157.
		item_width = getScreenWidth() / 6 ;
	}
	
	private int getScreenWidth(){
		
		return  ScreenUtils.getScreenWidth(context) - ScreenUtils.Dp2Px(context, 45.0F) ;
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
			convertView = inflater.inflate(R.layout.b0_lesioncasename_item, null);
			holder.btn_lesiono_case_name = (TextView) convertView.findViewById(R.id.btn_lesiono_case_name);
			convertView.setTag(holder);
		}else {
			holder = (Holder) convertView.getTag();
		}
		// The cast needs the TextView's parent in b0_lesioncasename_item to be a RelativeLayout,
		// and throws ClassCastException otherwise. The size is set on each bind, not only at
		// inflation, though item_width does not change after construction.
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)holder.btn_lesiono_case_name.getLayoutParams();
		layoutParams.width = item_width;
		layoutParams.height = item_width;
		holder.btn_lesiono_case_name.setLayoutParams(layoutParams);
		DiseaseDetailCase diseaseDetailCase = diseaseDetailCases.get(position);
		// Each branch sets both text color and background, so a recycled cell never keeps the
		// highlight of its earlier case; a null current_case_name matches only entries whose name
		// is also null.
		if (TextUtils.equals(current_case_name, diseaseDetailCase.getCase_name())) {
			holder.btn_lesiono_case_name.setBackgroundResource(R.drawable.lesion_case_name_bcg_focused);
			holder.btn_lesiono_case_name.setTextColor(context.getResources().getColor(R.color.tab_bar_text_red));
		}else {
			holder.btn_lesiono_case_name.setBackgroundResource(R.drawable.lesion_case_name_bcg_unfocused);
			holder.btn_lesiono_case_name.setTextColor(context.getResources().getColor(R.color.GrayDark));
		}
		// This runs after the highlight step, so the add entry's background replaces the focused
		// or unfocused one. Its text is cleared.
		if(TextUtils.equals("add_case", diseaseDetailCase.getCase_name())){
			holder.btn_lesiono_case_name.setBackgroundResource(R.drawable.medlight_imgpicker_add_photo_img);
			holder.btn_lesiono_case_name.setText("");
		}else{
			holder.btn_lesiono_case_name.setText(diseaseDetailCase.getCase_name());
		}
		return convertView;
	}
	
	class Holder{
		private TextView btn_lesiono_case_name;
	}

}
