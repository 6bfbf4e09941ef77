/*
 * Keeps one string under "resourceNames" in the private preferences file "downloadablestate". save
 * replaces the value with a synchronous commit, and read returns it in a new one-entry map under
 * the same key, or an empty string if nothing was ever saved.
 */
package com.ralmetix.medicalimaging.shareperf;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import java.util.HashMap;
import java.util.Map;

/**
 * 记录刷新地图界面
 *
 */
public class RecordDownloadAbleState {

	Context context ; 

	public RecordDownloadAbleState(Context context){
		this.context=context;
	}
	
	public Map<String, String> read(){
		Map<String, String> data = new HashMap<String, String>();
		SharedPreferences s = context.getSharedPreferences("downloadablestate", Context.MODE_PRIVATE);
		data.put("resourceNames", s.getString("resourceNames", ""));
		return data ;
	}
	
	public void save(String resourceNames){
		Editor e = context.getSharedPreferences("downloadablestate", Context.MODE_PRIVATE).edit();
		e.putString("resourceNames", resourceNames);
		e.commit();
	}
	
	
}
