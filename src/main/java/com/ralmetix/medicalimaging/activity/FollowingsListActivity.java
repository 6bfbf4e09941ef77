/*
 * Loads a list of users for the uid held by UserData and shows it, with each row opening that
 * user's profile. onCreate wires the two back controls and an empty FollowingListAdapter. initData
 * then builds the user-center control object, and requestFollows registers a reply handler on it
 * before sending the request. The handler parses the JSON reply with fastjson into
 * MyFollowingsBean and passes its follow_list to the adapter through swapData. Request errors and
 * parse failures appear as centered toasts.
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
import com.ralmetix.medicalimaging.adapter.forum.FollowingListAdapter;
import com.ralmetix.medicalimaging.bean.usercenter.MyFollowings;
import com.ralmetix.medicalimaging.bean.usercenter.MyFollowingsBean;
import com.ralmetix.medicalimaging.bean.usercenter.UserData;
import com.ralmetix.medicalimaging.internet.control.MLControlObject;
import com.ralmetix.medicalimaging.internet.control.MLControlObject_UserCenter;
import com.ralmetix.medicalimaging.net.MLApi_ResonpseHandler;
import com.ralmetix.medicalimaging.wdiget.ToastView;

import java.util.ArrayList;

/**
 * 粉丝列表
 */

public class FollowingsListActivity extends BaseActivity implements OnClickListener, OnItemClickListener{
	
	
	private String title = null;
	private ImageView iv_lesion_classify_back;
	private TextView 
	tv_title_lesion_classify_part,
	tv_lesion_classify_back;
	
	private ListView mFollowingsList;
	private FollowingListAdapter mAdapterFollowings;
	/**
	 * Created in initData; requestFollows casts and uses it, so initData has to run first or the
	 * request throws on null.
	 */
	private MLControlObject mlco;
	
	/**
	 * Starts empty and is replaced by the reply's list object each time a reply parses; it is not
	 * appended to.
	 */
	private ArrayList<MyFollowings> mMyFollowings = new ArrayList<MyFollowings>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mProgressDialog.dismiss();
		setContentView(R.layout.followings_list_activity);
		
		
		iv_lesion_classify_back = (ImageView) findViewById(R.id.iv_lesion_classify_back_following);
		iv_lesion_classify_back.setOnClickListener(this);
		tv_title_lesion_classify_part = (TextView) findViewById(R.id.tv_title_lesion_classify_part_following);
		
		tv_lesion_classify_back = (TextView) findViewById(R.id.tv_lesion_classify_back_following);
		tv_lesion_classify_back.setOnClickListener(this);
		
		mAdapterFollowings = new FollowingListAdapter(this);
		
		mFollowingsList = (ListView) findViewById(R.id.list_followings_activity);
		
		mFollowingsList.setOnItemClickListener(this);
		
		// The adapter starts with no rows; they appear only after a reply reaches
		// loadMyFollowings.
		mFollowingsList.setAdapter(mAdapterFollowings);
		
		initData();
		
		requestFollows();
	}
	// 请求粉丝列表
	private void requestFollows() {
		// The handler is registered before the request so the reply is routed to this screen; the
		// uid from UserData fills both user arguments.
		mlco.setResonpseHandler(geFollowingsRequstHander());
		((MLControlObject_UserCenter)mlco).getFollowingsResult(this, UserData.getUid(this), UserData.getUid(this));
	}

	// 粉丝列表请求句柄
	private MLApi_ResonpseHandler geFollowingsRequstHander() {		
		return new MLApi_ResonpseHandler() {
			
			@Override
			public void onResult(int responseCode, String result) {
				System.out.println("getUserFavoritRequstHander："+result);
				try {
					// An empty reply leaves the current list as it is. A null reply throws here
					// and is reported by the catch below.
					if (!result.isEmpty()) {
						MyFollowingsBean myFollowingsBean = JSON.parseObject(result, MyFollowingsBean.class);
						if (myFollowingsBean != null) {
							// Replaces the list reference rather than merging into it. If
							// getResponse() is null, the throw is reported and the old list stays
							// shown.
							mMyFollowings = myFollowingsBean.getResponse().getFollow_list();
							loadMyFollowings();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					// The toast shows e.toString(), the exception's class name followed by its
					// message.
					new ToastView(FollowingsListActivity.this, e.toString()).showCenter();
				}
			}
			
			@Override
			public void onError(int errorCode, String message) {
				new ToastView(FollowingsListActivity.this, message).showCenter();
				
			}
		};
	}
	private void initData() {
		mlco = new MLControlObject_UserCenter();
		// Every message falls to the default branch, so messages sent to this handler cause no
		// work here.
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
	private void loadMyFollowings(){
		
		// The adapter receives the list object itself.
		mAdapterFollowings.swapData(mMyFollowings);
		
	}
	
	@Override
	public void onClick(View v) {
		// Both back controls close the screen; any other id does nothing.
		switch (v.getId()) {
		
		case R.id.tv_lesion_classify_back_following:
			finish();
			break;
		case R.id.iv_lesion_classify_back_following:
			finish();
			break;
		}
	}
	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (mAdapterFollowings != null) {
			// The cast assumes the adapter holds MyFollowings items; a null item skips navigation.
			MyFollowings myFollowings = (MyFollowings) mAdapterFollowings.getItem(position);
			if (myFollowings != null) {
				Intent userIntent = new Intent(this, OtherUsersInfoAct.class);
				// The profile screen gets the row's getFollowers value under the key "uid".
				userIntent.putExtra("uid", myFollowings.getFollowers());
				startActivity(userIntent);
			}
		} 
	}
	

}
