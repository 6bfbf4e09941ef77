/*
 * Caches one string under "resourcejson" in the private preferences file "cachenetresource". save
 * overwrites it with a synchronous commit, and read returns it in a new one-entry map under the
 * same key, with an empty string before any save.
 */
package com.ralmetix.medicalimaging.shareperf;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import java.util.HashMap;
import java.util.Map;

public class LocalCache {

	Context context ;
	
	public LocalCache(Context context ){
		this.context= context ; 
	}
	
	
	public  Map<String, String> read(){
		Map<String, String> data = new HashMap<String, String>();
		SharedPreferences s = context.getSharedPreferences("cachenetresource", Context.MODE_PRIVATE);
		data.put("resourcejson",s.getString("resourcejson", ""));
		return  data ;
		
	}
	
	public void save(String resourcejson){
		Editor e = context.getSharedPreferences("cachenetresource", Context.MODE_PRIVATE).edit();
		e.putString("resourcejson", resourcejson);
		e.commit();
	}
	
}
