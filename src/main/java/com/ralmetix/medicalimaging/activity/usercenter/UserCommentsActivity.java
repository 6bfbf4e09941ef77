/*
 * Shows one user's comments as a four-column grid, with pull-to-refresh and load-more taken from
 * PullToRefreshGridAct. Pages are requested through MLControlObject_UserCenter using the uid from
 * the launching intent and a cursor, comment_addtime. The cursor is empty for the first page and
 * holds the last loaded comment's time for later pages. The response handler parses the result,
 * clears the list first when a refresh is pending, appends the new page and then binds or notifies
 * the adapter. Tapping a comment opens the forum thread detail, built from that comment's fields.
 */
package com.ralmetix.medicalimaging.activity.usercenter;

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
import com.ralmetix.medicalimaging.parse.ParseMoreComment;
import com.ralmetix.medicalimaging.shareperf.UserTipsShow;
import com.ralmetix.medicalimaging.utils.AppUtils;
import com.ralmetix.medicalimaging.wdiget.ToastView;
import com.ralmetix.medicalimaging.wdiget.pullToRefreshView.PullToRefreshGridAct;

import java.util.ArrayList;

public class UserCommentsActivity extends PullToRefreshGridAct implements OnItemClickListener {

	private ImageView iv_lesion_classify_back;
	private TextView mTvLeftCancleBtn;
	private TextView mTvLeftBackBtn;
	/**此页面的adapter**/
	private UserThreadAdapter mAdapter;
	/**用户的评论**/
	private ArrayList<UserComment> mUserComments = new ArrayList<UserComment>();

	/**当前用户uid**/
	private String uid;
	/**用户查看该模块的提示 帮助类**/
	private UserTipsShow userTipsShow;
	/**
	 * This value is passed unchanged in every page request.
	 */
	private String observer_id = "-1";
	/** 加载更多时为上一页最后一条的comment_addtime，刷新时为空 */
	private String comment_addtime = "";

	@Override
	protected void initUI() {
		super.initUI();
		mGridView.setNumColumns(4);
		mGridView.setOnItemClickListener(this);
		mGridView.setHorizontalSpacing(AppUtils.dip2px(this, 2));
		mGridView.setVerticalSpacing(AppUtils.dip2px(this, 4));
		mTvLeftCancleBtn = (TextView) findViewById(R.id.tvTitleBtnLeftButton);
		mTvLeftBackBtn = (TextView) findViewById(R.id.tvTitleArrowBtnLeft);

		iv_lesion_classify_back = (ImageView) findViewById(R.id.iv_lesion_classify_back);
		iv_lesion_classify_back.setVisibility(View.VISIBLE);
		mTvLeftCancleBtn.setVisibility(View.VISIBLE);
		mTvLeftBackBtn.setVisibility(View.VISIBLE);

		mTvLeftCancleBtn.setOnClickListener(this);
		mTvLeftBackBtn.setOnClickListener(this);

		// 数据加载提示
		userTipsShow = new UserTipsShow(this);
		// The load-more hint appears only while the "comment" flag reads true; saving false right
		// after means it is shown once.
		if (userTipsShow.read("comment")) {
			new ToastView(this, "友情提示：上拉可加载更多数据").showCenter();
			userTipsShow.save("comment", false);
		}
	}
	
	private void initData(){
		
		// getStringExtra returns null when the launching intent has no "uid" extra, and that null
		// is then sent with every request.
		uid = getIntent().getStringExtra("uid");

		/**网络请求处理类**/
		mlco = new MLControlObject_UserCenter();
		// Message 1 dismisses the progress dialog, and message 2 also reports a network failure;
		// any other message code is ignored.
		mlco.setHandler(new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1:
					if (mProgressDialog.isShowing()) {
						mProgressDialog.dismiss();
					}
					break;
				case 2:
					if (mProgressDialog.isShowing()) {
						mProgressDialog.dismiss();
					}
					new ToastView(UserCommentsActivity.this, "请求失败,请检查网络设置!")
							.showCenter();
					break; // 请求失败，也应该关闭提示界面
				}
			}
		});
		
		//请求第一页数据
		requetFirstPageData();
	}
	
	/**读取更多的回贴返回处理**/
	private MLApi_ResonpseHandler getMoreCommentsRequstHander() {
		return new MLApi_ResonpseHandler() {
			@Override
			public void onResult(int code, String result) {
				System.out.println("更多回帖接口返回数据："+result);
				try {
					ArrayList<UserComment> list = ParseMoreComment
							.parseMoreComment(result);
					// On refresh the old items are cleared only after the new page has parsed, so
					// a refresh that fails leaves the current list on screen. isRefresh is reset
					// so that later load-more pages are appended.
					if (isRefresh) {
						onRefreshComplete();
						mUserComments.clear();
						isRefresh = false;
					} else {
						onRefreshComplete();
					}
					mUserComments.addAll(list);
					
					loadAdapter();
				} catch (Exception e) {
					e.printStackTrace();
					onRefreshComplete();
					new ToastView(UserCommentsActivity.this, "数据加载失败").showCenter();
				}
				
			}
			
			@Override
			public void onError(int code, String message) {
				onRefreshComplete();
				new ToastView(UserCommentsActivity.this ,message).showCenter();
			}
		};
	}
	
	/**加载显示UI**/
	private void loadAdapter(){
		// The adapter is created once, on the first page, around mUserComments. Later pages only
		// notify it because that list is changed in place.
		if (mAdapter == null) {
			mAdapter = new UserThreadAdapter(UserCommentsActivity.this, mUserComments);
			mGridView.setAdapter(mAdapter);
		} else {
			mAdapter.notifyDataSetChanged();
		}
	}
	
	/** 加载下一页数据 **/
	private void requestMoreData() {
		// This sends the same request as the first page; only comment_addtime, set by loadMore,
		// differs.
		mlco.setResonpseHandler(getMoreCommentsRequstHander());
		((MLControlObject_UserCenter) mlco).getMoreCommentResult(
				UserCommentsActivity.this, "12", observer_id, comment_addtime,uid);
	}
	 
	/** 请求第一页数据 **/
	private void requetFirstPageData() {
		mlco.setResonpseHandler(getMoreCommentsRequstHander());
		((MLControlObject_UserCenter) mlco).getMoreCommentResult(
				UserCommentsActivity.this, "12", observer_id, comment_addtime,uid);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ralmetix_userthreads_layout);
		// initUI sets up mGridView before initData sends the first request, whose handler binds
		// the adapter to that grid.
		initUI();
		initData();
	}
	
	@Override
	protected void loadMore() {
		super.loadMore();
		// If the last loaded comment has addtime T, the next request sends T as the cursor. With
		// an empty list it falls back to "", which asks for the first page again.
		if (mUserComments.size() > 0) {
			comment_addtime = mUserComments.get(mUserComments.size() - 1).getComment_addtime();
		} else {
			comment_addtime = "";
		}
		requestMoreData();
	}
	
	@Override
	protected void refresh() {
		super.refresh();
		// Clearing the cursor makes the request fetch the first page, and the handler's isRefresh
		// branch then replaces the list instead of appending to it.
		comment_addtime = "";
		requetFirstPageData();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes mUserComments directly because the adapter was built on this same list.
		UserComment comment = mUserComments.get(position);
		
		ThreadListResponse forumDetailBean = new ThreadListResponse();
		forumDetailBean.setAddtime(comment.getAddtime());
		forumDetailBean.setAspect_ratio(comment.getAspect_ratio());
		forumDetailBean.setAuthor_id(comment.getAuthor_id());
		forumDetailBean.setAuthor_name(comment.getAuthor_name());
		forumDetailBean.setComment_count(comment.getComment_count());
		forumDetailBean.setId(comment.getId());
		forumDetailBean.setMessage(comment.getMessage());
		forumDetailBean.setPost_imgs(comment.getPost_imgs());
		Intent intent = new Intent(this, ForumDetailActivity.class);
		// Only the fields copied above are set on the bean passed as "forum_item"; every other
		// field keeps its default.
		intent.putExtra("forum_item", forumDetailBean);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tvTitleArrowBtnLeft:
		case R.id.tvTitleBtnLeftButton:
			finish();
			break;
		}
	}
}
