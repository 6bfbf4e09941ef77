/*
 * Builds lesion categories, each a type name with its list of Disease entries.
 * parseLesionClassifyPart takes a bare array and lets any JSONException escape. parseSearchLesion
 * unwraps a response object, returns an empty list when response is missing and returns null on
 * malformed JSON. Both read disease fields with optString, so absent ids or names become empty
 * strings.
 */
package com.ralmetix.medicalimaging.parse;

import com.ralmetix.medicalimaging.bean.Disease;
import com.ralmetix.medicalimaging.bean.Lesion;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParseLesionClassifyPart {

	public static List<Lesion> parseLesionClassifyPart(String pCarotidchartJson) throws Exception {

		String type_name;
		String ch_disease;
		String en_disease;
		String id;
		List<Lesion> infos = new ArrayList<Lesion>();
		// The input must be a bare JSON array, not an envelope object.
		JSONArray diasesArray = new JSONArray(pCarotidchartJson);
		for (int i = 0; i < diasesArray.length(); i++) {
			JSONObject jsonObject = diasesArray.optJSONObject(i);
			Lesion di = new Lesion();
			type_name = jsonObject.optString("type_name");
			// getJSONArray throws when a category lacks disease_list, so every category must carry
			// one, though it may be empty.
			JSONArray disease_list = jsonObject.getJSONArray("disease_list");
			List<Disease> diseases = new ArrayList<Disease>();
			
			if (!disease_list.equals("") && disease_list != null) {
				for (int j = 0; j < disease_list.length(); j++) {
					Disease disease = new Disease();
					// A non-object element gives null here and fails on the next optString call.
					JSONObject diseaseObject = disease_list.optJSONObject(j);
					id = diseaseObject.optString("id");
					ch_disease = diseaseObject.optString("ch_disease_name");
					en_disease = diseaseObject.optString("en_disease_name");
					disease.setId(id);
					disease.setCh_disease_name(ch_disease);
					disease.setEn_disease_name(en_disease);
					diseases.add(disease);
				}
			}
			di.setType_name(type_name);
			di.setDisease_list(diseases);
			infos.add(di);
		}
		return infos;
	}
	
	public static List<Lesion> parseSearchLesion(String json){
		List<Lesion> mLesions = new ArrayList<Lesion>();
		try {
			JSONObject jsonObject = new JSONObject(json);
			JSONArray response = jsonObject.optJSONArray("response");
			// A missing or non-array response, such as in an error envelope, yields an empty list
			// rather than null.
			if(response == null){
				return mLesions;
			}
			for(int i = 0; i < response.length(); i++){
				JSONObject entity = response.optJSONObject(i);
				Lesion mLesion = new Lesion();
				String type_name;
				String ch_disease;
				String en_disease;
				String id;
				
				type_name = entity.optString("type_name");
				JSONArray disease_list = entity.getJSONArray("disease_list");
				List<Disease> diseases = new ArrayList<Disease>();
				
				if (!disease_list.equals("") && disease_list != null) {
					for (int j = 0; j < disease_list.length(); j++) {
						Disease disease = new Disease();
						JSONObject diseaseObject = disease_list.optJSONObject(j);
						id = diseaseObject.optString("id");
						ch_disease = diseaseObject.optString("ch_disease_name");
						en_disease = diseaseObject.optString("en_disease_name");
						disease.setId(id);
						disease.setCh_disease_name(ch_disease);
						disease.setEn_disease_name(en_disease);
						diseases.add(disease);
					}
				}
				mLesion.setType_name(type_name);
				mLesion.setDisease_list(diseases);
				
				mLesions.add(mLesion);
			}
		} catch (JSONException e) {
			// Any JSON error, including a category without disease_list, discards the partial list
			// and returns null, so callers must tell null (bad data) apart from empty (no
			// results).
			mLesions = null;
			return mLesions;
		}
		return mLesions;
	}
}
