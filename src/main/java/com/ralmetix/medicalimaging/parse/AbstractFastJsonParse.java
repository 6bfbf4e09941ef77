/*
 * Converts between JSON text and the app's bean classes in both directions. Reading goes through
 * fastjson, which unwraps the response envelope and maps JSON onto typed objects or lists. Writing
 * goes through org.json: each create method turns a list of beans into an array string with
 * hand-spelled snake_case keys, so a renamed bean property has to be renamed in the matching
 * create method too. All methods are static, share no state and declare Exception, so callers must
 * handle parse or put failures.
 */
package com.ralmetix.medicalimaging.parse;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ralmetix.medicalimaging.bean.Addtional;
import com.ralmetix.medicalimaging.bean.CaseImg;
import com.ralmetix.medicalimaging.bean.DownLoadTaskBean;
import com.ralmetix.medicalimaging.bean.MapName;
import com.ralmetix.medicalimaging.bean.PointPosition;
import com.ralmetix.medicalimaging.bean.Result;
import com.ralmetix.medicalimaging.bean.Sequence;
import com.ralmetix.medicalimaging.bean.StructurePoint;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AbstractFastJsonParse {
	
	/**
	 * Parses the outer envelope into Result and returns its response payload only when code equals
	 * the string "0". For example {"code":"0","response":"[...]"} gives "[...]", while code "1"
	 * gives null, so callers must null-check before parsing the payload. A null json throws at
	 * toString.
	 */
	public static String getRespJsonString(String json) throws Exception{
		Result result = JSON.parseObject(json.toString(), Result.class);
		if(TextUtils.equals(result.getCode(), "0")){
			return result.getResponse();
		}
		else{
			return null;
		}
	}

	/**
	 * Maps one JSON object onto a new clazz instance; the return type is Object, so callers cast.
	 */
	public static Object getObject(String json, Class clazz) throws Exception {
		return JSON.parseObject(json, clazz);
	}

	/**
	 * T is inferred at the call site and never checked against clazz, so the two must agree or the
	 * mismatch only surfaces when elements are read.
	 */
	public static <T> List<T> getObjectList(String json, Class clazz) throws Exception {
		return JSON.parseArray(json, clazz);
	}
	
	/**
	 * Same as getObjectList with the element type fixed by the return type, so clazz must be the
	 * matching bean class; the two methods below follow the same rule.
	 */
	public static List<DownLoadTaskBean> getDownloadTaskList(String json, Class clazz) throws Exception {
		return JSON.parseArray(json, clazz);
	}
	
	public static List<PointPosition> getPointPositionList(String json, Class clazz) throws Exception {
		return JSON.parseArray(json, clazz);
	}

	public static List<StructurePoint> getStructurePointList(String json, Class clazz) throws Exception {
		return JSON.parseArray(json, clazz);
	}
	
	/**
	 * Writes one object per Sequence in list order and returns the compact array text; an empty
	 * list gives "[]". org.json's put drops a key whose value is null, so missing bean fields are
	 * absent rather than null in the output.
	 */
	public static String createSequence(List<Sequence> sequences) throws Exception {
		JSONArray jsonArrayAll = new JSONArray();
		for(int i=0;i<sequences.size();i++){
			Sequence sequence = sequences.get(i);
			JSONObject json = new JSONObject();
			json.put("sequence_id", sequence.getSequence_id());
			json.put("cut_name", sequence.getCut_name());
			json.put("short_name", sequence.getShort_name());
			json.put("full_name", sequence.getFull_name());
			json.put("model_img", sequence.getModel_img());
			json.put("is_basic", sequence.getIs_basic());
			jsonArrayAll.put(json);
		}
		return jsonArrayAll.toString();
	}
	
	/**
	 * Same pattern for MapName: four keys per element, with sequence_id linking each map to its
	 * sequence.
	 */
	public static String createMapName(List<MapName> mapNames) throws Exception {
		JSONArray jsonArrayAll = new JSONArray();
		for(int i=0;i<mapNames.size();i++){
			MapName mapName = mapNames.get(i);
			JSONObject json = new JSONObject();
			json.put("map_id", mapName.getMap_id());
			json.put("map_img", mapName.getMap_img());
			json.put("map_cut_img", mapName.getMap_cut_img());
			json.put("sequence_id", mapName.getSequence_id());
			jsonArrayAll.put(json);
		}
		return jsonArrayAll.toString();
	}
	
	/**
	 * Eight keys per point, including the coord_x and coord_y coordinates and the map_id of the
	 * map the point belongs to.
	 */
	public static String createPointPosition(List<PointPosition> pointPositions) throws Exception {
		JSONArray jsonArrayAll = new JSONArray();
		for(int i=0;i<pointPositions.size();i++){
			JSONObject json = new JSONObject();
			PointPosition pointPosition = pointPositions.get(i);
			json.put("point_position_id", pointPosition.getPoint_position_id());
			json.put("ch_name", pointPosition.getCh_name());
			json.put("en_name", pointPosition.getEn_name());
			json.put("map_id", pointPosition.getMap_id());
			json.put("ch_type", pointPosition.getCh_type());
			json.put("en_type", pointPosition.getEn_type());
			json.put("coord_x", pointPosition.getCoord_x());
			json.put("coord_y", pointPosition.getCoord_y());
			jsonArrayAll.put(json);
		}
		return jsonArrayAll.toString();
	}
	
	/**
	 * Keys keep the addtional spelling used by the getters, so readers must use that spelling too.
	 */
	public static String createAddtional(List<Addtional> addtionals) throws Exception {
		JSONArray jsonArrayAll = new JSONArray();
		for(int i=0;i<addtionals.size();i++){
			Addtional addtional = addtionals.get(i);
			JSONObject json = new JSONObject();
			json.put("addtional_id", addtional.getAddtional_id());
			json.put("addtional_img", addtional.getAddtional_img());
			json.put("sequence_id", addtional.getSequence_id());
			json.put("addtional_ch_name", addtional.getAddtional_ch_name());
			json.put("ch_addtional_ref_img", addtional.getCh_addtional_ref_img());
			jsonArrayAll.put(json);
		}
		return jsonArrayAll.toString();
	}
	

	/**
	 * Each element gets the same eight keys that createPoint writes, so one entry here matches
	 * createPoint's output for that bean.
	 */
	public static String createStructurePoint(List<StructurePoint> structurePoints) throws Exception {
		JSONArray jsonArrayAll = new JSONArray();
		for(int i=0;i<structurePoints.size();i++){
			StructurePoint structurePoint = structurePoints.get(i);
			JSONObject json = new JSONObject();
			json.put("point_id", structurePoint.getPoint_id());
			json.put("ch_name", structurePoint.getCh_name());
			json.put("en_name", structurePoint.getEn_name());
			json.put("ch_type", structurePoint.getCh_type());
			json.put("en_type", structurePoint.getEn_type());
			json.put("type_sort", structurePoint.getType_sort());
			json.put("point_des", structurePoint.getPoint_des());
			json.put("point_disease", structurePoint.getPoint_disease());
			jsonArrayAll.put(json);
		}
		return jsonArrayAll.toString();
	}
	
	/**
	 * Serialises a single StructurePoint as a bare object rather than an array.
	 */
	public static String createPoint(StructurePoint pointPosition) throws Exception {
		JSONObject json = new JSONObject();
		json.put("point_id", pointPosition.getPoint_id());
		json.put("ch_name", pointPosition.getCh_name());
		json.put("en_name", pointPosition.getEn_name());
		json.put("ch_type", pointPosition.getCh_type());
		json.put("en_type", pointPosition.getEn_type());
		json.put("type_sort", pointPosition.getType_sort());
		json.put("point_des", pointPosition.getPoint_des());
		json.put("point_disease", pointPosition.getPoint_disease());
		return json.toString();
	}
	
	/**
	 * Only the image URL and its description are written, under the same case_imgs and
	 * case_imgs_des keys that ParseLesionClassifyPartDetail reads.
	 */
	public static String createCaseImgJson(List<CaseImg> caseImgs) throws Exception {
		JSONArray jsonArrayAll = new JSONArray();
		for(int i=0; i<caseImgs.size(); i++){
			JSONObject json = new JSONObject();
			CaseImg cImg = caseImgs.get(i);
			json.put("case_imgs", cImg.getCase_imgs());
			json.put("case_imgs_des", cImg.getCase_imgs_des());
			jsonArrayAll.put(json);
		}
		return jsonArrayAll.toString();
	}
	
	/**
	 * Eight keys per task, including state and progress, so the array records each task's status
	 * at the moment of the call.
	 */
	public static String createDownloadTaskJson(List<DownLoadTaskBean> list) throws Exception {
		JSONArray jsonArrayAll = new JSONArray(); 
		for(int i=0; i<list.size(); i++){
			JSONObject json = new JSONObject();
			DownLoadTaskBean task = list.get(i);
			json.put("state", task.getState());
			json.put("name", task.getName());
			json.put("size", task.getSize());
			json.put("subtime", task.getSubtime());
			json.put("target", task.getTarget());
			json.put("url", task.getUrl());
			json.put("version", task.getVersion());
			json.put("progress", task.getProgress());
			jsonArrayAll.put(json);
		}
		return jsonArrayAll.toString();
	}
	
}
