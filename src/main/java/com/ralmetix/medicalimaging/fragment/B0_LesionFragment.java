/*
 * Shows a lesion browsing screen with three views: a pull-to-refresh list of subjects and two
 * grids of lesion categories, one anatomical and one system. When the view is created, each grid
 * is first filled from its local cache and then refreshed from the server. The anatomical request
 * is compressed and encrypted and sent through mlco, and its reply is decoded in didGetMessage.
 * The system list and the subject list go through MedicalRequest queued on HttpUtil. The radio
 * group, the category dialog callbacks and getType all work from which views are visible, and item
 * clicks index the category lists that getUseAbleData and getUseAbleSystemData replace wholesale.
 */
package com.ralmetix.medicalimaging.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.external.maxwin.view.XListView;
import com.ralmetix.medicalimaging.R;
import com.ralmetix.medicalimaging.activity.B0_LesionClassifyPartActivity;
import com.ralmetix.medicalimaging.activity.SubJectDetailActivity;
import com.ralmetix.medicalimaging.adapter.B0_LesionClassifyAdapter;
import com.ralmetix.medicalimaging.adapter.LesSubjectAdapter;
import com.ralmetix.medicalimaging.bean.CaseMessage;
import com.ralmetix.medicalimaging.bean.LesionClassify;
import com.ralmetix.medicalimaging.bean.SubJect;
import com.ralmetix.medicalimaging.bean.SubNormal;
import com.ralmetix.medicalimaging.bean.usercenter.UserData;
import com.ralmetix.medicalimaging.internet.control.MLControlObject;
import com.ralmetix.medicalimaging.parse.AbstractFastJsonParse;
import com.ralmetix.medicalimaging.parse.SubjectParser;
import com.ralmetix.medicalimaging.request.BaseParser;
import com.ralmetix.medicalimaging.request.HttpParams;
import com.ralmetix.medicalimaging.request.HttpUtil;
import com.ralmetix.medicalimaging.request.ICallBack;
import com.ralmetix.medicalimaging.request.MedicalRequest;
import com.ralmetix.medicalimaging.shareperf.CacheLesionClassify;
import com.ralmetix.medicalimaging.utils.AppUtils;
import com.ralmetix.medicalimaging.utils.ConstantsNew;
import com.ralmetix.medicalimaging.utils.DataUtils;
import com.ralmetix.medicalimaging.utils.DeviceUuidFactory;
import com.ralmetix.medicalimaging.utils.FlurryTypes;
import com.ralmetix.medicalimaging.utils.L;
import com.ralmetix.medicalimaging.wdiget.SearchLesionManager;
import com.ralmetix.medicalimaging.wdiget.dialogsview.LesCategoryDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.DataFormatException;

import org.json.JSONException;
import org.json.JSONObject;

public class B0_LesionFragment extends GlobalFragment implements View.OnClickListener,
		AdapterView.OnItemClickListener,LesCategoryDialog.LesCategoryhDialogListener,XListView.IXListViewListener {

	/**
	 * Default control object used for the anatomical request; the one-argument constructor
	 * replaces it with the caller's instance.
	 */
	protected MLControlObject mlco = new MLControlObject().getInstance();
	private RadioGroup mRblesion;
	private GridView gv_lesion_classify;
	/**
	 * Backs gv_lesion_classify; item clicks read it by grid position, so it must stay the same
	 * list the current adapter was built from.
	 */
	private List<LesionClassify> lesionClassifys;
	private B0_LesionClassifyAdapter classifyAdapter;
	private B0_LesionClassifyAdapter classifySystemAdapter;
	private CacheLesionClassify lesionClassifyRecord;
	private GridView gv_lesion_collection;
	private ImageView mSearchView;
	private ImageView mIvCategory;
	/**
	 * Backs gv_lesion_collection in the same way, and is read by position on system grid clicks.
	 */
	private List<LesionClassify> lesionSystemClassifys;
	private XListView mLesListView;
	private MedicalRequest disubjectRequest;
	private LesSubjectAdapter mSubjectAdapter;
	private List<CaseMessage> caseMessages;

	// construct Function
	public B0_LesionFragment() {
	}

	public B0_LesionFragment(MLControlObject mlco) {
		this.mlco = mlco;
	}

	private void initViews( View contentView ) {

		mRblesion = (RadioGroup) contentView.findViewById(R.id.rd_radio_group);
		gv_lesion_classify = (GridView) contentView.findViewById(R.id.gv_lesion_classify);
		gv_lesion_collection = (GridView) contentView.findViewById(R.id.gv_lesion_collection);
		mSearchView = (ImageView) contentView.findViewById(R.id.iv_right_image1);
		mIvCategory = (ImageView) contentView.findViewById(R.id.iv_category);
		mLesListView = (XListView) contentView.findViewById(R.id.les_lv);
		
		// Only pull-to-refresh is enabled; the listener id 0 is passed but onRefresh ignores it.
		mLesListView.setPullLoadEnable(false);
		mLesListView.setPullRefreshEnable(true);
		mLesListView.setXListViewListener(this, 0);
		mLesListView.setOnItemClickListener(this);
		mSearchView.setVisibility(View.VISIBLE);
		mIvCategory.setVisibility(View.VISIBLE);
		mSearchView.setOnClickListener(this);
		mIvCategory.setOnClickListener(this);
		gv_lesion_classify.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gv_lesion_collection.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gv_lesion_classify.setOnItemClickListener(this);
		gv_lesion_collection.setOnItemClickListener(this);
		
		mRblesion.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				OnTabSelected(checkedId);
			}
		});
		
	}

	/**
	 * rb_button1 shows only the subject list and hides the search and category icons; rb_button2
	 * shows the anatomical grid and the icons. The system grid is hidden in both cases, and any
	 * other id changes nothing.
	 */
	protected void OnTabSelected(int tabId) {
		switch (tabId) {
		case R.id.rb_button1:
			gv_lesion_classify.setVisibility(View.GONE);
			gv_lesion_collection.setVisibility(View.GONE);
			mSearchView.setVisibility(View.GONE);
			mIvCategory.setVisibility(View.GONE);
			mLesListView.setVisibility(View.VISIBLE);
			break;
		case R.id.rb_button2:
			gv_lesion_classify.setVisibility(View.VISIBLE);
			gv_lesion_collection.setVisibility(View.GONE);
			mSearchView.setVisibility(View.VISIBLE);
			mIvCategory.setVisibility(View.VISIBLE);
			mLesListView.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	// 点击事件处理
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_right_image1:
			// The popup gets its type from getType, and its vertical offset is 80 plus the icon
			// height, so it sits below the icon.
			SearchLesionManager manager = new SearchLesionManager(getActivity(),getType());
			manager.show(0, 80 + mSearchView.getHeight());
			break;

		case R.id.iv_category:
			// This fragment is the dialog listener, so choosing a category comes back through
			// getJiepoCategory or getSystemCategory.
			LesCategoryDialog dialog = new LesCategoryDialog(getActivity());
			dialog.setReplyDialogListener(this);
			dialog.show();
			break;	
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.b0_lesionfragment,
				container, false);
		// Views must be bound before the data loads below, because getUseAbleData and
		// getUseAbleSystemData set adapters on these grids.
		initViews(contentView);
		// 获取本地缓存的数据源，若有则先刷新出来
		lesionClassifyRecord = new CacheLesionClassify(getActivity());
		// Cached lists are shown at once; when a network result arrives, a new adapter replaces
		// the cached one.
		getCacheLesionClassifyData(); // 解剖分类
		getLesionClassifyData(); // 从线上获取解剖分类
		getCacheLesionClassifySystemData(); // 系统分类
		getLesionSystemData(); // 从线上获取系统分类
		// Loads the subject list once without waiting for a pull gesture.
		onRefresh(0);
		return contentView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,final int position,
			long id) {

		Animation outAnim = AnimationUtils.loadAnimation(getActivity(),
				R.anim.scale);
		// 点击item时，有个提示动作
		switch (parent.getId()) {
		case R.id.gv_lesion_classify:
			View itemView = view.findViewById(R.id.iv_normal_item_image);
			itemView.startAnimation(outAnim);
			// Navigation waits until the scale animation ends; position is final so the listener
			// can use it later.
			outAnim.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					LesionClassify lesClass = lesionClassifys.get(position);
					// If the item has no id or no part name, the animation plays but nothing
					// opens.
					if (lesClass != null && !TextUtils.isEmpty(lesClass.getId())
							&& !TextUtils.isEmpty(lesClass.getCh_part_name())) {
						FlurryTypes.onEvent("browse_disease", "browse_disease_place_name", lesClass.getCh_part_name());
						Intent i = new Intent(getActivity(),
								B0_LesionClassifyPartActivity.class);
						i.putExtra("id", lesClass.getId());
						i.putExtra("name", lesClass.getCh_part_name());
						// Type "1" marks an anatomical category; the system grid passes "2".
						i.putExtra("type", "1");
						startActivity(i);
						getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
					}
				}
			});
			break;
		case R.id.gv_lesion_collection:
			// Unlike the anatomical grid, this path has no animation and no null or empty checks.
			LesionClassify lesionCollection = lesionSystemClassifys.get(position);
			Intent intent = new Intent(getActivity(),B0_LesionClassifyPartActivity.class);
			intent.putExtra("id", lesionCollection.getId());
			intent.putExtra("name", lesionCollection.getCh_part_name());
			intent.putExtra("type", "2");
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		case R.id.les_lv:
			// Taps at positions 0 and 1 do nothing; otherwise the adapter item one before the
			// position is opened, e.g. position 2 opens adapter item 1.
			if (position>=2) {
				SubNormal caseM = (SubNormal) mSubjectAdapter.getItem(position - 1);
				Intent indent = new Intent(getActivity(),SubJectDetailActivity.class);
				indent.putExtra("url", caseM.getUrl());
				getActivity().startActivity(indent);
			}
			break;
		}

	}

	private void getUseAbleSystemData(List<Object> list) {

		// Builds a fresh list, skipping null entries; each element is cast to LesionClassify, so
		// an entry of another type throws to the caller's catch. A new adapter is set each time
		// instead of updating the old one.
		lesionSystemClassifys = null;
		lesionSystemClassifys = new ArrayList<LesionClassify>();
		for (int i = 0; i < list.size(); i++) {
			LesionClassify collections = (LesionClassify) list.get(i);
			if (collections != null) {
				lesionSystemClassifys.add(collections);

			}
		}
		classifySystemAdapter = new B0_LesionClassifyAdapter(getActivity(),
				lesionSystemClassifys);
		gv_lesion_collection.setAdapter(classifySystemAdapter);

	}

	/*
	 * 将list中的对象转换为LesionClassify对象，并自定义adapter
	 */
	private void getUseAbleData(List<Object> list) {

		// Shared by the cache path and both didGetMessage variants; like the system version, it
		// drops nulls and installs a new adapter.
		lesionClassifys = null;
		lesionClassifys = new ArrayList<LesionClassify>();
		for (int i = 0; i < list.size(); i++) {
			LesionClassify lesionClass = (LesionClassify) list.get(i);
			if (lesionClass != null) {
				lesionClassifys.add(lesionClass);
			}
		}
		classifyAdapter = new B0_LesionClassifyAdapter(getActivity(),
				lesionClassifys);
		gv_lesion_classify.setAdapter(classifyAdapter);

	}

	/**
	 * Reverses getLesionClassifyData's encoding: msg.obj bytes are decrypted, decompressed and
	 * read as UTF-8 JSON, and the "response" field is parsed into categories. The grid is filled
	 * before the cache is written, so a parse failure saves nothing, and every failure is only
	 * printed.
	 */
	public void didGetMessage(Message msg) {
		byte[] encrypt = (byte[]) msg.obj;
		byte[] bytes2 = DataUtils.decrypt(encrypt);
		System.out.println("byts2的长度是：" + bytes2.length);
		try {
			String parseData = new String(
					DataUtils.decompressData(bytes2), "UTF-8");
			System.out.println("病例列表：" + parseData);
			JSONObject object = new JSONObject(parseData);
			List<Object> list = AbstractFastJsonParse.getObjectList(
					object.getString("response"), LesionClassify.class);
			getUseAbleData(list);
			// getString above has already thrown if "response" is missing, so optString here
			// yields the same text that was shown.
			lesionClassifyRecord.save(object.optString("response"));
		} catch (DataFormatException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Same handling as the Message variant, for a reply that is already plain JSON text.
	 */
	public void didGetMessage(String data) {
		try {
			String parseData = data;
			JSONObject object = new JSONObject(parseData);

			List<Object> list = AbstractFastJsonParse.getObjectList(
					object.getString("response"), LesionClassify.class);
			getUseAbleData(list);
			lesionClassifyRecord.save(object.getString("response"));
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// 从服务器请求数据,走后端控制器
	private void getLesionClassifyData() {
		// The request JSON goes to UTF-8 bytes, is compressed and then encrypted, in the reverse
		// order of didGetMessage's decoding. No reply is handled here.
		byte[] value = null;
		try {
			// createJSONString returns an empty string on failure, and that is still compressed
			// and sent.
			String jsonString = createJSONString();
			value = DataUtils.ecrypt(DataUtils.compressData(jsonString
					.getBytes("UTF-8")));
			mlco.getLesionClassifyResult(getActivity(), value);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

	}

	// 从本地缓存获得数据
	private void getCacheLesionClassifyData() {

		// A missing or empty "lesionJson" entry leaves the grid untouched until the network reply
		// arrives.
		String s = lesionClassifyRecord.read().get("lesionJson");
		if(!TextUtils.isEmpty(s)){
			try {
				getUseAbleData(AbstractFastJsonParse.getObjectList(s, LesionClassify.class));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	// 从服务器请求数据
	private void getLesionSystemData() {
		JSONObject json = new JSONObject();
		try {
			// list_type "2" asks for the system classification, which fills gv_lesion_collection.
			json.put("list_type", "2");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		final String str = HttpParams.getRequestJsonString("disease/partlist",json);
		MedicalRequest request = new MedicalRequest(ConstantsNew.BASE_URL + ConstantsNew.DISEASE_PARTLIST, str,
				new BaseParser(), new ICallBack() {
					@Override
					public void onRespose(BaseParser httpResult) {
						String code = httpResult.getmCode();
						// Only code "0" counts as success; any other code leaves the cached grid
						// as it is.
						if (TextUtils.equals(code, "0")) {
							JSONObject object = null;
							try {
								object = new JSONObject(httpResult.getString());
								List<Object> list = AbstractFastJsonParse
										.getObjectList(
												object.optString("response"),
												LesionClassify.class);
								getUseAbleSystemData(list);
								// The raw response text is cached after the grid is filled, for
								// getCacheLesionClassifySystemData to load the next time the view
								// is created.
								lesionClassifyRecord.saveSystem(object.optString("response"));
							} catch (JSONException e) {
								e.printStackTrace();
							} catch (Exception e) {
								e.printStackTrace();
							}

						}
					}
				});
		HttpUtil.addRequest(request);
	}

	// 从本地缓存获得数据
	private void getCacheLesionClassifySystemData() {

		// Reads the system cache under "lesionSystemJson"; an empty value skips straight to the
		// network request.
		String s = lesionClassifyRecord.readSystem().get("lesionSystemJson");
		if(!TextUtils.isEmpty(s)){
			try {
				getUseAbleSystemData(AbstractFastJsonParse.getObjectList(s, LesionClassify.class));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
	
	/**
	 * Builds the request envelope: command, an empty request object, user, device and soft blocks.
	 * On success it returns the trimmed JSON text; if a JSONException or an
	 * UnsupportedEncodingException occurs, data is still empty, so an empty string is returned.
	 */
	private String createJSONString() {
		String data = "";
		JSONObject json = new JSONObject();
		JSONObject requestObject = new JSONObject();
		JSONObject userJsonObject = new JSONObject();
		JSONObject devObject = new JSONObject();
		JSONObject softObject = new JSONObject();
		try {
			json.put("command", "disease/partlist");
			json.put("request", requestObject);

			userJsonObject.put("uid", UserData.getUid(getActivity()));
			userJsonObject.put("nickname", UserData.getNickname(getActivity()));
			json.put("user", userJsonObject);

			// Device identity sent with the request: telephony device id, a UUID from
			// DeviceUuidFactory, and the Wi-Fi MAC address.
			String imeiString = ((TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
			String mIdfaString = new DeviceUuidFactory(getActivity()).getDeviceUuid().toString();
			devObject.put("imei", imeiString);
			devObject.put("idfa", mIdfaString);
			devObject.put("macAddress",ConstantsNew.getLocalMacAddressFromWifiInfo(getActivity()));
			devObject.put("platform", "android");
			json.put("device", devObject);

			softObject.put("productId", "3001");
			softObject.put("coopId", AppUtils.getCoopId(getActivity()));
			softObject.put("version", AppUtils.getVersionName(getActivity()));
			json.put("soft", softObject);

			System.out.println("原始数据长度：" + json.toString().trim().length());
			data = URLEncoder.encode(json.toString().trim(), "UTF-8");
			return json.toString().trim();
		} catch (JSONException e) {
			e.printStackTrace();
			return data;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return data;
		}
	}

	
	/**
	 * Returns "1" only when the anatomical grid is not GONE and the system grid is GONE; every
	 * other state gives "2". For example, on the list tab both grids are GONE, so the search popup
	 * gets "2".
	 */
	public String getType() {
		if(gv_lesion_classify.getVisibility() == View.GONE){
			return "2";
		}else if(gv_lesion_collection.getVisibility() == View.GONE){
			return "1";
		}else{
			return "2";
		}
	}

	@Override
	public void getJiepoCategory() {
		L.e("getJiepoCategory");
		gv_lesion_classify.setVisibility(View.VISIBLE);
		gv_lesion_collection.setVisibility(View.GONE);
	}

	@Override
	public void getSystemCategory() {
		// Dialog callback that shows the system grid in place of the anatomical one, with the same
		// limits as getJiepoCategory.
		L.e("getSystemCategory");
		gv_lesion_classify.setVisibility(View.GONE);
		gv_lesion_collection.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void onRefresh(int id) {
		requestData();
	}

	private void requestData() {
		// The request is sent with null parameters and parsed by SubjectParser, which is why
		// refreshListData can cast its result.
		disubjectRequest = new MedicalRequest(ConstantsNew.BASE_URL + ConstantsNew.DISUBJECT_LISTS, HttpParams.getRequestJsonString("disubject/lists", null), new SubjectParser(),new ICallBack() {
					@Override
					public void onRespose(BaseParser httpResult) {
						refreshListData(httpResult);
					}
				});
		HttpUtil.addRequest(disubjectRequest);

	}

	/**
	 * The first successful reply creates the adapter and attaches it; later replies reuse it and
	 * notify. On a non-"0" code the list stays unchanged, but onLoadOver still runs so the refresh
	 * header stops.
	 */
	private void refreshListData(BaseParser httpResult){
		SubjectParser parser = (SubjectParser) httpResult;//0为成功
		if (TextUtils.equals(parser.getmCode(), "0")) {
			SubJect subJect = parser.getSubJect();
			if (mSubjectAdapter == null) {
				mSubjectAdapter = new LesSubjectAdapter(getActivity());
				mSubjectAdapter.setList(subJect);
				mLesListView.setAdapter(mSubjectAdapter);
			} else {
				mSubjectAdapter.setList(subJect);
				mSubjectAdapter.notifyDataSetChanged();
			}
		}
		onLoadOver(mLesListView);

	}

	/**
	 * Ends both refresh and load-more states and stamps the refresh time, whether or not the
	 * request succeeded.
	 */
	private void onLoadOver(XListView listView) {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime();
	}

	@Override
	public void onLoadMore(int id) {
		
	}
}
