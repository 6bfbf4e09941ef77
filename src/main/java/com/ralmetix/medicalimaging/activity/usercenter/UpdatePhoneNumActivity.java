/*
 * Lets a user change the bound phone number in two steps: request a verification code for the
 * typed number, then submit the number together with that code. Both steps check their input,
 * build a JSON body wrapped by HttpParams, and queue a MedicalRequest through HttpUtil, and their
 * callbacks update the screen with the result. A successful code request starts a 60-second
 * countdown on the code button, driven by mVcodeHandler. A successful submit stores the new
 * number, returns it to the caller under result code 1111 and closes the screen, and onDestroy
 * cancels any pending requests and countdown messages.
 */
package com.ralmetix.medicalimaging.activity.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.ralmetix.medicalimaging.BaseActivity;
import com.ralmetix.medicalimaging.R;
import com.ralmetix.medicalimaging.bean.usercenter.UserData;
import com.ralmetix.medicalimaging.bean.usercenter.VcodeBean;
import com.ralmetix.medicalimaging.request.BaseParser;
import com.ralmetix.medicalimaging.request.HttpParams;
import com.ralmetix.medicalimaging.request.HttpUtil;
import com.ralmetix.medicalimaging.request.ICallBack;
import com.ralmetix.medicalimaging.request.MedicalRequest;
import com.ralmetix.medicalimaging.utils.ConstantsNew;
import com.ralmetix.medicalimaging.utils.L;
import com.ralmetix.medicalimaging.wdiget.ToastView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改手机号
 */
public class UpdatePhoneNumActivity extends BaseActivity {

    private LinearLayout mBack;//返回键（左上角的返回键）
    private EditText mPhoneNum;//手机输入框
    private EditText mVcode;//验证码输入框
    private Button mGetVcode;//获取验证码的按钮
    private Button mCommit;//提交

    private MedicalRequest getVcodeRequest;
    private MedicalRequest commitRequest;

    /**
     * The message's what field carries the seconds left, and each message reschedules itself one
     * second later with one less. Sending 60 shows 60秒, then 59秒 and so on, and about 60 seconds
     * later the 0 message restores the text, the background and clickability.
     */
    private Handler mVcodeHandler = new Handler()//获取验证码按钮的state改变逻辑
    {
        @Override
        public void handleMessage(Message msg) {
            // Any message that arrives while no button is bound is ignored.
            if (mGetVcode == null)
                return;
            //根据获取验证码的剩余时间 判断状态为未点击或者不可点击的状态
            if (msg.what == 0) {
                mGetVcode.setText(R.string.medlight_regist_get_vcode);
                mGetVcode.setBackgroundResource(R.drawable.getvcode_button_bcg);
                mGetVcode.setClickable(true);
            } else {
                mGetVcode.setText(String.valueOf(msg.what + "秒"));
                this.sendEmptyMessageDelayed(msg.what - 1, 1000);
            }
        }

    };


    /**
     * 提交
     * @param cellPhone
     * @param vcode
     */
    private void doRegister(final String cellPhone, String vcode) {
        // An empty phone number or an empty code shows a toast and sends nothing.
        if(TextUtils.isEmpty(cellPhone)){
            new ToastView(this,getString(R.string.cellphone_empty_tip)).showCenter();
            return;
        }
        if(TextUtils.isEmpty(vcode)){
            new ToastView(this,getString(R.string.vcode_empty_tip)).showCenter();
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cellphone", cellPhone);
            jsonObject.put("code", vcode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        commitRequest = new MedicalRequest(ConstantsNew.BASE_URL + ConstantsNew.USER_VPHONECODE, HttpParams.getRequestJsonString("user/vphonecode",jsonObject), new BaseParser(), new ICallBack() {

            @Override
            public void onRespose(BaseParser request) {
                L.e("commitRequest "+request.getString());
                // Server code "0" means success; any other code shows the server's tips text and
                // keeps the screen open so the user can retry.
                if (TextUtils.equals(request.getmCode(), "0")) {
                    UserData.setPhoneNum(UpdatePhoneNumActivity.this, cellPhone);
                    Intent intent = new Intent();
                    intent.putExtra("phone", cellPhone);
                    // The caller reads the new number from the "phone" extra under result code
                    // 1111.
                    setResult(1111, intent);
                    finish();
                } else {
                    new ToastView(UpdatePhoneNumActivity.this, request.getmTips()).showCenter();
                }
            }
        });
        HttpUtil.addRequest(commitRequest);
    }

    /**
     * 点击获取验证码 60秒倒计时
     * @param cellPhone
     */
    private void doVcode(String cellPhone) {
        if(TextUtils.isEmpty(cellPhone)){
            new ToastView(this,getString(R.string.cellphone_empty_tip)).showCenter();

            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cellphone", cellPhone);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        getVcodeRequest = new MedicalRequest(ConstantsNew.BASE_URL + ConstantsNew.USER_VCODE, HttpParams.getRequestJsonString("user/getphonecode", jsonObject), new BaseParser(), new ICallBack() {
            @Override
            public void onRespose(BaseParser request) {
                L.e("getVcodeRequest "+request.getString());
                // The body is parsed into VcodeBean before the code check because both failure
                // branches take their tips text from it.
                VcodeBean vs = JSON.parseObject(request.getString(), VcodeBean.class);
                if(TextUtils.equals(request.getmCode(),"0"))
                    if (vs.isSuccess()) {
                        // The button is greyed out and made unclickable before the countdown
                        // starts, so it cannot be tapped again until the handler turns it back on
                        // at 0.
                        mGetVcode.setBackgroundResource(android.R.color.darker_gray);
                        mGetVcode.setClickable(false);
                        mVcodeHandler.sendEmptyMessage(60);
                        setResult(RESULT_OK);
                    }else{
                        new ToastView(UpdatePhoneNumActivity.this,vs.getResult().getTips()).showCenter();
                    }
                else{
                    new ToastView(UpdatePhoneNumActivity.this,vs.getResult().getTips()).showCenter();
                }
            }
        });
        HttpUtil.addRequest(getVcodeRequest);
    }


    @Override
    public void onClick(View v) {
        // Both fields are read and trimmed on every click, even for back, so each branch gets
        // trimmed values.
        String mPhone = mPhoneNum.getText().toString().trim();
        String mVcodeNum = mVcode.getText().toString().trim();
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_back://返回
                finish();
                break;
            case R.id.btn_vcode://获取验证码
                doVcode(mPhone);
                break;
            case R.id.btn_update://提交
                doRegister(mPhone, mVcodeNum);
                break;
        }
    }




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_phonenum);
        dismissPd();
        mBack = (LinearLayout) findViewById(R.id.ll_back);
        mBack.setOnClickListener(this);
        mPhoneNum = (EditText) findViewById(R.id.et_num);
        mVcode = (EditText) findViewById(R.id.et_vcode);
        mGetVcode = (Button) findViewById(R.id.btn_vcode);
        mCommit = (Button) findViewById(R.id.btn_update);
        mGetVcode.setOnClickListener(this);
        mCommit.setOnClickListener(this);
    }




    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (getVcodeRequest != null)
            getVcodeRequest.cancel();
        if(commitRequest!=null)
            commitRequest.cancel();
        // Removing all messages stops the countdown loop, which would otherwise keep rescheduling
        // itself after the activity is gone and keep updating its button.
        mVcodeHandler.removeCallbacksAndMessages(null);
    }
}
