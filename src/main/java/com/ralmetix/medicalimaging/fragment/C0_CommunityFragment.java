/*
 * Shows the community forum as two pull-to-refresh thread lists, one of all posts and one of
 * subscribed posts, switched by a radio group so that one list is visible at a time. Each list has
 * its own page counter, adapter, last-load time and request builder. A successful response parses
 * the posts, clears the adapter when the counter is 1, advances the counter and rebinds the list.
 * Row actions use isAllShow to pick the adapter they look threads up in, and broadcasts and
 * activity results call extraRefresh to reload the visible list from page 1. Without a stored user
 * id, each load path shows a notice and stops.
 */
package com.ralmetix.medicalimaging.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSON;
import com.external.maxwin.view.XListView;
import com.ralmetix.medicalimaging.R;
import com.ralmetix.medicalimaging.activity.C0_SubscribeActivity;
import com.ralmetix.medicalimaging.activity.forum.ForumDetailActivity;
import com.ralmetix.medicalimaging.activity.forum.ReportForumActivity;
import com.ralmetix.medicalimaging.activity.forum.SendThreadActivity;
import com.ralmetix.medicalimaging.adapter.usercenter.UserForumListAdapter;
import com.ralmetix.medicalimaging.app.App;
import com.ralmetix.medicalimaging.bean.ResultNew;
import com.ralmetix.medicalimaging.bean.forum.ThreadListResponse;
import com.ralmetix.medicalimaging.bean.usercenter.FavoriteBean;
import com.ralmetix.medicalimaging.bean.usercenter.UserData;
import com.ralmetix.medicalimaging.delegate.ThreadListMenuListener;
import com.ralmetix.medicalimaging.internet.control.MLControlObject;
import com.ralmetix.medicalimaging.internet.control.MLControlObject_Forum;
import com.ralmetix.medicalimaging.net.MLApi_ResonpseHandler;
import com.ralmetix.medicalimaging.parse.ParsePostData;
import com.ralmetix.medicalimaging.request.BaseParser;
import com.ralmetix.medicalimaging.request.HttpParams;
import com.ralmetix.medicalimaging.request.HttpUtil;
import com.ralmetix.medicalimaging.request.ICallBack;
import com.ralmetix.medicalimaging.request.MedicalRequest;
import com.ralmetix.medicalimaging.shareperf.RecordTipsShow;
import com.ralmetix.medicalimaging.utils.ConfigUtil;
import com.ralmetix.medicalimaging.utils.ConstantsNew;
import com.ralmetix.medicalimaging.utils.FlurryTypes;
import com.ralmetix.medicalimaging.utils.L;
import com.ralmetix.medicalimaging.utils.PhotoUtil;
import com.ralmetix.medicalimaging.utils.Share;
import com.ralmetix.medicalimaging.wdiget.SearchManager;
import com.ralmetix.medicalimaging.wdiget.ToastView;
import com.ralmetix.medicalimaging.wdiget.dialogsview.PickImagePopupWindow;
import com.ralmetix.medicalimaging.wdiget.dialogsview.ReportPopupWindow;
import com.ralmetix.medicalimaging.wdiget.dialogsview.WriteComment;
import com.ralmetix.medicalimaging.wdiget.imagepicker.LocalPhotoActivity;
import com.ralmetix.medicalimaging.wdiget.imagepicker.PhotoInfo;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 社区界面
 */
@SuppressLint("ValidFragment")
public class C0_CommunityFragment extends GlobalFragment implements ThreadListMenuListener,WriteComment.OnWriteCommentListener, View.OnClickListener,
		PickImagePopupWindow.TypeSelectedListener, AdapterView.OnItemClickListener,ReportPopupWindow.SureClickListener,XListView.IXListViewListener{
	private final static String TAG = C0_CommunityFragment.class.getName();
	/**
	 * ALL and SUB are passed to each XListView with this listener; onRefresh and onLoadMore switch
	 * on them to tell which list fired.
	 */
	private final static int ALL = 4;// 全部列表标记
	private final static int SUB = 8;// 订阅列表标记

	private View mView;
	private Activity mActivity;
	private ImageView mSubscribeView;
	private ImageView mSearchImageView;
	private ImageView mPickImageView;
	private ImageView mTips;

	/**
	 * Next page of the all-posts list to request. refresh resets it to 1 and each successful
	 * response adds one, so it is 2 after the first page loads.
	 */
	private int page = 1;
	/**
	 * Set by doDeletePost and read when the delete response arrives. The row is looked up again in
	 * whichever list is visible at that moment.
	 */
	private int mDeleteIndex; // 删除帖子的索引
	private MedicalRequest allMedicalRequest; // 全部的 request
	private MedicalRequest rssMedicalRequest; // 订阅的 request

	public UserForumListAdapter mAdapter;
	public UserForumListAdapter mRssAdapter;

	private RadioGroup mRadioGroup;
	private XListView mListViewAll; // 全部的listView
	private XListView mListViewSub; // 订阅的listView

	/**
	 * Set when loadData or loadRssData sends a request; switching to a tab more than DELAY after
	 * its time starts a full refresh.
	 */
	private long mAllLastTime; // 全部上次刷新时间
	private long mSubLastTime; // 订阅上次刷新时间
	/**
	 * Three minutes: 3 * 60 * 1000 = 180000 ms.
	 */
	private static long DELAY = 3 * 60 * 1000; // 超时刷新时间

	// 标记订阅页码
	private int mRssPage = 1;

	/**
	 * The stored tip flags are read as a map; its "second" entry decides whether the post-button
	 * tip shows.
	 */
	private RecordTipsShow tipRecoder;

	/**
	 * Forum control objects that share the Handler set in initData. Delete and favorite actions
	 * install their own response handler on mlco just before sending, so the handler in place is
	 * the one from the latest action.
	 */
	private MLControlObject mlco;
	private MLControlObject mlcoRss;

	private PickImagePopupWindow mImagePickerPopupWindow;

	public C0_CommunityFragment() {
	}


	/**
	 * Needs mView, so onActivityCreated calls it only after getView. It binds the views, enables
	 * refresh and load-more on both lists, wires tab switching and registers the broadcast
	 * receiver.
	 */
	protected void initUI() {
		mListViewAll = (XListView) mView.findViewById(R.id.pull_refresh_list);
		mListViewSub = (XListView) mView
				.findViewById(R.id.pull_refresh_list_subscribe);
		mListViewAll.setPullLoadEnable(true);
		mListViewAll.setPullRefreshEnable(true);

		mListViewSub.setPullLoadEnable(true);
		mListViewSub.setPullRefreshEnable(true);


		mListViewAll.setXListViewListener(this, ALL);
		mListViewSub.setXListViewListener(this, SUB);

		tipRecoder = new RecordTipsShow(getActivity());
		mTips = (ImageView) mView.findViewById(R.id.iv_post_tip);
		mSubscribeView = (ImageView) mView.findViewById(R.id.iv_left_image1);
		mSubscribeView.setOnClickListener(this);
		mSearchImageView = (ImageView) mView.findViewById(R.id.iv_right_image1);
		mSearchImageView.setOnClickListener(this);
		mPickImageView = (ImageView) mView.findViewById(R.id.iv_right_image2);
		mPickImageView.setBackgroundResource(R.drawable.pick_image_bt);
		mPickImageView.setOnClickListener(this);

		mListViewAll.setOnItemClickListener(this);
		mListViewSub.setOnItemClickListener(this);

		// The tip shows only while the stored "second" flag equals "show"; onClick saves "hide"
		// once the post button is tapped.
		if (TextUtils.equals(
				tipRecoder.read().get("second"), "show")) {
			mTips.setVisibility(View.VISIBLE);
		} else {
			mTips.setVisibility(View.GONE);
		}

		mRadioGroup = (RadioGroup)mView.findViewById(R.id.rd_radio_group);
		mRadioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					public void onCheckedChanged(RadioGroup group, int checkedId) {
						switch (checkedId) {
						case R.id.rb_button1: // 订阅
							mListViewAll.setVisibility(View.GONE);
							mListViewSub.setVisibility(View.VISIBLE);
							// A missing or empty subscribed adapter loads at once. loadRssData
							// sets mSubLastTime before the age check below, so a first load does
							// not also start refreshRss.
							if (mRssAdapter == null || mRssAdapter.isEmpty()) {
								loadRssData();
							}
							// Example: switching after 200000 ms since the last subscribed load
							// exceeds DELAY (180000) and refreshes from page 1; after 60000 ms the
							// shown list stays.
							long subDiff = System.currentTimeMillis()
									- mSubLastTime;
							if (subDiff > DELAY) {
								refreshRss();
							}
							break;
						case R.id.rb_button2: // 全部
							btnAllStateChange();
							break;
						}
					}
				});

		// Other screens send these local broadcasts after a thread is supplemented, deleted or
		// posted. onDestroyView unregisters the receiver, so each new view registers it once.
		IntentFilter filter = new IntentFilter();
		filter.addAction("buchong_forum_refresh");
		filter.addAction("delete_forum_refresh");
		filter.addAction("post_forum_refresh");
		LocalBroadcastManager.getInstance(App.getContext()).registerReceiver(
				receiver, filter);
	}

	/**
	 * Creates one control object per list, both sharing one Handler: what 1 dismisses the progress
	 * dialog, and what 2 also toasts a network failure. It then loads the subscribed list, so that
	 * list is fetched at startup.
	 */
	private void initData() {
		mlco = new MLControlObject_Forum();
		mlcoRss = new MLControlObject_Forum(); // 订阅数据
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1: // 请求成功
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					break;
				case 2: // 网络请求失败
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					new ToastView(getActivity(), "请求失败,请检查网络设置!")
							.showCenter();
				}
			}
		};
		mlco.setHandler(handler);
		mlcoRss.setHandler(handler);

		loadRssData();
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Broadcasts can arrive while the fragment is detached or its activity is finishing;
			// the guard drops them then.
			if (getActivity() == null || getActivity().isFinishing()) {
				return;
			}
			String action = intent.getAction();
			if (TextUtils.equals(action, "delete_forum_refresh")
					|| TextUtils.equals(action, "buchong_forum_refresh")) {
				extraRefresh();
			}
			// After a new post the all-posts tab is checked first, so extraRefresh, which follows
			// visibility, reloads that list.
			if (TextUtils.equals(action, "post_forum_refresh")) {
				// 发表完帖子 刷新页面
				((RadioButton) mRadioGroup.findViewById(R.id.rb_button2))
						.setChecked(true);
				btnAllStateChange();
				extraRefresh();
			}
		}
	};

	// 再次刷新
	public void extraRefresh() {
		// Before initUI the list views are null and nothing happens; otherwise only the visible
		// list reloads from page 1.
		if (mListViewAll == null || mListViewSub == null) {
			return;
		}
		if (mListViewAll.getVisibility() == View.VISIBLE) {
			L.e("执行1");
			refresh();
		} else {
			L.e("执行2");
			refreshRss();
		}
	}

	/**
	 * Shows the all-posts list and hides the subscribed one. A missing or empty adapter loads at
	 * once; loadData sets mAllLastTime before the age check, so that first load does not also call
	 * refresh.
	 */
	private void btnAllStateChange() {
		mListViewAll.setVisibility(View.VISIBLE);
		mListViewSub.setVisibility(View.GONE);
		if (mAdapter == null || mAdapter.isEmpty()) {
			loadData();
		}
		long allDiff = System.currentTimeMillis() - mAllLastTime;
		if (allDiff > DELAY) {
			refresh();
		}
	}

	/**
	 * 登录验证
	 */
	private boolean checkLogin(Context c) {
		// Returns true when UserData reports a logged-in user; otherwise it toasts a login notice
		// and returns false.
		if (UserData.isLogged(mActivity)) {
			return true;
		} else {
			new ToastView(getActivity(), "您还没有登录,请先登录").showCenter();
			return false;
		}
	}

	/**
	 * 执行删除贴子
	 *
	 * @param position
	 */
	private void doDeletePost(int position) {
		// Kept because the result arrives later; the delete handler uses it to find the row to
		// remove.
		mDeleteIndex = position;
		mlco.setResonpseHandler(getDeleteThreadRequestHandler());
		((MLControlObject_Forum) mlco).doDelThreadResult(mActivity,
				getThreadListResponse(position).getId());
	}

	/**
	 * 选择照片
	 */
	private void doSelectPhoto() {
		// The picker is started from the host activity with REQUEST_CODE_GALLERY, which
		// onActivityResult matches to open the posting screen.
		Intent intent = new Intent(mActivity, LocalPhotoActivity.class);
		mActivity.startActivityForResult(intent, ConfigUtil.REQUEST_CODE_GALLERY);
		mActivity.overridePendingTransition(
				R.anim.ralmetix_photo_picker_activity_open,
				R.anim.medlithger_activity_stay);

	}

	private void forwardToSendThreadAct() {
		// Started for a result, so a successful post returns as REQUEST_CODE_SENDTHREAD and
		// triggers extraRefresh.
		Intent intent = new Intent(mActivity, SendThreadActivity.class);
		mActivity.startActivityForResult(intent, ConfigUtil.REQUEST_CODE_SENDTHREAD);
	}

	/**
	 * On success the callback writes the server's new count and status "1" into the thread at
	 * position in the visible list and redraws that adapter; on failure it toasts the server tip.
	 */
	private MLApi_ResonpseHandler getAddFavoriteRequestHandler(
			final int position, final UserForumListAdapter.ItemHolder item) {
		MLApi_ResonpseHandler handler = new MLApi_ResonpseHandler() {
			@Override
			public void onResult(int code, String result) {
				System.out.println("添加收藏api返回结果数据是：" + result);
				FavoriteBean favoriteBean = JSON.parseObject(result,
						FavoriteBean.class);
				if (favoriteBean.isSuccess()) {
					// 收藏成功
					String newCount = favoriteBean.getResponse()
							.getFavorite_count();
					ThreadListResponse tr = getThreadListResponse(position);
					tr.setFavorite_count(newCount);
					tr.setFavorite_status("1");
					if (isAllShow()) {
						mAdapter.notifyDataSetChanged();
					} else {
						mRssAdapter.notifyDataSetChanged();
					}

				} else {
					new ToastView(getActivity(), favoriteBean.getResult()
							.getTips()).showCenter();
				}
			}

			@Override
			public void onError(int code, String message) {
				new ToastView(getActivity(), message).showCenter();
			}
		};
		return handler;
	}

	private MLApi_ResonpseHandler getDeleteThreadRequestHandler() {
		MLApi_ResonpseHandler handler = new MLApi_ResonpseHandler() {
			@Override
			public void onResult(int code, String result) {
				// The reply's result object carries a code; any code other than "0" shows its tips
				// and leaves the list unchanged.
				ResultNew reply = JSON.parseObject(result).getObject("result", ResultNew.class);
				if (!TextUtils.equals(reply.getCode(), "0")) {
					new ToastView(getActivity(), reply.getTips()).showCenter();
					return;
				}
				new ToastView(getActivity(), "成功删除该帖").showCenter();
				// The row at mDeleteIndex is removed from the list visible now, then extraRefresh
				// reloads that list from page 1.
				if (isAllShow()) {
					mAdapter.remove(getThreadListResponse(mDeleteIndex));
					mAdapter.notifyDataSetChanged();
				} else {
					mRssAdapter.remove(getThreadListResponse(mDeleteIndex));
					mRssAdapter.notifyDataSetChanged();
				}
				extraRefresh();
			}

			@Override
			public void onError(int code, String message) {
				new ToastView(getActivity(), message).showCenter();
			}
		};
		return handler;
	}

	/**
	 * Works like the add-favorite callback but sets status "0"; the count comes from the server
	 * rather than being lowered locally.
	 */
	private MLApi_ResonpseHandler getRemoveFavoriteRequestHandler(
			final int position, final UserForumListAdapter.ItemHolder item) {
		MLApi_ResonpseHandler handler = new MLApi_ResonpseHandler() {
			@Override
			public void onResult(int code, String result) {
				System.out.println("取消收藏api返回结果数据是：" + result);
				FavoriteBean favoriteBean = JSON.parseObject(result,
						FavoriteBean.class);
				if (favoriteBean.isSuccess()) {
					// 取消收藏成功
					String newCount = favoriteBean.getResponse()
							.getFavorite_count();
					ThreadListResponse tr = getThreadListResponse(position);
					tr.setFavorite_count(newCount);
					tr.setFavorite_status("0");
					if (isAllShow()) {
						mAdapter.notifyDataSetChanged();
					} else {
						mRssAdapter.notifyDataSetChanged();
					}
				} else {
					new ToastView(getActivity(), favoriteBean.getResult()
							.getTips()).showCenter();
				}
			}

			@Override
			public void onError(int code, String message) {
				new ToastView(getActivity(), message).showCenter();
			}
		};
		return handler;
	}

	/**
	 * Reads the thread at an adapter index from the visible list's adapter, and returns null when
	 * that adapter has not been created yet.
	 */
	private ThreadListResponse getThreadListResponse(int index) {
		ThreadListResponse trr = null;
		if (isAllShow()) {
			if (mAdapter != null) {
				trr = mAdapter.getItem(index);
			}
		} else {
			if (mRssAdapter != null) {
				trr = mRssAdapter.getItem(index);
			}
		}
		return trr;
	}

	/**
	 * True only when both lists exist and the all-posts list is visible; before initUI it is
	 * false, so lookups go to the subscribed adapter.
	 */
	private boolean isAllShow() {
		if (mListViewAll != null
				&& mListViewSub != null
				&& mListViewAll.getVisibility() == View.VISIBLE) {
			return true;
		}
		return false;
	}

	/**
	 * The first successful response creates the adapter, sets this fragment as its row-menu
	 * listener and binds it to the list; later responses pass the list to setList on the existing
	 * adapter and redraw.
	 */
	private void loadAdapter(ArrayList<ThreadListResponse> list) {
		if (null == mAdapter) {
			mAdapter = new UserForumListAdapter(mActivity, list);
			mAdapter.setThreadListMenuListener(this);
			mListViewAll.setAdapter(mAdapter);
		} else {
			mAdapter.setList(list);
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Sends the request for the current page and sets mAllLastTime; without a user id it stops
	 * before either.
	 */
	private void loadData() {
		if (noLoginNotice()) {
			return;
		}
		HttpUtil.addRequest(createAllRequest());
		mAllLastTime = System.currentTimeMillis();
	}

	/**
	 * Unlike loadRssData it leaves mSubLastTime unchanged, so paging down does not delay the next
	 * stale-time refresh.
	 */
	private void loadMoreRss() {
		if (noLoginNotice()) {
			return;
		}
		HttpUtil.addRequest(createRssRequest());
	}

	private void loadRssAdapter(ArrayList<ThreadListResponse> list) {
		if (null == mRssAdapter) {
			mRssAdapter = new UserForumListAdapter(mActivity, list);
			mRssAdapter.setThreadListMenuListener(this);
			mListViewSub.setAdapter(mRssAdapter);
		} else {
			mRssAdapter.setList(list);
			mRssAdapter.notifyDataSetChanged();
		}
	}

	private void loadRssData() {
		if (noLoginNotice()) {
			return;
		}
		HttpUtil.addRequest(createRssRequest());
		mSubLastTime = System.currentTimeMillis();
	}

	/**
	 * Returns true, after a toast and closing any showing progress dialog, when no user id is
	 * stored; each load path returns early on true.
	 */
	private boolean noLoginNotice() {
		boolean result = false;
		if (TextUtils.isEmpty(UserData.getUid(getActivity()))) {
			new ToastView(mActivity, "注册并登陆后可浏览！").showCenter();
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			result = true;
		}
		return result;
	}

	/**
	 * Ends both the pull-down and load-more indicators and records the refresh time, whichever
	 * gesture started the request.
	 */
	private void onLoadOver(XListView listview) {
		listview.stopRefresh();
		listview.stopLoadMore();
		listview.setRefreshTime();
	}

	/**
	 * page is read when the request is built, so refresh sets page to 1 before calling loadData.
	 * Page size is 10, and response code "0" goes to refreshAllDataSuc, any other code to
	 * refreshAllDataErr.
	 */
	private MedicalRequest createAllRequest() {
		JSONObject body = new JSONObject();
		try {
			body.put("page", page);
			body.put("user_id", UserData.getUid(getActivity()));
			body.put("page_size", "10");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		allMedicalRequest = new MedicalRequest(
				ConstantsNew.BASE_URL + ConstantsNew.FORUM_POST_LIST,
				HttpParams.getRequestJsonString("forum/post/all_post_list", body),
				new BaseParser(), new ICallBack() {
					@Override
					public void onRespose(BaseParser parser) {
						if (TextUtils.equals(parser.getmCode(), "0")) {
							refreshAllDataSuc(parser.getString());
						} else {
							refreshAllDataErr(parser.getString());
						}
					}
				});

		return allMedicalRequest;
	}

	/**
	 * Same as createAllRequest but for the subscribed list, using mRssPage and its own endpoint.
	 */
	private MedicalRequest createRssRequest() {
		JSONObject query = new JSONObject();
		JSONObject body = new JSONObject();
		try {
			body.put("page", mRssPage);
			body.put("user_id", UserData.getUid(getActivity()));
			body.put("page_size", "10");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		rssMedicalRequest = new MedicalRequest(
				ConstantsNew.BASE_URL + ConstantsNew.FORUM_POST_RSS_LIST,
				HttpParams.getRequestJsonString("forum/post/rss_post_list", body),
				new BaseParser(), new ICallBack() {
					@Override
					public void onRespose(BaseParser parser) {
						if (TextUtils.equals(parser.getmCode(), "0")) {
							refreshRssDataSuc(parser.getString());
						} else {
							refreshRssDataErr(parser.getString());
						}
					}
				});

		return rssMedicalRequest;
	}


	/**
	 * Stops the indicators and dismisses the dialog so the list can be pulled again, then toasts
	 * the server message.
	 */
	private void refreshAllDataErr(String errString) {
		onLoadOver(mListViewAll);
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		new ToastView(getActivity(), errString).showCenter();
	}

	/**
	 * An empty body toasts a network message. A null parse result toasts and returns before
	 * onLoadOver runs. Otherwise the page counter decides whether old rows are cleared before the
	 * new list is bound.
	 */
	private void refreshAllDataSuc(String string) {
		L.e("全部  " + string);
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}

		if (!TextUtils.isEmpty(string)) {
			try {
				ArrayList<ThreadListResponse> list = ParsePostData
						.parsePostData(string);

				if (list == null) {
					new ToastView(mActivity, "数据为空，请重新加载").showCenter();
					return;
				}
				onLoadOver(mListViewAll);

				// Example: refresh sets page to 1, so the response clears the old rows and page
				// becomes 2; a later load-more requests page 2 and binds it without clearing.
				if (page == 1 && mAdapter != null) { // 第一页时清空
					mAdapter.clear();
				}
				page++;
				loadAdapter(list);

				// An empty page means there are no more posts, so load-more stays off until
				// refresh turns it on again.
				if (list.size() == 0) {
					mListViewAll.setPullLoadEnable(false);
				}
			} catch (Exception e) {
				e.printStackTrace();
				new ToastView(getActivity(), "数据为空，请重新加载").showCenter();
			}
		} else {
			new ToastView(getActivity(), "网络不给力").showCenter();
		}
	}

	/**
	 * Shows the dialog, scrolls the subscribed list to the top, resets mRssPage to 1 and turns
	 * load-more back on before requesting, so the response replaces the list.
	 */
	private void refreshRss() {
		if (noLoginNotice()) {
			return;
		}
		showProgress(R.string.hold_on, true);
		mListViewSub.requestFocusFromTouch();
		mListViewSub.setSelectionFromTop(0, 0);
		mRssPage = 1;
		mListViewSub.setPullLoadEnable(true);
		loadRssData();
	}

	private void refreshRssDataErr(String errString) {
		onLoadOver(mListViewSub);
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		new ToastView(getActivity(), errString).showCenter();
	}

	private void refreshRssDataSuc(String string) {
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		L.e("订阅 " + string);
		if (!TextUtils.isEmpty(string)) {
			try {

				ArrayList<ThreadListResponse> list = ParsePostData
						.parsePostData(string);

				if (list == null) {
					new ToastView(mActivity, "数据为空，请重新加载").showCenter();
					return;
				}
				onLoadOver(mListViewSub);

				// Same page-1 clearing rule as the all-posts list: mRssPage 1 clears, then becomes
				// 2.
				if (mRssPage == 1 && mRssAdapter != null) { // 第一页时清空
					mRssAdapter.clear();
				}
				mRssPage++;
				loadRssAdapter(list);
				for (ThreadListResponse trr : list) {
					L.e(TAG, "Rss " + trr.getId());
				}
				if (list.size() == 0) {
					mListViewSub.setPullLoadEnable(false);
				}
			} catch (Exception e) {
				e.printStackTrace();
				new ToastView(getActivity(), "数据为空，请重新加载").showCenter();
			}
		} else {
			new ToastView(getActivity(), "网络不给力").showCenter();
		}
	}

	/**
	 * 拍照
	 */
	private void takePhoto() {
		// The camera writes the image to PhotoUtil's save file, and onActivityResult reads that
		// same path back on REQUEST_CODE_CAMERA.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(PhotoUtil.getCameraSaveFile()));
		mActivity.startActivityForResult(intent, ConfigUtil.REQUEST_CODE_CAMERA);
	}



	/**
	 * 初始化和加载数据
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// setRetainInstance keeps this instance and its fields across configuration changes;
		// mActivity keeps the value onAttach set, when it set one.
		setRetainInstance(true);

		if (mActivity == null) {
			mActivity = getActivity();
		}

		mView = getView();
		// Views are rebuilt on each onActivityCreated, so both adapters are dropped and both lists
		// start again at page 1. The next loadAdapter or loadRssAdapter then creates a new one and
		// binds it to the new list view.
		mAdapter = null;
		mRssAdapter = null;
		page = 1;
		mRssPage = 1;
		initUI();
		initData();

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent resultIntent) {
		if (requestCode == ConfigUtil.REQUEST_CODE_CAMERA
				&& resultCode == Activity.RESULT_OK) { // 拍照获得

			// The saved photo is added, marked selected, to the app-wide selected image list
			// before the posting screen opens.
			PhotoInfo info = new PhotoInfo();
			info.setPathAbsolute(PhotoUtil.getCameraSaveFile().getAbsolutePath());
			info.setSelected(true);
			App.mApp.mSelectedImgs.add(info);
			forwardToSendThreadAct();
		}

		if (requestCode == ConfigUtil.REQUEST_CODE_GALLERY
				&& resultCode == Activity.RESULT_OK) { // 选择照片获得
			// 将选中的照片载入发帖页面
			forwardToSendThreadAct();
		}

		if (requestCode == ConfigUtil.REQUEST_CODE_THREADDETAIL
				&& resultCode == Activity.RESULT_OK) { // 帖子详情页面
			extraRefresh();
		}

		if (requestCode == ConfigUtil.REQUEST_CODE_SENDTHREAD
				&& resultCode == Activity.RESULT_OK) {// 发帖过来的返回
			extraRefresh();
		}
		// The comment screen returns the row position with the new favorite status and count. A
		// null intent or a position of -1, the default, ends here; otherwise the row in the
		// visible list is updated and its adapter redrawn.
		if (requestCode == ConfigUtil.REQUEST_CODE_FAVORITE) {
			if (resultIntent == null) {
				return;
			}
			int index = resultIntent.getIntExtra("position", -1);
			String status = resultIntent.getStringExtra("status");
			String count = resultIntent.getStringExtra("count");
			if (index < 0) {
				return;
			}
			ThreadListResponse trr = getThreadListResponse(index);
			trr.setFavorite_status(status);
			trr.setFavorite_count(count);
			(isAllShow() ? mAdapter : mRssAdapter).notifyDataSetChanged();
		}
		// Applies the same favorite update as REQUEST_CODE_FAVORITE for results under this request
		// code.
		if (requestCode == ConfigUtil.REQUEST_ENETER_FORUM_DEITAL) {
			if (resultIntent == null) {
				return;
			}
			int index = resultIntent.getIntExtra("position", -1);
			String status = resultIntent.getStringExtra("status");
			String count = resultIntent.getStringExtra("count");
			if (index < 0) {
				return;
			}
			ThreadListResponse trr = getThreadListResponse(index);
			trr.setFavorite_status(status);
			trr.setFavorite_count(count);
			(isAllShow() ? mAdapter : mRssAdapter).notifyDataSetChanged();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_right_image1: // 搜索按钮
			SearchManager sm = new SearchManager(getActivity(),
					(MLControlObject_Forum) mlco);

			// The search popup is placed at an offset of the search icon's height plus 80.
			sm.show(0, mSearchImageView.getHeight() + 80);

			break;
		case R.id.iv_left_image1: // 订阅按钮
			startActivity(new Intent(mActivity, C0_SubscribeActivity.class));
			FlurryTypes.onEvent("community_left_top_sub_click");
			break;
		case R.id.iv_right_image2: // 发贴按钮
			mTips.setVisibility(View.GONE);
			// Only the "second" flag changes to "hide"; "first" and "third" are read and written
			// back unchanged, so the tip stays hidden on later starts.
			tipRecoder.save(
					tipRecoder.read().get("first"),
					"hide", tipRecoder.read()
							.get("third"));
			if (checkLogin(mActivity)) {
				// 用户登录了
				FlurryTypes.onEvent("community_right_top_camera_click");
				mImagePickerPopupWindow = new PickImagePopupWindow(mActivity,
						mView);
				mImagePickerPopupWindow.setmTypeSelectedListener(this);
				mImagePickerPopupWindow.show();
			}
			break;
		}
	}

	@Override
	public void onClickAddFavorite(int position,
			UserForumListAdapter.ItemHolder item) {
		if (!UserData.isLogged(mActivity)) {
			new ToastView(getActivity(), "您还没有登录,请先登录").showCenter();
			return;
		}
		// The response handler is installed on mlco before the call, so the result updates this
		// position when it returns.
		ThreadListResponse tlr = getThreadListResponse(position);
		MLControlObject_Forum mo = ((MLControlObject_Forum) mlco);
		mo.setResonpseHandler(getAddFavoriteRequestHandler(position, item));
		mo.doAddFavoriteResult(getActivity(), tlr.getId(), tlr.getAuthor_id());
	}

	@Override
	public void onClickComment(int position, String cmd) {
		if (!UserData.isLogged(mActivity)) {
			new ToastView(getActivity(), "您还没有登录,请先登录").showCenter();
			return;
		}
		ThreadListResponse tlr = getThreadListResponse(position);
		Intent intent = new Intent(mActivity, ForumDetailActivity.class);
		intent.putExtra("forum_item", tlr);
		intent.putExtra("isfrom_comment", "1");
		intent.putExtra("position", position);
		// Started with REQUEST_CODE_FAVORITE and the row position, so onActivityResult can apply
		// the returned favorite state to this row.
		startActivityForResult(intent, ConfigUtil.REQUEST_CODE_FAVORITE);
		FlurryTypes.onEvent("community_review");
	}

	@Override
	public void onClickRemoveFavorite(int position,
			UserForumListAdapter.ItemHolder item) {
		if (!UserData.isLogged(mActivity)) {
			new ToastView(getActivity(), "您还没有登录,请先登录").showCenter();
			return;
		}
		ThreadListResponse tlr = getThreadListResponse(position);
		MLControlObject_Forum mo = ((MLControlObject_Forum) mlco);
		mo.setResonpseHandler(getRemoveFavoriteRequestHandler(position, item));
		mo.doRemoveFavoriteResult(getActivity(), tlr.getId(),
				tlr.getAuthor_id());
	}

	@Override
	public void onClickReport(int position) {
		if (!UserData.isLogged(mActivity)) {
			new ToastView(getActivity(), "您还没有登录,请先登录").showCenter();
			return;
		}
		ThreadListResponse threadListResponse = getThreadListResponse(position);
		String authorId = threadListResponse.getAuthor_id();

		// When the author id equals the current user id, a delete menu opens; any other author
		// gets a report menu. Both hand position back through onSureClick.
		if (authorId.equals(UserData.getUid(mActivity))) {
			ReportPopupWindow delete = new ReportPopupWindow(mActivity, mView)
					.setmSureClickListener(this)
					.setmType(ReportPopupWindow.ActionType.DELETE)
					.setmIndex(position);
			delete.setSureText("删除")
					.setSureTextColor(
							mActivity.getResources().getColor(R.color.Red));
			delete.setCancleText("取消")
					.setCancleTextColor(
							mActivity.getResources().getColor(R.color.black));
			delete.setAddGone();
			delete.show();
		} else {
			ReportPopupWindow report = new ReportPopupWindow(mActivity, mView)
					.setmSureClickListener(this)
					.setmType(ReportPopupWindow.ActionType.REPORT)
					.setmIndex(position);
			report.setSureText("举报")
					.setSureTextColor(
							mActivity.getResources().getColor(R.color.Red));
			report.setCancleText("取消")
					.setCancleTextColor(
							mActivity.getResources().getColor(R.color.blue));
			report.setAddGone();
			report.show();
		}

		FlurryTypes.onEvent("community_more");
	}

	@Override
	public void onClickShare(int position) {
		ThreadListResponse tr = null;
		if (isAllShow()) {
			tr = mAdapter.getItem(position);
		} else {
			tr = mRssAdapter.getItem(position);
		}
		FlurryTypes.onEvent("tiezi_shared", "tiezi_shared_id", tr.getId());
		// Shares the thread's first image as its thumbnail. A post without images shares no image.
		String img = tr.getPost_imgs().isEmpty() ? null : tr.getPost_imgs().get(0);
		System.out.println("帖子第一张图片地址是：" + img);
		new Share(getActivity()).showCommiteShare(tr.getMessage(), img, tr.getId());

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The dialog shown here is dismissed by the first load response or by noLoginNotice.
		showProgress(R.string.hold_on, true);

		View rootView = inflater.inflate(
				R.layout.c0_communityfragment, container,
				false);
		return rootView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position - 1 turns the list-view position into an adapter index: a tap at list position
		// 1 reads item 0.
		Intent intent = new Intent(mActivity, ForumDetailActivity.class);
		intent.putExtra("forum_item",
				getThreadListResponse(position - 1));
		mActivity.startActivityForResult(intent, ConfigUtil.REQUEST_CODE_THREADDETAIL);
		FlurryTypes.onEvent("community_detail_click");
	}

	@Override
	public void onLoadMore(int id) {
		// id is the tag passed to setXListViewListener in initUI, ALL or SUB.
		switch (id) {
		case ALL:
			loadMore();
			break;
		case SUB:
			loadMoreRss();
			break;
		}
	}

	@Override
	public void onRefresh(int id) {
		switch (id) {
		case ALL:
			refresh();
			break;
		case SUB:
			refreshRss();
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mActivity == null) {
			mActivity = getActivity();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		FlurryTypes.onEvent("enter_community_page");
	}

	@Override
	public void onStop() {
		super.onStop();
		FlurryTypes.onEvent("leaving_community_page");
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
	}

	@Override
	public void onDestroyView() {
		// Unregistered here because initUI registers the receiver again for each new view.
		LocalBroadcastManager.getInstance(App.getContext()).unregisterReceiver(
				receiver);
		super.onDestroyView();
	}

	@Override
	public void onSureClick(ReportPopupWindow.ActionType type, int position) {
		// REPORT opens the report screen with the thread id; DELETE sends the delete request for
		// that position.
		switch (type) {
		case REPORT:
			Intent intent = new Intent(mActivity, ReportForumActivity.class);
			intent.putExtra("postId", getThreadListResponse(position)
					.getId());
			mActivity.startActivity(intent);
			break;
		case DELETE:
			doDeletePost(position);
			break;
		default:
			break;
		}
	}

	@Override
	public void onWriteSuccess(int position) {
		// 添加成功

		ThreadListResponse tr = getThreadListResponse(position);
		// The thread's comment count goes up locally and the all-posts adapter is redrawn.
		tr.addOnComment();
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Requests the next page without resetting page or touching mAllLastTime.
	 */
	public void loadMore() {
		if (noLoginNotice()) {
			return;
		}
		HttpUtil.addRequest(createAllRequest());
	}

	/**
	 * Shows the dialog, scrolls to the top, resets page to 1 and turns load-more back on before
	 * loadData, so the response replaces the list.
	 */
	public void refresh() {
		if (noLoginNotice()) {
			return;
		}
		showProgress(R.string.hold_on, true);
		mListViewAll.requestFocusFromTouch();
		mListViewAll.setSelectionFromTop(0, 0);
		page = 1;
		mListViewAll.setPullLoadEnable(true);
		loadData();
	}

	@Override
	public void typeSelected(PickImagePopupWindow.SelectType type) { // 选择了操作类型
		// The camera choice and the album choice each end in onActivityResult, which opens the
		// posting screen.
		switch (type){
			case TAKE_PHOTO:
				takePhoto();
				break;
			case SELECT_FROM_ALBUM:
				doSelectPhoto();
				break;
		}
	}
}
