/*
 * Builds the profile screen for the user whose uid UserData holds. The screen has a header with
 * avatar, name, email and verification status, thumbnail rows for that user's posts, comments and
 * favorites, and lists of follows and followings, split across two radio tabs. Data arrives
 * through one chain of requests on a shared MLControlObject_UserCenter: user info, then favorites,
 * then follows, then followings. Each step is started from the previous response handler by a
 * Handler message 100 ms later. The section load methods set visibility from their own data and
 * record empty-section flags, and OnTabSelected combines those flags with the checked tab.
 */
package com.ralmetix.medicalimaging.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.ralmetix.medicalimaging.R;
import com.ralmetix.medicalimaging.activity.D0_SysMsgCenterActivity;
import com.ralmetix.medicalimaging.activity.FollowingsListActivity;
import com.ralmetix.medicalimaging.activity.FollowsListActivity;
import com.ralmetix.medicalimaging.activity.forum.ForumDetailActivity;
import com.ralmetix.medicalimaging.activity.forum.OtherUsersInfoAct;
import com.ralmetix.medicalimaging.activity.usercenter.AuthenticateActivity;
import com.ralmetix.medicalimaging.activity.usercenter.EditUserInfoAct;
import com.ralmetix.medicalimaging.activity.usercenter.SettingAct;
import com.ralmetix.medicalimaging.activity.usercenter.UserCommentsActivity;
import com.ralmetix.medicalimaging.activity.usercenter.UserFavoritesActivity;
import com.ralmetix.medicalimaging.activity.usercenter.UserThreadsActivity;
import com.ralmetix.medicalimaging.adapter.forum.FollowAdapter;
import com.ralmetix.medicalimaging.adapter.forum.FollowingAdapter;
import com.ralmetix.medicalimaging.bean.forum.ThreadListResponse;
import com.ralmetix.medicalimaging.bean.usercenter.MyFollowings;
import com.ralmetix.medicalimaging.bean.usercenter.MyFollowingsBean;
import com.ralmetix.medicalimaging.bean.usercenter.MyFollows;
import com.ralmetix.medicalimaging.bean.usercenter.MyFollowsBean;
import com.ralmetix.medicalimaging.bean.usercenter.UserComment;
import com.ralmetix.medicalimaging.bean.usercenter.UserData;
import com.ralmetix.medicalimaging.bean.usercenter.UserFavorite;
import com.ralmetix.medicalimaging.bean.usercenter.UserFavoriteBean;
import com.ralmetix.medicalimaging.bean.usercenter.UserInfoBean;
import com.ralmetix.medicalimaging.bean.usercenter.UserInfoDetail;
import com.ralmetix.medicalimaging.internet.control.MLControlObject;
import com.ralmetix.medicalimaging.internet.control.MLControlObject_UserCenter;
import com.ralmetix.medicalimaging.net.MLApi_ResonpseHandler;
import com.ralmetix.medicalimaging.parse.ParseUserInfo;
import com.ralmetix.medicalimaging.request.HttpParams;
import com.ralmetix.medicalimaging.utils.AppUtils;
import com.ralmetix.medicalimaging.utils.ConfigUtil;
import com.ralmetix.medicalimaging.utils.DisplayOptionUtil;
import com.ralmetix.medicalimaging.utils.FlurryTypes;
import com.ralmetix.medicalimaging.utils.L;
import com.ralmetix.medicalimaging.wdiget.ToastView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Kept as a retained fragment: onActivityCreated calls setRetainInstance(true), so onCreate and
 * the adapters it builds survive configuration changes while the views are rebuilt through
 * onCreateView and onActivityCreated.
 */
@SuppressLint("ValidFragment")
public class D0_UserFragment extends GlobalFragment implements
		OnClickListener, OnItemClickListener {

	/**
	 * Host activity, refreshed in onActivityCreated; used as the Context for intents, UserData
	 * lookups and the thumbnail size computation.
	 */
	protected Activity mActivity;
	protected View mView;
	private ImageView iv_setting;
	/**
	 * mHeaderOption uses the profile icon placeholder for the avatar and mImageOption the picker
	 * default image for thumbnails; both are built in initData.
	 */
	private DisplayImageOptions mImageOption, mHeaderOption;
	/**
	 * Shared request object created in initData; each request method installs its own response
	 * handler on it right before issuing its call.
	 */
	private MLControlObject mlco;
	// Header
	private ImageView mUserHeader;
	private TextView mUserName, mUserEmail, mUserId, mAuthenView;
	// User Comment
	private RelativeLayout mUserFatieLay;
	private ImageView mFatieImg1, mFatieImg2, mFatieImg3, mFatieImg4;
	private RelativeLayout mUserCommentLay;
	private TextView mCommentMore, mFatieMore, mCollectionMore;
	private TextView mCommentNull, mFatieNull, mCollectionNull;
	private ImageView mCommentImg1, mCommentImg2, mCommentImg3, mCommentImg4;
	private ImageView mCollectionImg1, mCollectionImg2, mCollectionImg3,
			mCollectionImg4;
	private RelativeLayout mUserCollectionLay;
	/**
	 * Square thumbnail size in pixels, set in initData and applied by displayImg to every
	 * thumbnail.
	 */
	private int mWidth, mHeight;
	/**
	 * Set by the load methods when a section's list came back empty, so OnTabSelected does not
	 * reveal an empty section when its tab is selected.
	 */
	private boolean mUserCommentIsGone = false, mUserCollectionIsGone = false,
			mUserFatieIsGone = false;
	private ImageView iv_message_jump;
	private TextView tv_message_number;
	private RadioGroup tab_change_message;
	// attention_center
	private ListView mFollowsList, mFollowingsList;
	private TextView mFollowsMore, mFollowingsMore;
	/**
	 * Filled by loadHeaderUI from UserData; the authenticate click and the three More links read
	 * the verification status and user id from it.
	 */
	private UserInfoDetail mUserInfoDetail;

	/**
	 * Replaced wholesale by the response handlers; the thumbnail click cases index positions 0 to
	 * 3, matching the thumbnails the load methods leave visible.
	 */
	private ArrayList<UserComment> mUserComments = new ArrayList<UserComment>();
	private ArrayList<UserComment> mUserFaties = new ArrayList<UserComment>();
	private ArrayList<UserFavorite> mUserCollections = new ArrayList<UserFavorite>();

	private FollowAdapter mAdapterFollows;
	private FollowingAdapter mAdapterFollowings;

	/**
	 * Follow data handed to the two adapters through swapData in loadMyFollows and
	 * loadMyFollowings.
	 */
	private ArrayList<MyFollows> mMyFollows = new ArrayList<MyFollows>();
	private ArrayList<MyFollowings> mMyFollowings = new ArrayList<MyFollowings>();
	private View mMyFollowsLay, mMyFollowingsLay;
	/**
	 * Gone flags for the two follow sections, read by OnTabSelected when the attention tab is
	 * checked.
	 */
	private boolean mMyFollowsIsGone = false, mMyFollowingsIsGone = false;

	/**
	 * Third hop of the chain: posted by the follows response handler, it requests followings, the
	 * last step.
	 */
	Handler mFollowsHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			requestFollowings();
		};
	};
	/**
	 * Second hop: posted by the favorites response handler, also after an exception there, it
	 * requests follows.
	 */
	Handler mFavoritesHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			requestFollows();
		};
	};
	/**
	 * Posted 100 ms after user info loads, it starts the favorites request. The full chain is user
	 * info, favorites, follows, followings. Each step starts only after the previous one returned
	 * a usable result, so an error or an empty result at any step, or a swallowed exception at the
	 * user info step, stops all later ones. Handler() binds to the creating thread's looper, so
	 * these handlers run on the main thread.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			requestUserFavorite();
		};
	};

	/**
	 * Shows the wait dialog before inflating; the response handlers dismiss it when a result or an
	 * error arrives. View lookups happen later in initUI, once onActivityCreated runs.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		showProgress(R.string.hold_on, true);
		View v = inflater
				.inflate(R.layout.d0_userfragment, container, false);
		return v;
	}

	/**
	 * Order matters: initUI binds views and adapters before initData starts the first request,
	 * whose handler writes into those views, and setOnClickListener needs the views initUI found.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Keeps this instance and its fields across configuration changes. mActivity is assigned
		// whenever the host activity has changed.
		setRetainInstance(true);
		if (mActivity != this.getActivity()) {
			mActivity = this.getActivity();
		}
		mView = this.getView();
		initUI();
		initData();
		setOnClickListener();
	}

	@Override
	public void onClick(View v) {
		// Dispatches every click registered with this fragment by view id; ids not listed here do
		// nothing.
		switch (v.getId()) {
		// 下面是系统消息
			case R.id.iv_setting:// 设置
				// Started through the host activity with REQUEST_CODE_LOGINOUT, so the result is
				// delivered to the activity's onActivityResult.
				Intent intent_setting = new Intent(mActivity,
						SettingAct.class);
				mActivity.startActivityForResult(intent_setting,
						ConfigUtil.REQUEST_CODE_LOGINOUT);
				break;
			case R.id.iv_message_jump:
				// Logs the event, notifies the optional listener, opens the message center, then
				// hides the unread badge; it stays hidden until setIconShow receives a nonzero
				// count.
				FlurryTypes.onEvent("go_sys_msg_center");
				if (listener != null) {
					listener.onSysMsgClicked();
				}
				Intent intent = new Intent(mActivity,
						D0_SysMsgCenterActivity.class);
				mActivity.startActivity(intent);
				tv_message_number.setVisibility(View.GONE);
				break;
			// 个人信息
			case R.id.user_info_lay: // 我的个人信息
			{
				// The info row and the avatar both open the edit screen with
				// REQUEST_CODE_EDITMESSAGE; onActivityResult refetches user info when that screen
				// returns result code 10008.
				FlurryTypes.onEvent("go_eidt_userinfo");
				Intent intent_user = new Intent(mActivity,
						EditUserInfoAct.class);
				mActivity.startActivityForResult(intent_user,
						ConfigUtil.REQUEST_CODE_EDITMESSAGE);
				break;
			}
			case R.id.user_header: {
				FlurryTypes.onEvent("go_eidt_userinfo");
				Intent intent_user = new Intent(mActivity,
						EditUserInfoAct.class);
				mActivity.startActivityForResult(intent_user,
						ConfigUtil.REQUEST_CODE_EDITMESSAGE);
				break;
			}
			case R.id.tv_authenticate: {
				// Does nothing until loadHeaderUI has set mUserInfoDetail, or when the status is
				// empty. Status 1 and 4 open the authentication screen, 2 shows a pending-review
				// toast and 3 a verified toast; any other value does nothing here, although
				// setAuthenStatus labels it like 1.
				if (mUserInfoDetail != null) {
					String status = mUserInfoDetail.getVerified_status();
					if (!TextUtils.isEmpty(status)) {
						if (TextUtils.equals(status, "1")) { // 未认证
							Intent intent_auth = new Intent(mActivity,
									AuthenticateActivity.class);
							startActivity(intent_auth);
						} else if (TextUtils.equals(status, "2")) { // 待认证
							Toast.makeText(mActivity, "你的认证信息已提交，请等待审核",
									Toast.LENGTH_SHORT).show();
						} else if (TextUtils.equals(status, "3")) { // 已认证
							Toast.makeText(mActivity, "已认证", Toast.LENGTH_SHORT)
									.show();
						} else if (TextUtils.equals(status, "4")) { // 审核失败
							Intent intent_auth = new Intent(mActivity,
									AuthenticateActivity.class);
							startActivity(intent_auth);
						}
					}
				}
				break;
			}
			// Thumbnail n opens entry n-1; loadFaties shows thumbnail n only when the list has at
			// least n entries, e.g. with 2 posts only fatie_img1 and fatie_img2 are visible and
			// clickable.
			case R.id.fatie_img1:
				forwardToForumDetail(mUserFaties.get(0));
				break;
			case R.id.fatie_img2:
				forwardToForumDetail(mUserFaties.get(1));
				break;
			case R.id.fatie_img3:
				forwardToForumDetail(mUserFaties.get(2));
				break;
			case R.id.fatie_img4:
				forwardToForumDetail(mUserFaties.get(3));
				break;
			case R.id.fatie_more: {
				FlurryTypes.onEvent("go_more_post");
				Intent intent_user = new Intent(mActivity,
						UserThreadsActivity.class);
				// Passes the uid from mUserInfoDetail, which is set once the first user info
				// response has been loaded.
				intent_user.putExtra("uid", mUserInfoDetail.getId());
				startActivity(intent_user);
				break;
			}

			// Same mapping as the post thumbnails, over mUserComments as drawn by loadComments.
			case R.id.comment_img1:
				forwardToForumDetail(mUserComments.get(0));
				break;
			case R.id.comment_img2:
				forwardToForumDetail(mUserComments.get(1));
				break;
			case R.id.comment_img3:
				forwardToForumDetail(mUserComments.get(2));
				break;
			case R.id.comment_img4:
				forwardToForumDetail(mUserComments.get(3));
				break;
			case R.id.comment_more: {
				FlurryTypes.onEvent("go_more_comment");
				Intent intent_user = new Intent(mActivity,
						UserCommentsActivity.class);
				intent_user.putExtra("uid", mUserInfoDetail.getId());
				startActivity(intent_user);
				break;
			}

			// Favorites go through forwardToForumFavoriteDetail because UserFavorite and
			// UserComment are separate types with separate converters.
			case R.id.collection_img1:
				forwardToForumFavoriteDetail(mUserCollections.get(0));
				break;
			case R.id.collection_img2:
				forwardToForumFavoriteDetail(mUserCollections.get(1));
				break;
			case R.id.collection_img3:
				forwardToForumFavoriteDetail(mUserCollections.get(2));
				break;
			case R.id.collection_img4:
				forwardToForumFavoriteDetail(mUserCollections.get(3));
				break;
			case R.id.collection_more: {
				FlurryTypes.onEvent("go_more_collection");
				Intent intent_user = new Intent(mActivity,
						UserFavoritesActivity.class);
				intent_user.putExtra("uid", mUserInfoDetail.getId());
				startActivity(intent_user);
				break;
			}
			case R.id.text_follows_more:
				// The full follow lists open without a uid extra, unlike the post, comment and
				// favorite More links.
				startActivity(new Intent(getActivity(), FollowsListActivity.class));
				break;
			case R.id.text_followings_more:
				startActivity(new Intent(getActivity(), FollowingsListActivity.class));
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Adapters are created here, before initUI attaches them to the lists; with the instance
		// retained this runs once, and the same adapter objects are reattached after each view
		// rebuild.
		super.onCreate(savedInstanceState);
		mAdapterFollows = new FollowAdapter(getActivity());
		mAdapterFollowings = new FollowingAdapter(getActivity());
	}

	@Override
	public void onResume() {
		// Refetches user info each time the fragment resumes, which restarts the whole chain, and
		// reapplies tab visibility; tab_change_message is already bound because onActivityCreated
		// runs before onResume.
		super.onResume();
		requestUserInfo();
		OnTabSelected(tab_change_message.getCheckedRadioButtonId());
	}

	private MLApi_ResonpseHandler getUserInfoRequstHander() {
		MLApi_ResonpseHandler httpHandler = new MLApi_ResonpseHandler() {

			// On error the dialog is dismissed and the message shown; nothing is posted, so no
			// later step of the chain runs.
			@Override
			public void onError(int code, String error) {
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				new ToastView(getActivity(), error).showCenter();
			}

			@Override
			public void onResult(int code, String result) {
				System.out.println("getUserInfoRequstHander:" + result);
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				try {
					// The user info is saved to UserData before loadHeaderUI runs because
					// loadHeaderUI reads it back from UserData, not from infos.
					if (!result.isEmpty()) {
						UserInfoBean infos = ParseUserInfo
								.parseUserInfo(result);
						UserData.saveUserDetailInfo(mActivity,
								infos.getUser_info());
						// Either list may be null; loadComments and loadFaties then return early
						// and leave the previous thumbnails on screen.
						mUserComments = infos.getUser_comment();
						System.out.println("用户评论数量："
								+ (mUserComments == null ? 0 : mUserComments.size()));
						mUserFaties = infos.getUser_post();
						System.out.println("mUserComments:"
								+ (mUserComments == null ? 0 : mUserComments.size()) + ",mUserFaties:"
								+ (mUserFaties == null ? 0 : mUserFaties.size()));
						loadHeaderUI();
						loadComments();
						loadFaties();
						// Posted only after the header, comments and posts have loaded. If those
						// calls throw, the empty catch swallows the exception and the favorites
						// request never starts.
						mHandler.sendMessageDelayed(mHandler.obtainMessage(),
								100);

						HttpParams.sendRegisterRequest();
					}
				} catch (Exception e) {

				}

			}
		};
		return httpHandler;
	}

	private MLApi_ResonpseHandler getUserFavoritRequstHander() {
		// The context is taken from getActivity() when this method builds the handler, before the
		// request is issued, and is used for the failure toast.
		final Context context = getActivity();
		MLApi_ResonpseHandler httpHandler = new MLApi_ResonpseHandler() {

			@Override
			public void onError(int code, String error) {
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				new ToastView(getActivity(), error).showCenter();
			}

			@Override
			public void onResult(int code, String result) {
				System.out.println("getUserFavoritRequstHander：" + result);
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				try {
					// An empty body returns without posting to mFavoritesHandler, so follows and
					// followings are not requested.
					if (result.isEmpty()) {
						return;
					}
					UserFavoriteBean userFavorite = JSON.parseObject(result,
							UserFavoriteBean.class);
					// On a failed result the server tips are shown and loadCollections redraws
					// whatever list was held before; the chain still continues to follows.
					if (userFavorite.isSuccess()) {
						mUserCollections = userFavorite.getResponse()
								.getPost_list();
					} else {
						new ToastView(context, userFavorite.getResult().getTips()).showCenter();
					}
					loadCollections();
					mFavoritesHandler.sendMessageDelayed(
							mFavoritesHandler.obtainMessage(), 100);
				} catch (Exception e) {
					e.printStackTrace();
					mFavoritesHandler.sendMessageDelayed(
							mFavoritesHandler.obtainMessage(), 100);
				}

			}
		};
		return httpHandler;
	}

	private MLApi_ResonpseHandler geFollowsRequstHander() {
		final Context context = getActivity();
		MLApi_ResonpseHandler httpHandler = new MLApi_ResonpseHandler() {

			@Override
			public void onError(int code, String error) {
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				new ToastView(getActivity(), error).showCenter();
			}

			@Override
			public void onResult(int code, String result) {
				System.out.println("getUserFavoritRequstHander：" + result);
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				try {
					MyFollowsBean myFollowsBean = JSON.parseObject(result,
							MyFollowsBean.class);
					if (myFollowsBean != null) {
						mMyFollows = myFollowsBean.getResponse()
								.getFollow_list();
						loadMyFollows();
						mFollowsHandler.sendMessageDelayed(
								mFollowsHandler.obtainMessage(), 100);
					}
				} catch (Exception e) {
					e.printStackTrace();
					mFollowsHandler.sendMessageDelayed(
							mFollowsHandler.obtainMessage(), 100);
				}

			}
		};
		return httpHandler;
	}

	private MLApi_ResonpseHandler geFollowingsRequstHander() {
		final Context context = getActivity();
		MLApi_ResonpseHandler httpHandler = new MLApi_ResonpseHandler() {

			@Override
			public void onError(int code, String error) {
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				new ToastView(getActivity(), error).showCenter();
			}

			@Override
			public void onResult(int code, String result) {
				System.out.println("getUserFavoritRequstHander：" + result);
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				try {
					if (!result.isEmpty()) {
						MyFollowingsBean myFollowingsBean = JSON.parseObject(
								result, MyFollowingsBean.class);
						if (myFollowingsBean != null) {
							mMyFollowings = myFollowingsBean.getResponse()
									.getFollow_list();
							loadMyFollowings();
						}
					}
				} catch (Exception e) {

				}

			}
		};
		return httpHandler;
	}

	/**
	 * Builds a new control object on each call, so onFreshen and any later onActivityCreated
	 * replace the previous one, and ends by starting the request chain.
	 */
	private void initData() {
		mlco = new MLControlObject_UserCenter();
		// Messages from the control object: what 1 dismisses the dialog and reapplies the tab, and
		// what 2 also shows a network failure toast. Both call OnTabSelected, so sections made
		// visible by the load methods match the checked tab again.
		mlco.setHandler(new Handler() {
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
					case 1:
						if (progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						if (tab_change_message != null) {
							OnTabSelected(tab_change_message
									.getCheckedRadioButtonId());
						}
						break;
					case 2:
						if (progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						new ToastView(getActivity(), "请求失败,请检查网络设置!").showCenter();
						if (tab_change_message != null) {
							OnTabSelected(tab_change_message
									.getCheckedRadioButtonId());
						}
						break;
					default:
						break;
				}
			}
		});
		mHeaderOption = DisplayOptionUtil
				.getDefaultDisplayOptions(R.drawable.profile_icon);
		mImageOption = DisplayOptionUtil
				.getDefaultDisplayOptions(R.drawable.medlight_imgpicker_default_img);
		// Screen width less 12 dp, split into four. For example, a 1080 px screen where dip2px
		// returns 36 gives (1080 - 36) / 4 = 261 px per thumbnail, with an equal height for a
		// square.
		mWidth = (AppUtils.getWidth(mActivity) - AppUtils
				.dip2px(mActivity, 12)) / 4;
		mHeight = mWidth;
		requestUserInfo();
	}

	private void initUI() {
		// Looks up every view from mView and wires the header, More links, settings and message
		// icons to onClick; thumbnail and list item listeners are added later by
		// setOnClickListener.
		tv_message_number = (TextView) mView
				.findViewById(R.id.tv_message_number);
		// Shows the badge for whatever count hasSysMsg stored before the view existed.
		setIconShow(count);
		iv_setting = (ImageView) mView.findViewById(R.id.iv_setting);
		iv_setting.setOnClickListener(this);
		iv_message_jump = (ImageView) mView.findViewById(R.id.iv_message_jump);
		iv_message_jump.setOnClickListener(this);
		// Header
		mUserHeader = (ImageView) mView.findViewById(R.id.user_header);
		mUserName = (TextView) mView.findViewById(R.id.user_name);
		mUserEmail = (TextView) mView.findViewById(R.id.user_email);
		mUserId = (TextView) mView.findViewById(R.id.user_id);
		mAuthenView = (TextView) mView.findViewById(R.id.tv_authenticate);
		mUserHeader.setOnClickListener(this);
		mAuthenView.setOnClickListener(this);

		// Comment
		mUserFatieLay = (RelativeLayout) mView.findViewById(R.id.user_fatie_lay);
		mCommentMore = (TextView) mView.findViewById(R.id.comment_more);
		mCommentNull = (TextView) mView.findViewById(R.id.comment_null_tip);
		mCommentImg1 = (ImageView) mView.findViewById(R.id.comment_img1);
		mCommentImg2 = (ImageView) mView.findViewById(R.id.comment_img2);
		mCommentImg3 = (ImageView) mView.findViewById(R.id.comment_img3);
		mCommentImg4 = (ImageView) mView.findViewById(R.id.comment_img4);
		mCommentMore.setOnClickListener(this);
		// Fatie
		mUserCommentLay = (RelativeLayout) mView
				.findViewById(R.id.user_comment_lay);
		mFatieMore = (TextView) mView.findViewById(R.id.fatie_more);
		mFatieNull = (TextView) mView.findViewById(R.id.fatie_null_tip);
		mFatieImg1 = (ImageView) mView.findViewById(R.id.fatie_img1);
		mFatieImg2 = (ImageView) mView.findViewById(R.id.fatie_img2);
		mFatieImg3 = (ImageView) mView.findViewById(R.id.fatie_img3);
		mFatieImg4 = (ImageView) mView.findViewById(R.id.fatie_img4);
		mFatieMore.setOnClickListener(this);
		// Collection
		mUserCollectionLay = (RelativeLayout) mView
				.findViewById(R.id.user_collection_lay);
		mCollectionMore = (TextView) mView.findViewById(R.id.collection_more);
		mCollectionNull = (TextView) mView.findViewById(R.id.collection_null_tip);
		mCollectionImg1 = (ImageView) mView.findViewById(R.id.collection_img1);
		mCollectionImg2 = (ImageView) mView.findViewById(R.id.collection_img2);
		mCollectionImg3 = (ImageView) mView.findViewById(R.id.collection_img3);
		mCollectionImg4 = (ImageView) mView.findViewById(R.id.collection_img4);
		mCollectionMore.setOnClickListener(this);
		mView.findViewById(R.id.user_info_lay).setOnClickListener(this);

		// follow center;
		mMyFollowsLay = mView.findViewById(R.id.get_my_follows_lay);
		mFollowsList = (ListView) mView.findViewById(R.id.list_follows);
		// mAdapterFollows is already non-null here because onCreate ran earlier in the lifecycle.
		mFollowsList.setAdapter(mAdapterFollows);
		mMyFollowingsLay = mView.findViewById(R.id.get_my_followings_lay);
		mFollowingsList = (ListView) mView.findViewById(R.id.list_followings);
		mFollowingsList.setAdapter(mAdapterFollowings);

		mFollowsMore = (TextView) mView.findViewById(R.id.text_follows_more);
		mFollowsMore.setOnClickListener(this);
		mFollowingsMore = (TextView) mView
				.findViewById(R.id.text_followings_more);
		mFollowingsMore.setOnClickListener(this);
		tab_change_message = (RadioGroup) mView.findViewById(R.id.tab_center);
		// Switching tabs reapplies visibility at once; the same rule also runs from onResume and
		// from the control object's handler.
		tab_change_message
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						OnTabSelected(checkedId);
					}
				});
	}

	private void setOnClickListener() {
		// Thumbnails are wired regardless of visibility; views set to GONE receive no touches, so
		// a click always comes from a thumbnail the load method left visible.
		mCommentImg1.setOnClickListener(this);
		mCommentImg2.setOnClickListener(this);
		mCommentImg3.setOnClickListener(this);
		mCommentImg4.setOnClickListener(this);

		mFatieImg1.setOnClickListener(this);
		mFatieImg2.setOnClickListener(this);
		mFatieImg3.setOnClickListener(this);
		mFatieImg4.setOnClickListener(this);

		mCollectionImg1.setOnClickListener(this);
		mCollectionImg2.setOnClickListener(this);
		mCollectionImg3.setOnClickListener(this);
		mCollectionImg4.setOnClickListener(this);

		mFollowsList.setOnItemClickListener(this);
		mFollowingsList.setOnItemClickListener(this);

	}

	private void loadHeaderUI() {
		// Reads the detail from UserData rather than the parsed response, so it shows what the
		// user info handler just saved. The avatar loads asynchronously through ImageLoader with
		// the profile icon placeholder.
		mUserInfoDetail = UserData.getUserInfoDetail(mActivity);

		ImageLoader.getInstance().displayImage(mUserInfoDetail.getHead_ico(),
				mUserHeader, mHeaderOption);
		mUserName.setText(mUserInfoDetail.getUsername());
		mUserEmail.setText(mUserInfoDetail.getEmail());
		mUserId.setText(mUserInfoDetail.getThread_name());
		setAuthenStatus(mUserInfoDetail.getVerified_status());
	}

	/**
	 * Shows the first image of each of the first four comments as thumbnails. The More link
	 * appears only when there are more than four. A comment without post images gets an empty
	 * image url. A null list returns early and leaves the previous state on
	 * screen. An empty list hides the whole section and sets its flag, so OnTabSelected keeps it
	 * hidden.
	 */
	private void loadComments() {
		if (mUserComments == null) {
			return;
		}
		if (mUserComments.size() == 0) {
			mUserCommentLay.setVisibility(View.GONE);
			mUserCommentIsGone = true;
		} else {
			mUserCommentLay.setVisibility(View.VISIBLE);
			mUserCommentIsGone = false;
		}
		if (mUserComments.size() > 4) {
			mCommentNull.setVisibility(View.GONE);
			mCommentMore.setVisibility(View.VISIBLE);
			mCommentImg1.setVisibility(View.VISIBLE);
			mCommentImg2.setVisibility(View.VISIBLE);
			mCommentImg3.setVisibility(View.VISIBLE);
			mCommentImg4.setVisibility(View.VISIBLE);
			displayImg(firstImg(mUserComments.get(0).getPost_imgs()), mCommentImg1);
			displayImg(firstImg(mUserComments.get(1).getPost_imgs()), mCommentImg2);
			displayImg(firstImg(mUserComments.get(2).getPost_imgs()), mCommentImg3);
			displayImg(firstImg(mUserComments.get(3).getPost_imgs()), mCommentImg4);
		} else if (mUserComments.size() == 4) {
			mCommentNull.setVisibility(View.GONE);
			mCommentMore.setVisibility(View.GONE);
			mCommentImg1.setVisibility(View.VISIBLE);
			mCommentImg2.setVisibility(View.VISIBLE);
			mCommentImg3.setVisibility(View.VISIBLE);
			mCommentImg4.setVisibility(View.VISIBLE);
			displayImg(firstImg(mUserComments.get(0).getPost_imgs()), mCommentImg1);
			displayImg(firstImg(mUserComments.get(1).getPost_imgs()), mCommentImg2);
			displayImg(firstImg(mUserComments.get(2).getPost_imgs()), mCommentImg3);
			displayImg(firstImg(mUserComments.get(3).getPost_imgs()), mCommentImg4);
		} else if (mUserComments.size() == 3) {
			mCommentNull.setVisibility(View.GONE);
			mCommentMore.setVisibility(View.GONE);
			mCommentImg1.setVisibility(View.VISIBLE);
			mCommentImg2.setVisibility(View.VISIBLE);
			mCommentImg3.setVisibility(View.VISIBLE);
			mCommentImg4.setVisibility(View.GONE);
			displayImg(firstImg(mUserComments.get(0).getPost_imgs()), mCommentImg1);
			displayImg(firstImg(mUserComments.get(1).getPost_imgs()), mCommentImg2);
			displayImg(firstImg(mUserComments.get(2).getPost_imgs()), mCommentImg3);
		} else if (mUserComments.size() == 2) {
			mCommentNull.setVisibility(View.GONE);
			mCommentMore.setVisibility(View.GONE);
			mCommentImg1.setVisibility(View.VISIBLE);
			mCommentImg2.setVisibility(View.VISIBLE);
			mCommentImg3.setVisibility(View.GONE);
			mCommentImg4.setVisibility(View.GONE);
			displayImg(firstImg(mUserComments.get(0).getPost_imgs()), mCommentImg1);
			displayImg(firstImg(mUserComments.get(1).getPost_imgs()), mCommentImg2);
		} else if (mUserComments.size() == 1) {
			mCommentNull.setVisibility(View.GONE);
			mCommentMore.setVisibility(View.GONE);
			mCommentImg1.setVisibility(View.VISIBLE);
			mCommentImg2.setVisibility(View.GONE);
			mCommentImg3.setVisibility(View.GONE);
			mCommentImg4.setVisibility(View.GONE);
			displayImg(firstImg(mUserComments.get(0).getPost_imgs()), mCommentImg1);
		} else {
			mCommentMore.setVisibility(View.GONE);
			mCommentNull.setVisibility(View.VISIBLE);
			mCommentImg1.setVisibility(View.GONE);
			mCommentImg2.setVisibility(View.GONE);
			mCommentImg3.setVisibility(View.GONE);
			mCommentImg4.setVisibility(View.GONE);
		}
	}

	/**
	 * Mirrors loadComments for the user's posts: null keeps the old state, and an empty list hides
	 * user_fatie_lay and sets mUserFatieIsGone. One to four posts show that many thumbnails, e.g.
	 * 3 posts show fatie_img1 to fatie_img3 and hide fatie_img4 and the More link. More than four
	 * shows the first four plus fatie_more.
	 */
	private void loadFaties() {
		if (mUserFaties == null) {
			return;
		}
		if (mUserFaties.size() == 0) {
			mUserFatieLay.setVisibility(View.GONE);
			mUserFatieIsGone = true;
		} else {
			mUserFatieLay.setVisibility(View.VISIBLE);
			mUserFatieIsGone = false;
		}
		if (mUserFaties.size() > 4) {
			mFatieMore.setVisibility(View.VISIBLE);
			mFatieNull.setVisibility(View.GONE);
			mFatieImg1.setVisibility(View.VISIBLE);
			mFatieImg2.setVisibility(View.VISIBLE);
			mFatieImg3.setVisibility(View.VISIBLE);
			mFatieImg4.setVisibility(View.VISIBLE);
			displayImg(firstImg(mUserFaties.get(0).getPost_imgs()), mFatieImg1);
			displayImg(firstImg(mUserFaties.get(1).getPost_imgs()), mFatieImg2);
			displayImg(firstImg(mUserFaties.get(2).getPost_imgs()), mFatieImg3);
			displayImg(firstImg(mUserFaties.get(3).getPost_imgs()), mFatieImg4);
		} else if (mUserFaties.size() == 4) {
			mFatieNull.setVisibility(View.GONE);
			mFatieMore.setVisibility(View.GONE);
			mFatieImg1.setVisibility(View.VISIBLE);
			mFatieImg2.setVisibility(View.VISIBLE);
			mFatieImg3.setVisibility(View.VISIBLE);
			mFatieImg4.setVisibility(View.VISIBLE);
			displayImg(firstImg(mUserFaties.get(0).getPost_imgs()), mFatieImg1);
			displayImg(firstImg(mUserFaties.get(1).getPost_imgs()), mFatieImg2);
			displayImg(firstImg(mUserFaties.get(2).getPost_imgs()), mFatieImg3);
			displayImg(firstImg(mUserFaties.get(3).getPost_imgs()), mFatieImg4);
		} else if (mUserFaties.size() == 3) {
			mFatieNull.setVisibility(View.GONE);
			mFatieMore.setVisibility(View.GONE);
			mFatieImg1.setVisibility(View.VISIBLE);
			mFatieImg2.setVisibility(View.VISIBLE);
			mFatieImg3.setVisibility(View.VISIBLE);
			mFatieImg4.setVisibility(View.GONE);
			displayImg(firstImg(mUserFaties.get(0).getPost_imgs()), mFatieImg1);
			displayImg(firstImg(mUserFaties.get(1).getPost_imgs()), mFatieImg2);
			displayImg(firstImg(mUserFaties.get(2).getPost_imgs()), mFatieImg3);
		} else if (mUserFaties.size() == 2) {
			mFatieNull.setVisibility(View.GONE);
			mFatieMore.setVisibility(View.GONE);
			mFatieImg1.setVisibility(View.VISIBLE);
			mFatieImg2.setVisibility(View.VISIBLE);
			mFatieImg3.setVisibility(View.GONE);
			mFatieImg4.setVisibility(View.GONE);
			displayImg(firstImg(mUserFaties.get(0).getPost_imgs()), mFatieImg1);
			displayImg(firstImg(mUserFaties.get(1).getPost_imgs()), mFatieImg2);
		} else if (mUserFaties.size() == 1) {
			mFatieNull.setVisibility(View.GONE);
			mFatieMore.setVisibility(View.GONE);
			mFatieImg1.setVisibility(View.VISIBLE);
			mFatieImg2.setVisibility(View.GONE);
			mFatieImg3.setVisibility(View.GONE);
			mFatieImg4.setVisibility(View.GONE);
			displayImg(firstImg(mUserFaties.get(0).getPost_imgs()), mFatieImg1);
		} else {
			mFatieNull.setVisibility(View.VISIBLE);
			mFatieMore.setVisibility(View.GONE);
			mFatieImg1.setVisibility(View.GONE);
			mFatieImg2.setVisibility(View.GONE);
			mFatieImg3.setVisibility(View.GONE);
			mFatieImg4.setVisibility(View.GONE);
		}
	}

	/**
	 * Same scheme as loadComments for favorites, except that an empty list hides the section and
	 * returns before touching thumbnails, so the per-count branches below run only for one item or
	 * more.
	 */
	private void loadCollections() {
		if (mUserCollections == null) {
			return;
		}
		if (mUserCollections.size() == 0) {
			mUserCollectionLay.setVisibility(View.GONE);
			mUserCollectionIsGone = true;
		} else {
			mUserCollectionLay.setVisibility(View.VISIBLE);
			mUserCollectionIsGone = false;
		}
		if (mUserCollections.size() > 0) {
			mUserCollectionLay.setVisibility(View.VISIBLE);
		} else {
			return;
		}
		if (mUserCollections.size() > 4) {
			mCollectionNull.setVisibility(View.GONE);
			mCollectionMore.setVisibility(View.VISIBLE);
			mCollectionImg1.setVisibility(View.VISIBLE);
			mCollectionImg2.setVisibility(View.VISIBLE);
			mCollectionImg3.setVisibility(View.VISIBLE);
			mCollectionImg4.setVisibility(View.VISIBLE);
			displayImg(firstImg(mUserCollections.get(0).getPost_imgs()),
					mCollectionImg1);
			displayImg(firstImg(mUserCollections.get(1).getPost_imgs()),
					mCollectionImg2);
			displayImg(firstImg(mUserCollections.get(2).getPost_imgs()),
					mCollectionImg3);
			displayImg(firstImg(mUserCollections.get(3).getPost_imgs()),
					mCollectionImg4);
		} else if (mUserCollections.size() == 4) {
			mCollectionNull.setVisibility(View.GONE);
			mCollectionMore.setVisibility(View.GONE);
			mCollectionImg1.setVisibility(View.VISIBLE);
			mCollectionImg2.setVisibility(View.VISIBLE);
			mCollectionImg3.setVisibility(View.VISIBLE);
			mCollectionImg4.setVisibility(View.VISIBLE);
			displayImg(firstImg(mUserCollections.get(0).getPost_imgs()),
					mCollectionImg1);
			displayImg(firstImg(mUserCollections.get(1).getPost_imgs()),
					mCollectionImg2);
			displayImg(firstImg(mUserCollections.get(2).getPost_imgs()),
					mCollectionImg3);
			displayImg(firstImg(mUserCollections.get(3).getPost_imgs()),
					mCollectionImg4);
		} else if (mUserCollections.size() == 3) {
			mCollectionNull.setVisibility(View.GONE);
			mCollectionMore.setVisibility(View.GONE);
			mCollectionImg1.setVisibility(View.VISIBLE);
			mCollectionImg2.setVisibility(View.VISIBLE);
			mCollectionImg3.setVisibility(View.VISIBLE);
			mCollectionImg4.setVisibility(View.GONE);
			displayImg(firstImg(mUserCollections.get(0).getPost_imgs()),
					mCollectionImg1);
			displayImg(firstImg(mUserCollections.get(1).getPost_imgs()),
					mCollectionImg2);
			displayImg(firstImg(mUserCollections.get(2).getPost_imgs()),
					mCollectionImg3);
		} else if (mUserCollections.size() == 2) {
			mCollectionNull.setVisibility(View.GONE);
			mCollectionMore.setVisibility(View.GONE);
			mCollectionImg1.setVisibility(View.VISIBLE);
			mCollectionImg2.setVisibility(View.VISIBLE);
			mCollectionImg3.setVisibility(View.GONE);
			mCollectionImg4.setVisibility(View.GONE);
			displayImg(firstImg(mUserCollections.get(0).getPost_imgs()),
					mCollectionImg1);
			displayImg(firstImg(mUserCollections.get(1).getPost_imgs()),
					mCollectionImg2);
		} else if (mUserCollections.size() == 1) {
			mCollectionNull.setVisibility(View.GONE);
			mCollectionMore.setVisibility(View.GONE);
			mCollectionImg1.setVisibility(View.VISIBLE);
			mCollectionImg2.setVisibility(View.GONE);
			mCollectionImg3.setVisibility(View.GONE);
			mCollectionImg4.setVisibility(View.GONE);
			displayImg(firstImg(mUserCollections.get(0).getPost_imgs()),
					mCollectionImg1);
		} else {
			mCollectionMore.setVisibility(View.GONE);
			mCollectionNull.setVisibility(View.VISIBLE);
			mCollectionImg1.setVisibility(View.GONE);
			mCollectionImg2.setVisibility(View.GONE);
			mCollectionImg3.setVisibility(View.GONE);
			mCollectionImg4.setVisibility(View.GONE);
		}
	}

	/**
	 * Feeds the follows list. The More link is shown only while there are more than 6 entries.
	 * The gone flag tells OnTabSelected whether this section may be shown.
	 */
	private void loadMyFollows() {
		if (mMyFollows == null) {
			return;
		}
		if (mMyFollows.size() == 0) {
			mMyFollowsLay.setVisibility(View.GONE);
			mMyFollowsIsGone = true;
		} else {
			mMyFollowsLay.setVisibility(View.VISIBLE);
			mMyFollowsIsGone = false;
		}
		if (mMyFollows.size() > 6) {
			mFollowsMore.setVisibility(View.VISIBLE);
		} else {
			mFollowsMore.setVisibility(View.GONE);
		}
		mAdapterFollows.swapData(mMyFollows);
	}

	/**
	 * Like loadMyFollows for the followings list: 7 entries show text_followings_more, 6 or fewer
	 * hide it, and a null list changes nothing.
	 */
	private void loadMyFollowings() {
		if (mMyFollowings == null) {
			return;
		}
		if (mMyFollowings.size() == 0) {
			mMyFollowingsLay.setVisibility(View.GONE);
			mMyFollowingsIsGone = true;
		} else {
			mMyFollowingsLay.setVisibility(View.VISIBLE);
			mMyFollowingsIsGone = false;
		}
		if (mMyFollowings.size() > 6) {
			mFollowingsMore.setVisibility(View.VISIBLE);
		} else {
			mFollowingsMore.setVisibility(View.GONE);
		}
		mAdapterFollowings.swapData(mMyFollowings);
	}

	@SuppressWarnings("deprecation")
	private void setAuthenStatus(String status) {
		if (TextUtils.isEmpty(status)) {
			return;
		}
		Drawable drawable;
		if (TextUtils.equals(status, "1")) { // 未认证
			drawable = getResources().getDrawable(R.drawable.vertify_user_no);
			mAuthenView.setText("未认证");
		} else if (TextUtils.equals(status, "2")) { // 待认证
			drawable = getResources().getDrawable(R.drawable.vertify_user_no);
			mAuthenView.setText("等待审核");
		} else if (TextUtils.equals(status, "3")) { // 已认证
			drawable = getResources().getDrawable(R.drawable.vertify_suc_icon);
			mAuthenView.setText("已认证");
		} else if (TextUtils.equals(status, "4")) { // 审核失败
			drawable = getResources().getDrawable(R.drawable.vertify_user_no);
			mAuthenView.setText("审核失败");
		} else {
			drawable = getResources().getDrawable(R.drawable.vertify_user_no);
			mAuthenView.setText("未认证");
		}
		mAuthenView.setCompoundDrawablesWithIntrinsicBounds(drawable, null,
				null, null);
	}

	/**
	 * Installs the user info handler on mlco and issues the request for the uid UserData currently
	 * holds.
	 */
	private void requestUserInfo() {
		mlco.setResonpseHandler(getUserInfoRequstHander());
		((MLControlObject_UserCenter) mlco).getUserInfoResult(mActivity,
				UserData.getUid(mActivity));
	}

	private void requestUserFavorite() {
		mlco.setResonpseHandler(getUserFavoritRequstHander());
		((MLControlObject_UserCenter) mlco).getUserFavoriteResult(mActivity,
				UserData.getUid(mActivity));
	}

	/**
	 * Both uid arguments come from the same UserData value.
	 */
	private void requestFollows() {
		mlco.setResonpseHandler(geFollowsRequstHander());
		((MLControlObject_UserCenter) mlco).getFollowsResult(mActivity,
				UserData.getUid(mActivity), UserData.getUid(mActivity));
	}

	/**
	 * The last request; its handler posts nothing further.
	 */
	private void requestFollowings() {
		mlco.setResonpseHandler(geFollowingsRequstHander());
		((MLControlObject_UserCenter) mlco).getFollowingsResult(mActivity,
						UserData.getUid(mActivity), UserData.getUid(mActivity));
	}

	/**
	 * Converts the comment into a ThreadListResponse and passes it to ForumDetailActivity under
	 * the forum_item extra.
	 */
	private void forwardToForumDetail(UserComment userComment) {
		Intent intent = new Intent(mActivity, ForumDetailActivity.class);
		intent.putExtra("forum_item", getThreadListResponse(userComment));
		startActivity(intent);
	}

	private void forwardToForumFavoriteDetail(UserFavorite userFavorite) {
		Intent intent = new Intent(mActivity, ForumDetailActivity.class);
		intent.putExtra("forum_item",
				getThreadFavoriteListResponse(userFavorite));
		startActivity(intent);
	}

	/**
	 * Copies eight fields one by one; any other ThreadListResponse field stays at its default, so
	 * the detail screen receives only these.
	 */
	private ThreadListResponse getThreadListResponse(UserComment userComment) {
		ThreadListResponse response = new ThreadListResponse();
		response.setAddtime(userComment.getAddtime());
		response.setAspect_ratio(userComment.getAspect_ratio());
		response.setAuthor_id(userComment.getAuthor_id());
		response.setAuthor_name(userComment.getAuthor_name());
		response.setComment_count(userComment.getComment_count());
		response.setId(userComment.getId());
		response.setMessage(userComment.getMessage());
		response.setPost_imgs(userComment.getPost_imgs());

		return response;
	}

	/**
	 * The same copy for a favorite, so both entry points hand the detail screen the same
	 * ThreadListResponse shape.
	 */
	private ThreadListResponse getThreadFavoriteListResponse(
			UserFavorite userFavorite) {
		ThreadListResponse response = new ThreadListResponse();
		response.setAddtime(userFavorite.getAddtime());
		response.setAspect_ratio(userFavorite.getAspect_ratio());
		response.setAuthor_id(userFavorite.getAuthor_id());
		response.setAuthor_name(userFavorite.getAuthor_name());
		response.setComment_count(userFavorite.getComment_count());
		response.setId(userFavorite.getId());
		response.setMessage(userFavorite.getMessage());
		response.setPost_imgs(userFavorite.getPost_imgs());

		return response;
	}

	/**
	 * Returns null for a null or empty list, otherwise the first url; e.g. a post with images [a,
	 * b] shows a.
	 */
	private String firstImg(List<String> imgs) {
		return (imgs == null || imgs.isEmpty()) ? null : imgs.get(0);
	}


	/**
	 * Forces every thumbnail to the square mWidth by mHeight size before loading. The cast
	 * requires each thumbnail's parent to be a LinearLayout.
	 */
	private void displayImg(String url, ImageView image) {
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) image
				.getLayoutParams();
		params.width = mWidth;
		params.height = mHeight;
		image.setLayoutParams(params);
		ImageLoader.getInstance().displayImage(url, image, mImageOption);
	}

	/**
	 * The post tab shows each post, comment and favorite section unless its list came back empty,
	 * and hides both follow sections; the attention tab does the reverse. Any other id, such as -1
	 * when nothing is checked, changes nothing.
	 */
	private void OnTabSelected(int checkedId) {
		switch (checkedId) {
		case R.id.rb_post_center:
			if (!mUserFatieIsGone) {
				mUserFatieLay.setVisibility(View.VISIBLE);
			}
			if (!mUserCommentIsGone) {
				mUserCommentLay.setVisibility(View.VISIBLE);
			}
			if (!mUserCollectionIsGone) {
				mUserCollectionLay.setVisibility(View.VISIBLE);
			}
			mMyFollowsLay.setVisibility(View.GONE);
			mMyFollowingsLay.setVisibility(View.GONE);
			break;
		case R.id.rb_attention_center:
			mUserFatieLay.setVisibility(View.GONE);
			mUserCommentLay.setVisibility(View.GONE);
			mUserCollectionLay.setVisibility(View.GONE);
			if (!mMyFollowsIsGone) {
				mMyFollowsLay.setVisibility(View.VISIBLE);
			}
			if (!mMyFollowingsIsGone) {
				mMyFollowingsLay.setVisibility(View.VISIBLE);
			}
			break;
		}
	}

	/**
	 * Unread system message count, stored by hasSysMsg and shown when initUI calls setIconShow.
	 */
	private int count;

	/**
	 * Only stores the count; the badge changes when initUI next runs or when setIconShow is
	 * called.
	 */
	public void hasSysMsg(int count) {
		System.out.println("是对是错？" + count);
		this.count = count;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Routes by list id; both lists take the row's item from their own adapter and open the
		// other user's page with getFollowers() as the uid.
		switch (parent.getId()) {
		case R.id.list_follows:
			L.e("list_followslist_follows");
			if (mAdapterFollows != null) {
				MyFollows follows = (MyFollows) mAdapterFollows.getItem(position);
				if (follows != null) {
					Intent intent = new Intent(getActivity(),
							OtherUsersInfoAct.class);
					intent.putExtra("uid", follows.getFollowers());
					getActivity().startActivity(intent);
				}
			}
			break;
		case R.id.list_followings:
			L.e("list_followingslist_followings");
			if (mAdapterFollowings != null) {
				MyFollowings followings = (MyFollowings) mAdapterFollowings.getItem(position);
				if (followings != null) {
					Intent intent = new Intent(getActivity(),
							OtherUsersInfoAct.class);
					intent.putExtra("uid", followings.getFollowers());
					getActivity().startActivity(intent);
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Reruns initData: a new control object, recomputed thumbnail sizes and the full request chain
	 * from user info.
	 */
	public void onFreshen(){
		initData();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only an edit-info result with result code 10008 refetches user info, which also restarts
		// favorites, follows and followings.
		if (requestCode == ConfigUtil.REQUEST_CODE_EDITMESSAGE && resultCode == 10008){
			// 个人信息改变
			requestUserInfo();
		}
	}

	/**
	 * 设置在页面顶部选项卡处的系统信息提示
	 * 
	 * @param num 未读消息数量
	 */
	public void setIconShow(int num) {
		// Zero hides the badge; 1 to 99 show the number and anything above 99 shows 99+, e.g. 150
		// shows 99+ and 7 shows 7. A negative count is neither zero nor above 99, so it is shown
		// as its own number. Needs tv_message_number, which initUI binds.
		if (num == 0) {
			tv_message_number.setVisibility(View.GONE);
		} else {
			if (num > 99) {
				tv_message_number.setText("99+");
			} else {
				tv_message_number.setText(String.valueOf(num));
			}
			tv_message_number.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 点击系统通知消息的点击事件监听器
	 * 
	 */
	private OnSysMsgClickedListener listener;

	/**
	 * Only one listener is kept: a later call replaces it, and null turns the callback off because
	 * onClick checks for null.
	 */
	public void setOnSysMsgClickedListener(OnSysMsgClickedListener listener) {
		this.listener = listener;
	}

	/**
	 * Callback fired from onClick just before the message center opens.
	 */
	public interface OnSysMsgClickedListener {
		/**
		 * 点击提示的回调函数
		 */
		public void onSysMsgClicked();
	}
}
