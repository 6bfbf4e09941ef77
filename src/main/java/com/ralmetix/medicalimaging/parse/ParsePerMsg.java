/*
 * Parses personal messages from the msgList array into PerMsg beans. Each element's message field
 * holds JSON as text, which is parsed a second time into a PerMsgMessage carrying the post image,
 * post id and content. A missing key at either level aborts the whole list with JSONException.
 */
package com.ralmetix.medicalimaging.parse;

import com.ralmetix.medicalimaging.bean.usercenter.PerMsg;
import com.ralmetix.medicalimaging.bean.usercenter.PerMsgMessage;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ParsePerMsg {

	public static ArrayList<PerMsg> parsePerMsg(String pCarotidchartJson) throws Exception {
		JSONObject object = new JSONObject(pCarotidchartJson);
		JSONArray msgList = object.getJSONArray("msgList");
		ArrayList<PerMsg> infos = new ArrayList<PerMsg>();
		for (int i = 0; i < msgList.length(); i++) {
			JSONObject obj = msgList.optJSONObject(i);
			PerMsg info = new PerMsg();

			String id = obj.getString("id");
			String authorid = obj.getString("authorid");
			String apptype = obj.getString("apptype");
			String msgtype = obj.getString("msgtype");
			String touid = obj.getString("touid");
			String subject = obj.getString("subject");
			String dateline = obj.getString("dateline");
			String status = obj.getString("status");
			// isread is the only numeric field, and getInt also accepts a numeric string such as
			// "1".
			int isread = obj.getInt("isread");
			String messageStr = obj.getString("message");

			// message has to hold the text of a JSON object; text that is not valid object JSON
			// throws here.
			JSONObject jos = new JSONObject(messageStr);
			PerMsgMessage message = new PerMsgMessage();

			String post_first_img = jos.getString("post_first_img");
			String post_id = jos.getString("post_id");
			String content = jos.getString("content");

			message.setPost_first_img(post_first_img);
			message.setPost_id(post_id);
			message.setContent(content);
			info.setId(id);
			info.setAuthorid(authorid);
			info.setApptype(apptype);
			info.setMsgtype(msgtype);
			info.setTouid(touid);
			info.setSubject(subject);
			info.setMessage(message);
			info.setDateline(dateline);
			info.setStatus(status);
			info.setIsread(isread);
			infos.add(info);
		}
		return infos;
	}
}
