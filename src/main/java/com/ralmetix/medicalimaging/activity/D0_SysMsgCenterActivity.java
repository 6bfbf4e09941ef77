/*
 * Shows three paged message lists (personal, attention, system) on one screen and keeps just one
 * of the three XListViews visible, chosen by a radio group. Each tab's request is a JSON envelope
 * from createJSONString. It is turned into UTF-8 bytes, compressed, passed through
 * DataUtils.ecrypt and handed with a URL to mlco.getSysMsgCountResult. didGetMessage reverses that
 * chain and routes the reply by its echoed "command" field. Refresh resets the active tab's page
 * counter to 1, and load-more increments it. Adapters report clicks through handler, which can
 * fetch a forum post or open a system message.
 */
package com.ralmetix.medicalimaging.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.external.maxwin.view.XListView;
import com.ralmetix.medicalimaging.BaseActivity;
import com.ralmetix.medicalimaging.RalmeTixMainActivity;
import com.ralmetix.medicalimaging.R;
import com.ralmetix.medicalimaging.activity.forum.ForumDetailActivity;
import com.ralmetix.medicalimaging.adapter.D0_AttMsgAdapter;
import com.ralmetix.medicalimaging.adapter.D0_PerMsgAdapter;
import com.ralmetix.medicalimaging.adapter.D0_SysMsgAdapter;
import com.ralmetix.medicalimaging.bean.forum.ThreadListResponse;
import com.ralmetix.medicalimaging.bean.usercenter.PerMsg;
import com.ralmetix.medicalimaging.bean.usercenter.SysMsg;
import com.ralmetix.medicalimaging.bean.usercenter.UserData;
import com.ralmetix.medicalimaging.parse.ParsePerMsg;
import com.ralmetix.medicalimaging.parse.ParsePostData;
import com.ralmetix.medicalimaging.parse.ParseSysMsg;
import com.ralmetix.medicalimaging.utils.AppUtils;
import com.ralmetix.medicalimaging.utils.ConstantsNew;
import com.ralmetix.medicalimaging.utils.DataUtils;
import com.ralmetix.medicalimaging.utils.DeviceUuidFactory;
import com.ralmetix.medicalimaging.utils.FlurryTypes;
import com.ralmetix.medicalimaging.utils.SpDefaultUtil;
import com.ralmetix.medicalimaging.wdiget.ToastView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.zip.DataFormatException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All three lists share this activity as their listener and register with the same position 0, so
 * onRefresh and onLoadMore pick their target from mTabType, not from the position argument.
 */
public class D0_SysMsgCenterActivity extends BaseActivity implements XListView.IXListViewListener {
	private TextView tv_lesion_classify_back;
	private ImageView iv_lesion_classify_back;
	private RadioButton mRbAttention; 
	private RadioButton mRbPersonal; 
	private RadioButton mRbSystem; 
	private RadioGroup mTabGroup; 
	private XListView mListView;
	private XListView xAttentionListView;
	private XListView xSysListView;
	private D0_PerMsgAdapter mPerAdapter;
	private D0_AttMsgAdapter mAttAdapter;
	private D0_SysMsgAdapter mSysAdapter;
	private ArrayList<PerMsg> mPerList;
	private ArrayList<PerMsg> mAttList;
	private ArrayList<SysMsg> mSysList;
	/**
	 * When this equals "push", finish() also starts the main activity.
	 */
	private String mFromPage;
	/**
	 * Each tab keeps its own 1-based page counter, which is sent as request.page, reset to 1 by
	 * onRefresh and increased by onLoadMore.
	 */
	private int page_sys = 1;
	private int page_per = 1;
	private int page_att = 1;
	/**
	 * 1 is personal, 2 is attention and 3 is system; OnTabSelected sets it, and the paging
	 * callbacks read it.
	 */
	private int mTabType = 1;
	/**
	 * The handler sets this before getPostContentData, and the no-argument createJSONString reads
	 * it.
	 */
	private String post_id;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.d0_sysmsg_activity);
		initViews();
	}
	private void initViews(){
		mListView = (XListView) findViewById(R.id.lv_sysmsgcenter);
		xAttentionListView = (XListView) findViewById(R.id.lv_sysmsattention);
		xSysListView = (XListView) findViewById(R.id.lv_sysmshelp);
		tv_lesion_classify_back = (TextView) findViewById(R.id.tv_lesion_classify_back);
		iv_lesion_classify_back = (ImageView) findViewById(R.id.iv_lesion_classify_back);
		mTabGroup = (RadioGroup) findViewById(R.id.tab_change_message);
		mRbAttention = (RadioButton) findViewById(R.id.rb_attention);
		mRbPersonal = (RadioButton) findViewById(R.id.rb_message_personal);
		mRbSystem = (RadioButton) findViewById(R.id.rb_message_system);
		iv_lesion_classify_back.setOnClickListener(this);
		tv_lesion_classify_back.setOnClickListener(this);
		mTabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				OnTabSelected(checkedId);
			}
		});
		// A nonzero stored unread count swaps the tab label for its HTML "dot" string; a missing
		// key defaults to 0, and the cast assumes the stored value is an Integer.
		if((Integer)SpDefaultUtil.get("systemCount", 0)!=0){
			mRbSystem.setText(Html.fromHtml(getResources().getString(R.string.system_dot)));
		}
		if((Integer)SpDefaultUtil.get("personalCount", 0)!=0){
			mRbPersonal.setText(Html.fromHtml(getResources().getString(R.string.personal_dot)));
		}
		if((Integer)SpDefaultUtil.get("attentionCount", 0)!=0){
			mRbAttention.setText(Html.fromHtml(getResources().getString(R.string.attention_dot)));
		}
		Intent intent = getIntent();
		if(intent!=null){
			// Only a "checked" extra equal to "1" preselects the attention tab; any other value or
			// no extra keeps the layout's checked button.
			String checked = intent.getStringExtra("checked");
			mFromPage = intent.getStringExtra("mFromType");
			if(TextUtils.equals(checked, "1")){
				mRbAttention.setChecked(true);
			}
		}
		// The tab that is already checked is loaded explicitly here; if no button is checked the
		// id is -1, and OnTabSelected falls to its default and does nothing.
		OnTabSelected(mTabGroup.getCheckedRadioButtonId());
		
		mListView.setPullLoadEnable(true);
		mListView.setRefreshTime();
		mListView.setXListViewListener(this,0);
	
		xAttentionListView.setPullLoadEnable(true);
		xAttentionListView.setRefreshTime();
		xAttentionListView.setXListViewListener(this,0);
	
		xSysListView.setPullLoadEnable(true);
		xSysListView.setRefreshTime();
		xSysListView.setXListViewListener(this,0);
	}
	/**
	 * Shows one list and hides the other two, then records the tab type. A tab that was already
	 * loaded is rebound from its cached list; otherwise a request goes out for the current page,
	 * for example page_sys 1 on the first visit to the system tab. Last, the tab's unread count is
	 * stored as 0 and its plain label is restored.
	 */
	private void OnTabSelected(int checkedId){
		switch (checkedId) {
		case R.id.rb_message_personal:
			mListView.setVisibility(View.VISIBLE);
			xAttentionListView.setVisibility(View.GONE);
			xSysListView.setVisibility(View.GONE);
			mTabType = 1;
			if(mPerList!=null){
				setPersonalDataToAdapter();
			}else{
				getPerMsgCountData();
			}
			SpDefaultUtil.put("personalCount", 0);
			mRbPersonal.setText(Html.fromHtml(getResources().getString(R.string.personal)));
			break;
		case R.id.rb_attention:
			mListView.setVisibility(View.GONE);
			xAttentionListView.setVisibility(View.VISIBLE);
			xSysListView.setVisibility(View.GONE);
			mTabType = 2;
			if(mAttList==null){
				getAttMsgCountData();
			}else{
				setAttentionDataToAdapter();
			}
			SpDefaultUtil.put("attentionCount", 0);
			mRbAttention.setText(Html.fromHtml(getResources().getString(R.string.attention)));
			break;
		case R.id.rb_message_system:
			mListView.setVisibility(View.GONE);
			xAttentionListView.setVisibility(View.GONE);
			xSysListView.setVisibility(View.VISIBLE);
			mTabType = 3;
			if(mSysList != null){
				setSystemDataToAdapter();
			}else{
				getSysMsgCountData();
			}
			SpDefaultUtil.put("systemCount", 0);
			mRbSystem.setText(Html.fromHtml(getResources().getString(R.string.system)));
			break;

		default:
			break;
		}
	}
	/**
	 * 个人消息列表
	 */
	private void getPerMsgCountData(){
		try {
			// The body goes JSON, then UTF-8 bytes, then compressData, then ecrypt; didGetMessage
			// undoes this as decrypt, then decompress, so the two orders must stay mirrored.
			byte[] data = DataUtils.ecrypt(DataUtils.compressData(createJSONString("message/personallist", page_per).getBytes("UTF-8")));
			mlco.getSysMsgCountResult(D0_SysMsgCenterActivity.this, data, ConstantsNew.BASE_URL + ConstantsNew.MESSAGE_PERSONALLIST);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 系统消息列表
	 */
	private void getSysMsgCountData(){
		try {
			// This is the same pipeline as the personal list, using page_sys and the system-list
			// URL.
			byte[] data = DataUtils.ecrypt(DataUtils.compressData(createJSONString("message/systemlist", page_sys).getBytes("UTF-8")));
			mlco.getSysMsgCountResult(D0_SysMsgCenterActivity.this, data, ConstantsNew.BASE_URL + ConstantsNew.MESSAGE_SYSTEMLIST);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 关注列表
	 */
	private void getAttMsgCountData(){
		try {
			// This is the same pipeline again, using page_att and the attention-list URL.
			byte[] data = DataUtils.ecrypt(DataUtils.compressData(createJSONString("message/attentionlist", page_att).getBytes("UTF-8")));
			mlco.getSysMsgCountResult(D0_SysMsgCenterActivity.this, data, ConstantsNew.BASE_URL + ConstantsNew.MESSAGE_ATTENTION_LIST);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Builds the get_one_post_content request. Its request object holds only post_id, and the
	 * user, device and soft objects match the paged builder.
	 */
	private String createJSONString() {
		JSONObject jsonObject = new JSONObject();
		String encode_tring = "";
		try {
			jsonObject.put("command", "forum/post/get_one_post_content");
			JSONObject jObjRequest = new JSONObject();
			jObjRequest.put("post_id", post_id);
			jsonObject.put("request", jObjRequest);
			JSONObject jObjUser = new JSONObject();
			jObjUser.put("uid", UserData.getUid(this));
			jObjUser.put("nickname",UserData.getNickname(this));
			jsonObject.put("user", jObjUser);
			JSONObject jObjDevice = new JSONObject();
			jObjDevice.put("imei", ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId());
			jObjDevice.put("idfa", new DeviceUuidFactory(this).getDeviceUuid().toString());
			jObjDevice.put("macAddress", ConstantsNew.getLocalMacAddressFromWifiInfo(this));
			jObjDevice.put("platform", "android");
			jsonObject.put("device", jObjDevice);
			JSONObject jObjSoft = new JSONObject();
			jObjSoft.put("productId", "3001");
			jObjSoft.put("coopId", AppUtils.getCoopId(this));
			jObjSoft.put("version", AppUtils.getVersionName(this));
			jsonObject.put("soft", jObjSoft);
			System.out.println("原始数据长度：" + jsonObject.toString().trim().length());
			// On either exception the method falls through to return encode_tring, which still
			// holds its initial value because the encode assignment never completed.
			encode_tring = URLEncoder.encode(jsonObject.toString().trim(), "UTF-8");
			return jsonObject.toString().trim();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return encode_tring;
	}
	/**
	 * Builds the envelope for the paged lists: the top-level command, request {user_id, page},
	 * user {uid, nickname}, device {imei, idfa, macAddress, platform} and soft {productId, coopId,
	 * version}. For example, ("message/systemlist", 2) yields request.page 2 with the caller's
	 * command echoed at the top level.
	 */
	private String createJSONString(String command, int page) {
		JSONObject jsonObject = new JSONObject();
		String encode_tring = "";
		try {
			jsonObject.put("command", command);
			JSONObject jObjRequest = new JSONObject();
			jObjRequest.put("user_id", UserData.getUid(this));
			jObjRequest.put("page", page);
			jsonObject.put("request", jObjRequest);
			JSONObject jObjUser = new JSONObject();
			jObjUser.put("uid", UserData.getUid(this));
			jObjUser.put("nickname",UserData.getNickname(this));
			jsonObject.put("user", jObjUser);
			JSONObject jObjDevice = new JSONObject();
			jObjDevice.put("imei", ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId());
			jObjDevice.put("idfa", new DeviceUuidFactory(this).getDeviceUuid().toString());
			jObjDevice.put("macAddress", ConstantsNew.getLocalMacAddressFromWifiInfo(this));
			jObjDevice.put("platform", "android");
			jsonObject.put("device", jObjDevice);
			JSONObject jObjSoft = new JSONObject();
			jObjSoft.put("productId", "3001");
			jObjSoft.put("coopId", AppUtils.getCoopId(this));
			jObjSoft.put("version", AppUtils.getVersionName(this));
			jsonObject.put("soft", jObjSoft);
			System.out.println("原始数据长度：" + jsonObject.toString().trim().length());
			encode_tring = URLEncoder.encode(jsonObject.toString().trim(), "UTF-8");
			return jsonObject.toString().trim();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return encode_tring;
	}
	/**
	 * The reply to this request is handled by the forum-post branch of didGetMessage.
	 */
	private void getPostContentData() {
		try {
			byte[] data = DataUtils.ecrypt(DataUtils.compressData(createJSONString().getBytes("UTF-8")));
			mlco.getSysMsgCountResult(D0_SysMsgCenterActivity.this, data, ConstantsNew.BASE_URL + ConstantsNew.FORUM_POST_GET_ONE_POST_CONTENT);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	@Override
	protected void didGetMessage(Message msg) {
		super.didGetMessage(msg);
		// The message object must be the encrypted reply bytes; a decompression failure surfaces
		// as DataFormatException.
		byte[] bytes = DataUtils.decrypt((byte[]) msg.obj);
		try {
			String jsonData = new String(DataUtils.decompressData(bytes), "UTF-8");
			System.out.println("消息接口返回的数据是："+jsonData);
			JSONObject jsonObject = new JSONObject(jsonData);
			// Only result.code "0" gets processed. Any other code stops the spinners on all lists
			// and dismisses the dialog, and a missing "result" object throws JSONException, which
			// the generic catch handles.
			if(TextUtils.equals(jsonObject.getJSONObject("result").getString("code"), "0")){
				// Every request goes through the same call, so the echoed command is the only way
				// to tell which list a reply belongs to.
				if(TextUtils.equals(jsonObject.optString("command"), "message/systemlist")){
					// A page-1 reply, from a first load or a refresh, clears the existing adapter
					// before the new items are set; replies for later pages skip the clear.
					if(page_sys==1&&mSysAdapter!=null){
						mSysAdapter.clear();
					}
					mSysList = ParseSysMsg.parseSysMsg(jsonData);
					setSystemDataToAdapter();
					xSysListView.stopRefresh();
					xSysListView.stopLoadMore();
					xSysListView.setRefreshTime();
					// A null or empty page turns off load-more for this list until onRefresh turns
					// it back on.
					if(mSysList==null||mSysList.size()==0){
						xSysListView.setPullLoadEnable(false);
					}
				}else if(TextUtils.equals(jsonObject.optString("command"), "message/attentionlist")){
					if(page_att==1&&mAttAdapter!=null){
						mAttAdapter.clear();
					}
					mAttList = ParsePerMsg.parsePerMsg(jsonData);
					setAttentionDataToAdapter();
					xAttentionListView.stopRefresh();
					xAttentionListView.stopLoadMore();
					xAttentionListView.setRefreshTime();
					if(mAttList==null||mAttList.size()==0){
						xAttentionListView.setPullLoadEnable(false);
					}
				}else if(TextUtils.equals(jsonObject.optString("command"), "message/personallist")){
					if(page_per==1&&mPerAdapter!=null){
						mPerAdapter.clear();
					}
					mPerList = ParsePerMsg.parsePerMsg(jsonData);
					setPersonalDataToAdapter();
					mListView.stopRefresh();
					mListView.stopLoadMore();
					mListView.setRefreshTime();
					if(mPerList==null||mPerList.size()==0){
						mListView.setPullLoadEnable(false);
					}
				}else if(TextUtils.equals(jsonObject.optString("command"), "forum/post/get_one_post_content")){
					// A null parse result shows a centered toast and returns at once, so nothing
					// is launched.
					ThreadListResponse threadListResponse = ParsePostData.parsePostDataObject(jsonData);
					if(threadListResponse==null){
						ToastView toastView = new ToastView(this, "该贴已被删除");
						toastView.setGravity(Gravity.CENTER, 0, 0);
						toastView.show();
						return;
					}
					// The parsed post travels as the "forum_item" extra, and the dialog that the
					// handler showed is dismissed after launch.
					Intent intent = new Intent(D0_SysMsgCenterActivity.this, ForumDetailActivity.class);
					intent.putExtra("forum_item", threadListResponse);
					startActivity(intent);
					if(mProgressDialog.isShowing()){
						mProgressDialog.dismiss();
					}
				}
			}else{
				stopListLoading();
				if(mProgressDialog.isShowing()){
					mProgressDialog.dismiss();
				}
			}
		} catch (DataFormatException e) {
			// Decompression errors and every other failure, such as JSON or cast errors, get the
			// same cleanup as a nonzero result code.
			stopListLoading();
			if(mProgressDialog.isShowing()){
				mProgressDialog.dismiss();
			}
			e.printStackTrace();
		} catch (Exception e) {
			stopListLoading();
			if(mProgressDialog.isShowing()){
				mProgressDialog.dismiss();
			}
			e.printStackTrace();
		}
	}
	
	/**
	 * A failed reply can't be tied to one tab, so the refresh and load-more spinners on all three
	 * lists are stopped.
	 */
	private void stopListLoading(){
		mListView.stopRefresh();
		mListView.stopLoadMore();
		xAttentionListView.stopRefresh();
		xAttentionListView.stopLoadMore();
		xSysListView.stopRefresh();
		xSysListView.stopLoadMore();
	}
	/**
	 * 个人消息的数据添加到适配器
	 */
	private void setPersonalDataToAdapter(){
		// A null or empty list returns without touching the adapter, so the items already shown
		// stay on screen.
		if(mPerList==null||mPerList.size()==0){
			return;
		}
		// The adapter is created on the first non-empty data and bound to the list together with
		// handler for click messages; later calls hand it the newest list and notify it.
		if(mPerAdapter==null){
			mPerAdapter = new D0_PerMsgAdapter(this, mPerList, handler);
			mListView.setAdapter(mPerAdapter);
		}else{
			mPerAdapter.setList(mPerList);
			mPerAdapter.notifyDataSetChanged();
		}
	}
	/**
	 * 关注的数据添加到适配器
	 */
	private void setAttentionDataToAdapter(){
		// This follows the same rules as the personal list, using the attention list and adapter.
		if(mAttList==null||mAttList.size()==0){
			return;
		}
		if(mAttAdapter==null){
			mAttAdapter = new D0_AttMsgAdapter(this, mAttList, handler);
			xAttentionListView.setAdapter(mAttAdapter);
		}else{
			mAttAdapter.setList(mAttList);
			mAttAdapter.notifyDataSetChanged();
		}
	}
	/**
	 * 系统的数据添加到适配器
	 */
	private void setSystemDataToAdapter(){
		// This follows the same rules as the personal list, using the system list and adapter.
		if(mSysList==null||mSysList.size()==0){
			return;
		}
		if(mSysAdapter==null){
			mSysAdapter = new D0_SysMsgAdapter(this, mSysList, handler);
			xSysListView.setAdapter(mSysAdapter);
		}else{
			mSysAdapter.setList(mSysList);
			mSysAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onLoadMore(int position) {
		// The active tab's counter goes up before its request is sent; for example, page_att 1
		// becomes 2, so page 2 is requested.
		switch (mTabType) {
		case 1:
			page_per++;
			getPerMsgCountData();
			break;
		case 2:
			page_att++;
			getAttMsgCountData();
			break;
		case 3:
			page_sys++;
			getSysMsgCountData();
			break;

		default:
			break;
		}
	}
	@Override
	public void onRefresh(int position) {
		// Load-more is turned back on for all three lists, undoing any empty-page disable. Only
		// the active tab's counter goes back to 1, so its reply clears that adapter.
		mListView.setPullLoadEnable(true);
		xAttentionListView.setPullLoadEnable(true);
		xSysListView.setPullLoadEnable(true);
		switch (mTabType) {
		case 1:
			page_per = 1;
			getPerMsgCountData();
			break;
		case 2:
			page_att = 1;
			getAttMsgCountData();
			break;
		case 3:
			page_sys = 1;
			getSysMsgCountData();
			break;

		default:
			break;
		}
	}
	
	/**
	 * Adapters post clicks here. For what 0, obj must be a String post id; for what 1, obj must be
	 * an Integer system-message index.
	 */
	Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// open the post detail for the given post id
				post_id = (String) msg.obj;
				// The dialog stays up until didGetMessage handles the post reply or fails.
				mProgressDialog.show();
				getPostContentData();
				break;
			case 1:
				// open the clicked system message
				int index = (Integer) msg.obj;
				sysMsgClick(index);
				break;
			default:
				break;
			}
		};
	};
	/**
	 * 系统消息单击事件
	 * @param index
	 */
	private void sysMsgClick(int index){
		// With no system adapter there are no rows, so no index can be resolved.
		if(mSysAdapter==null){
			return;
		}
		SysMsg item =  (SysMsg) mSysAdapter.getItem(index);
		FlurryTypes.onEvent("sys_msg", "sys_msg_id", item.getId());
		String message = item.getMessage();
		if(message.startsWith("http://") || message.startsWith("https://")){   //是链接就直接跳转web页面
			Intent intent = new Intent(D0_SysMsgCenterActivity.this,D0_SysMsgWebActivity.class);
			intent.putExtra("url", message);
			startActivity(intent);
		}else{  // 不是就跳转text文本页面
			Intent myIntent = new Intent(D0_SysMsgCenterActivity.this, D0_SysMsgTextActivity.class);
			myIntent.putExtra("content", message);
			startActivity(myIntent);
		}
	}
	@Override
	public void finish() {
		// After finishing, an activity opened from a push also starts the main activity with
		// forword set to "centerPage".
		super.finish();
		if(TextUtils.equals(mFromPage, "push")){
			Intent intent = new Intent(D0_SysMsgCenterActivity.this, RalmeTixMainActivity.class);
			intent.putExtra("forword", "centerPage");
			startActivity(intent);
		}
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_lesion_classify_back:
		case R.id.tv_lesion_classify_back:
			finish();
			break;
		case R.id.lv_sysmsgcenter:
			finish();
		default:
			break;
		}
	}
	
	
}
