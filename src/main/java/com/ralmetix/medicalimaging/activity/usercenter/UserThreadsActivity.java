/*
 * Shows a user's own posts in a four-column grid, paged by number, with pull-down refresh and
 * pull-up loading. The uid comes from the launching intent and is sent with page, observer_id and
 * "12" on every request. First-page and later-page requests share one response handler that parses
 * the body with ParseMorePost. That handler reads the shared page and isRefresh state: a refresh
 * clears the list before appending, and a failed pull-up takes back the page that loadMore added.
 * Tapping a cell opens ForumDetailActivity with the item's fields copied into a
 * ThreadListResponse.
 */
package com.ralmetix.medicalimaging.activity.usercenter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralmetix.medicalimaging.R;
import com.ralmetix.medicalimaging.activity.forum.ForumDetailActivity;
import com.ralmetix.medicalimaging.adapter.usercenter.UserThreadAdapter;
import com.ralmetix.medicalimaging.bean.forum.ThreadListResponse;
import com.ralmetix.medicalimaging.bean.usercenter.UserComment;
import com.ralmetix.medicalimaging.internet.control.MLControlObject_UserCenter;
import com.ralmetix.medicalimaging.net.MLApi_ResonpseHandler;
import com.ralmetix.medicalimaging.parse.ParseMorePost;
import com.ralmetix.medicalimaging.shareperf.UserTipsShow;
import com.ralmetix.medicalimaging.utils.AppUtils;
import com.ralmetix.medicalimaging.wdiget.ToastView;
import com.ralmetix.medicalimaging.wdiget.pullToRefreshView.PullToRefreshGridAct;

import java.util.ArrayList;

/**
 * 发帖界面
 * @fileName UserThreadsActivity.java
 */
@SuppressLint("HandlerLeak")
public class UserThreadsActivity extends PullToRefreshGridAct implements OnItemClickListener {
	
	
	private ArrayList<UserComment> mUserComments = new ArrayList<UserComment>();
	
	private TextView mTvLeftCancleBtn;
	private TextView mTvLeftBackBtn;
	private ImageView iv_lesion_classify_back;
	
	private UserThreadAdapter mAdapter;
	
	/**
	 * One-based page number: loadMore raises it before asking, a failed pull-up lowers it again,
	 * and refresh sets it back to 1.
	 */
	private int page =1 ;
	private String observer_id = "-1";
	
	private UserTipsShow userTipsShow;
	private String uid;
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle bundle) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(bundle);
		setContentView(R.layout.ralmetix_userthreads_layout);
		initUI();
		initData();
	}
	
	@Override
	protected void initUI() {
		super.initUI();
		mGridView.setNumColumns(4);
		mGridView.setOnItemClickListener(this);
		mGridView.setHorizontalSpacing(AppUtils.dip2px(this, 2.0F));
		mGridView.setVerticalSpacing(AppUtils.dip2px(this, 4.0F));
		
		
		mTvLeftCancleBtn = (TextView) findViewById(R.id.tvTitleBtnLeftButton);
		mTvLeftBackBtn = (TextView) findViewById(R.id.tvTitleArrowBtnLeft);
		iv_lesion_classify_back = (ImageView)findViewById(R.id.iv_lesion_classify_back);
		iv_lesion_classify_back.setVisibility(View.VISIBLE);
		mTvLeftCancleBtn.setVisibility(View.VISIBLE);
		mTvLeftBackBtn.setVisibility(View.VISIBLE);
		mTvLeftCancleBtn.setOnClickListener(UserThreadsActivity.this);
		mTvLeftBackBtn.setOnClickListener(UserThreadsActivity.this);
		
		
		userTipsShow = new UserTipsShow(this);
		if(userTipsShow.read("thread")){
			new ToastView(this, "友情提示：上拉可加载更多数据").showCenter();
			userTipsShow.save("thread", false);
		}
	}
	
	private void initData() {
		// uid must be read before requetFirstPageData, which sends it as the last argument.
		uid = getIntent().getStringExtra("uid");
		mlco = new MLControlObject_UserCenter();
		// 处理返回结果
		mlco.setHandler(new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Codes 1 and 2 both close the progress dialog; only 2 adds the network-failure
				// toast.
				switch (msg.what) {
				case 2: // 请求失败
					if(mProgressDialog.isShowing()){
						mProgressDialog.dismiss();
					}
					new ToastView(UserThreadsActivity.this, "请求失败,请检查网络设置!").showCenter();
					break;
				case 1:
					if(mProgressDialog.isShowing()){
						mProgressDialog.dismiss();
					}
					break;
				}
			}
		});
		//请求第一页发帖数据
		requetFirstPageData();
	}
	
	/**
	 * 请求第一页发帖数据
	 */
	private void requetFirstPageData() {
		// The same handler serves first and later pages, so what it does depends on isRefresh and
		// page at the moment the result arrives.
		mlco.setResonpseHandler(getMoreThreadsRequstHander());
		((MLControlObject_UserCenter)mlco).getMoreThreadResult(
				UserThreadsActivity.this, 
				page + "", 
				observer_id, 
				"12", 
				uid);
	}

	/**
	 * 发帖数据请求处理器
	 */
	private MLApi_ResonpseHandler getMoreThreadsRequstHander() {
		return new MLApi_ResonpseHandler() {
			
			@Override
			public void onResult(int statSucc, String response) {
				System.out.println("更多发帖接口返回数据："+response);
				try {
					ArrayList<UserComment> userThreadlist = ParseMorePost.parseMorePost(response);
					// A refresh drops old posts before this page is added; on the first load the
					// list is empty and this page is just appended.
					if(isRefresh){
						onRefreshComplete();
						mUserComments.clear();
						isRefresh = false;
					}else{
						onRefreshComplete();
					}

					mUserComments.addAll(userThreadlist);
					loadAdapter();
				} catch (Exception e) {
					e.printStackTrace();
					// A parse failure is treated like a network error. Example: a pull-up that
					// raised page to 3 fails, page goes back to 2, and the next pull-up asks for 3
					// again; page 1 is never lowered.
					if(!isRefresh && page > 1){
						page--;
					}
					onRefreshComplete();
					isRefresh = false;
					new ToastView(UserThreadsActivity.this, "数据加载失败").showCenter();
				}
			}

			@Override
			public void onError(int statCode, String errorReason) {
				// A failed load-more gives back the page it had taken.
				if(!isRefresh && page > 1){
					page--;
				}
				onRefreshComplete();
				// isRefresh is cleared so a later result is not taken as a refresh.
				isRefresh = false;
				new ToastView(UserThreadsActivity.this, errorReason).showCenter();
			}
		};
	}
	
	/**
	 * 加载适配器
	 */
	private void loadAdapter() {
		// Built once on mUserComments, so the handlers' clear and addAll show up after
		// notifyDataSetChanged.
		if(mAdapter == null){
			mAdapter = new UserThreadAdapter(this, mUserComments);
			mGridView.setAdapter(mAdapter);
		}else{
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tvTitleArrowBtnLeft:
			finish();
			break;
			
		case R.id.tvTitleBtnLeftButton:
			finish();
			break;
		}
	}
	
	
	/**
	 * 刷新界面
	 */
	@Override
	protected void refresh() {
		super.refresh();
		// Back to page 1 so the refresh asks for the first page again.
		page = 1;
		requetFirstPageData();//重新请求第一页数据
	}
	
	/**
	 * 加载更多
	 */
	@Override
	protected void loadMore() {
		super.loadMore();
		// Raised before the request, so after the first page a pull-up asks for page 2.
		page++;
		requestMoreData();
	}
	
	/**
	 * 发送请求更多数据
	 */
	private void requestMoreData() {
		mlco.setResonpseHandler(getMoreThreadsRequstHander());
		((MLControlObject_UserCenter)mlco).getMoreThreadResult(
				UserThreadsActivity.this, 
				page+"", 
				observer_id, 
				"12", 
				uid);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes mUserComments, the list the adapter was built on; the fields go into a
		// ThreadListResponse, the type handed to ForumDetailActivity under "forum_item".
		UserComment forumItem = mUserComments.get(position);
		ThreadListResponse forum = new ThreadListResponse();
		forum.setAddtime(forumItem.getAddtime());
		forum.setAspect_ratio(forumItem.getAspect_ratio());
		forum.setAuthor_id(forumItem.getAuthor_id());
		forum.setAuthor_name(forumItem.getAuthor_name());
		forum.setComment_count(forumItem.getComment_count());
		forum.setId(forumItem.getId());
		forum.setMessage(forumItem.getMessage());
		forum.setPost_imgs(forumItem.getPost_imgs());
		
		Intent intent = new Intent(UserThreadsActivity.this, ForumDetailActivity.class);
		intent.putExtra("forum_item", forum);
		startActivity(intent);
	}
}
