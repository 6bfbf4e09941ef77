/*
 * Stores five related strings (sequences, mapNames, pointPositions, addtionals, points) together
 * in the private preferences file "recorddbdata". save puts all five into one editor and commits
 * once, so they are written as a single batch. read returns a new map with the same five keys,
 * each an empty string when absent.
 */
package com.ralmetix.medicalimaging.shareperf;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import java.util.HashMap;
import java.util.Map;

/**
 * 记录地图界面 地图加载的信息是否是新数据
 *
 */
public class RecordDBData {
	Context context;
	
	public RecordDBData(Context context){
		this.context=context;
	}
	
	public Map<String, String> read(){
		Map<String, String> data = new HashMap<String, String>();
		SharedPreferences sharedPreferences = context.getSharedPreferences("recorddbdata", Context.MODE_PRIVATE);
		data.put("sequences", sharedPreferences.getString("sequences", ""));
		data.put("mapNames", sharedPreferences.getString("mapNames", ""));
		data.put("pointPositions", sharedPreferences.getString("pointPositions", ""));
		// The key is spelled "addtionals" here and in save; renaming it in only one place would
		// make the stored value unreadable.
		data.put("addtionals", sharedPreferences.getString("addtionals", ""));
		data.put("points", sharedPreferences.getString("points", ""));
		return  data;
	}
	
	public void save(String sequences, String mapNames, String pointPositions, String addtionals, String points){
		Editor e = context.getSharedPreferences("recorddbdata", Context.MODE_PRIVATE).edit();
		e.putString("sequences", sequences);
		e.putString("mapNames", mapNames);
		e.putString("pointPositions", pointPositions);
		e.putString("addtionals", addtionals);
		e.putString("points", points);
		e.commit();
	}
}
