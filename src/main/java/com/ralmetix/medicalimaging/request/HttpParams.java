/*
 * Builds the JSON strings sent to the server. getRequestJsonString wraps a command name and an
 * optional payload in an envelope with user, device and app details, and the other static builders
 * make payload objects to pass in as that payload. The payload builders catch JSONException, print
 * it and return the object as far as it got. sendRegisterRequest reads the stored push
 * registration id, builds its envelope through registerPushId, sets the JPush alias and tag from
 * the uid and thread id, and queues a POST through HttpUtil whose callback ignores the reply.
 */
package com.ralmetix.medicalimaging.request;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.ralmetix.medicalimaging.app.App;
import com.ralmetix.medicalimaging.bean.usercenter.UserData;
import com.ralmetix.medicalimaging.utils.AppUtils;
import com.ralmetix.medicalimaging.utils.BitmapUtil;
import com.ralmetix.medicalimaging.utils.ConstantsNew;
import com.ralmetix.medicalimaging.utils.DeviceUuidFactory;
import com.ralmetix.medicalimaging.utils.L;
import com.ralmetix.medicalimaging.utils.SpDefaultUtil;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 服务器要求参数封装
 *
 *
 */

public class HttpParams {

    /**
     * Result shape:
     * {"command":command,"request":jo,"user":{uid,nickname},"device":{imei,idfa,macAddress,platform},"soft":{productId,coopId,version}};
     * it returns null if any put throws, because requestJson is set only after every block is
     * added.
     */
    public static String getRequestJsonString(String command, JSONObject jo) {
        String requestJson = null;
        JSONObject jorequest = new JSONObject();
        try {
            jorequest.put("command", command);

            // A null payload leaves the "request" key out entirely rather than writing null.
            if (jo != null) {
                jorequest.put("request", jo);
            }

            // User fields are read on every call, so the envelope reflects the account at the time
            // it is built.
            String uid = UserData.getUid(App.mApp);
            String nickname = UserData.getNickname(App.mApp);
            JSONObject juser = new JSONObject();
            juser.put("uid", uid);
            juser.put("nickname", nickname);

            jorequest.put("user", juser);

            // getDeviceId needs the phone-state permission.
            String imei = ((TelephonyManager) App.mApp
                    .getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            DeviceUuidFactory uuidFactory = new DeviceUuidFactory(App.mApp);
            // idfa holds the UUID from DeviceUuidFactory as a string.
            String idfa = uuidFactory.getDeviceUuid().toString();
            String macAddress = ConstantsNew
                    .getLocalMacAddressFromWifiInfo(App.mApp);
            JSONObject jdevice = new JSONObject();
            jdevice.put("imei", imei);
            jdevice.put("idfa", idfa);
            jdevice.put("macAddress", macAddress);
            jdevice.put("platform", "android");

            jorequest.put("device", jdevice);

            JSONObject jsoft = new JSONObject();
            jsoft.put("productId", "3001");
            String coopId = AppUtils.getCoopId(App.mApp);
            jsoft.put("coopId", coopId);
            jsoft.put("version", AppUtils.getVersionName(App.mApp));

            jorequest.put("soft", jsoft);

            requestJson = jorequest.toString().trim();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Logs 0 when building failed and requestJson is null.
        System.out.println("=== requestJson length " + (requestJson == null ? 0 : requestJson.length()));

        return requestJson;
    }

    public static JSONObject getSearchLesionParam(String searchType,
                                                  String searchQuery) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("search_type", searchType);
            jo.put("search_query", searchQuery);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jo;
    }
    public static String registerPushId(){
        JSONObject jo = new JSONObject();
        String str = "";
        // The registration id is read through SpDefaultUtil; an empty value means there is nothing
        // to send, so "" is returned instead of an envelope.
        String registerId = (String)SpDefaultUtil.get("registerId", "");
        L.e("registerId " + registerId);
        if(TextUtils.isEmpty(registerId)){
            return str;
        }
        try {
            jo.put("registrationID", registerId);
            // Wraps the id under "registrationID" with the command "push/update_registrationID".
            str =  HttpParams.getRequestJsonString("push/update_registrationID", jo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * 注册推送消息
     */
    public static void sendRegisterRequest(){
        // Needs both a registration id and a non-empty uid; without either, nothing is sent and no
        // alias or tag is set.
        String param = registerPushId();
        String thread = UserData.getUid(App.mApp);
        if(TextUtils.isEmpty(param) || TextUtils.isEmpty(thread)){
            return;
        }
        // POSTs the envelope to BASE_URL plus PUSH_UPDATE_REGISTRATIONID; the empty callback means
        // the reply is not checked.
        MedicalRequest request = new MedicalRequest(ConstantsNew.BASE_URL + ConstantsNew.PUSH_UPDATE_REGISTRATIONID, registerPushId(), new BaseParser(), new ICallBack() {
            @Override
            public void onRespose(BaseParser parser) {
            }
        });
        Set<String> tagAliase = new HashSet<String>();
        // A missing thread id falls back to the tag "0".
        String tag = UserData.getThreadId();
        if(TextUtils.isEmpty(tag)){
            tag = "0";
        }
        // A non-numeric thread id makes parseInt throw NumberFormatException, which is not caught
        // here.
        int tagInt = Integer.parseInt(tag);
        // Negative ids become a leading-zero string so the tag differs from the positive id: "-12"
        // gives tagInt 12 and tag "012", while "12" stays "12".
        if(tagInt < 0){//threadid<0 时取绝对值并在前面加 0
            tagInt = Math.abs(tagInt);
            tag = "0"+tagInt;
        }
        tagAliase.add(tag);
        // The uid is the JPush alias and the set holds only the one thread tag; the request is
        // queued after this call.
        JPushInterface.setAliasAndTags(App.getContext(), thread, tagAliase);
        HttpUtil.addRequest(request);
    }

    /**
     * Each image path is turned into a base64 string by BitmapUtil.imgToBase64 and stored at the
     * same index, so order is kept; at_friend_list is added only when atFriends holds at least one
     * entry.
     */
    public static JSONObject uploadImageParams(String[] images, String msg,
                                               String authorId, String ratio, String[] atFriends) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("message", msg);
            jo.put("author_id", authorId);
            jo.put("aspect_ratio", ratio);

            JSONArray jaImages = new JSONArray();
            for (int i = 0; i < images.length; i++) {
                String imgStr = BitmapUtil.imgToBase64(images[i]);
                jaImages.put(i, imgStr);
            }
            jo.put("images", jaImages);

            if (atFriends != null && atFriends.length > 0) {
                JSONArray atFriendJa = new JSONArray();
                for (int i = 0; i < atFriends.length; i++) {
                    atFriendJa.put(i, atFriends[i]);
                }
                jo.put("at_friend_list", atFriendJa);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jo;
    }

    /**
     * Uses the same image encoding as uploadImageParams, adds post_id and sends no friend list.
     */
    public static JSONObject uploadAddImageParams(String[] images, String msg,
                                                  String authorId, String ratio, String postId) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("message", msg);
            jo.put("author_id", authorId);
            jo.put("aspect_ratio", ratio);
            jo.put("post_id", postId);

            JSONArray jaImages = new JSONArray();
            for (int i = 0; i < images.length; i++) {
                String imgStr = BitmapUtil.imgToBase64(images[i]);
                jaImages.put(i, imgStr);
            }
            jo.put("images", jaImages);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jo;
    }

    /**
     * skillsDepartmentsStr is sent under the key "post_title".
     */
    public static JSONObject verifyRequest(String thread, String truename,
                                                     String sex, String verified_num, String hospital,
                                                     String skillsDepartmentsStr) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("thread", thread);
            jo.put("truename", truename);
            jo.put("sex", sex);
            jo.put("verified_num", verified_num);
            jo.put("hospital", hospital);
            jo.put("post_title", skillsDepartmentsStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jo;
    }
}
