/*
 * Holds one task JSON string under "taskJson" in the private preferences file
 * "downloadingresource". save overwrites it and commits synchronously, and read returns a new
 * one-entry map under that key, with an empty string when absent.
 */
package com.ralmetix.medicalimaging.shareperf;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import java.util.HashMap;
import java.util.Map;

/**
 * 记录下载列表
 *
 */
public class RecordLoadingResource {
	
	Context context;

	public RecordLoadingResource(Context Context){
		this.context= Context;
		
	}

	public Map<String, String> read(){
		Map<String, String> data = new HashMap<String, String>();
		// Context here is the Android class, because the capitalised constructor parameter is out
		// of scope.
		SharedPreferences s = context.getSharedPreferences("downloadingresource",  Context.MODE_PRIVATE);
		data.put("taskJson", s.getString("taskJson", ""));
		return  data ;
	}
	
	public void save(String taskJson){
		Editor e = context.getSharedPreferences("downloadingresource", Context.MODE_PRIVATE).edit();
		e.putString("taskJson", taskJson);
		e.commit();
	}

}
