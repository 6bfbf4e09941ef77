/*
 * Shows subscription types in a two-column sticky-header grid fetched from the server, with a
 * two-button radio group choosing which of the returned lists is displayed. onCreate builds the
 * views, then creates the forum control object, then starts the request. The response handler
 * fills mList and builds a SubscribeAdapter over the entry at mCheckedIndex. Later radio changes
 * swap that adapter's data without another request. A progress dialog covers the request and is
 * closed on a result, an error or destroy, and FlurryTypes sessions bracket each start and stop.
 */
package com.ralmetix.medicalimaging.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSON;
import com.ralmetix.medicalimaging.R;
import com.ralmetix.medicalimaging.adapter.forum.SubscribeAdapter;
import com.ralmetix.medicalimaging.bean.usercenter.SubscribeType;
import com.ralmetix.medicalimaging.bean.usercenter.SubscribeTypeBean;
import com.ralmetix.medicalimaging.internet.control.MLControlObject_Forum;
import com.ralmetix.medicalimaging.net.MLApi_ResonpseHandler;
import com.ralmetix.medicalimaging.utils.FlurryTypes;
import com.ralmetix.medicalimaging.wdiget.CustomProgressDialog;
import com.ralmetix.medicalimaging.wdiget.ToastView;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

import java.util.ArrayList;

/**
 * 订阅
 */
public class C0_SubscribeActivity extends FragmentActivity{
	private ImageView mBackArrow;
	private RadioGroup mRadioGroup;
	private StickyGridHeadersGridView mGridView;
	private SubscribeAdapter mAdapter;
	/**
	 * Index into mList of the list currently shown: 0 for the first radio button, 1 for the
	 * second. The response handler reads mList at this index, so the returned list needs at least
	 * index plus one entries, which is two with the starting value.
	 */
	private int mCheckedIndex = 1;
	
	private ArrayList<SubscribeType> mList;
	
	private MLControlObject_Forum mlco;
	protected CustomProgressDialog mProgressDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, so this call comes ahead of
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.c0_subscribe_activity);
		// initData must run before loadData, which uses mlco. initUI comes first because the
		// response handler sets its adapter on mGridView.
		initUI();
		initData();
		loadData();
		
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		mlco = new MLControlObject_Forum();
		mlco.setHandler(new Handler(getMainLooper()){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Only what == 2 is acted on; any other message code is ignored here.
				switch(msg.what){
				case 2://请求失败
					new ToastView(C0_SubscribeActivity.this, "请求失败,请检查网络设置!").showCenter();
					break;
				}
			};
		});
	}

	/**
	 * 加载数据
	 */
	private void loadData() {
		showProgress(R.string.hold_on, true);
		mlco.setResonpseHandler(getSubscribeTypeWeightRequestHandler());
		mlco.doSubscribeTypeWeightResult(C0_SubscribeActivity.this);
		
	}


	/**
	 * 初始化控件
	 */
	private void initUI() {
		mBackArrow = (ImageView) findViewById(R.id.iv_back_arrow);
		mBackArrow.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				finish();
			}
		});
		
		mRadioGroup = (RadioGroup) findViewById(R.id.rd_radio_group);
		mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch(checkedId){
				case R.id.rb_button1:
					mCheckedIndex = 0;
					break;
				case R.id.rb_button2:
					mCheckedIndex = 1;
					break;
				}
				
				// Before the response arrives both are null, so a change only updates
				// mCheckedIndex, which the handler then uses when it builds the adapter.
				if(mAdapter!=null&&mList!=null){
						mAdapter.swapData(mList.get(mCheckedIndex));
					}
					
				
				
			}
			
		});
		
		mGridView = (StickyGridHeadersGridView) findViewById(R.id.list);
		mGridView.setNumColumns(2);
	}
	
	/**
	 * 订阅类型ID
	 */
	private MLApi_ResonpseHandler getSubscribeTypeWeightRequestHandler(){
		return new MLApi_ResonpseHandler(){
			@Override
			public void onResult(int resultNo, String content) {
				dismiss();
				System.out.println("订阅类型ID协议，返回的结果数据是："+content);
				SubscribeTypeBean bean = JSON.parseObject(content, SubscribeTypeBean.class);
				// On failure the result's tips text is shown and mList keeps whatever it held
				// before.
				if(bean.isSuccess()){
					
					mList = bean.getReponse();
					mAdapter = new SubscribeAdapter(C0_SubscribeActivity.this, mlco, mList.get(mCheckedIndex));
		            
					mGridView.setAdapter(mAdapter);
					
				}else{
					ToastView toast = new ToastView(C0_SubscribeActivity.this, bean.getResult().getTips());
					toast.showCenter();
				}
				
				
			}
			
			@Override
			public void onError(int errorNo, String strMsg) {
				dismiss();
				ToastView toast = new ToastView(C0_SubscribeActivity.this, strMsg);
				toast.showCenter();
			}
		};
		
	}
	
	public void showProgress(int resourceId,boolean isNetwork) {
		// Any earlier dialog is cancelled first so only the newest one stays on screen. The flag
		// decides whether the user can cancel it.
		if (mProgressDialog != null) {
			mProgressDialog.cancel();
		}
		mProgressDialog = new CustomProgressDialog(this,getResources().getString(resourceId));

		mProgressDialog.setCancelable(isNetwork);
		mProgressDialog.show();
	}
	
	private void dismiss() {
		if (null != mProgressDialog && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		
		}
	}

	@Override
	protected void onDestroy() {
		// The dialog is closed before the activity goes away so its window does not outlive the
		// activity.
		dismiss();
		super.onDestroy();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		FlurryTypes.onStartSession(this);
		FlurryTypes.onEvent("community_enter_sub");
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		FlurryTypes.onEndSession(this);
		FlurryTypes.onEvent("community_leave_sub");
	}

}
