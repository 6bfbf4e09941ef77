/*
 * Backs an expandable list with two levels: each Lesion is a group whose row shows its type name,
 * and the Disease entries in its disease list are its children. Each child row shows a Chinese
 * name and, when present, an English name. Counts and lookups read straight from the lesions list
 * given to the constructor, so group and child positions index that list and each group's disease
 * list directly. Both row kinds recycle views through their own holder classes.
 */
package com.ralmetix.medicalimaging.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.ralmetix.medicalimaging.R;
import com.ralmetix.medicalimaging.bean.Disease;
import com.ralmetix.medicalimaging.bean.Lesion;

import java.util.List;

public class B0_LesionClassifyPartAdapter extends BaseExpandableListAdapter {
	private List<Lesion> lesions;
	private LayoutInflater inflater;
	private Context context;
	
	public B0_LesionClassifyPartAdapter(Context context, List<Lesion> lesions) {
		this.lesions = lesions;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Child positions index the group's own disease list, so getChildrenCount must count that
		// same list to keep positions in range.
		return lesions.get(groupPosition).getDisease_list().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildrenHolder holder ;
		if(convertView == null){
			holder = new ChildrenHolder() ;
			convertView = inflater.inflate(R.layout.b0_lesion_classify_children_item, null) ;
			holder.tv_children_item = (TextView) convertView.findViewById(R.id.tv_children_item) ;
			holder.tv_children_en_item = (TextView) convertView.findViewById(R.id.tv_children_en_item) ;
			convertView.setTag(holder);
		} else {
			holder = (ChildrenHolder) convertView.getTag() ;
		}
		// The cast holds because getChild always returns an element of a disease list.
		Disease disease = (Disease) getChild(groupPosition, childPosition) ;
		holder.tv_children_item.setText(disease.getCh_disease_name()) ;
		String en_disease_name = disease.getEn_disease_name() ;
		// Visibility is set in both branches because a recycled row may come from a child whose
		// English line was hidden; an empty English name hides the line and frees its space.
		if(en_disease_name.isEmpty()) {
			holder.tv_children_en_item.setVisibility(View.GONE) ;
		} else {
			holder.tv_children_en_item.setVisibility(View.VISIBLE) ;
			holder.tv_children_en_item.setText(en_disease_name) ;
		}
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return lesions.get(groupPosition).getDisease_list().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return lesions.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return lesions.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupHolder holder ;
		if(convertView == null) {
			holder = new GroupHolder() ;
			convertView = inflater.inflate(R.layout.b0_lesion_classify_group_item, null) ;
			holder.tv_group_item = (TextView) convertView.findViewById(R.id.tv_group_item) ;
			convertView.setTag(holder);
		} else {
			holder = (GroupHolder) convertView.getTag() ;
		}
		Lesion lesion = lesions.get(groupPosition) ;
		holder.tv_group_item.setText(lesion.getType_name()) ;
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	/**
	 * Each holder caches the views of one row kind; group and child rows use different layouts and
	 * so keep different tags.
	 */
	class GroupHolder {
		private TextView tv_group_item ;
	}
	
	class ChildrenHolder {
		private TextView tv_children_item ;
		private TextView tv_children_en_item ;
	}
}
