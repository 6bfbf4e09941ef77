/*
 * Lets the user pick a labelled point from a list and returns that point's coordinates to the
 * caller. The "pointpositions" JSON extra is parsed and sorted by the pinyin of each Chinese name
 * on a background thread, then a Handler message makes the main thread bind the adapter. A tap
 * returns coord_x and coord_y with Constants.RESULTCODE and closes the screen.
 */
package com.ralmetix.medicalimaging.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.ralmetix.medicalimaging.BaseActivity;
import com.ralmetix.medicalimaging.R;
import com.ralmetix.medicalimaging.adapter.A0_PointLabelAdapter;
import com.ralmetix.medicalimaging.bean.PointPosition;
import com.ralmetix.medicalimaging.parse.AbstractFastJsonParse;
import com.ralmetix.medicalimaging.utils.Constants;
import com.ralmetix.medicalimaging.utils.FlurryTypes;
import com.ralmetix.medicalimaging.utils.PingYinUtil;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class A0_PointLabelActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener{

	private ImageView iv_pointlabel_back;
	private ListView lv_pointlabel;
	private List<PointPosition> pointPositions;
	private A0_PointLabelAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a0_pointlabel);
		if (mProgressDialog.isShowing()){
			mProgressDialog.dismiss();
		}
		initViews();

		// Parsing and sorting run off the main thread; only the adapter binding goes back through
		// the handler.
		new Thread(){
			public void run() {
				super.run();
				A0_PointLabelActivity.this.getData();
			}
		}.start();
	}

	/**
	 * 获取数据
	 */
	private void getData() {
		Intent intent = getIntent();
		String str = intent.getStringExtra("pointpositions");
		try {
			pointPositions = AbstractFastJsonParse.getPointPositionList(str,PointPosition.class);
			// Sorted before the message is sent, so the adapter and onItemClick see the same
			// order.
			Collections.sort(pointPositions,new ComparatorPointsChName());
			Message msg = handler.obtainMessage();
			// arg1 0 is the only case the handler acts on; if parsing throws, no message is sent
			// and the list stays empty.
			msg.arg1 = 0;
			handler.sendMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 初始化视图
	 */
	private void initViews() {
		iv_pointlabel_back = (ImageView) findViewById(R.id.iv_pointlabel_back);
		lv_pointlabel = (ListView) findViewById(R.id.lv_pointlabel);
		iv_pointlabel_back.setOnClickListener(this);
		lv_pointlabel.setOnItemClickListener(this);
	}

	/**
	 * 将数据填充到界面
	 */
	private void showDataToView() {
		adapter = new A0_PointLabelAdapter(this,pointPositions);
		lv_pointlabel.setAdapter(adapter);
	}

	@SuppressLint("HandlerLeak")
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.arg1) {
				case 0:
					A0_PointLabelActivity.this.showDataToView();
					break;
			}

		}
	};

	public void finish() {
		super.finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_pointlabel_back:
				this.finish();
				break;

		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		Intent intent = new Intent();
		// The position matches the sorted list the adapter was given.
		PointPosition pointPosition = pointPositions.get(position);
		FlurryTypes.onEvent("choose_label", "label_NAME", pointPosition.getCh_name());
		intent.putExtra("coord_x", pointPosition.getCoord_x());
		intent.putExtra("coord_y", pointPosition.getCoord_y());
		// The caller reads the coordinates in its onActivityResult under the same two keys.
		this.setResult(Constants.RESULTCODE, intent);
		this.finish();
	}

	class ComparatorPointsChName implements Comparator<PointPosition> {
		@Override
		public int compare(PointPosition lhs, PointPosition rhs) {
			// Each comparison converts both names again, so sorting costs about one pinyin
			// conversion per name per comparison; names are then ordered by plain string
			// comparison.
			String lhs_ch_name = PingYinUtil.getPingYin(lhs.getCh_name());
			String rhs_ch_name = PingYinUtil.getPingYin(rhs.getCh_name());
			return lhs_ch_name.compareTo(rhs_ch_name);
		}
	}
}
