/*
 * Backs the live search page for structure names. getData loads the structure list once, from the
 * serialized cache file in the cache directory or else from the "points" JSON extra. Each edit
 * starts a worker thread that runs selectPoint, which filters that list and posts the matches to
 * handler on the main thread. Tapping a match runs selectMapName. It joins three JSON lists from
 * recordDbData to find every map page holding that structure, then starts A0_SearchResultActivity
 * with index-aligned arrays.
 */
package com.ralmetix.medicalimaging.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralmetix.medicalimaging.BaseActivity;
import com.ralmetix.medicalimaging.R;
import com.ralmetix.medicalimaging.adapter.A0_SearchPointAdapter;
import com.ralmetix.medicalimaging.app.App;
import com.ralmetix.medicalimaging.bean.MapName;
import com.ralmetix.medicalimaging.bean.PointPosition;
import com.ralmetix.medicalimaging.bean.Sequence;
import com.ralmetix.medicalimaging.bean.StructurePoint;
import com.ralmetix.medicalimaging.parse.AbstractFastJsonParse;
import com.ralmetix.medicalimaging.shareperf.RecordDBData;
import com.ralmetix.medicalimaging.utils.FlurryTypes;
import com.ralmetix.medicalimaging.utils.PingYinUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/*进入搜索界面后点击搜索栏中的文字提示进入的页面*/
public class A0_SearchActivity extends BaseActivity implements OnItemClickListener{
	private ImageView iv_del_content;
	private EditText et_search_point;
	private TextView tv_search_cancel,tv_search_none;
	private ListView lv_search;
	private String jsonString;
	/**
	 * The list the current adapter was built from. onItemClick indexes it by row position, so it
	 * must always be the same object the ListView shows.
	 */
	private List<StructurePoint> meetPoints;
	/**
	 * The full list that selectPoint searches. It is filled once in getData and only read
	 * afterwards, from worker threads.
	 */
	private List<StructurePoint> points;
	private String resourceName;
	private FrameLayout fl_search_result;
	private A0_SearchPointAdapter adapter;
	private RecordDBData recordDbData;
	private String atlas_id;
	
	public A0_SearchActivity(){
		recordDbData = new RecordDBData(this);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a0_search_activity);
		if(mProgressDialog.isShowing()){
	 		mProgressDialog.dismiss();
	 	}
		// getData must run before the text listener is attached, because every edit searches
		// points.
		getData();
		initViews();
		addEditTextListener();
	}
	
	private void addEditTextListener() {
		et_search_point.addTextChangedListener(mTextWatcher);
		
	}
	//输入栏实时监听变化
	private TextWatcher mTextWatcher = new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Captured as final so the worker thread searches the text as it stood at this
				// edit, not whatever the field holds when the thread runs.
				final String content = et_search_point.getText().toString();
				// An empty query starts no search. A result still in flight from an earlier query
				// is dropped in handleMessage, because its query no longer equals "".
				if (content.equals("")) {
					iv_del_content.setVisibility(View.GONE);
					fl_search_result.setVisibility(View.GONE);
				} else {
					iv_del_content.setVisibility(View.VISIBLE);
					fl_search_result.setVisibility(View.VISIBLE);
					// Each edit starts its own thread, so several searches can run at once and
					// finish in any order.
					new Thread(){

						@Override
						public void run() {
							super.run();
							//从缓存的结构名列表中根据输入的文字筛选出对应结构名列表
							selectPoint(content);
						}
						
					}.start();
				}
			}
	};
	
	//数据处理handler
	Handler handler = new Handler(){

		// Built with the no-argument Handler constructor while the activity is constructed, so it
		// handles messages on that thread's looper, where the views may be touched.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Stale results are dropped here. If "ao" and then "aor" are typed quickly, the "ao"
			// result may arrive last, and it is discarded because it no longer matches the field.
			if (!TextUtils.equals(msg.getData().getString("query"), et_search_point.getText().toString())) {
				return;
			}
			// arg1 is set by selectPoint: 0 means msg.obj holds matches, 1 means nothing
			// matched.
			switch (msg.arg1) {
			case 0:
				meetPoints = (List<StructurePoint>) msg.obj;
				//给listview设置数据
				adapter = new A0_SearchPointAdapter(A0_SearchActivity.this, meetPoints);
				lv_search.setAdapter(adapter);
				tv_search_none.setVisibility(View.GONE);
				lv_search.setVisibility(View.VISIBLE);
				break;
			case 1:
				//搜索不到结构名，提示没有结果
				tv_search_none.setVisibility(View.VISIBLE);
				lv_search.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
		
	};

	//获取当前界面需要使用的数据
	private void getData() {
		Intent intent = getIntent();
		jsonString = intent.getStringExtra("points");
		resourceName = intent.getStringExtra("resourceName");
		atlas_id = intent.getStringExtra("atlas_id");
		try {
			points = null;
			// This is the file A0_SearchPointMainActivity writes after sorting, so a list loaded
			// from it is already in sorted order.
			File file = new File(getCacheDir()+"/"+resourceName+"_sort"+".ser");
			if (file.exists()) {
				FileInputStream fis = new FileInputStream(getCacheDir()+"/"+resourceName+"_sort"+".ser");
				try {
					ObjectInputStream ois = new ObjectInputStream(fis);
					points = (List<StructurePoint>) ois.readObject();
					ois.close();
				} finally {
					fis.close();
				}
				// A null or empty deserialized list falls back to the JSON.
				if (points == null || points.size() <= 0) {
					parseData();
				}
			}else {
				parseData();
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
		// Catches the case where the file existed but reading it threw. When no cache is usable
		// and the JSON extra is null or empty, points stays null.
		if (points == null) {
			parseData();
		}
	}
	//获取结构名数据
	private void parseData() {
		// A list parsed here keeps the JSON order rather than the sorted cache order. If parsing
		// throws, points keeps its previous value.
		if (jsonString != null && !jsonString.equals("")) {
			try {
				points = AbstractFastJsonParse.getStructurePointList(jsonString, StructurePoint.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	//从缓存的结构名列表中根据输入的文字筛选出对应结构名列表
	private void selectPoint(String etNameText) {
		// A new list is built rather than the old one cleared. The adapter holding the previous
		// result keeps its list while this thread fills the new one.
		List<StructurePoint> found = new ArrayList<StructurePoint>();
		// The match is a case-insensitive substring test. For example, the query "Ao" matches an
		// English name "Aorta", because "aorta" contains "ao".
		for (int i = 0; i < points.size(); i++) {
			StructurePoint structurePoint = points.get(i);
			if (structurePoint.getCh_name().toLowerCase().contains(etNameText.toLowerCase())) {
				found.add(structurePoint);
			} else if(structurePoint.getEn_name().toLowerCase().contains(etNameText.toLowerCase())){
				found.add(structurePoint);
			}
		}

		// The query travels in the message's data bundle so handleMessage can compare it with the
		// current text.
		Message msg = handler.obtainMessage();
		msg.obj = found;
		msg.getData().putString("query", etNameText);
		if (found.size() > 0) {
			msg.arg1 = 0;
		} else {
			msg.arg1 = 1;
		}
		handler.sendMessage(msg);
	}
	
	private void initViews() {
		et_search_point = (EditText) findViewById(R.id.et_search_point);
		tv_search_cancel = (TextView) findViewById(R.id.tv_search_cancel);
		lv_search = (ListView) findViewById(R.id.lv_search);
		tv_search_none = (TextView) findViewById(R.id.tv_search_none);
		fl_search_result = (FrameLayout) findViewById(R.id.fl_search_result);
		iv_del_content = (ImageView) findViewById(R.id.iv_del_content);
		
		tv_search_cancel.setOnClickListener(this);
		iv_del_content.setOnClickListener(this);
		lv_search.setOnItemClickListener(this);
		
		//进入页面时让输入栏获得焦点并自动弹出输入法
		et_search_point.setFocusable(true);
		et_search_point.setFocusableInTouchMode(true);
		et_search_point.requestFocus();
		InputMethodManager inputManager =
                (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(et_search_point, InputMethodManager.SHOW_FORCED);
        inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);

	}
	
	//结构名对应的点在图集的哪一页
	private void selectMapName(String selectPoint) {
		// Joins point positions to map entries by map_id, and map entries to sequences by
		// sequence_id. Position entries are matched by exact Chinese name.
		Map<String, String> map = recordDbData.read();
		String pointPoString = map.get("pointPositions");
		String mapNameString = map.get("mapNames");
		String sequenceString = map.get("sequences");
		// This local points shadows the field. Inside this method it holds PointPosition entries,
		// not the searched structure list.
		List<PointPosition> points = null;
		List<MapName> maps = null;
		List<Sequence> sequences = null;
		try {
			 points = AbstractFastJsonParse.getObjectList(pointPoString, PointPosition.class);
			 maps = AbstractFastJsonParse.getObjectList(mapNameString, MapName.class);
			 sequences = AbstractFastJsonParse.getObjectList(sequenceString, Sequence.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		List<String> mapImgsList = new ArrayList<String>();
		List<String> fullNameList = new ArrayList<String>();
		List<Integer> sequenceIdList = new ArrayList<Integer>();
		List<Integer> coorXList = new ArrayList<Integer>();
		List<Integer> coorYList = new ArrayList<Integer>();
		if (points != null) {
			for (int i = 0; i < points.size(); i++) {
				PointPosition pointPosition = points.get(i);
				// A structure placed on several maps adds one entry per matching map, each with
				// its own coordinates.
				if (TextUtils.equals(pointPosition.getCh_name(), selectPoint)) {
					int map_id = pointPosition.getMap_id();
					for (int j = 0; j < maps.size(); j++) {
						MapName mapName = maps.get(j);
						if (mapName.getMap_id() == map_id) {
							//根据id取出其对应的图片 (如:HN-879.png)
							mapImgsList.add(mapName.getMap_img());
							System.err.println(selectPoint+","+pointPosition.getCoord_x());
							coorXList.add(pointPosition.getCoord_x());
							coorYList.add(pointPosition.getCoord_y());
							int sequence_id = mapName.getSequence_id();
							// The copy loop below reads fullNameList and sequenceIdList at the
							// same index as mapImgsList. The lists stay aligned only when each
							// matched map has exactly one matching sequence.
							for (int k = 0; k < sequences.size(); k++) {
								Sequence sequence = sequences.get(k);
								if (sequence_id == sequence.getSequence_id()) {
									fullNameList.add(sequence.getFull_name());
									sequenceIdList.add(sequence.getSequence_id());
								}
							}
						}
					}
					
				}
			}
		}
		//创建数组并初始化
		String[] map_img_array = new String[mapImgsList.size()];
		int[] index_array = new int[mapImgsList.size()];
		String[] full_name_array = new String[mapImgsList.size()];
		int[] sequenceid_array = new int[sequenceIdList.size()];
		int[] coorx_array = new int[coorXList.size()];
		int[] coory_array = new int[coorYList.size()];
		//将arraylist的值添加到数组中
		for (int i = 0; i < mapImgsList.size(); i++) {
			String map_img = mapImgsList.get(i);
			map_img_array[i] = map_img;
			//HN-879.png
			String subString = map_img.substring(map_img.lastIndexOf('-')+1, map_img.lastIndexOf(".png"));
			subString = subString.replaceAll("[a-zA-Z]", "");
			int index = Integer.parseInt(subString);
			index_array[i] = index;
			full_name_array[i] = fullNameList.get(i);
			sequenceid_array[i] = sequenceIdList.get(i);
			coorx_array[i] = coorXList.get(i);
			coory_array[i] = coorYList.get(i);
		}
		System.err.println("横坐标个数："+coorXList.size());
		//所有数据存放在数组中，做传递
		Intent intent = new Intent(this, A0_SearchResultActivity.class);
		intent.putExtra("map_img_array", map_img_array);
		intent.putExtra("index_array", index_array);
		intent.putExtra("full_name_array", full_name_array);
		intent.putExtra("sequenceid_array", sequenceid_array);
		intent.putExtra("resourceName", resourceName);
		intent.putExtra("atlas_id", atlas_id);
		intent.putExtra("coorx_array", coorx_array);
		intent.putExtra("coory_array", coory_array);
		this.startActivity(intent);
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}
	
	@Override
	public void finish() {
		super.finish();
		// Every exit through finish, including the cancel button, uses this bottom pop animation.
		overridePendingTransition(R.anim.pop_bottom_in, R.anim.pop_bottom_out);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_search_cancel:
			InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			manager.hideSoftInputFromWindow(et_search_point.getWindowToken(),0);
			finish();
			break;
		case R.id.iv_del_content:
			// Clearing the text fires afterTextChanged with "", which hides the result area.
			// Execution then falls into default, which only breaks.
			et_search_point.setText("");
		default:
			break;
		}
	}
	//结构名列表的点击事件
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		//点击结构名时，关闭输入法
		InputMethodManager methodManager = (InputMethodManager) App.mApp.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Further down, position indexes meetPoints, which is the list behind the adapter
		// currently shown.
		methodManager.hideSoftInputFromWindow(et_search_point.getWindowToken(),0);
		//获取被点击结构名
		String selectPoint = meetPoints.get(position).getCh_name();
		//统计本条数据
		FlurryTypes.onEvent("point_search", "point_search_name", selectPoint);
		//选中结构名对应信息
		selectMapName(selectPoint);
	}
	//结构名列表排序
	class ComparatorPointsChName implements Comparator<StructurePoint> {  
	    
        /**
         * Compares the strings PingYinUtil.getPingYin returns for the two Chinese names, using
         * String.compareTo.
         */
        @Override  
        public int compare(StructurePoint lhs, StructurePoint rhs) {  
            return PingYinUtil.getPingYin(lhs.getCh_name()).compareTo(PingYinUtil.getPingYin(rhs.getCh_name()));  
        }  
  
    }
}
