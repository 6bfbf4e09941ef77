/*
 * Collects a problem report for one structure point and sends it to the server. getData takes
 * atlas_id and point_id from the intent, and the four checkboxes drive hasChecked, which makes the
 * submit button white and clickable only while at least one box is checked. Submitting builds a
 * JSON request whose type_id lists the checked categories, compresses and then encrypts its UTF-8
 * bytes, and hands them to mlco.getReportSubmitResult. didGetMessage reverses that order on the
 * reply, shows the server's response text and closes the screen; if any step fails, it shows a
 * retry message and the screen stays open.
 */
package com.ralmetix.medicalimaging.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.TextView;

import com.ralmetix.medicalimaging.BaseActivity;
import com.ralmetix.medicalimaging.R;
import com.ralmetix.medicalimaging.utils.AppUtils;
import com.ralmetix.medicalimaging.utils.DataUtils;
import com.ralmetix.medicalimaging.utils.DeviceUuidFactory;
import com.ralmetix.medicalimaging.utils.FlurryTypes;
import com.ralmetix.medicalimaging.wdiget.ToastView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.zip.DataFormatException;

import org.json.JSONException;
import org.json.JSONObject;

public class A0_ReportProblemActivity extends BaseActivity implements
		OnCheckedChangeListener {

	private TextView tv_report_cancel;// 取消按钮
	private TextView tv_report_submit;// 提交按钮
	private CheckBox cb_report_err_location;
	private CheckBox cb_report_err_structname;
	private CheckBox cb_report_err_describe;
	private CheckBox cb_report_err_other;
	private EditText et_report_err_add;
	private String atlas_id;
	private int point_id;

	/**
	 * Recomputed from all four boxes on every change; while it is false, the submit view has no
	 * click listener.
	 */
	private boolean hasCheckedItem = false;// 是否勾选中任意一项，默认未勾选

	/**
	 * 创建要发送的json格式的字符串
	 */
	private String createJSONString() {
		// The request holds a command, a baseInfo object with fixed language, ID type, product and
		// device fields plus the device UUID and app version, and a request object with atlas_id,
		// point_id as a string, the trimmed free-text description and the type_id list.
		JSONObject jsb = new JSONObject();
		String request = "";
		try {
			jsb.put("command", "insert_error");
			JSONObject baseinfo = new JSONObject();
			baseinfo.put("language", "1");
			baseinfo.put("ID_type", "1");
			baseinfo.put("productId", "3001");
			baseinfo.put("device", "Android");// 输入：（设备类别）
			baseinfo.put("IDFA", new DeviceUuidFactory(A0_ReportProblemActivity.this).getDeviceUuid().toString());
			baseinfo.put("version", AppUtils.getVersionName(A0_ReportProblemActivity.this));
			jsb.put("baseInfo", baseinfo);
			JSONObject jsb2 = new JSONObject();
			jsb2.put("atlas_id", atlas_id);// 图谱id
			jsb2.put("point_id", point_id + "");// 结构id
			jsb2.put("error_content", et_report_err_add.getText().toString()
					.trim()); // 错误描述
			jsb2.put("type_id", createTypeid());
			jsb.put("request", jsb2);

			System.out.println("原始数据长度：" + jsb.toString().trim().length());
			request = URLEncoder.encode(jsb.toString().trim(), "UTF-8");
			// Returns the trimmed JSON text; if building the JSON fails, an empty string is
			// returned instead.
			return jsb.toString().trim();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return request;
	}

	private String createTypeid() {
		// Each checked box appends its code and a comma, in the fixed order 1 to 4; for example,
		// checking location and describe gives "1,3,", and the trailing comma is then cut to leave
		// "1,3".
		StringBuffer type_id = new StringBuffer();
		if (cb_report_err_location.isChecked()) {
			type_id.append("1,");
		}
		if (cb_report_err_structname.isChecked()) {
			type_id.append("2,");
		}
		if (cb_report_err_describe.isChecked()) {
			type_id.append("3,");
		}
		if (cb_report_err_other.isChecked()) {
			type_id.append("4,");
		}
		String type_id_str = type_id.toString();
		// Cutting the last character needs a non-empty buffer, which holds because submit is only
		// clickable while some box is checked.
		String type_id_string = type_id_str.substring(0,
				type_id_str.length() - 1);
		System.err.println("type_id的值是：" + type_id_string);
		return type_id_string;
	}

	private void getData() {
		Intent intent = this.getIntent();
		atlas_id = intent.getStringExtra("atlas_id");
		// -1 when the extra is absent, in which case it is sent as the string "-1".
		point_id = intent.getIntExtra("point_id", -1);
	}

	/**
	 * 获取网络数据
	 */
	private void getNetData() {
		try {
			// 对json字符串进行压缩处理之后再加密发送
			byte[] data = DataUtils.ecrypt(DataUtils.compressData(createJSONString().getBytes("UTF-8")));
			mlco.getReportSubmitResult(this, data);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 判断是否有任何条目被选中，是则设置相关监听以及字体颜色--白色
	 */
	private void hasChecked() {
		hasCheckedItem = cb_report_err_location.isChecked()
				|| cb_report_err_structname.isChecked()
				|| cb_report_err_describe.isChecked()
				|| cb_report_err_other.isChecked();
		if (hasCheckedItem) {
			tv_report_submit.setTextColor(Color.WHITE);
			// Passing null removes the listener, so the gray button ignores taps rather than
			// sending a report with no category.
			tv_report_submit.setOnClickListener(this);
		} else {
			tv_report_submit.setTextColor(Color.GRAY);
			tv_report_submit.setOnClickListener(null);
		}
	}

	private void initViews() {
		tv_report_cancel = (TextView) findViewById(R.id.tv_report_cancel);
		tv_report_submit = (TextView) findViewById(R.id.tv_report_submit);
		cb_report_err_location = (CheckBox) findViewById(R.id.cb_report_err_location);
		cb_report_err_structname = (CheckBox) findViewById(R.id.cb_report_err_structname);
		cb_report_err_describe = (CheckBox) findViewById(R.id.cb_report_err_describe);
		cb_report_err_other = (CheckBox) findViewById(R.id.cb_report_err_other);
		et_report_err_add = (EditText) findViewById(R.id.et_report_err_add);

		tv_report_cancel.setOnClickListener(this);
		// Submit starts disabled because no box is checked yet.
		tv_report_submit.setOnClickListener(null);

		cb_report_err_location.setOnCheckedChangeListener(this);
		cb_report_err_structname.setOnCheckedChangeListener(this);
		cb_report_err_describe.setOnCheckedChangeListener(this);
		cb_report_err_other.setOnCheckedChangeListener(this);
	}

	protected void didGetMessage(Message msg) {

		//解密，解压缩
		byte[] noDercypt_data = DataUtils.decrypt((byte[]) msg.obj);
		try {
			byte[] jsonString = DataUtils.decompressData(noDercypt_data); //解压缩
			//转为String类型
			JSONObject jsb = new JSONObject(new String(jsonString,"UTF-8"));

			// The "response" string is shown as it is; a reply without it throws and falls into
			// the retry path.
			String response = jsb.getString("response");
			ToastView toastView = new ToastView(getApplicationContext(), response);
			toastView.setGravity(Gravity.CENTER, 0, 0);
			toastView.show();
			// The screen closes only after a reply has been decoded and shown.
			this.finish();
		} catch (DataFormatException e) {
			e.printStackTrace();
			showSubmitFailed();
		} catch (Exception e) {
			e.printStackTrace();
			showSubmitFailed();
		}
	}

	private void showSubmitFailed() {
		ToastView toastView = new ToastView(getApplicationContext(), "提交失败，请重试");
		toastView.setGravity(Gravity.CENTER, 0, 0);
		toastView.show();
	}

	public void finish() {

		super.finish();
		// This runs after super.finish, so the top-push exit animation replaces the default one.
		this.overridePendingTransition(R.anim.push_top_in, R.anim.push_top_out);
	}

	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Every box leads to the same full recheck of all four, so the result never depends on
		// which box changed.
		switch (buttonView.getId()) {
		case R.id.cb_report_err_location:
			hasChecked();
			break;
		case R.id.cb_report_err_structname:
			hasChecked();
			break;
		case R.id.cb_report_err_describe:
			hasChecked();
			break;
		case R.id.cb_report_err_other:
			hasChecked();
			break;
		}
	}

	/**
	 * 各点击控件监听的方法
	 */
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_report_cancel:
			this.finish();
			break;
		case R.id.tv_report_submit:
			// 统计报告问题数量
			FlurryTypes.onEvent("point_problem", "point_id", point_id + "");
			getNetData();
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a0_report_problem);
		if (mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
		// The order is free here, since initViews does not read atlas_id or point_id.
		initViews();
		getData();
	}

}
