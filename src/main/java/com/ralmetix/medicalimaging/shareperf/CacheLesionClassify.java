/*
 * Persists two JSON strings about lesion classification in the private preferences file
 * "cachelesionclassify", one under "lesionJson" and a system classification list under
 * "lesionSystemJson". Each save method writes one key and commits it. The matching read method
 * wraps the stored value in a new one-entry map under the same key, with an empty string when
 * nothing has been saved.
 */
package com.ralmetix.medicalimaging.shareperf;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import java.util.HashMap;
import java.util.Map;

/**
 * 缓存病变分类的数据
 *
 */
public class CacheLesionClassify {
	
	Context context;
	
	public CacheLesionClassify(Context context){
		this.context=context;
	}
	
	public Map<String, String> read(){
		Map<String, String> data = new HashMap<String, String>();
		SharedPreferences s = context.getSharedPreferences("cachelesionclassify", Context.MODE_PRIVATE);
		data.put("lesionJson", s.getString("lesionJson", ""));
		return  data;
	}
	
	public Map<String , String > readSystem(){
		Map<String, String> data = new HashMap<String, String>();
		SharedPreferences s = context.getSharedPreferences("cachelesionclassify", Context.MODE_PRIVATE);
		data.put("lesionSystemJson", s.getString("lesionSystemJson", ""));
		return data ;
		
	}
	
	public void save(String lesionJson){
		Editor e = context.getSharedPreferences("cachelesionclassify", Context.MODE_PRIVATE).edit();
		e.putString("lesionJson", lesionJson);
		// commit writes synchronously on the calling thread, and its boolean result is not
		// checked.
		e.commit();
	}
	/**@param lesionSystemJson : 系统分类列表 */
	public void saveSystem(String lesionSystemJson){
		Editor e = context.getSharedPreferences("cachelesionclassify", Context.MODE_PRIVATE).edit();
		e.putString("lesionSystemJson", lesionSystemJson);
		e.commit();		
	}

}
