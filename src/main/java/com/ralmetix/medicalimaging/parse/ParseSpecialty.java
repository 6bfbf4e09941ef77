/*
 * Builds a SpecialtyBean from a reply holding a command string, a result object with code and
 * tips, and a response array of specialties, each with a content array of sub-items. Every field
 * is read with get methods, so any missing key or wrongly typed value throws JSONException and no
 * partial bean is returned.
 */
package com.ralmetix.medicalimaging.parse;

import com.ralmetix.medicalimaging.bean.ResultNew;
import com.ralmetix.medicalimaging.bean.usercenter.SpecialtyBean;
import com.ralmetix.medicalimaging.bean.usercenter.SpecialtyContentBean;
import com.ralmetix.medicalimaging.bean.usercenter.SpecialtyResponseBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ParseSpecialty {

	public static SpecialtyBean parseSpecialty(String result) throws Exception{
		SpecialtyBean specialtybean = new SpecialtyBean();
		JSONObject jsobj = new JSONObject(result);
		specialtybean.setCommand(jsobj.getString("command"));
		ResultNew resultnew = new ResultNew();
		// The result object is looked up once per field, and both code and tips must be present.
		resultnew.setCode(jsobj.getJSONObject("result").getString("code"));
		resultnew.setTips(jsobj.getJSONObject("result").getString("tips"));
		specialtybean.setResult(resultnew);
		JSONArray arr = jsobj.getJSONArray("response");
		List<SpecialtyResponseBean> responselist = new ArrayList<SpecialtyResponseBean>();
		for(int i=0;i<arr.length();i++){
			SpecialtyResponseBean responsebean = new SpecialtyResponseBean();
			// A non-object entry gives null here, and the next getString then throws a
			// NullPointerException instead of skipping the entry.
			JSONObject object  = arr.optJSONObject(i);
			String id = object.getString("id");
			String name = object.getString("name");
			String sort = object.getString("sort");
			responsebean.setId(id);
			responsebean.setName(name);
			responsebean.setSort(sort);
			JSONArray content_array = object.getJSONArray("content");
			List<SpecialtyContentBean> contentlist = new ArrayList<SpecialtyContentBean>();
			for(int j=0;j<content_array.length();j++){
				JSONObject content_arr = content_array.optJSONObject(j);
				SpecialtyContentBean contentbean = new SpecialtyContentBean();
				contentbean.setId(content_arr.getString("id"));
				contentbean.setParent_id(content_arr.getString("parent_id"));
				contentbean.setSort(content_arr.getString("sort"));
				contentbean.setThread_name(content_arr.getString("thread_name"));
				// Both counts are read with getInt and must be readable as integers, or the whole
				// parse fails.
				contentbean.setType_weight_count(content_arr.getInt("type_weight_count"));
				contentbean.setAction_count(content_arr.getInt("action_count"));
				contentlist.add(contentbean);
			}
			responsebean.setContent(contentlist);
			responselist.add(responsebean);
		}
		specialtybean.setResponse(responselist);
		return specialtybean;
		

	}
}
