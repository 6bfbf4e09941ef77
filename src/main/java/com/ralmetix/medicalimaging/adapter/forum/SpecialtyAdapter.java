/*
 * Supplies an ExpandableListView with a two-level list. Each SpecialtyResponseBean in the caller's
 * list is a group row showing its name, and the entries of its getContent() list are that group's
 * child rows, each showing getThread_name(). Rows are inflated once and then reused through holder
 * objects kept in each view's tag. Group rows show an up or down arrow to match the expanded
 * state, and hide the arrow when the group has no children. The adapter keeps a reference to the
 * caller's list rather than a copy.
 */
package com.ralmetix.medicalimaging.adapter.forum;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralmetix.medicalimaging.R;
import com.ralmetix.medicalimaging.bean.usercenter.SpecialtyContentBean;
import com.ralmetix.medicalimaging.bean.usercenter.SpecialtyResponseBean;

import java.util.List;

/**
 * 
 * TODO 专科搜索ExpandableListView
 */
public class SpecialtyAdapter extends BaseExpandableListAdapter{

	private LayoutInflater inflater;
	private List<SpecialtyResponseBean> mSpecialtyResponseBeans;
	private Context context;

	public SpecialtyAdapter(Context context,List<SpecialtyResponseBean> mSpecialtyResponseBeans) {
		this.context = context;
		this.mSpecialtyResponseBeans = mSpecialtyResponseBeans;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// The child is found by indexing the group and then its content list. getContent() must be
		// non-null for every group, and getChildrenCount and getGroupView rely on this too.
		return mSpecialtyResponseBeans.get(groupPosition).getContent().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// The child ID is its position within its group; for example, the third child of any group
		// gets ID 2.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildrenHolder holder = null;
		// A recycled row already carries its ChildrenHolder in the tag, so findViewById runs only
		// when a new row is inflated.
		if (convertView == null) {
			holder = new ChildrenHolder();
			convertView = inflater.inflate(R.layout.d0_specialty_children_item, null);
			holder.tv_children_item= (TextView) convertView.findViewById(R.id.tv_children_item);
			convertView.setTag(holder);
		} else {
			holder = (ChildrenHolder) convertView.getTag();
		}

		// The cast holds because getChild returns an element of the group's SpecialtyContentBean
		// content list.
		final SpecialtyContentBean content=(SpecialtyContentBean) getChild(groupPosition, childPosition);
		holder.tv_children_item.setText(content.getThread_name());
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return mSpecialtyResponseBeans.get(groupPosition).getContent().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mSpecialtyResponseBeans.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return mSpecialtyResponseBeans.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,	View convertView, ViewGroup parent) {
		final GroupHolder holder;
		if (convertView == null) {
			holder = new GroupHolder();
			convertView = inflater.inflate(R.layout.d0_specialty_group_item, null);
			holder.tv_group_item = (TextView) convertView.findViewById(R.id.tv_group_item);
			holder.iv_arrow = (ImageView) convertView.findViewById(R.id.iv_arrow);
			convertView.setTag(holder);
		} else {
			holder = (GroupHolder) convertView.getTag();
		}
		final SpecialtyResponseBean bean=mSpecialtyResponseBeans.get(groupPosition);
		holder.tv_group_item.setText(bean.getName());
		// A group with no children gets no arrow and returns early, so the expanded state is never
		// drawn for it.
		if(bean.getContent().size()==0){
			holder.iv_arrow.setVisibility(View.GONE);
			return convertView;
		}
		// Visibility is reset here because a recycled row may come from an empty group whose arrow
		// was hidden.
		holder.iv_arrow.setVisibility(View.VISIBLE);
		// The arrow is set as the background, using arrow_up when the group is expanded and
		// arrow_bottom when it is collapsed.
		if (isExpanded) {
			holder.iv_arrow.setBackgroundResource(R.drawable.arrow_up);
		} else {
			holder.iv_arrow.setBackgroundResource(R.drawable.arrow_bottom);
		}
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Every child is selectable, so child click listeners on the list receive taps on any row.
		return true;
	}
	/**
	 * Holders cache the looked-up views and are stored as the row's tag in getGroupView and
	 * getChildView.
	 */
	class GroupHolder {
		private TextView tv_group_item;
		private ImageView iv_arrow;
	}
	class ChildrenHolder {
		private TextView tv_children_item;
	}

}
