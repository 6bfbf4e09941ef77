/*
 * Lets the user report a forum post, whose id comes from the "postId" extra, by ticking one or
 * more of six reason boxes and optionally typing a reason. The right title button checks that at
 * least one box is ticked. It then sends the current user id, the post id, the joined reason codes
 * and the typed text through the forum control object. A successful response is parsed for its
 * message, which is shown as a toast before the screen closes; an error only shows a toast and
 * leaves the screen open.
 */
package com.ralmetix.medicalimaging.activity.forum;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ralmetix.medicalimaging.BaseActivity;
import com.ralmetix.medicalimaging.R;
import com.ralmetix.medicalimaging.bean.forum.ReportResopnse;
import com.ralmetix.medicalimaging.bean.usercenter.UserData;
import com.ralmetix.medicalimaging.internet.control.MLControlObject_Forum;
import com.ralmetix.medicalimaging.net.MLApi_ResonpseHandler;
import com.ralmetix.medicalimaging.utils.FlurryTypes;
import com.ralmetix.medicalimaging.wdiget.ToastView;

/**
 * 描述： 举报论坛帖子
 */
public class ReportForumActivity extends BaseActivity {
    private TextView mBackTextView;
    private TextView mRightTextView;

    private CheckBox mCheckBox1;

    private CheckBox mCheckBox2;

    private CheckBox mCheckBox3;

    private CheckBox mCheckBox4;

    private CheckBox mCheckBox5;

    private CheckBox mCheckBox6;

    private EditText mReasonEdit;

    private String mPostId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ralmetix_forum_report_layout);
        // Closes the inherited progress dialog if it is showing when this screen opens.
        if(mProgressDialog.isShowing()){
            mProgressDialog.dismiss();
        }

        // initUI reads views from the layout set just above, and initData prepares the inherited
        // mlco that doReport later uses.
        initUI();
        initData();
    }

    private void initData() {
        mPostId = getIntent().getStringExtra("postId");
        mlco = new MLControlObject_Forum();

        // Message 1 from the control object closes the progress dialog opened by doReport; message
        // 2 closes it and also shows a network failure toast.
        mlco.setHandler(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1: // request succeeded
                        if (mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }
                        break;
                    case 2: // request failed
                        if (mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }

                        new ToastView(ReportForumActivity.this, "请求失败,请检查网络设置!").showCenter();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    protected void initUI() {
        initTitle();

        mCheckBox1 = (CheckBox) findViewById(R.id.seqing_check_box);
        mCheckBox2 = (CheckBox) findViewById(R.id.yaoyan_check_box);
        mCheckBox3 = (CheckBox) findViewById(R.id.yingxiao_check_box);
        mCheckBox4 = (CheckBox) findViewById(R.id.youdao_check_box);
        mCheckBox5 = (CheckBox) findViewById(R.id.wuru_check_box);
        mCheckBox6 = (CheckBox) findViewById(R.id.yinsi_check_box);

        mReasonEdit = (EditText) findViewById(R.id.report_reason_edit);
    }

    private void initTitle() {
        mBackTextView = (TextView) findViewById(R.id.tvTitleBtnLeftButton);
        mBackTextView.setVisibility(View.VISIBLE);
        mRightTextView = (TextView) findViewById(R.id.tvTitleBtnRightButton);
        mRightTextView.setVisibility(View.VISIBLE);

        // Both title buttons report to onClick below, which tells them apart by id.
        mBackTextView.setOnClickListener(this);
        mRightTextView.setText(getString(R.string.send));
        mRightTextView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base class sees every click first, and then the title buttons are matched here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tvTitleBtnLeftButton:
                finish();
                break;
            case R.id.tvTitleBtnRightButton:// 提交
                onClickReport();
                break;
            default:
                break;
        }
    }

    private void onClickReport() {
        // With no box ticked, getReportType returns "", so only a hint toast appears and nothing
        // is sent.
        if (TextUtils.isEmpty(getReportType())) {
            new ToastView(this, getString(R.string.report_tip)).showCenter();
            return;
        }

        doReport();
    }

    private void doReport() {
        showProgress(R.string.hold_on, true);
        // Records an analytics event carrying the post id before the report is sent.
        FlurryTypes.onEvent("tiezi_shared_id", "tiezi_shared_id", mPostId);
        // The handler is set before the call so the reply reaches the parser below. The reason
        // codes are built again from the boxes at this moment, and the typed reason is sent as is,
        // even when empty.
        mlco.setResonpseHandler(getReportThreadRequestHandler());
        ((MLControlObject_Forum) mlco).doReportForumResult(this, UserData.getUid(this), mPostId, getReportType(), mReasonEdit.getText().toString());
    }

    private MLApi_ResonpseHandler getReportThreadRequestHandler() {
        return new MLApi_ResonpseHandler() {
            @Override
            public void onError(int errorType, String errorStr) {
                // Only a toast is shown, and the screen stays open so the user can send again.
                new ToastView(ReportForumActivity.this, errorStr).showCenter();
            }

            @Override
            public void onResult(int postCount, String desc) {
                // The body is parsed into ReportResopnse, and its response text is shown just
                // before the screen closes.
                ReportResopnse mReportResopnse = JSON.parseObject(desc, ReportResopnse.class);
                new ToastView(ReportForumActivity.this, mReportResopnse.getResponse()).showCenter();
                finish();
            }
        };
    }

    private String getReportType() {
        // Appends each ticked box's code and a comma, in order from 1 to 6, then drops the
        // trailing comma. For example, ticking the second and fifth boxes builds "2,5," and
        // returns "2,5"; with none ticked it returns "".
        StringBuilder mStringBuilder = new StringBuilder();

        if (mCheckBox1.isChecked())
            mStringBuilder.append("1,");
        if (mCheckBox2.isChecked())
            mStringBuilder.append("2,");
        if (mCheckBox3.isChecked())
            mStringBuilder.append("3,");
        if (mCheckBox4.isChecked())
            mStringBuilder.append("4,");
        if (mCheckBox5.isChecked())
            mStringBuilder.append("5,");
        if (mCheckBox6.isChecked())
            mStringBuilder.append("6,");

        if (TextUtils.isEmpty(mStringBuilder.toString())) {
            return "";
        }

        return mStringBuilder.toString().substring(0, mStringBuilder.toString().length() - 1);
    }

}
