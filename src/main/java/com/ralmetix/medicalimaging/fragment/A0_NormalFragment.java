/*
 * Shows a grid of the resources that are present on external storage and opens one in a drawing
 * board when it is tapped. The list comes from a resource JSON held in LocalCache, filtered to
 * entries whose extracted folder or zip file exists. refreshUI rebuilds it on resume, after each
 * successful server response that replaces the cached JSON, and on each decompress-finished
 * broadcast. A long press toggles an adapter mode that the next tap only leaves. The download icon
 * hides the first-run tip and opens the resource screen.
 */
package com.ralmetix.medicalimaging.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.GridView;
import android.widget.ImageView;

import com.google.common.collect.Lists;
import com.ralmetix.medicalimaging.R;
import com.ralmetix.medicalimaging.activity.A0_DrawingBoardActivity;
import com.ralmetix.medicalimaging.activity.A0_NormalResourceActivity;
import com.ralmetix.medicalimaging.adapter.A0_NormalGridAdapter;
import com.ralmetix.medicalimaging.bean.Resource;
import com.ralmetix.medicalimaging.parse.AbstractFastJsonParse;
import com.ralmetix.medicalimaging.request.BaseParser;
import com.ralmetix.medicalimaging.request.HttpParams;
import com.ralmetix.medicalimaging.request.HttpUtil;
import com.ralmetix.medicalimaging.request.ICallBack;
import com.ralmetix.medicalimaging.request.MedicalRequest;
import com.ralmetix.medicalimaging.shareperf.LocalCache;
import com.ralmetix.medicalimaging.shareperf.RecordTipsShow;
import com.ralmetix.medicalimaging.utils.ConstantsNew;
import com.ralmetix.medicalimaging.utils.SDCardUtils;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class A0_NormalFragment extends GlobalFragment implements OnClickListener, OnItemClickListener, OnItemLongClickListener{
	private ImageView mTip, mDownloadIcon;
	private GridView mGridView;
	private A0_NormalGridAdapter mAdapter;
	private List<Resource> mDataList;
	private MedicalRequest medicalRequest;
	private LocalCache mLocalCache;
	private RecordTipsShow mTipRecorder;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both stores need a context, so they are built here, before onCreateView reads the tip
		// flag from mTipRecorder.
		mLocalCache=new LocalCache(getActivity());
		mTipRecorder=new RecordTipsShow(getActivity());
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {    
		
		View view=inflater.inflate(R.layout.a0_normalfragment, null);
		initViews(view);
		
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The receiver is registered here and unregistered in onPause, so the two calls must stay
		// paired; the local list is shown at once from the cache, and then requestData fetches the
		// server list.
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.DECOMPRESS_RES_FINISH");
		getActivity().registerReceiver(mReceiver, filter);
		refreshUI();
		requestData();
	}

	@Override
	public void onPause() {
		super.onPause();
		getActivity().unregisterReceiver(mReceiver);
	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();
		// medicalRequest is null only if onResume never ran, since requestData assigns it there on
		// every resume and only the latest request is cancelled.
		if(medicalRequest != null)
			medicalRequest.cancel();
	}
	/**
	 * 检查是否有下载的人体表现
	 */
	private List<Resource> getDownloadResourceList(){
		// Returns an empty list when no JSON is cached or parsing fails, but null when external
		// storage is not mounted; refreshUI passes either result to the adapter.
		List<Resource> list = Lists.newArrayList();
		String resultJson = mLocalCache.read().get("resourcejson");
		if(!TextUtils.isEmpty(resultJson)){
			List<Resource> newList = null;
			try {
				newList = AbstractFastJsonParse.getObjectList(resultJson, Resource.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// 判断内存卡是否挂载
			if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
				return null;
			// A resource counts as downloaded if its hex-named folder exists under data or its
			// zip, named by the raw keyword, is in cache; for example, keyword "ab" is found as
			// data/6162 or as cache/ab.zip.
			String basePath = SDCardUtils.getSDCardPath()+"QingYingYiXueSystem/data";
			String sdCardPath = SDCardUtils.getSDCardPath()  + "QingYingYiXueSystem/cache/";
			for (int i = 0; newList != null && i < newList.size(); i++) {
				Resource r = newList.get(i);
				String path = basePath + File.separator + toHexString(r.getAtlas_keyword());
				File file = new File(path);
				if(file.exists()){
					list.add(r);
				}else if(new File(sdCardPath + r.getAtlas_keyword() + ".zip").exists()){
					list.add(r);
				}
			}
		}
		return list;
	}
	
	private void initViews(View view){
		mTip = (ImageView) view.findViewById(R.id.iv_normal_tip);
		mDownloadIcon = (ImageView) view.findViewById(R.id.iv_download_resource);
		mDownloadIcon.setOnClickListener(this);
		mGridView = (GridView) view.findViewById(R.id.gv_normal);
		mAdapter = new A0_NormalGridAdapter(getActivity(), null);
		mGridView.setAdapter(mAdapter);
		// A transparent color replaces the default press highlight of the grid items.
		mGridView.setSelector(new ColorDrawable(0));
		mGridView.setOnItemClickListener(this);
		mGridView.setOnItemLongClickListener(this);
		// 查询是否可以显示tip
		if(TextUtils.equals(mTipRecorder.read().get("first"), "show")){
			mTip.setVisibility(View.VISIBLE);
		}else {
			mTip.setVisibility(View.GONE);
		}
	}
	
	private void requestData(){
		medicalRequest = new MedicalRequest(ConstantsNew.BASE_URL + ConstantsNew.PACKAGE_DOWNLOAD, HttpParams.getRequestJsonString("package/download", null), new BaseParser(),
				new ICallBack() {
					@Override
					public void onRespose(BaseParser baseParser) {
						// Any code other than "0" leaves the cache and the grid unchanged.
						if(!TextUtils.equals(baseParser.getmCode(), "0"))
							return;
						try {
							JSONObject json = new JSONObject(baseParser.getString());
							JSONObject dataJson = json.getJSONObject("response");
							String resultJson = dataJson.getString("resource_list");
							// The cache is written before refreshUI so that
							// getDownloadResourceList reads the new list.
							mLocalCache.save(resultJson);
							refreshUI();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
		HttpUtil.addRequest(medicalRequest);
	}
	
	private static String toHexString(String s) {
		// Each char becomes its numeric value in lowercase hex with no padding, so 'a' (97) gives
		// "61" and "ab" gives "6162"; a char below 16 yields a single digit.
		String str = "";
		for (int i = 0; i < s.length(); i++) {
			int ch = s.charAt(i);
			String s4 = Integer.toHexString(ch);
			str = str + s4;
		}
		return str;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_download_resource:
			mTip.setVisibility(View.GONE);
			// Only the first tip flag changes; the second and third are read back and saved
			// unchanged.
			mTipRecorder.save("hide", mTipRecorder.read().get("second"), mTipRecorder.read().get("third"));
			Intent intent = new Intent(getActivity(), A0_NormalResourceActivity.class);
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.push_bottom_in, 0);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
		// While the adapter is in long-click mode, a tap only leaves that mode and opens nothing.
		boolean onLongClickState = mAdapter.getOnLongClickState();
		if(onLongClickState){
			mAdapter.setOnLongClickState(!onLongClickState);
			mAdapter.notifyDataSetChanged();
			return;
		}
		final Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.scale);
		view.startAnimation(animation);
		// The progress dialog appears at once; the drawing board starts only when the scale
		// animation ends, reading mDataList at that moment with the captured position.
		showProgress(R.string.hold_on,true);
		animation.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				Intent intent = new Intent(getActivity(), A0_DrawingBoardActivity.class);
				intent.putExtra("resourceName", mDataList.get(position).getAtlas_keyword());
				intent.putExtra("atlas_id", mDataList.get(position).getAtlas_id());
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
			}
		});
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Each long press flips the mode, and returning true consumes the event so that
		// onItemClick does not also fire.
		boolean onLongClickState = mAdapter.getOnLongClickState();
		mAdapter.setOnLongClickState(!onLongClickState);
		mAdapter.notifyDataSetChanged();
		return true;
	}

	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			refreshUI();
		}
	};
	
	public void refreshUI(){
		// mAdapter is null until onCreateView has run, so the list is still rebuilt but not shown
		// in that case.
		mDataList = getDownloadResourceList();
		if(mAdapter != null)
			mAdapter.swapData(mDataList);
	}
}
