/*
 * Receives push-service broadcasts and branches on the intent action. A new registration id is
 * saved and then sent to the server. An opened notification starts the forum detail screen for the
 * post named in its extras. The remaining actions are only logged. printBundle renders every extra
 * for the debug log.
 */
package com.ralmetix.medicalimaging.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.ralmetix.medicalimaging.activity.forum.ForumDetailActivity;
import com.ralmetix.medicalimaging.request.HttpParams;
import com.ralmetix.medicalimaging.utils.SpDefaultUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class JPushReceiver extends BroadcastReceiver{
	private static final String TAG = "JPush";
	
	
	/**
	 * Reads the notification id as an int, the connection flag as a boolean and every other key as
	 * a string, since Bundle.getString on an int or boolean extra yields null instead of the
	 * value.
	 */
	private static String printBundle(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			} else if(key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)){
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			}
			else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}

	/**
	 * 处理极光推送发来的广播
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));
			System.out.println("====="+"FUCK"+"==="+intent.getAction());
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);
			// Stored under registerId before the registration request is sent.
			SpDefaultUtil.put("registerId", regId);
			HttpParams.sendRegisterRequest();
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));

		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
			int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
			Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
			String title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
			Log.d(TAG, " title : " + title);
			String message = bundle.getString(JPushInterface.EXTRA_ALERT);
			Log.d(TAG, "message : " + message);
			String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
			Log.d(TAG, "extras : " + extras);
			
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 用户点击打开了通知");
			String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
			Log.d(TAG, "extras : " + extras);
			
			// Extras may be a JSON object or a bare id: {"post_id":"42"} opens post 42, while
			// plain 42 fails to parse and postId keeps the raw string, so it opens post 42 as
			// well. Valid JSON without post_id gives an empty id through optString.
			if (!TextUtils.isEmpty(extras)) {
				JSONObject jsonObject;
				String postId=extras;
				try {
					jsonObject = new JSONObject(extras);
					postId=jsonObject.optString("post_id");
				}  catch (JSONException e) {
					e.printStackTrace();
				}
				Intent i = new Intent(context, ForumDetailActivity.class);
				Bundle bundle1 =new Bundle();
				bundle1.putString("post_id", postId);
				bundle1.putString("type", "push");
				i.putExtras(bundle1);
				//打开自定义的Activity
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|   
			            Intent.FLAG_ACTIVITY_CLEAR_TOP);  
				// Starting an activity from a receiver context needs the NEW_TASK flag set above;
				// CLEAR_TOP removes screens stacked over an existing ForumDetailActivity in that
				// task.
				context.startActivity(i);
			}
		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));
			
		} else if(JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
			// Read from the intent extra, defaulting to false when it is absent.
			boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
			Log.w(TAG, "[MyReceiver]" + intent.getAction() +" connected state change to "+connected);
			
			
		} else {
			Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
			
		}
	}

	
}
