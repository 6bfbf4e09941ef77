/*
 * Parses one disease detail object into a DiseaseDetail tree: the disease name, a list of
 * attribute sections (name, content, key), and a list of cases, each with author data and its own
 * images with descriptions. Every field is read with get methods, so any missing key or wrong type
 * throws JSONException and no partial result is returned.
 */
package com.ralmetix.medicalimaging.parse;

import com.ralmetix.medicalimaging.bean.CaseImg;
import com.ralmetix.medicalimaging.bean.DiseaseDetail;
import com.ralmetix.medicalimaging.bean.DiseaseDetailCase;
import com.ralmetix.medicalimaging.bean.DiseaseDetailContent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ParseLesionClassifyPartDetail {

	public static DiseaseDetail parseLesionClassifyPartDetail(String pCarotidchartJson) throws Exception {
		DiseaseDetail detail = new DiseaseDetail();
		
		JSONObject objects = new JSONObject(pCarotidchartJson);
		String disease_name = objects.getString("disease_name");
		detail.setDisease_name(disease_name);
		
		
		// Each attr element becomes one DiseaseDetailContent in array order, with key stored next
		// to the display name and content.
		JSONArray attr = objects.getJSONArray("attr");
		List<DiseaseDetailContent> diseaseContents = new ArrayList<DiseaseDetailContent>();
		for (int i = 0; i < attr.length(); i++) {
			JSONObject objectAttr = attr.optJSONObject(i);
			DiseaseDetailContent content = new DiseaseDetailContent();
			
			String name = objectAttr.getString("name");
			String attr_content = objectAttr.getString("content");
			String key = objectAttr.getString("key");
			content.setName(name);
			content.setContent(attr_content);
			content.setKey(key);
			
			diseaseContents.add(content);
		}
		detail.setAttr(diseaseContents);
		
		// Cases are nested two levels deep: each case holds its own case_imgs array, which the
		// inner loop turns into CaseImg entries.
		JSONArray disease_case_content = objects.getJSONArray("disease_case_content");
		List<DiseaseDetailCase> diseaseCases = new ArrayList<DiseaseDetailCase>();
		for (int i = 0; i < disease_case_content.length(); i++) {
			JSONObject objectCase = disease_case_content.optJSONObject(i);
			DiseaseDetailCase caseDetail = new DiseaseDetailCase();
			
			String case_name = objectCase.getString("case_name");
			String case_author_id = objectCase.getString("case_author_id");
			String case_author = objectCase.getString("case_author");
			caseDetail.setCase_name(case_name);
			caseDetail.setCase_author_id(case_author_id);
			caseDetail.setCase_author(case_author);
			
			JSONArray case_imgs = objectCase.getJSONArray("case_imgs");
			List<CaseImg> caseImgs = new ArrayList<CaseImg>();
			for (int j = 0; j < case_imgs.length(); j++) {
				JSONObject objectImg = case_imgs.optJSONObject(j);
				CaseImg caseImg = new CaseImg();
				
				// The URL sits under case_imgs inside an element of the case_imgs array, the same
				// name as the enclosing array; createCaseImgJson writes it back with that key.
				String img_url = objectImg.getString("case_imgs");
				String desc = objectImg.getString("case_imgs_des");
				caseImg.setCase_imgs(img_url);
				caseImg.setCase_imgs_des(desc);
				caseImgs.add(caseImg);
			}
			caseDetail.setCaseImgs(caseImgs);
			diseaseCases.add(caseDetail);
		}
		detail.setDisease_case_content(diseaseCases);
		return detail;
	}
}
