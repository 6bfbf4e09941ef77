/*
 * Records the show state of three guide tips under "first", "second" and "third" in the private
 * preferences file "tipshow". save writes all three with one commit, and read returns them in a
 * new map under the same keys.
 */
package com.ralmetix.medicalimaging.shareperf;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import java.util.HashMap;
import java.util.Map;

/**
 * 记录各功能的引导tips是否显示
 *
 */
public class RecordTipsShow {

	Context context ; 

	public RecordTipsShow(Context context){
		this.context=context;
	}
	
	public Map<String, String> read(){
		Map<String, String> data = new HashMap<String, String>();
		SharedPreferences s = context.getSharedPreferences("tipshow", Context.MODE_PRIVATE);
		// A missing key defaults to "show", so each tip appears until some other value has been
		// saved for it.
		data.put("first", s.getString("first", "show"));
		data.put("second", s.getString("second", "show"));
		data.put("third", s.getString("third", "show"));	
		return data ;
	}
	
	public void save(String first , String second , String third ){
		Editor e = context.getSharedPreferences("tipshow", Context.MODE_PRIVATE).edit();
		e.putString("first", first );
		e.putString("second", second );
		e.putString("third", third );		
		e.commit();
	}
	
}
