/*
 * Turns a server reply string into a status code plus command, message and tips, and keeps the raw
 * string so subclasses can re-read their own payload. The code comes from one of three paths:
 * empty input gives ERROR, JSON without a "result" object gives EMPTY, and otherwise the code is
 * copied from result.code. Subclasses call parse through super and read more data only when the
 * code equals SUCCESS.
 */
package com.ralmetix.medicalimaging.request;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseParser {

    public final static String SUCCESS = "0"; // 请求成功返回且有数据
    public static final String EMPTY = "-3"; //请求返回，但是没有数据
    public final static String FAILED = "-2"; // 请求返回
    public final static String ERROR = "-1"; // 请求出错

    private String mString;//返回服务器的原始字符串
    private JSONObject mResObj; // 只处理result层面的数据
    private String mCommand; // 调用的方法
    private String mMessage; // 返回消息类型
    private String mCode; // Result代码，0 代表成功，其他的为错误
    private String mTips; // 提示

    /**
     * Parses at once; the no-argument form is for callers such as MedicalRequest that call parse
     * later with the reply.
     */
    public BaseParser(String strResponse){
        parse(strResponse);
    }

    public BaseParser(){

    }

    public String getString(){
        return mString;
    }

    public void parse(String strResponse){
        mString = strResponse;
        if(TextUtils.isEmpty(strResponse)){
            setmCode(ERROR);
            return;
        }
        try {
            JSONObject tObject = new JSONObject(strResponse);
            mResObj = tObject.optJSONObject("result");
            // Command and message are skipped on this path too, so they keep earlier values or
            // null.
            if(mResObj == null){//传过来的json没有“result”这层次
                setmCode(EMPTY);
                return;
            }
            setmCommand(tObject.optString("command"));
            setmMessage(tObject.optString("message"));

            // Code and tips come from inside "result", while command and message are top-level;
            // for example {"command":"x","result":{"code":"0"}} yields code "0".
            setmCode(mResObj.optString("code"));
            setmTips(mResObj.optString("tips"));

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getmCommand() {
        return mCommand;
    }

    public void setmCommand(String mCommand) {
        this.mCommand = mCommand;
    }

    public String getmMessage() {
        return mMessage;
    }

    public void setmMessage(String mMessage) {
        this.mMessage = mMessage;
    }

    public String getmCode() {
        return mCode;
    }

    public void setmCode(String mCode) {
        this.mCode = mCode;
    }

    public String getmTips() {
        return mTips;
    }

    public void setmTips(String mTips) {
        this.mTips = mTips;
    }

}
