/*
 * Converts the "msgList" array of a reply into SysMsg beans, in array order. Every field is
 * required: a missing key, a non-object entry or a non-integer isread throws, and the whole list
 * is lost. An empty array gives an empty list, not null.
 */
package com.ralmetix.medicalimaging.parse;

import com.ralmetix.medicalimaging.bean.usercenter.SysMsg;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ParseSysMsg {

	public static ArrayList<SysMsg> parseSysMsg(String result)
			throws Exception {
		ArrayList<SysMsg> list = new ArrayList<SysMsg>();
		JSONObject object = new JSONObject(result);
		JSONArray msglist = object.getJSONArray("msgList");
		for (int i = 0; i < msglist.length(); i++) {
			JSONObject msgobj = msglist.optJSONObject(i);
			SysMsg msg = new SysMsg();
			String id = msgobj.getString("id");
			String authorid = msgobj.getString("authorid");
			String apptype = msgobj.getString("apptype");
			String msgtype = msgobj.getString("msgtype");
			String touid = msgobj.getString("touid");
			String subject = msgobj.getString("subject");
			String message = msgobj.getString("message");
			String dateline = msgobj.getString("dateline");
			String status = msgobj.getString("status");
			// isread is the only field kept as a number; the others stay strings.
			int isread = msgobj.getInt("isread");
			msg.setId(id);
			msg.setAuthorid(authorid);
			msg.setApptype(apptype);
			msg.setMsgtype(msgtype);
			msg.setTouid(touid);
			msg.setSubject(subject);
			msg.setMessage(message);
			msg.setDateline(dateline);
			msg.setStatus(status);
			msg.setIsread(isread);
			list.add(msg);
		}
		return list;
	}

}
