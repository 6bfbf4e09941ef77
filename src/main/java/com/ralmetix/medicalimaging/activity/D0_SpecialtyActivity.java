/*
 * Lets the user pick a specialty from a two-level expandable list and returns the choice to the
 * caller as a result. The list is a serialized List of SpecialtyResponseBean, read from a file in
 * the cache directory, or from the bundled asset of the same name when that file does not exist.
 * Tapping a child returns the child's thread name and id, and tapping a group with no children
 * returns the group's name and id. Both use ConfigUtil.RESPONSE_CODE_SPECIALTY and then finish,
 * which plays a push-top animation.
 */
package com.ralmetix.medicalimaging.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralmetix.medicalimaging.BaseActivity;
import com.ralmetix.medicalimaging.R;
import com.ralmetix.medicalimaging.adapter.forum.SpecialtyAdapter;
import com.ralmetix.medicalimaging.bean.usercenter.SpecialtyContentBean;
import com.ralmetix.medicalimaging.bean.usercenter.SpecialtyResponseBean;
import com.ralmetix.medicalimaging.utils.ConfigUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.StreamCorruptedException;
import java.util.List;

public class D0_SpecialtyActivity extends BaseActivity implements OnChildClickListener,OnGroupClickListener{
	private ImageView iv_lesion_classify_back;
	private TextView tv_lesion_classify_back;
	private ExpandableListView mSpecialtyListView;
	private SpecialtyAdapter mAdapter;
	private List<SpecialtyResponseBean> mSpecialtyResponseBeans;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ralmetix_specialty_popup_lay);
		if (mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
		initViews();
		initData();
	}

	private void initData() {
		
		try {
			// The list starts null so a failed read leaves no list. With a null list setData never
			// runs and the screen stays empty.
			mSpecialtyResponseBeans = null ;
			File file = new File(getCacheDir() + "/" + "specialty_data" + ".ser");
			// The cache copy wins whenever the file exists. If it reads back as null, the code
			// does not fall back to the asset.
			if(file.exists()){
				FileInputStream fis = new FileInputStream(getCacheDir() + "/" + "specialty_data" + ".ser");
				try {
					ObjectInputStream in = new ObjectInputStream(fis);
					mSpecialtyResponseBeans = (List<SpecialtyResponseBean>) in.readObject();
					in.close();
				} finally {
					fis.close();
				}
				if (mSpecialtyResponseBeans != null) {
					setData();
				}
			}else{
				InputStream ais = getResources().getAssets().open("specialty_data.ser");
				try {
					ObjectInputStream in = new ObjectInputStream(ais);
					mSpecialtyResponseBeans = (List<SpecialtyResponseBean>) in.readObject();
				} finally {
					ais.close();
				}
				if (mSpecialtyResponseBeans == null) {
					return;
				}
				setData();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (StreamCorruptedException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

	private void setData() {
		mAdapter = new SpecialtyAdapter(this, mSpecialtyResponseBeans);
		mSpecialtyListView.setAdapter(mAdapter);
		// Listeners are registered only here, after a list was read, so the click handlers can
		// index mSpecialtyResponseBeans without it being null.
		mSpecialtyListView.setOnChildClickListener(this);
		mSpecialtyListView.setOnGroupClickListener(this);
	}

	private void initViews() {
		iv_lesion_classify_back = (ImageView)findViewById(R.id.iv_lesion_classify_back);
		tv_lesion_classify_back = (TextView)findViewById(R.id.tv_lesion_classify_back);
		mSpecialtyListView = (ExpandableListView) findViewById(R.id.specialty_list);
		tv_lesion_classify_back.setOnClickListener(this);
		iv_lesion_classify_back.setOnClickListener(this);
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.push_top_in, R.anim.push_top_out);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.iv_lesion_classify_back:
			finish();
			break;
		case R.id.tv_lesion_classify_back:
			finish();
			break;
		}
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		SpecialtyContentBean RoleResponseBean = mSpecialtyResponseBeans.get(groupPosition).getContent().get(childPosition);
		Intent intent = new Intent();
		intent.putExtra("specialty_name", RoleResponseBean.getThread_name());
		intent.putExtra("specialty_id", RoleResponseBean.getId());
		setResult(ConfigUtil.RESPONSE_CODE_SPECIALTY,intent);
		finish();
		return false;
	}
	

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		System.out.println("被点击的位置："+groupPosition);
		// 有子项的分组展开，没有子项的分组直接作为选择结果返回
		if(mSpecialtyResponseBeans.get(groupPosition).getContent().size() > 0){
			// Returning false leaves the click to the list, which expands or collapses the group.
			return false;
		}else {
			SpecialtyResponseBean RoleResponseBeans = mSpecialtyResponseBeans.get(groupPosition);
			Intent intent = new Intent();
			intent.putExtra("specialty_name", RoleResponseBeans.getName());
			intent.putExtra("specialty_id", RoleResponseBeans.getId());
			setResult(ConfigUtil.RESPONSE_CODE_SPECIALTY,intent);
			finish();
			// Returning true consumes the click. For example, a group at position 3 whose content
			// list is empty returns its own name and id instead of expanding.
			return true;
		}
	
	}
}
