/*
 * Packs a request for sending: subclasses set a command and a parameter object, and getRequestData
 * turns them into a JSON body, compresses it, encrypts it and returns the bytes, or null if any
 * step throws. The body is rebuilt on each call from both fields plus user, device and product
 * details read from App.mApp.
 */
package com.ralmetix.medicalimaging.internet.control;

import android.telephony.TelephonyManager;

import com.alibaba.fastjson.JSONObject;
import com.ralmetix.medicalimaging.app.App;
import com.ralmetix.medicalimaging.bean.usercenter.UserData;
import com.ralmetix.medicalimaging.utils.AppUtils;
import com.ralmetix.medicalimaging.utils.ConstantsNew;
import com.ralmetix.medicalimaging.utils.DataUtils;
import com.ralmetix.medicalimaging.utils.DeviceUuidFactory;

/**
 * FileName: MLControlObject_WithBaseData.java 
 * 
 * 请求对象基类，负责组装带用户、设备和软件信息的请求数据，继承于MLControlObject
 * 
 */
public class MLControlObject_WithBaseData extends MLControlObject
{
    /** 请求命令 */
    private String mCommand;

    /** 请求正文 */
    private JSONObject mRequestInfoJsonObject;

    /**
     * @Description: 追加基本的请求参数
     */
    private JSONObject getBaseJsonObject()
    {
        JSONObject baseJsonObject = new JSONObject();

        baseJsonObject.put("language", "1"); // 语言
        baseJsonObject.put("ID_type", "1"); // 设备ID类型
        baseJsonObject.put("device", "Android"); // 设备类型
        baseJsonObject.put("productId", "3001"); // 产品ID
        baseJsonObject.put("IDFA", new DeviceUuidFactory(App.mApp).getDeviceUuid().toString()); // 设备ID
        baseJsonObject.put("version", AppUtils.getVersionName(App.mApp)); // 软件版本
        return baseJsonObject;
    }

    /**
     * @Description: 完成请求正文的组装
     */
    private String getRequestJsonString()
    {
        JSONObject root = new JSONObject();

        // Root layout: {"command":..., "request":{...} when set, "user":{...}, "device":{...},
        // "soft":{...}}.
        root.put("command", mCommand);
        putRequestParameters(root);

        JSONObject user = new JSONObject();
        //用户id和昵称
        user.put("uid", UserData.getUid(App.mApp));
        user.put("nickname", UserData.getNickname(App.mApp));
        root.put("user", user);
        
        JSONObject JsonObject=new JSONObject();
        // The telephony service is looked up by the name "phone"; if getDeviceId throws,
        // getRequestData's catch turns that into a null result.
        JsonObject.put("imei",((TelephonyManager)App.mApp.getSystemService("phone")).getDeviceId());
        JsonObject.put("idfa",new DeviceUuidFactory(App.mApp).getDeviceUuid().toString());
        JsonObject.put("macAddress",ConstantsNew.getLocalMacAddressFromWifiInfo(App.mApp));
        JsonObject.put("platform", "android");
        root.put("device", JsonObject);
        
        JSONObject softJsonObject = new JSONObject();
        softJsonObject.put("productId", "3001"); // 产品标识
        softJsonObject.put("coopId", AppUtils.getCoopId(App.mApp)); // 合作商号
        softJsonObject.put("version", AppUtils.getVersionName(App.mApp)); // 软件版本号
        root.put("soft", softJsonObject);
        return root.toString().trim();
    }

    /**
     * @Description: 获取请求数据（压缩并加密），失败时返回null
     */
    protected byte[] getRequestData()
    {
        // 只记录命令，请求正文可能含有密码
        System.err.println("request-command:" + mCommand);
        try
        {
            // Compression runs before encryption, since encrypted bytes no longer compress; UTF-8
            // keeps non-ASCII nicknames intact.
            return DataUtils.ecrypt(DataUtils.compressData(getRequestJsonString().getBytes("UTF-8")));
        }
        catch (Exception e)
        {
            return null;
        }
    }

    /**
     * @Description: 放置请求正文
     */
    protected void putRequestParameters(JSONObject jsonObject)
    {
        // A null parameter object drops the request key entirely, while an empty one still writes
        // "request":{}.
        if (null != mRequestInfoJsonObject)
        {
            jsonObject.put("request", mRequestInfoJsonObject);
        }
    }

    protected void setCommand(String command)
    {
        this.mCommand = command;
    }

    /**
     * @Description: 设置请求正文
     */
    protected void setRequestParam(JSONObject json)
    {
        // Kept by reference and read only when getRequestData runs.
        this.mRequestInfoJsonObject = json;
    }

}
