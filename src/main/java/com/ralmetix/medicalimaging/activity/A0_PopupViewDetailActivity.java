/*
 * Shows the details of one anatomical structure point passed in by intent, and lets the user
 * search its name on the web or report a problem with it. onCreate first calls getData, which
 * parses the "point" JSON extra into a StructurePoint and stores atlas_id and point_id. It then
 * calls initViews, which binds the views, fills the names and description from that point and
 * registers this activity as the click listener. onClick opens a browser search using the Chinese
 * or English name, according to the checked language button, and logs each search as an analytics
 * event; it can also forward atlas_id and point_id to A0_ReportProblemActivity.
 */
package com.ralmetix.medicalimaging.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralmetix.medicalimaging.BaseActivity;
import com.ralmetix.medicalimaging.R;
import com.ralmetix.medicalimaging.bean.StructurePoint;
import com.ralmetix.medicalimaging.utils.FlurryTypes;
import com.ralmetix.medicalimaging.wdiget.ChooseSearchPlatformDialog;
import com.ralmetix.medicalimaging.wdiget.FlatRadioButton;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class A0_PopupViewDetailActivity extends BaseActivity implements
		OnClickListener {

	private FlatRadioButton rb_popupview_ch;
	private FlatRadioButton rb_popupview_en;
	private TextView tv_popupview_detail_name;
	private TextView tv_popupview_stucture_name;
	private EditText tv_popupview_describe;
	private ScrollView sv_popupview;
	private Button tv_popupview_report_problem;
	private ImageView ib_popupview_baike;
	private ImageView ib_popupview_wiki;
	private ImageView ib_popupview_baidu;
	private ImageView ib_popupview_bing;
	private ImageView iv_popupdetaile_back;

	/**
	 * Set only by getData and read by initViews, getContent and onClick; it stays null when the
	 * "point" extra is missing or empty.
	 */
	private StructurePoint point;
	private String atlas_id;
	/**
	 * Taken from its own intent extra, not from the JSON, and -1 when that extra is absent; it is
	 * passed on unchanged to the report screen.
	 */
	private int point_id;

	protected void didGetMessage(Message msg) {
		super.didGetMessage(msg);
	}

	private void getData() {
		Intent intent = this.getIntent();
		String point_str = intent.getStringExtra("point");
		atlas_id = intent.getStringExtra("atlas_id");
		point_id = intent.getIntExtra("point_id", -1);
		// A null string and an empty string both skip parsing, so point is left unassigned.
		if (point_str != null && !point_str.equals("")) {
			point = new StructurePoint();
			try {
				// Keys are read in order with the throwing getters, so a missing or mistyped key
				// stops parsing at that field, leaves the later fields unset and only prints the
				// stack trace.
				JSONObject jsb = new JSONObject(point_str);
				point.setPoint_id(jsb.getInt("point_id"));// point_id
				point.setCh_name(jsb.getString("ch_name"));// 结构中文名
				point.setEn_name(jsb.getString("en_name"));// 结构英文名
				point.setCh_type(jsb.getString("ch_type"));// 中文类别
				point.setEn_type(jsb.getString("en_type"));// 英文类别
				point.setType_sort(jsb.getInt("type_sort"));// 排序
				point.setPoint_des(jsb.getString("point_des"));// 描述
				point.setPoint_disease(jsb.getString("point_disease"));// 关联疾病

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	private void initViews() {
		tv_popupview_detail_name = (TextView) findViewById(R.id.tv_popupview_detail_name);
		tv_popupview_stucture_name = (TextView) findViewById(R.id.tv_popupview_stucture_name);
		tv_popupview_describe = (EditText) findViewById(R.id.tv_popupview_describe);
		sv_popupview = (ScrollView) findViewById(R.id.sv_popupview);
		tv_popupview_report_problem = (Button) findViewById(R.id.tv_popupview_report_problem);
		ib_popupview_baike = (ImageView) findViewById(R.id.ib_popupview_baike);
		ib_popupview_wiki = (ImageView) findViewById(R.id.ib_popupview_wiki);
		ib_popupview_baidu = (ImageView) findViewById(R.id.ib_popupview_baidu);
		ib_popupview_bing = (ImageView) findViewById(R.id.ib_popupview_bing);
		iv_popupdetaile_back = (ImageView) findViewById(R.id.iv_popupdetaile_back);
		rb_popupview_ch = (FlatRadioButton) findViewById(R.id.rb_popupview_ch);
		rb_popupview_en = (FlatRadioButton) findViewById(R.id.rb_popupview_en);
		// Both language buttons get the same orange theme array.
		rb_popupview_ch.getAttributes().setTheme(R.array.orange, getResources());
		rb_popupview_en.getAttributes().setTheme(R.array.orange, getResources());

		// 赋值
		tv_popupview_detail_name.setText(point.getCh_name());// 中文名
		tv_popupview_stucture_name.setText(point.getEn_name());// 英文名
		tv_popupview_describe.setText(point.getPoint_des());// 描述信息

		// 设置监听器
		iv_popupdetaile_back.setOnClickListener(this);
		ib_popupview_baike.setOnClickListener(this);
		ib_popupview_wiki.setOnClickListener(this);
		ib_popupview_baidu.setOnClickListener(this);
		ib_popupview_bing.setOnClickListener(this);
		tv_popupview_report_problem.setOnClickListener(this);
	}

	/**
	 * 根据当前选择中的状态，获取相应的结构名称
	 * 
	 * @return
	 */
	private String getContent() {
		// Chinese is tested first, so if both buttons were checked the Chinese name would win;
		// null is returned when neither is checked.
		if (rb_popupview_ch.isChecked()) {
			return point.getCh_name();
		} else if (rb_popupview_en.isChecked()) {
			return point.getEn_name();
		}
		return null;
	}

	/**
	 * 跳转到浏览器
	 * 
	 * @param url
	 */
	private void jumpBrowser(String url) {
		// This is an implicit ACTION_VIEW intent, so the system picks which app handles the URL.
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(url));
		startActivity(intent);
	}


	public void finish() {
		super.finish();
	}

	public void onClick(View v) {
		// A new map is made for each click and is filled only by the search branches, with the
		// channel and the searched name.
		Map<String,String> map = new HashMap<String,String>();		//存放搜索内容
		switch (v.getId()) {
		case R.id.iv_popupdetaile_back:		//返回
			this.finish();
			break;
		case R.id.tv_popupview_report_problem:		//报告问题
			Intent intent = new Intent(this, A0_ReportProblemActivity.class);
			intent.putExtra("atlas_id", atlas_id);
			intent.putExtra("point_id", point_id);
			startActivity(intent);
			// This bottom-push animation pairs with the top-push animation the report screen
			// applies when it finishes.
			overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
			break;
		case R.id.ib_popupview_baike:		//百科
			// getContent is called again for the analytics map, so the logged name matches the one
			// in the URL as long as the checked button has not changed.
			jumpBrowser("http://baike.baidu.com/search/word?word=" + ChooseSearchPlatformDialog.encode(getContent()));
			map.put("point_search_channel_internet", "baike");
			map.put("point_search_name_internet", getContent());
			// All four search channels log under the same event name; the channel value in the map
			// tells them apart.
			FlurryTypes.onEventUseMap("point_search_baidu",map);
			break;
		case R.id.ib_popupview_wiki:		//维基百科	
			// Wikipedia uses the language subdomain that matches the checked button; with neither
			// button checked, nothing is opened or logged.
			if (rb_popupview_ch.isChecked()) {
				jumpBrowser("http://zh.m.wikipedia.org/wiki/"+ ChooseSearchPlatformDialog.encode(point.getCh_name()));
				map.put("point_search_channel_internet", "wiki");
				map.put("point_search_name_internet", point.getCh_name());
				FlurryTypes.onEventUseMap("point_search_baidu",map);
			} else if (rb_popupview_en.isChecked()) {
				jumpBrowser("http://en.m.wikipedia.org/wiki/"+ ChooseSearchPlatformDialog.encode(point.getEn_name()));
				map.put("point_search_channel_internet", "wiki");
				map.put("point_search_name_internet", point.getEn_name());
				FlurryTypes.onEventUseMap("point_search_baidu",map);
			}
			break;
		case R.id.ib_popupview_baidu:		//百度
			jumpBrowser("http://www.baidu.com/s?wd=" + ChooseSearchPlatformDialog.encode(getContent()));
			map.put("point_search_channel_internet", "baidu");
			map.put("point_search_name_internet", getContent());
			FlurryTypes.onEventUseMap("point_search_baidu",map);
			break;
		case R.id.ib_popupview_bing:		//bing
			jumpBrowser("http://cn.bing.com/images/search?q=" + ChooseSearchPlatformDialog.encode(getContent()));
			map.put("point_search_channel_internet", "bing");
			map.put("point_search_name_internet", getContent());
			FlurryTypes.onEventUseMap("point_search_baidu",map);
			break;
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a0_popupview_detail);
		// Closes the progress dialog before the screen is built, if the base class left it
		// showing.
		if (mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
		// getData must come before initViews, which reads point.
		getData();
		initViews();
	}
}
