/*
 * Shows forum search results in a pull-to-refresh list, in one of two modes picked from the
 * fragment arguments. A non-empty "search_query" pages through a search that returns users and
 * posts; otherwise "type_id" loads one list of posts, titled by "thread_name". onAttach builds the
 * forum control object, onCreateView binds the views, and onActivityCreated starts the first load.
 * Each load installs a new response handler on the control object, which parses the JSON and
 * builds or updates the shared adapter. Item clicks map list positions onto users first, then
 * posts, and activity results trigger refreshes or open the post composer.
 */
package com.ralmetix.medicalimaging.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ralmetix.medicalimaging.R;
import com.ralmetix.medicalimaging.activity.forum.ForumDetailActivity;
import com.ralmetix.medicalimaging.activity.forum.OtherUsersInfoAct;
import com.ralmetix.medicalimaging.activity.forum.SendThreadActivity;
import com.ralmetix.medicalimaging.adapter.forum.SearchResultAdapter;
import com.ralmetix.medicalimaging.app.App;
import com.ralmetix.medicalimaging.bean.forum.ThreadListResponse;
import com.ralmetix.medicalimaging.bean.usercenter.SearchQueryBean;
import com.ralmetix.medicalimaging.bean.usercenter.SearchResultList;
import com.ralmetix.medicalimaging.bean.usercenter.SearchUser;
import com.ralmetix.medicalimaging.bean.usercenter.UserData;
import com.ralmetix.medicalimaging.internet.control.MLControlObject_Forum;
import com.ralmetix.medicalimaging.net.MLApi_ResonpseHandler;
import com.ralmetix.medicalimaging.parse.ParsePostData;
import com.ralmetix.medicalimaging.utils.ConfigUtil;
import com.ralmetix.medicalimaging.utils.L;
import com.ralmetix.medicalimaging.utils.PhotoUtil;
import com.ralmetix.medicalimaging.wdiget.ToastView;
import com.ralmetix.medicalimaging.wdiget.dialogsview.PickImagePopupWindow;
import com.ralmetix.medicalimaging.wdiget.imagepicker.LocalPhotoActivity;
import com.ralmetix.medicalimaging.wdiget.imagepicker.PhotoInfo;
import com.ralmetix.medicalimaging.wdiget.pullToRefreshView.PullToRefreshFragment;

import java.util.ArrayList;
import java.util.List;

public class C0_ResultListFragment extends PullToRefreshFragment implements PickImagePopupWindow.TypeSelectedListener,OnItemClickListener{


	/**
	 * Forum control object created in onAttach; every request goes through it, with the response
	 * handler swapped in just before each call.
	 */
	private MLControlObject_Forum mlco;
	/**
	 * Next search page to request; starts at 1, rises by one after each successful search response
	 * and is reset to 1 by refresh.
	 */
	private int mPage = 1;
	public static final String TAG = "C0_ResultFragment";

	private TextView mBackTitle;
	private ImageView mBackArrow;
	private TextView mTitle;
	/**
	 * Most recent result set; in type-id mode it is built locally from the parsed posts rather
	 * than taken from the response.
	 */
	SearchResultList mSearchResultList;

	public SearchResultAdapter mAdapter;
	/**
	 * 选择图片
	 */
	private void doSelectPhoto() {
		// Started from the host activity, so the REQUEST_CODE_GALLERY result is delivered to the
		// activity's onActivityResult.
		Intent i = new Intent(mActivity, LocalPhotoActivity.class);
		mActivity.startActivityForResult(i, ConfigUtil.REQUEST_CODE_GALLERY);
		mActivity.overridePendingTransition(R.anim.ralmetix_photo_picker_activity_open, R.anim.medlithger_activity_stay);
	}
	/**
	 * 跳转到帖子发布页
	 */
	private void forwardToSendThreadAct() {
		Intent intent = new Intent(mActivity, SendThreadActivity.class);
		mActivity.startActivityForResult(intent, ConfigUtil.REQUEST_CODE_SENDTHREAD);
	}
	/**
	 * 搜索请求数据返回接口，该接口既有人数据集，也有帖子数据集,通过Bean类区别搜索结果
	 */
	private MLApi_ResonpseHandler getSearchQueryRequestHandler() {
		final Context context=getActivity();
		return new MLApi_ResonpseHandler() {

			@Override
			public void onResult(int resultCode, String rspResult) {
				System.out.println("搜索api返回结果数据是："+rspResult);
				// Called before parsing so the pull-to-refresh indicator stops whether the
				// response succeeded or not.
				onRefreshComplete();
				SearchQueryBean bean = JSON.parseObject(rspResult, SearchQueryBean.class);
				if(bean.isSuccess()){
					if (isRefresh) {
						isRefresh = false;
						mAdapter = null;
					}
					// Advanced on every success, including one that returns an empty page.
					mPage++;
					mSearchResultList = bean.getResultList();
					if(mSearchResultList!=null && mAdapter==null){
						mAdapter = new SearchResultAdapter(mActivity,C0_ResultListFragment.this,mlco, mSearchResultList);
						mListView.setAdapter(mAdapter);
					}else if(mSearchResultList!=null){
						mAdapter.setList(mSearchResultList);
						mAdapter.notifyDataSetChanged();
					}
					if(mSearchResultList!=null){
						L.e("over "+(mSearchResultList.getPostCount()+mSearchResultList.getUserCount()));
					}
					// Example: 0 posts and 0 users on page 3 means there is nothing further, so
					// isCanLoadMore is cleared and no later page is asked for through this flag.
					if(mSearchResultList==null || (mSearchResultList.getPostCount()+mSearchResultList.getUserCount())==0){
						isCanLoadMore = false;
						mLoadingLayout.setEmpty("加载完毕");
					}
				}else{
					new ToastView(context,bean.getResult().getTips()).showCenter();
					isCanLoadMore = false;
					mLoadingLayout.setEmpty("加载完毕");
				}

			}

			@Override
			public void onError(int errorCode, String errMsg) {
				new ToastView(context,errMsg).showCenter();
			}
		};
	}
	/**
	 * 根据type_id查询，返回结果类型
	 */
	private MLApi_ResonpseHandler getTypeIdRequestHandler() {
		final Context context=getActivity();
		return new MLApi_ResonpseHandler() {

			@Override
			public void onResult(int resultCode, String rspResult) {
				System.out.println("根据type_id查询数据，返回结果是："+rspResult);
				//数据解析
				try {
					ArrayList<ThreadListResponse> list = ParsePostData.parsePostData(rspResult);
					// A topic with no posts comes back as null and shows an empty list.
					if(list==null){
						list = new ArrayList<ThreadListResponse>();
					}

					//数据装载
					mSearchResultList = new SearchResultList();
					mSearchResultList.setPostLists(list);
					// The post count drives the click mapping in onItemClick; with no users, every
					// clicked row is treated as a post.
					mSearchResultList.setPostCount(list.size());

					//UI初始化
					mAdapter = new SearchResultAdapter(mActivity,C0_ResultListFragment.this,mlco, mSearchResultList);
					mListView.setAdapter(mAdapter);

				} catch (Exception e) {
					e.printStackTrace();
					new ToastView(context,"数据加载失败").showCenter();
				}
			}

			@Override
			public void onError(int errorCode, String errMsg) {
				new ToastView(context,errMsg).showCenter();
			}
		};
	}

	/**
	 * Runs from onAttach so mlco exists before any load. The handler is bound to the main looper
	 * and stops the refresh indicator on every message. It closes the progress dialog on what 1
	 * (success) or 2 (failure), and adds a network toast on 2.
	 */
	private void initData() {
		mlco = new MLControlObject_Forum();
		mlco.setHandler(new Handler(mActivity.getMainLooper()) {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				onRefreshComplete();
				switch (msg.what) {
					case 1:  // 成功

						if (progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						break;
					case 2: // 失败
						if (progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						new ToastView(getActivity(),"请求失败,请检查网络设置!").showCenter();
						break;
					default:
						break;
				}
			}
		});
	}

	@Override
	protected void initUI() {
		super.initUI();
		mBackTitle = (TextView) mView.findViewById(R.id.tv_back_title);
		mBackArrow = (ImageView) mView.findViewById(R.id.iv_back_arrow);
		mTitle = (TextView) mView.findViewById(R.id.tv_title);

		mBackArrow.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		mBackTitle.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		// The loading layout is added as a non-selectable footer, so tapping it produces no item
		// click.
		mListView.addFooterView(mLoadingLayout, null, false);
		mListView.setOnItemClickListener(this);
	}
	@Override
	protected void loadMore() {
		super.loadMore();
		L.e("over loadMore");
		loadSearchData();
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		loadData();
	}
	private void loadData() {
		// A null or empty "search_query" argument falls back to the type-id path, so the title and
		// request come from "thread_name" and "type_id" instead.
		if(!TextUtils.isEmpty(getArguments().getString("search_query"))){
			initSearchQueryData();
			loadSearchData();
		}else{
			initTypeIdData();
			loadTypeIdData();
		}
	}
	/**
	 * 搜索查询
	 */
	private void loadSearchData() {
		FragmentActivity context=getActivity();
		String searchQuery = getArguments().getString("search_query");
		mlco.setResonpseHandler(getSearchQueryRequestHandler());
		mlco.doSearchQueryResult(context, searchQuery, UserData.getUid(context),String.valueOf(mPage));
	}
	/**
	 * 根据type_id查询
	 */
	private void loadTypeIdData() {
		FragmentActivity context=getActivity();
		String type_id = getArguments().getString("type_id");
		mlco.setResonpseHandler(getTypeIdRequestHandler());
		mlco.doTypeIdResult(context, type_id);
	}
	private void initSearchQueryData() {
		String searchQuery = getArguments().getString("search_query");
		// 设置标题
		mTitle.setText(searchQuery);
	}  
	private void initTypeIdData() {
		String threadName = getArguments().getString("thread_name");
		// 设置标题
		mTitle.setText(threadName);
	}
	/**
	 * 重写Fragment的生命周期，再Activity获取到相应才初始化
	 * @param activity
	 */
	public void onAttach(Activity activity) {
		// mActivity is set before initData because the Handler created there needs the activity's
		// main looper.
		super.onAttach(activity);
		mActivity = activity;
		initData();
	}
	@Override
	public void onBackPressed() {
		getActivity().finish();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The progress dialog is shown before the first request and dismissed when mlco's handler
		// receives its message.
		showProgress(R.string.hold_on, true);
		mView = inflater.inflate(R.layout.c0_result_fragment, container, false);
		initUI();
		return mView;
	}


	/**
	 * 搜索帖子与用户项的点击监听
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Rows are users first, then posts, and the clicked position is shifted down by one before
		// indexing. Example with 2 users and 3 posts: position 1 gives user 0, while position 3
		// exceeds the user count and opens post 3-1-2 = 0. An out-of-range index yields null and
		// the click does nothing.
		if(mAdapter!=null){
			int userCount = mAdapter.getList().getUserCount();
			int postCount = mAdapter.getList().getPostCount();

			SearchUser user = null;
			if(userCount>0){
				user= getSearchUser(position-1);
			}
			ThreadListResponse th = null;
			if(postCount>0){
				th= getThreadResponse(position-1-userCount);
			}
			// With no users, every row goes to the post branch.
			if(userCount==0 || position>userCount){
				if(th!=null){
					//跳转至帖子详情页面
					Intent intent = new Intent(mActivity,ForumDetailActivity.class);
					// The raw list position is passed along, not the post index.
					intent.putExtra("position", position);
					intent.putExtra("forum_item", th);
					mActivity.startActivityForResult(intent, ConfigUtil.REQUEST_CODE_THREADDETAIL);
				}

			}else{
				if(user!=null && !TextUtils.isEmpty(user.getId())){
					Intent intent = new Intent(mActivity, OtherUsersInfoAct.class);
					intent.putExtra("uid", user.getId());
					mActivity.startActivity(intent);
				}
			}
		}
	}

	private ThreadListResponse getThreadResponse(int position) {
		// Returns null rather than throwing when the result set or post list is missing, or the
		// index falls outside 0..size-1.
		ThreadListResponse res = null;
		if(mAdapter.getList()!=null){
			List<ThreadListResponse> lists = mAdapter.getList().getPostLists();
			if(lists!=null){
				if (position >= 0 && position < lists.size()) {
					res = lists.get(position);
				}
			}
		}
		return res;
	}
	private SearchUser getSearchUser(int position) {
		// Same bounds rule as getThreadResponse, applied to the user list.
		SearchUser res = null;
		if(mAdapter.getList()!=null){
			List<SearchUser> lists = mAdapter.getList().getUserLists();
			if(lists!=null){
				if (position >= 0 && position < lists.size()) {
					res = lists.get(position);
				}
			}
		}
		return res;
	}
	/**
	 * 刷新
	 */
	@Override
	public void refresh() {
		// Resets paging to page 1, scrolls to the top and reruns the first load for the current
		// mode.
		super.refresh();
		mPage = 1;
		showProgress(R.string.hold_on, true);
		mListView.requestFocusFromTouch();
		mListView.setSelectionFromTop(0, 0);
		loadData();
	}
	/**
	 * 拍照处理
	 */
	@Override
	public void typeSelected(PickImagePopupWindow.SelectType selectType) {
		switch (selectType) {
		case TAKE_PHOTO:
			takePhoto();
			break;
		case SELECT_FROM_ALBUM:
			doSelectPhoto();
			break;
		default:
			break;
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == ConfigUtil.REQUEST_CODE_CAMERA && resultCode == Activity.RESULT_OK) {
			PhotoInfo pi = new PhotoInfo();
			// The camera wrote to the save file given in takePhoto, so that path is wrapped as an
			// already-selected photo and appended to the app-wide selection before the composer
			// opens.
			pi.setPathAbsolute(PhotoUtil.getCameraSaveFile().getAbsolutePath());
			pi.setSelected(true);
			App.mApp.mSelectedImgs.add(pi);
			forwardToSendThreadAct();
		}
		if (requestCode == ConfigUtil.REQUEST_CODE_GALLERY && resultCode == Activity.RESULT_OK) {
			forwardToSendThreadAct();
		}
		// An OK result from post detail or from the composer reloads the list from page 1.
		if (requestCode == ConfigUtil.REQUEST_CODE_THREADDETAIL && resultCode == Activity.RESULT_OK) {
			refresh();
		}
		if (requestCode == ConfigUtil.REQUEST_CODE_SENDTHREAD && resultCode == Activity.RESULT_OK) {
			refresh();
		}
		if(requestCode==ConfigUtil.REQUEST_CODE_FAVORITE && data!=null){
			// Favorite changes return the row position and the new status and count. The user
			// count is subtracted to reach the post index, the post is updated in place and the
			// list is redrawn without a reload.
			int position = data.getIntExtra("position", -1);
			String status = data.getStringExtra("status");
			String favorite_count = data.getStringExtra("count");
			if (position >= 0) {
				ThreadListResponse threadResponse = getThreadResponse(position - mAdapter.getList().getUserCount());
				threadResponse.setFavorite_status(status);
				threadResponse.setFavorite_count(favorite_count);
				mAdapter.notifyDataSetChanged();
				return ; 
			}
		}
	}
	private void takePhoto() {
		// EXTRA_OUTPUT makes the camera store the full image at PhotoUtil's save file, the same
		// path read back on REQUEST_CODE_CAMERA.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(PhotoUtil.getCameraSaveFile()));
		mActivity.startActivityForResult(intent, ConfigUtil.REQUEST_CODE_CAMERA);
	}

	
}
