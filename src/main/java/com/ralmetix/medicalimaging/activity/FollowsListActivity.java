/*
 * Loads the list kept for the uid held by UserData and shows it, with each row opening that user's
 * profile screen. onCreate sets the follows layout and wires the back controls and an empty
 * FollowListAdapter. initData then creates the user-center control object that requestFollows
 * needs. requestFollows registers the reply handler and calls getFollowsResult; the handler parses
 * the reply into MyFollowsBean and passes its follow_list to swapData. Failures are shown as
 * centered toasts and leave the list unchanged.
 */
package com.ralmetix.medicalimaging.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ralmetix.medicalimaging.BaseActivity;
import com.ralmetix.medicalimaging.R;
import com.ralmetix.medicalimaging.activity.forum.OtherUsersInfoAct;
import com.ralmetix.medicalimaging.adapter.forum.FollowListAdapter;
import com.ralmetix.medicalimaging.bean.usercenter.MyFollows;
import com.ralmetix.medicalimaging.bean.usercenter.MyFollowsBean;
import com.ralmetix.medicalimaging.bean.usercenter.UserData;
import com.ralmetix.medicalimaging.internet.control.MLControlObject;
import com.ralmetix.medicalimaging.internet.control.MLControlObject_UserCenter;
import com.ralmetix.medicalimaging.net.MLApi_ResonpseHandler;
import com.ralmetix.medicalimaging.wdiget.ToastView;

import java.util.ArrayList;

/**
 * 关注列表
 */

public class FollowsListActivity extends BaseActivity implements OnClickListener, OnItemClickListener{
	
	
	private String title = null;
	private ImageView iv_lesion_classify_back;
	private TextView 
	tv_title_lesion_classify_part,
	tv_lesion_classify_back;
	
	private ListView mFollowsList;
	private FollowListAdapter mAdapterFollows;
	/**
	 * Null until initData runs; onCreate calls initData before requestFollows, which depends on
	 * it.
	 */
	private MLControlObject mlco;
	
	/**
	 * Replaced by the parsed reply's list object, not merged into.
	 */
	private ArrayList<MyFollows> mMyFollows = new ArrayList<MyFollows>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mProgressDialog.dismiss();
		setContentView(R.layout.follows_list_activity);
		
		
		iv_lesion_classify_back = (ImageView) findViewById(R.id.iv_lesion_classify_back);
		iv_lesion_classify_back.setOnClickListener(this);
		tv_title_lesion_classify_part = (TextView) findViewById(R.id.tv_title_lesion_classify_part);
		
		tv_lesion_classify_back = (TextView) findViewById(R.id.tv_lesion_classify_back);
		tv_lesion_classify_back.setOnClickListener(this);
		
		mAdapterFollows = new FollowListAdapter(this);
		mFollowsList = (ListView) findViewById(R.id.list_follows_activity);
		// Attached empty; rows come from loadMyFollows once a reply arrives.
		mFollowsList.setAdapter(mAdapterFollows);
		mFollowsList.setOnItemClickListener(this);
		
		initData();
		
		requestFollows();
	}
	// 请求关注列表
	private void requestFollows() {
		// Setting the handler first routes the getFollowsResult reply here; the same UserData uid
		// fills both user arguments.
		mlco.setResonpseHandler(geFollowsRequstHander());
		((MLControlObject_UserCenter)mlco).getFollowsResult(this, UserData.getUid(this), UserData.getUid(this));
	}

	// 关注列表请求句柄
	private MLApi_ResonpseHandler geFollowsRequstHander() {		
		return new MLApi_ResonpseHandler() {
			
			@Override
			public void onResult(int responseCode, String result) {
				System.out.println("getUserFavoritRequstHander："+result);
				try {
					// There is no empty-string check here, unlike the followings screen. Any parse
					// or null failure in this block is caught and reported, and the shown list
					// stays unchanged.
					MyFollowsBean myFollowsBean = JSON.parseObject(result, MyFollowsBean.class);
					if (myFollowsBean != null) {
						// Swaps in the server's list reference. A null getResponse() throws and is
						// reported.
						mMyFollows = myFollowsBean.getResponse().getFollow_list();
						loadMyFollows();
					}
				} catch (Exception e) {
					e.printStackTrace();
					// The user sees the exception's toString(), its class name and message.
					new ToastView(FollowsListActivity.this, e.toString()).showCenter();
				}
			}
			
			@Override
			public void onError(int errorCode, String message) {
				// Request errors show the message supplied by the network layer.
				new ToastView(FollowsListActivity.this, message).showCenter();
				
			}
		};
	}
	private void initData() {
		mlco = new MLControlObject_UserCenter();
		// The switch has only a default branch, so no message triggers work.
		mlco.setHandler(new Handler(){

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				default:
					break;
				}
			}
			
		});
	}
	private void loadMyFollows(){
		// The adapter is given the list object held in mMyFollows.
		mAdapterFollows.swapData(mMyFollows);
	}
	
	@Override
	public void onClick(View v) {
		// The text and image back controls both finish the screen.
		switch (v.getId()) {
		
		case R.id.tv_lesion_classify_back:
			finish();
			break;
		case R.id.iv_lesion_classify_back:
			finish();
			break;
		}
	}
	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (mAdapterFollows != null) {
			// getItem's result is cast to MyFollows; a null item means no navigation.
			MyFollows myFollows = (MyFollows) mAdapterFollows.getItem(position);
			if (myFollows != null) {
				Intent userIntent = new Intent(this, OtherUsersInfoAct.class);
				// The row's getFollowers value travels to the profile screen as "uid".
				userIntent.putExtra("uid", myFollows.getFollowers());
				startActivity(userIntent);
			}
		} 
	}
	

}
