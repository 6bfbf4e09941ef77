/*
 * Parses a subject reply on top of BaseParser. parse first lets the base class read the common
 * part, and only when getmCode then reports "0" does it build a SubJect from the first element of
 * "response". That SubJect has optional recommended and normal item lists. The result is kept in
 * mSubJect and read through getSubJect after parse. It is null until a reply with code "0" is
 * parsed, and a later reply with another code leaves the earlier value in place.
 */
package com.ralmetix.medicalimaging.parse;

import android.text.TextUtils;

import com.ralmetix.medicalimaging.bean.SubJect;
import com.ralmetix.medicalimaging.bean.SubNormal;
import com.ralmetix.medicalimaging.bean.SubRecommend;
import com.ralmetix.medicalimaging.request.BaseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubjectParser extends BaseParser {
	/**
	 * Replaced by a fresh object at the start of each parseResponse call.
	 */
	private SubJect mSubJect;

	@Override
	public void parse(String result) {
		super.parse(result);
		// TextUtils.equals accepts null, so a missing code just skips the response parsing.
		if (TextUtils.equals(getmCode(), "0")) {
			parseResponse(result);
		}
	}

	private void parseResponse(String result) {
		try {
			// The object is created before any JSON is read. If a JSONException is raised midway,
			// mSubJect holds a partly filled SubJect, not the previous one.
			mSubJect = new SubJect();
			JSONObject object = new JSONObject(result);
			JSONArray jsArray = object.optJSONArray("response");
			// Only the first element is used. If "response" is absent, jsArray is null and the
			// resulting NullPointerException is not caught by the JSONException handler below.
			JSONObject jsObject = jsArray.optJSONObject(0);
			mSubJect.setId(jsObject.optString("id"));
			mSubJect.setTitle(jsObject.optString("title"));
			mSubJect.setShow_time(jsObject.optString("show_time"));
			JSONArray jsRecomArray = jsObject.optJSONArray("recmmond_list");
			// When the list is missing or empty, setSubRecommends is never called, so the SubJect
			// keeps its own default for it.
			if(jsRecomArray!=null&&jsRecomArray.length()>0){
				List<SubRecommend> mRecomList = new ArrayList<SubRecommend>();
				for (int i = 0; i < jsRecomArray.length(); i++) {
					SubRecommend recommend = new SubRecommend();
					JSONObject mObject = jsRecomArray.optJSONObject(i);
					// Null or non-object entries are dropped, so the list can be shorter than the
					// JSON array.
					if (mObject != null) {
						recommend.setId(mObject.optString("id"));
						recommend.setImages_thumb(mObject
								.optString("images_thumb"));
						recommend.setSmall_img(mObject.optString("small_img"));
						recommend.setShort_intro(mObject
								.optString("short_intro"));
						recommend.setUrl(mObject.optString("url"));
						recommend.setTitle(mObject.optString("title"));
						mRecomList.add(recommend);
					}
				}
				mSubJect.setSubRecommends(mRecomList);
			}
			JSONArray jsNormalArray = jsObject.optJSONArray("normal_list");
			// As with the recommended list, a missing or empty normal_list leaves setSubNormals
			// uncalled.
			if(jsNormalArray!=null&&jsNormalArray.length()>0){
				List<SubNormal> mNormalList = new ArrayList<SubNormal>();
				for (int i = 0; i < jsNormalArray.length(); i++) {
					SubNormal normal = new SubNormal();
					JSONObject mObject = jsNormalArray.optJSONObject(i);
					if (mObject != null) {
						normal.setId(mObject.optString("id"));
						normal.setImages_thumb(mObject.optString("images_thumb"));
						normal.setSmall_img(mObject.optString("small_img"));
						normal.setShort_intro(mObject.optString("short_intro"));
						normal.setUrl(mObject.optString("url"));
						normal.setTitle(mObject.optString("title"));
						mNormalList.add(normal);
					}
				}
				mSubJect.setSubNormals(mNormalList);
			}
		   
		} catch (JSONException e) {
			// JSON errors are only printed, and parse returns normally with whatever mSubJect
			// holds.
			e.printStackTrace();
		}

	}

	public SubJect getSubJect() {
		return mSubJect;
	}

}
