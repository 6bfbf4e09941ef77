/*
 * Shows a list of search results passed in through the launching Intent, and opens the drawing
 * board for the result the user taps. onCreate reads eight extras into parallel arrays and
 * strings, binds the views, then builds the adapter from the image, name and index arrays. The
 * sequence id and coordinate arrays are read only when a row is tapped. All arrays share one
 * position index, so each needs an entry for every row the adapter shows.
 */
package com.ralmetix.medicalimaging.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;

import com.ralmetix.medicalimaging.BaseActivity;
import com.ralmetix.medicalimaging.R;
import com.ralmetix.medicalimaging.adapter.A0_SearchResultAdapter;
import com.ralmetix.medicalimaging.utils.FlurryTypes;

public class A0_SearchResultActivity extends BaseActivity implements OnItemClickListener{
	private ImageView iv_search_result_back;
	private ListView lv_search_result;
	private A0_SearchResultAdapter adapter;
	
	/**
	 * Parallel arrays: entry i of each describes list row i, and onItemClick reads every one of
	 * them at the tapped position.
	 */
	private String[] map_img_array;
	private int[] index_array,sequenceid_array,coorx_array,coory_array;
	private String[] full_name_array;
	/**
	 * resourceName goes to both the adapter and the next screen, while atlas_id is only forwarded
	 * on a tap.
	 */
	private String resourceName,atlas_id;
	
	private void getData() {
		Intent intent = getIntent();
		map_img_array = intent.getStringArrayExtra("map_img_array");
		index_array = intent.getIntArrayExtra("index_array");
		sequenceid_array = intent.getIntArrayExtra("sequenceid_array");
		coorx_array = intent.getIntArrayExtra("coorx_array");
		coory_array = intent.getIntArrayExtra("coory_array");
		full_name_array = intent.getStringArrayExtra("full_name_array");
		resourceName = intent.getStringExtra("resourceName");
		atlas_id = intent.getStringExtra("atlas_id");
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a0_search_result_activity);
		
		// Closes the progress dialog held by BaseActivity if one is still showing when this screen
		// opens.
		if (mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
		// The order matters because setData needs both the arrays from getData and the ListView
		// found in initViews.
		getData();
		initViews();
		setData();
	}
	private void initViews() {
		iv_search_result_back = (ImageView)findViewById(R.id.iv_search_result_back);
		lv_search_result = (ListView)findViewById(R.id.lv_search_result);
		
		// This activity handles both listeners: the back image reaches onClick and row taps reach
		// onItemClick.
		iv_search_result_back.setOnClickListener(this);
		lv_search_result.setOnItemClickListener(this);
	}
	private void setData() {
		adapter = new A0_SearchResultAdapter(this, map_img_array,full_name_array, index_array, resourceName);
		lv_search_result.setAdapter(adapter);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_search_result_back:
			finish();
			break;

		default:
			break;
		}
	}
	@Override
	public void finish() {
		super.finish();
	}
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,long arg3) {
		showProgress(R.string.hold_on, true);
		// Logs the tapped result's full name as an analytics event before navigating.
		FlurryTypes.onEvent("point_name_sequence", "point_name_sequence_name", full_name_array[position]);
	    // Forwards one row's values. With position 2, the extras hold sequenceid_array[2],
	    // index_array[2], map_img_array[2], coorx_array[2] and coory_array[2], plus the shared
	    // resourceName and atlas_id.
	    Intent intent = new Intent(this,A0_DrawingBoardNoSearchActivity.class);
		intent.putExtra("resourceName", resourceName);
		intent.putExtra("atlas_id", atlas_id);
		intent.putExtra("sequenceid", sequenceid_array[position]);
		intent.putExtra("indexs", index_array[position]);
		intent.putExtra("map_imgs", map_img_array[position]);
		intent.putExtra("coor_x", coorx_array[position]);
		intent.putExtra("coor_y", coory_array[position]);
		startActivity(intent);
		overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
	}
	
	
}
