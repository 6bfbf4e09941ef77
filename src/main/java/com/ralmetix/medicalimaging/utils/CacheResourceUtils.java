/*
 * Keeps a download cache as a JSON array string in which each entry holds a serialized resource, a
 * progress value and its download URL. createCacheData appends an entry and records its index in
 * static state that getLastDataPosition reads. updateCacheData rewrites entries matched by URL,
 * and checkIsCachedData compares a URL with the first entry only. Nothing is stored here, so
 * callers pass in the current string and keep the one returned.
 */
package com.ralmetix.medicalimaging.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ralmetix.medicalimaging.bean.Resource;
import com.ralmetix.medicalimaging.parse.AbstractFastJsonParse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CacheResourceUtils {
	/**
	 * Index of the entry most recently appended by createCacheData; it is -1 until the first call
	 * and is shared by all callers.
	 */
	private static int lastPosition = -1;
	/**
	 * An empty string, an empty array or any parse failure gives false, and entries after index 0
	 * are never checked.
	 */
	public static boolean checkIsCachedData (String downloadUrl, String cachedStrings){
		try{
			if (TextUtils.equals(cachedStrings, "")){
				return false;
			} else {
				JSONArray jsonArray = new JSONArray(cachedStrings);
				if (jsonArray.length() <= 0){
					return false;
				}
				JSONObject itemObject = jsonArray.optJSONObject(0);
				Resource itemResource = (Resource) AbstractFastJsonParse.getObject(itemObject.getString("resource"), Resource.class);
				String url = itemResource.getDownload_url();
				return TextUtils.equals(downloadUrl, url);
			}
		} catch (Exception e){
			e.printStackTrace();
			return false;
		}
	}

	public static String createCacheData (String cachedStrings, Resource resource, int progress){
		JSONArray jsonArray = null;
		JSONObject jsonObject = new JSONObject();
		try {
			if (TextUtils.equals(cachedStrings, "")){
				jsonArray = new JSONArray();
			} else {
				jsonArray = new JSONArray(cachedStrings);
			}
			jsonObject.put("resource", JSON.toJSON(resource));
			// New entries start at progress 0; updateCacheData writes the real value later.
			jsonObject.put("progress", 0);
			jsonObject.put("downloadurl", resource.getDownload_url());
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		jsonArray.put(jsonObject);
		lastPosition = jsonArray.length() -1;
		return jsonArray.toString();
	}
	
	public static int getLastDataPosition (){
		return lastPosition;
	}
	
	public static String updateCacheData(String cachedStrings, Resource resource, int progress){
		JSONArray jsonArray = null;
		try {
			jsonArray = new JSONArray(cachedStrings);
			for (int i = 0; i < jsonArray.length(); i++){
				// 条目对象被原地修改
				JSONObject itemObject = jsonArray.optJSONObject(i);
				// Every entry whose downloadurl equals the resource URL is rewritten, so duplicate
				// entries all get the same progress.
				if (itemObject.getString("downloadurl").equals(resource.getDownload_url())){
					itemObject.put("resource", JSON.toJSON(resource));
					itemObject.put("progress", progress);
					itemObject.put("downloadurl", resource.getDownload_url());
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		System.err.println("改变后的数据是：" + jsonArray.toString());
		return jsonArray.toString();
	}
}
