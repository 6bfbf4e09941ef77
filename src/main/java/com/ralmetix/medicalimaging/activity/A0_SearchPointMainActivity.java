/*
 * Backs the structure-name list page of an atlas. A loading dialog with a Titanic animation stays
 * up until the list is bound. getCacheData tries the serialized sorted list in the cache directory
 * first. Otherwise, or when reading fails, a worker thread parses the "points" JSON extra and
 * sorts it by ComparatorPointsChName. A handler message then brings control back to the main
 * thread, which writes the cache file and binds the adapter. Tapping the search bar opens
 * A0_SearchActivity, and tapping a name joins map data the same way A0_SearchActivity does and
 * opens A0_SearchResultActivity.
 */
package com.ralmetix.medicalimaging.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.ralmetix.medicalimaging.BaseActivity;
import com.ralmetix.medicalimaging.R;
import com.ralmetix.medicalimaging.adapter.A0_SearchPointAdapter;
import com.ralmetix.medicalimaging.bean.MapName;
import com.ralmetix.medicalimaging.bean.PointPosition;
import com.ralmetix.medicalimaging.bean.Sequence;
import com.ralmetix.medicalimaging.bean.StructurePoint;
import com.ralmetix.medicalimaging.parse.AbstractFastJsonParse;
import com.ralmetix.medicalimaging.shareperf.RecordDBData;
import com.ralmetix.medicalimaging.utils.FlurryTypes;
import com.ralmetix.medicalimaging.utils.PingYinUtil;
import com.ralmetix.medicalimaging.utils.Typefaces;
import com.romainpiel.titanic.library.Titanic;
import com.romainpiel.titanic.library.TitanicTextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/*进入图集后点击搜索按钮进入的页面*/
public class A0_SearchPointMainActivity extends BaseActivity implements OnItemClickListener{
	/**
	 * Runs on the dialog's text view while the list loads. setDataToAdapter cancels it.
	 */
	private Titanic titanic;
	private TitanicTextView my_text_view;
	private Dialog dialog;
	private ImageView iv_search_back;
	private RelativeLayout rl_search;
	private ListView lv_search_point;
	private A0_SearchPointAdapter adapter;
	private String jsonString;
	/**
	 * The sorted list behind the adapter, which onItemClick indexes by row position. It is read
	 * from the cache or written by the worker thread before the handler message.
	 */
	private List<StructurePoint> points;
	private String resourceName;
	private RecordDBData recordDbData;
	private LinearLayout ll_search_area;
	private String atlas_id;
	
	public A0_SearchPointMainActivity(){
		titanic = new Titanic();
		recordDbData = new RecordDBData(this);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a0_search_main_activity);
		if(mProgressDialog.isShowing()){
	 		mProgressDialog.dismiss();
	 	}
		// The dialog is dismissed only in setDataToAdapter, so it stays up until a list has been
		// bound.
		dialog = new Dialog(this, R.style.myDialogTheme);
		dialog.setContentView(R.layout.dialog);
		dialog.show();
		my_text_view = (TitanicTextView) dialog.findViewById(R.id.my_text_view);
		Typeface typeface = Typefaces.get(this, "roboto_light.ttf");
		my_text_view.setTypeface(typeface);
		titanic.start(my_text_view);
		initViews();
		// The extras are read before getCacheData because the cache path needs resourceName and
		// the fallback parse needs jsonString.
		Intent intent = getIntent();
		jsonString = intent.getStringExtra("points");
		resourceName = intent.getStringExtra("resourceName");
		atlas_id = intent.getStringExtra("atlas_id");
		getCacheData();
	}
	//读取硬盘上已经缓存好的排序好的结构名列表
	private void getCacheData() {
		try {
			points = null;
			// A0_SearchActivity.getData reads this same path, so both pages share the sorted list
			// once it is written.
			File file = new File(getCacheDir()+"/"+resourceName+"_sort"+".ser");
			if (file.exists()) {
				FileInputStream fis = new FileInputStream(getCacheDir()+"/"+resourceName+"_sort"+".ser");
				try {
					ObjectInputStream ois = new ObjectInputStream(fis);
					points = (List<StructurePoint>) ois.readObject();
				} finally {
					fis.close();
				}
				// A null object read from the file is treated like a missing file.
				if (points != null) {
					setDataToAdapter();
				} else {
					//第一次进入图集，结构名列表数据还未排序，需要先排序，在缓存数据
					parseInBackground();
				}
			}else {
				parseInBackground();
			}
		} catch (FileNotFoundException e) {
			// Read failures are logged and the list is parsed from the JSON instead.
			e.printStackTrace();
			parseInBackground();
		} catch (StreamCorruptedException e) {
			e.printStackTrace();
			parseInBackground();
		} catch (IOException e) {
			e.printStackTrace();
			parseInBackground();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			parseInBackground();
		}
	}

	/**
	 * Parsing and sorting happen off the main thread. The result returns through handler so the
	 * views are touched only on the main thread.
	 */
	private void parseInBackground() {
		new Thread(){

			@Override
			public void run() {
				super.run();
				getData();
			}

		}.start();
	}

	//拿到要使用的数据
	private void getData() {
		// When the JSON is null or empty, or parsing or sorting throws, no message is sent and
		// points keeps its value.
		if (jsonString != null && !jsonString.equals("")) {
			try {
				points = AbstractFastJsonParse.getStructurePointList(jsonString, StructurePoint.class);
				// This sort is what makes the cached file ordered, and A0_SearchActivity relies on
				// it without sorting again.
				Collections.sort(points, new ComparatorPointsChName());
				Message msg = handler.obtainMessage();
				// arg1 0 is the only case handleMessage acts on.
				msg.arg1 = 0;
				handler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	//数据处理handler
	Handler handler = new Handler(){

		// The no-argument constructor ties this handler to the looper of the thread constructing
		// the activity.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.arg1) {
			case 0:
				//第一次进入缓存排序好的列表
				cacheSortPointsData();
				setDataToAdapter();
				break;
			default:
				break;
			}
		}
		
	};
	
	//排序好的缓存列表
	private void cacheSortPointsData() {
		try {
			// Overwrites any earlier file. Failures are only printed, so a later visit parses and
			// sorts again.
			FileOutputStream fos = new FileOutputStream(getCacheDir()+"/"+resourceName+"_sort"+".ser");
			try {
				ObjectOutputStream oos = new ObjectOutputStream(fos);
				oos.writeObject(points);
				oos.close();
			} finally {
				fos.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void initViews() {
		iv_search_back = (ImageView) findViewById(R.id.iv_search_back);
		rl_search = (RelativeLayout) findViewById(R.id.rl_search);
		lv_search_point = (ListView) findViewById(R.id.lv_search_point);
		ll_search_area = (LinearLayout) findViewById(R.id.ll_search_area);
		iv_search_back.setOnClickListener(this);
		rl_search.setOnClickListener(this);
		lv_search_point.setOnItemClickListener(this);
	}
	//结构名对应的点在图集的哪一页
	private void selectMapName(String selectPoint) {
		Map<String, String> map = recordDbData.read();
		String pointPoString = map.get("pointPositions");
		String mapNameString = map.get("mapNames");
		String sequenceString = map.get("sequences");
		// This local points shadows the field and holds PointPosition entries here.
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
				// Exact Chinese-name match. A structure on several maps yields one entry per map.
				if (TextUtils.equals(pointPosition.getCh_name(), selectPoint)) {
					int map_id = pointPosition.getMap_id();
					for (int j = 0; j < maps.size(); j++) {
						MapName mapName = maps.get(j);
						if (mapName.getMap_id() == map_id) {
							mapImgsList.add(mapName.getMap_img());
							System.err.println(selectPoint+","+pointPosition.getCoord_x());
							coorXList.add(pointPosition.getCoord_x());
							coorYList.add(pointPosition.getCoord_y());
							int sequence_id = mapName.getSequence_id();
							// fullNameList and sequenceIdList are read at the same index as
							// mapImgsList below. This holds only if each matched map has exactly
							// one matching sequence.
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
			System.out.println("map_img="+map_img);
			map_img_array[i] = map_img;
			//HN-879.png
			String subString = map_img.substring(map_img.lastIndexOf('-')+1, map_img.lastIndexOf(".png"));
			subString = subString.replaceAll("[a-zA-Z]", "");
			System.out.println("subString="+subString);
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
	//给listview设置数据
	private void setDataToAdapter() {
		// Reached both directly on a cache hit and from the handler after parsing, always on the
		// main thread.
		adapter = new A0_SearchPointAdapter(this, points);
		lv_search_point.setAdapter(adapter);
		titanic.cancel();
		dialog.dismiss();
	}
	
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.push_top_in, R.anim.push_top_out);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_search_back:
			finish();
			break;
		case R.id.rl_search:
			// These extra keys match the ones A0_SearchActivity.getData reads.
			Intent intent = new Intent(this, A0_SearchActivity.class);
			intent.putExtra("points", jsonString);
			intent.putExtra("resourceName", resourceName);
			intent.putExtra("atlas_id", atlas_id);
			this.startActivity(intent);
			overridePendingTransition(R.anim.pop_top_in, R.anim.pop_top_out);
			// Hidden while the search page is open. onResume shows it again when this page
			// returns.
			ll_search_area.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
	//结构名列表点击事件
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// points is the sorted list the adapter was built from, so position maps straight to the
		// tapped row.
		showProgress(R.string.hold_on, true);
		//获取结构名
		String selectPoint = points.get(position).getCh_name();
		//统计本条信息
		FlurryTypes.onEvent("point_search", "point_search_name", selectPoint);
		//点击结构名显示对应图页
		selectMapName(selectPoint);
	}
	
	//结构名列表排序
	class ComparatorPointsChName implements Comparator<StructurePoint> {  
	    
        @Override  
        public int compare(StructurePoint lhs, StructurePoint rhs) {  
            // Orders names by the strings PingYinUtil.getPingYin returns, compared with
            // String.compareTo.
            return PingYinUtil.getPingYin(lhs.getCh_name()).compareTo(PingYinUtil.getPingYin(rhs.getCh_name()));  
        }  
  
    }
	@Override
	protected void onResume() {
		super.onResume();
		// Restores the search area hidden in onClick when the search page was opened.
		ll_search_area.setVisibility(View.VISIBLE);
	}

}
