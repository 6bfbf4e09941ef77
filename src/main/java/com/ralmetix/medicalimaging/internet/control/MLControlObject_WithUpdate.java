/*
 * Sends a forum post in two steps: the images are uploaded first, then the upload's response is
 * written into a hand-built JSON request that is sent. A doSend method writes the command, the
 * user, device and app fields, and the request fields into json, and leaves the object open. The
 * upload callback closes it and calls update, which sends the bytes from getRequestData, and that
 * call consumes the buffer. Because the pending JSON lives in one field, an instance carries one
 * post at a time. setContext must come first because the base fields read that field, not the
 * doSend argument.
 */
package com.ralmetix.medicalimaging.internet.control;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.ralmetix.medicalimaging.bean.usercenter.UserData;
import com.ralmetix.medicalimaging.request.BaseParser;
import com.ralmetix.medicalimaging.request.HttpParams;
import com.ralmetix.medicalimaging.request.HttpUtil;
import com.ralmetix.medicalimaging.request.ICallBack;
import com.ralmetix.medicalimaging.request.MedicalRequest;
import com.ralmetix.medicalimaging.result.UserCenter_Forum_Result;
import com.ralmetix.medicalimaging.utils.AppUtils;
import com.ralmetix.medicalimaging.utils.BitmapUtil;
import com.ralmetix.medicalimaging.utils.ConstantsNew;
import com.ralmetix.medicalimaging.utils.DataUtils;
import com.ralmetix.medicalimaging.utils.DeviceUuidFactory;
import com.ralmetix.medicalimaging.utils.L;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.concurrent.Executors;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;

public class MLControlObject_WithUpdate extends MLControlObject {
	private String usercenterRequestUrl = ConstantsNew.BASE_URL + ConstantsNew.FORUM_INSERTPST;
	private String usercenterAddRequestUrl = ConstantsNew.BASE_URL + ConstantsNew.FORUM_ADD_INSERTPST;
	private Context context;
	/**
	 * Request JSON under construction; it is null until a doSend method starts it and null again
	 * once getRequestData has read it.
	 */
	private StringBuffer json = null;
	/**
	 * One client is shared by every instance, and its single-thread executor makes uploads from
	 * doSendLesionThreadResult run one after another.
	 */
	private static  AsyncHttpClient client = new AsyncHttpClient();
	static {
		client.setThreadPool(Executors.newSingleThreadExecutor());
	}
	/**
	 * Posts one message with only the first image, Base64-encoded inline, through HttpUtil and
	 * logs the raw response. An empty imagePath throws before anything is sent, because only
	 * JSONException is caught.
	 */
	public void test(Context context, String[] imagePath, String content,String authorId, String aspectRatio){
		org.json.JSONObject jsonObject = new org.json.JSONObject();
		try {
			jsonObject.put("message", content);
			jsonObject.put("author_id", authorId);
			jsonObject.put("aspect_ratio", aspectRatio);
			JSONArray jsonArr = new JSONArray();
			String string = BitmapUtil.imgToBase64(imagePath[0]);
			jsonArr.put(0, string);
			jsonObject.put("images", jsonArr);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// A JSONException above is only printed, so the request still goes out with whatever
		// fields were set before it.
		HttpUtil.addRequest(new MedicalRequest(usercenterRequestUrl, HttpParams.getRequestJsonString("forum/post/insert_post",jsonObject), new BaseParser(), new ICallBack(){

			@Override
			public void onRespose(BaseParser parser) {
				L.e(parser.getString());
			}
			
		}));
	}
	public MLControlObject_WithUpdate() {
		json = null;
	}
	/** Escapes a value for use inside a JSON string literal built by hand. */
	private static String escapeJson(String value) {
		if (value == null) {
			return null;
		}
		String quoted = JSON.toJSONString(value);
		return quoted.substring(1, quoted.length() - 1);
	}
	/**
	 * Returns the user, device and soft members, each followed by a comma, so callers place it
	 * after the command member and append the request member straight after.
	 */
	private String getBaseJsonObject() {
		StringBuffer buffer = new StringBuffer();
		JSONObject user = new JSONObject();
		user.put("uid", UserData.getUid(context));
		user.put("nickname", UserData.getNickname(context));
		buffer.append("\"user\":");
		buffer.append(user.toString());
		buffer.append(",");
		JSONObject device = new JSONObject();
		// The IMEI is added only when the context is an Activity; other contexts send the device
		// object without it.
		if (context instanceof Activity) {
			TelephonyManager tm = (TelephonyManager) ((Activity) context).getSystemService(Context.TELEPHONY_SERVICE);
			device.put("imei", tm.getDeviceId());		
		}
		device.put("idfa", new DeviceUuidFactory(context).getDeviceUuid().toString());
		device.put("macAddress", ConstantsNew.getLocalMacAddressFromWifiInfo(context));
		device.put("platform", "android");
		buffer.append("\"device\":");
		buffer.append(device.toString());
		buffer.append(",");
		JSONObject soft = new JSONObject();
		soft.put("productId", "3001");
		soft.put("coopId", AppUtils.getCoopId(context));
		soft.put("version", AppUtils.getVersionName(context));
		buffer.append("\"soft\":");
		buffer.append(soft.toString());
		buffer.append(",");
		return  buffer.toString();
	}
    /**
     * Both builders replace json with a new buffer that opens the object; only the command string
     * differs, and the object stays unclosed until the upload callback.
     */
    private void getRequestAddJsonString(){
    	json = new StringBuffer();
    	json.append("{\"command\":\"forum/post/add_post_content\",");
    	json.append(getBaseJsonObject().toString());
    }
    private void getRequestJsonString(){
    	json = new StringBuffer();
    	json.append("{\"command\":\"forum/post/insert_post\",");
    	json.append(getBaseJsonObject().toString());
    }
	/**
	 * Adds content to an existing post. post_id is sent as well, and images keep their given order
	 * as image0, image1 and so on. It uses its own AsyncHttpClient, so this upload does not pass
	 * through the shared single-thread client.
	 */
	public void doSendAddLesionThreadResult(final Context context,String[] imagePath, String content,String authorId, String aspectRatio, String postId) {
		StringBuffer requestParams = new StringBuffer();
		requestParams.append("\"request\":{");
		requestParams.append("\"message\":");
		requestParams.append("\"");
		requestParams.append(escapeJson(content));
		requestParams.append("\",");
		requestParams.append("\"author_id\":");
		requestParams.append("\"");
		requestParams.append(escapeJson(authorId));
		requestParams.append("\",");
		requestParams.append("\"aspect_ratio\":");
		requestParams.append("\"");
		requestParams.append(escapeJson(aspectRatio));
		requestParams.append("\",");
		requestParams.append("\"post_id\":");
		requestParams.append("\"");
		requestParams.append(escapeJson(postId));
		requestParams.append("\",");
		// The header must be written before requestParams is appended, since the builder replaces
		// json.
		getRequestAddJsonString();
		json.append(requestParams.toString());
		
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		// A missing file reports code 123 and returns before any upload; json keeps the partial
		// request until the next build.
		for (int i = 0; i < imagePath.length; i++) {
			try {
				params.put("image" + i, new File(imagePath[i]));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				if (getResonpseHandler()!=null) {
					getResonpseHandler().onError(123, "上传参数有误!");
				}
				return;
			}
		}
		client.post(ConstantsNew.BASE_URL + ConstantsNew.UPLOAD_IMAGE,params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// Any exception from decoding, appending or update is reported as code 123 through
				// the response handler.
				try {
					String urls = new String(responseBody, "UTF-8").toString();
					// An empty upload response sends nothing and reports no error. Otherwise the
					// response text becomes the post_imgs string, and the request object and the
					// outer object are closed before update sends it.
					if (!urls.isEmpty()) {
						json.append("\"post_imgs\":");
						json.append("\"");
						json.append(escapeJson(urls));
						json.append("\"}");
						json.append("}");
						update(context);
					}
				} catch (Exception e) {
					if (getResonpseHandler()!=null) {
						getResonpseHandler().onError(123, "上传参数有误!");
					}
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// A failed upload passes its HTTP status through as the error code.
				if (getResonpseHandler()!=null) {
					getResonpseHandler().onError(statusCode, "网络异常，请您稍后再试!");
				}
			}
		});
	}

	/**
	 * Creates a new post with the same steps as doSendAddLesionThreadResult, but without post_id
	 * and with the upload going through the shared client.
	 */
	public void doSendLesionThreadResult(final Context context,final String[] imagePath, String content,String authorId, String aspectRatio) {
		StringBuffer requestParams = new StringBuffer();
		requestParams.append("\"request\":{");
		requestParams.append("\"message\":");
		requestParams.append("\"");
		requestParams.append(escapeJson(content));
		requestParams.append("\",");
		requestParams.append("\"author_id\":");
		requestParams.append("\"");
		requestParams.append(escapeJson(authorId));
		requestParams.append("\",");
		requestParams.append("\"aspect_ratio\":");
		requestParams.append("\"");
		requestParams.append(escapeJson(aspectRatio));
		requestParams.append("\",");
		getRequestJsonString();
		json.append(requestParams.toString());

		RequestParams params = new RequestParams();
		for (int i = 0; i < imagePath.length; i++) {
			try {
				// Files are attached in reverse: for paths [a, b, c], image0 is c, image1 is b and
				// image2 is a.
				params.put("image" + i, new File(imagePath[imagePath.length-1-i]));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				if (getResonpseHandler()!=null) {
					getResonpseHandler().onError(123, "上传参数有误!");
				}
				return;
			}
		}
		client.post(ConstantsNew.BASE_URL + ConstantsNew.UPLOAD_IMAGE,params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					String urls = new String(responseBody, "UTF-8").toString();
					L.e("upload imgs "+urls);
					if (!urls.isEmpty()) {
						json.append("\"post_imgs\":");
						json.append("\"");
						json.append(escapeJson(urls));
						json.append("\"}");
						json.append("}");
						update(context);
					}
				} catch (Exception e) {
					if (getResonpseHandler()!=null) {
						getResonpseHandler().onError(123, "上传参数有误!");
					}
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				if (getResonpseHandler()!=null) {
					getResonpseHandler().onError(statusCode, "网络异常，请您稍后再试!");
				}
			}
		});
	}
	
	/**
	 * Compresses, then encrypts, the UTF-8 JSON, returning null on any failure. json is cleared
	 * before that, so each built request is sent once, and a second call without a rebuild throws
	 * a NullPointerException at json.length().
	 */
	protected byte[] getRequestData() {
		System.err.println("request-json length:" + json.length());
		String requestJson = json.toString();
		json = null;
		try {
			return DataUtils.ecrypt(DataUtils.compressData(requestJson
					.getBytes("UTF-8")));
		} catch (Exception e) {
			return null;
		}
	}
	public void setContext(Context context) {
		this.context = context;
	}

	/**
	 * Points every later update from this instance at the add-content URL; nothing in this class
	 * switches it back.
	 */
	public void setAddRequestUrl() {
		usercenterRequestUrl = usercenterAddRequestUrl;
	}
	
	/**
	 * Registers this object with the UserCenter_Forum_Result from getInstance, then posts the
	 * request data to the current URL. getRequestData runs here, so json must already be complete.
	 */
	public void update(Context context) {
		UserCenter_Forum_Result userCenter_Forum_Result = UserCenter_Forum_Result.getInstance(context);
		userCenter_Forum_Result.setCommunicationState(this);
		userCenter_Forum_Result.doRequest(getRequestData(), usercenterRequestUrl);
	}

}
