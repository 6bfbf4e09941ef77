/*
 * Shows the lesion categories and their diseases for one body part in an expandable list with a
 * pinned group header. onCreate reads the part id, title and list type from the intent, shows any
 * list cached on disk, then sends a request built by createJSONString after compressing and
 * encrypting it. didGetMessage reverses that encoding on the reply, parses the "response" object
 * into the shared lesions field, rewrites the cache file and rebuilds the list through setData.
 * Tapping a disease opens its detail screen, and the search bar passes the last raw response to
 * the search screen.
 */
package com.ralmetix.medicalimaging.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView.LayoutParams;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralmetix.medicalimaging.BaseActivity;
import com.ralmetix.medicalimaging.R;
import com.ralmetix.medicalimaging.adapter.B0_LesionClassifyPartAdapter;
import com.ralmetix.medicalimaging.bean.Disease;
import com.ralmetix.medicalimaging.bean.Lesion;
import com.ralmetix.medicalimaging.bean.usercenter.UserData;
import com.ralmetix.medicalimaging.parse.ParseLesionClassifyPart;
import com.ralmetix.medicalimaging.utils.AppUtils;
import com.ralmetix.medicalimaging.utils.ConstantsNew;
import com.ralmetix.medicalimaging.utils.DataUtils;
import com.ralmetix.medicalimaging.utils.DeviceUuidFactory;
import com.ralmetix.medicalimaging.utils.FlurryTypes;
import com.ralmetix.medicalimaging.wdiget.PinnedHeaderExpandableListView;
import com.ralmetix.medicalimaging.wdiget.PinnedHeaderExpandableListView.OnHeaderUpdateListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.DataFormatException;

import org.json.JSONException;
import org.json.JSONObject;

public class B0_LesionClassifyPartActivity extends BaseActivity implements
		OnGroupClickListener, OnChildClickListener,OnHeaderUpdateListener{
	private ImageView iv_lesion_classify_back;
	private TextView tv_title_lesion_classify_part;
	private TextView tv_lesion_classify_back;
	private RelativeLayout rl_search;
	private LinearLayout ll_search_area;
	/**
	 * Shown in the title bar; it also goes into the cache file name and the search intent.
	 */
	private String title_name;
	/**
	 * Body part id from the "id" extra, sent as "dpid" and used in the cache file name.
	 */
	private String disease_part;
	private PinnedHeaderExpandableListView phelv_lesion_classify_part;
	private B0_LesionClassifyPartAdapter adapter;
	/**
	 * Group data for the adapter, filled from the cache or the parsed reply; null until one of
	 * them succeeds.
	 */
	private List<Lesion> lesions;
	/**
	 * Raw "response" JSON from the last reply; it stays null until a reply is parsed, so an early
	 * search tap passes null.
	 */
	private String subJsonString;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initViews must run before getCacheData, because setData binds to the list view that
		// initViews finds. The cached list is shown first and then replaced when the request
		// returns.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.b0_lesion_classify_part_list);
		Intent intent = getIntent();
		disease_part = intent.getStringExtra("id");
		title_name = intent.getStringExtra("name");
		String type = intent.getStringExtra("type");
		initViews();
		getCacheData();
		// Type "1" asks for list_type "1"; any other value, including a missing extra, asks for
		// list_type "2".
		if (TextUtils.equals("1", type)){
			getLesionList();
		}else{
			getLesionSystemList();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Restores the search area that onClick hides when it opens the search screen.
		ll_search_area.setVisibility(View.VISIBLE);
	}
	/** 构建拼接json字符串 */
	private String createJSONString(String type){
		String lString = "";
		JSONObject root = new JSONObject();
		try {
			root.put("command", "disease/lists");

			JSONObject request = new JSONObject();
			request.put("list_type", type);
			request.put("dpid", disease_part);
			root.put("request", request);

			JSONObject user = new JSONObject();
			user.put("uid", UserData.getUid(this));
			user.put("nickname", UserData.getNickname(this));
			root.put("user", user);

			JSONObject device = new JSONObject();

			TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

			// Adds device identifiers from the phone service, the device UUID helper and the Wi-Fi
			// info next to the platform name.
			device.put("imei", tm.getDeviceId());
			DeviceUuidFactory uuid = new DeviceUuidFactory(this);
			device.put("idfa", uuid.getDeviceUuid().toString());

			device.put("macAddress", ConstantsNew.getLocalMacAddressFromWifiInfo(this));
			
			device.put("platform", "android");
			
			root.put("device", device);
			
			JSONObject soft = new JSONObject();
			soft.put("productId","3001");
			soft.put("coopId", AppUtils.getCoopId(this));
			soft.put("version",AppUtils.getVersionName(this));
			root.put("soft", soft);
			
			System.out.println("原始数据长度：" + root.toString().trim().length());
			
			lString = URLEncoder.encode(root.toString().trim(), "UTF-8");
			return root.toString().trim();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return lString;
	}
	
	/**获取缓存数据**/
	private void getCacheData() {
		try {
			// Cleared first, so if reading fails the list stays null and setData is skipped.
			lesions = null;
			File cacheFile = getCacheFile();
			if(cacheFile != null && cacheFile.exists()){
				FileInputStream fis = new FileInputStream(cacheFile);
				try {
					ObjectInputStream ois = new ObjectInputStream(fis);
					// The unchecked cast only works if the file holds what didGetMessage wrote
					// with writeObject for the same id and name.
					lesions = (List<Lesion>) ois.readObject();
					ois.close();
				} finally {
					fis.close();
				}
			}
			// A missing file or failed read leaves the screen empty until the network reply
			// arrives; every error is only printed.
			if (null != lesions) {
				setData();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (StreamCorruptedException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**缓存文件，必须位于缓存目录内**/
	private File getCacheFile() throws IOException {
		// Names the file from the id and title, so id "5" and name "Head" give "5_Head.ser" in the
		// cache directory. Missing extras give the text "null" in the name.
		File cacheDir = getCacheDir();
		File file = new File(cacheDir, disease_part + "_" + title_name + ".ser");
		String base = cacheDir.getCanonicalPath() + File.separator;
		// Both values come from the intent, so a name with separators or ".." could resolve
		// outside the cache directory; null is returned then, and both callers skip the cache.
		if (!file.getCanonicalPath().startsWith(base)) {
			return null;
		}
		return file;
	}

	/**
	 * 获取数据
	 */
	private void getLesionList() {
		try {
			final String jString = createJSONString("1");
			byte[] b = jString.getBytes("UTF-8");
			// Compresses and then encrypts, the reverse of the decrypt-then-decompress order in
			// didGetMessage.
			final byte[] datas = DataUtils.ecrypt(DataUtils.compressData(b));
			mlco.getLesionClassifyPartResult(this, datas);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Same as getLesionList except that it asks for list_type "2".
	 */
	private void getLesionSystemList(){
		try {
			final String jString = createJSONString("2");
			byte[] b = jString.getBytes("UTF-8");
			final byte[] datas = DataUtils.ecrypt(DataUtils.compressData(b));
			mlco.getLesionClassifyPartResult(this, datas);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	private void initViews() {
		iv_lesion_classify_back = (ImageView) findViewById(R.id.iv_lesion_classify_back);
		tv_title_lesion_classify_part = (TextView) findViewById(R.id.tv_title_lesion_classify_part);
		tv_lesion_classify_back = (TextView) findViewById(R.id.tv_lesion_classify_back);
		rl_search = (RelativeLayout) findViewById(R.id.rl_search);
		ll_search_area = (LinearLayout) findViewById(R.id.ll_search_area);
		phelv_lesion_classify_part = (PinnedHeaderExpandableListView) findViewById(R.id.phelv_lesion_classify_part);
		tv_title_lesion_classify_part.setText(title_name);
		iv_lesion_classify_back.setOnClickListener(this);
		tv_lesion_classify_back.setOnClickListener(this);
		rl_search.setOnClickListener(this);
	}

	/**
	 * 设置数据
	 */
	private void setData() {
		// Called once for the cache and again for the reply, each time with a new adapter over the
		// current lesions list.
		adapter = new B0_LesionClassifyPartAdapter(this, lesions);
		phelv_lesion_classify_part.setAdapter(adapter);
		// The length is read once before any group expands, so it equals the group count: with 3
		// groups, groups 0 to 2 are expanded.
		for (int i = 0, length = phelv_lesion_classify_part.getCount(); i < length; i++) {
			phelv_lesion_classify_part.expandGroup(i);
		}
		 phelv_lesion_classify_part.setOnHeaderUpdateListener(this);
		 phelv_lesion_classify_part.setOnChildClickListener(this);
		 phelv_lesion_classify_part.setOnGroupClickListener(this);
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View view, int groupPosition,
			long id) {
		// Returning false lets the list expand or collapse the group as usual.
		return false;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View view, int groupPosition,
			int childPosition, long id) {
		Intent intent = new Intent(this,
				B0_LesionClassifyPartDetailActivity.class);
		// The positions index lesions directly, which relies on the adapter having been built from
		// this same list.
		Disease disease=lesions.get(groupPosition).getDisease_list().get(childPosition);
		intent.putExtra("disease_id", disease.getId());
		intent.putExtra("ch_disease_name", disease.getCh_disease_name());
		Map<String, String> param = new HashMap<String, String>();
		param.put("disease_place_at_body_name", title_name);
		param.put("disease_place_at_body_name_disease_name", disease.getCh_disease_name());
		// Logs the body part title and disease name as an analytics event before the detail screen
		// opens.
		FlurryTypes.onEventUseMap("point_search_baidu", param);
		
		startActivity(intent);
		this.overridePendingTransition(R.anim.push_right_in,
				R.anim.push_right_out);
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_lesion_classify_back:
			this.finish();
			break;
		case R.id.tv_lesion_classify_back:
			this.finish();
			break;
		case R.id.rl_search:
			Intent intent = new Intent(this,B0_SearchActivity.class);
			intent.putExtra("jsonString",subJsonString);
			intent.putExtra("disease_part", disease_part);
			intent.putExtra("title_name", title_name);
			startActivity(intent);
			this.overridePendingTransition(R.anim.pop_top_in, R.anim.pop_top_out);
			// Hidden while the search screen is open; onResume shows it again on return.
			ll_search_area.setVisibility(View.GONE);
			break;	
		}
	}

	@Override
	protected void didGetMessage(Message msg) {
		// Decrypts and then decompresses the reply, undoing the encoding used when the request was
		// sent.
		byte[] cd = DataUtils.decrypt((byte[]) msg.obj);
		
		try {
			String jsonString = new String(DataUtils.decompressData(cd),
					"UTF-8");
			
			System.err.println("返回数据是：" + jsonString);
			
			JSONObject can = new JSONObject(jsonString);
			// getString throws if "response" is missing, and the outer catch then leaves the list
			// unchanged.
			subJsonString = can.getString("response");
			List<Lesion> parsed = ParseLesionClassifyPart
					.parseLesionClassifyPart(subJsonString);
			lesions = parsed;
			// The cache write has its own catch, so a failed write still lets setData show the new
			// list.
			try {
				File cacheFile = getCacheFile();
				if (cacheFile != null) {
					FileOutputStream fos = new FileOutputStream(cacheFile);
					try {
						ObjectOutputStream oos = new ObjectOutputStream(fos);
						oos.writeObject(lesions);
						oos.close();
					} finally {
						fos.close();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			setData();
		} catch (DataFormatException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public View getPinnedHeader() {
		// A header view inflated from the group item layout and sized to full width;
		// updatePinnedHeader fills in its text.
		View view = (ViewGroup) getLayoutInflater().inflate(R.layout.b0_lesion_classify_group_item, null);
		view.setLayoutParams(new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		return view;
	}

	@Override
	public void updatePinnedHeader(View headerView, int firstVisibleGroupPos) {
		// Sets the header text to the type name of the first visible group, so it follows the list
		// as it scrolls.
		Lesion lesion = (Lesion) adapter.getGroup(firstVisibleGroupPos);
		TextView tv_group_item = (TextView) headerView
				.findViewById(R.id.tv_group_item);
		tv_group_item.setText(lesion.getType_name());
	}
	
	@Override
	public void finish() {
		// Only calls the base class; the transition animation is not changed here.
		super.finish();
	}
}
