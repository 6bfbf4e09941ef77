/*
 * Shows a grid of the user's favorited posts, with pull-down refresh and pull-up paging. initData
 * sets up an MLControlObject_UserCenter whose Handler shows a toast on message 2, then asks for
 * the first page. Refresh repeats that first-page request, while loadMore takes the favorite
 * addtime of the last loaded item as a cursor for the next batch. Each request first installs its
 * own response handler on the shared control object: the first-page one clears mUserFavorites when
 * isRefresh is set, and the load-more one only appends, both through loadAdapter.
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

import com.alibaba.fastjson.JSON;
import com.ralmetix.medicalimaging.R;
import com.ralmetix.medicalimaging.activity.forum.ForumDetailActivity;
import com.ralmetix.medicalimaging.adapter.usercenter.UserFavoriteAdapter;
import com.ralmetix.medicalimaging.bean.forum.ThreadListResponse;
import com.ralmetix.medicalimaging.bean.usercenter.UserData;
import com.ralmetix.medicalimaging.bean.usercenter.UserFavorite;
import com.ralmetix.medicalimaging.bean.usercenter.UserFavoriteBean;
import com.ralmetix.medicalimaging.internet.control.MLControlObject_UserCenter;
import com.ralmetix.medicalimaging.net.MLApi_ResonpseHandler;
import com.ralmetix.medicalimaging.shareperf.UserTipsShow;
import com.ralmetix.medicalimaging.utils.AppUtils;
import com.ralmetix.medicalimaging.wdiget.ToastView;
import com.ralmetix.medicalimaging.wdiget.pullToRefreshView.PullToRefreshGridAct;

import java.util.ArrayList;

/**
 * 收藏界面
 * @fileName UserFavoritesActivity.java
 */
@SuppressLint("HandlerLeak")
public class UserFavoritesActivity extends PullToRefreshGridAct implements OnItemClickListener {


	/**
	 * Backing list of every loaded favorite; loadAdapter hands this same list to the adapter once
	 * and afterwards only calls notifyDataSetChanged, so both handlers change it in place with
	 * clear and addAll, and onItemClick indexes it by grid position.
	 */
	private ArrayList<UserFavorite> mUserFavorites = new ArrayList<UserFavorite>();

	private TextView mTvLeftCancleBtn;
	private TextView mTvLeftBackBtn;
	private ImageView iv_lesion_classify_back;

	private UserFavoriteAdapter mAdapter;

	private String observer_id = "-1";

	private UserTipsShow userTipsShow;
	private String uid;
	/**
	 * Load-more cursor: the favorite addtime of the last loaded item, or empty when the list is
	 * empty; refresh resets it to empty.
	 */
	private String favorite_addtime = "";

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle bundle) {
		// requestWindowFeature has to run before content is added, which is why it comes ahead of
		// the super call and setContentView.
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
		mTvLeftCancleBtn.setOnClickListener(this);
		mTvLeftBackBtn.setOnClickListener(this);


		userTipsShow = new UserTipsShow(this);
		// The pull-up hint shows while the "favorite" flag reads true; saving false right after
		// makes it appear once.
		if(userTipsShow.read("favorite")){
			new ToastView(this, "友情提示：上拉可加载更多数据").showCenter();
			userTipsShow.save("favorite", false);
		}
	}

	private void initData() {
		// This uid is read from the intent; both the first-page and load-more requests use
		// UserData.getUid.
		uid = getIntent().getStringExtra("uid");
		mlco = new MLControlObject_UserCenter();
		// 处理返回结果
		mlco.setHandler(new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Only message 2 is acted on, with a network-failure toast; any other code is
				// ignored here.
				switch (msg.what) {
				case 2: // 请求失败
					new ToastView(UserFavoritesActivity.this, "请求失败,请检查网络设置!").showCenter();
					break;
				}
			}
		});
		//请求第一页收藏数据
		requetFirstPageData();
	}

	/**
	 * 请求第一页收藏数据
	 */
	private void requetFirstPageData() {
		// The control object holds one response handler at a time, so it must be set before each
		// request or this result would reach the load-more handler an earlier pull-up installed.
		mlco.setResonpseHandler(getUserFavoritRequstHander());
		((MLControlObject_UserCenter)mlco).getUserFavoriteResult(
				UserFavoritesActivity.this, UserData.getUid(UserFavoritesActivity.this));
	}

	/**
	 * 第一页收藏数据请求处理器
	 */
	private MLApi_ResonpseHandler getUserFavoritRequstHander() {
		return new MLApi_ResonpseHandler() {

			@Override
			public void onResult(int statSucc, String response) {
				System.out.println("getUserFavoritRequstHander："+response);
				if(mProgressDialog != null && mProgressDialog.isShowing()){
					mProgressDialog.dismiss();
				}
				try {
					// An empty body only stops the refresh indicator and keeps the current list; a
					// null body throws here and ends in the catch below.
					if(response.isEmpty()){
						onRefreshComplete();
						return;
					}
					UserFavoriteBean fBean = JSON.parseObject(response, UserFavoriteBean.class);
					ArrayList<UserFavorite>  userFavoritelist = new ArrayList<UserFavorite>();
					// On a failed result the tips are shown and the list to append stays empty, so
					// during a refresh the old items are still cleared and the grid ends up empty.
					if(fBean.isSuccess()){

						userFavoritelist = fBean.getResponse().getPost_list();

					}else{
						new ToastView(UserFavoritesActivity.this, fBean.getResult().getTips()).showCenter();
					}

					// A refresh drops the old items before this page is added and resets isRefresh
					// so later results append; the first load starts from an empty list and simply
					// appends.
					if(isRefresh){
						onRefreshComplete();
						mUserFavorites.clear();
						isRefresh = false;
					}else{
						onRefreshComplete();
					}

					mUserFavorites.addAll(userFavoritelist);
					loadAdapter();
				} catch (Exception e) {
					// A parse error only stops the indicator and leaves isRefresh as it was, so
					// the next first-page result still clears the list.
					e.printStackTrace();
					onRefreshComplete();
				}
			}

			@Override
			public void onError(int statCode, String errorReason) {
				if(mProgressDialog != null && mProgressDialog.isShowing()){
					mProgressDialog.dismiss();
				}
				onRefreshComplete();
				isRefresh = false;
				new ToastView(UserFavoritesActivity.this, errorReason).showCenter();

			}
		};
	}

	/**
	 * 加载适配器
	 */
	private void loadAdapter() {
		// Created on the first result; later calls only notify, since the adapter already holds
		// mUserFavorites.
		if(mAdapter == null){
			mAdapter = new UserFavoriteAdapter(this, mUserFavorites);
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
	 * Handler for pull-up pages: it appends without clearing and leaves the progress dialog and
	 * isRefresh untouched.
	 */
	private MLApi_ResonpseHandler getMoreCommentsRequstHander() {
		return new MLApi_ResonpseHandler() {

			@Override
			public void onResult(int statSucc, String response) {
				System.out.println("更多回帖接口返回数据："+response);
				try {
					UserFavoriteBean fBean = JSON.parseObject(response, UserFavoriteBean.class);
					ArrayList<UserFavorite>  userFavoritelist = new ArrayList<UserFavorite>();
					if(fBean.isSuccess()){

						userFavoritelist = fBean.getResponse().getPost_list();
					}else{
						new ToastView(UserFavoritesActivity.this, fBean.getResult().getTips()).showCenter();
					}

					onRefreshComplete();
					for (UserFavorite userfavorite : userFavoritelist) {
						System.out.println("== "+userfavorite.getId());
					}

					// New items go after the existing ones in arrival order; nothing checks for
					// items already in the list.
					mUserFavorites.addAll(userFavoritelist);
					loadAdapter();
				} catch (Exception e) {
					e.printStackTrace();
					onRefreshComplete();
				}
			}	

			@Override
			public void onError(int statCode, String errorReason) {
				onRefreshComplete();
				new ToastView(UserFavoritesActivity.this, errorReason).showCenter();
			}
		};
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		UserFavorite forumItem = mUserFavorites.get(position);
		// The favorite's fields are copied one by one into a ThreadListResponse, the type handed
		// to ForumDetailActivity under "forum_item"; putExtra with it needs that type to be
		// Serializable or Parcelable.
		ThreadListResponse forum = new ThreadListResponse();
		forum.setAddtime(forumItem.getAddtime());
		forum.setAspect_ratio(forumItem.getAspect_ratio());
		forum.setAuthor_id(forumItem.getAuthor_id());
		forum.setAuthor_name(forumItem.getAuthor_name());
		forum.setComment_count(forumItem.getComment_count());
		forum.setId(forumItem.getId());
		forum.setMessage(forumItem.getMessage());
		forum.setPost_imgs(forumItem.getPost_imgs());

		Intent intent = new Intent(UserFavoritesActivity.this, ForumDetailActivity.class);
		intent.putExtra("forum_item", forum);
		startActivity(intent);
	}

	/**
	 * 刷新界面
	 */
	@Override
	protected void refresh() {
		super.refresh();
		// Clearing the cursor means the next pull-up after a refresh recomputes it from the fresh
		// list.
		favorite_addtime = "";
		requetFirstPageData();//重新请求第一页数据
	}

	/**
	 * 加载更多
	 */
	@Override
	protected void loadMore() {
		super.loadMore();
		if(mUserFavorites.size()>0){
			for (UserFavorite favorite : mUserFavorites) {
				System.out.println("getFavorite_addtime "+favorite.getFavorite_addtime());
			}
			// Example: with 12 items loaded the cursor becomes the favorite addtime of the item at
			// index 11; with none it is empty.
			favorite_addtime = mUserFavorites.get(mUserFavorites.size()-1).getFavorite_addtime();
		}else{
			favorite_addtime = "";
		}
		requestMoreData();
	}

	/**
	 * 发送请求更多数据
	 */
	private void requestMoreData() {
		// Load-more sends the logged-in user's uid together with the cursor.
		mlco.setResonpseHandler(getMoreCommentsRequstHander());
		((MLControlObject_UserCenter)mlco).getUserFavoriteMoreResult(
				UserFavoritesActivity.this,
				UserData.getUid(UserFavoritesActivity.this),
				favorite_addtime);
	}
}
