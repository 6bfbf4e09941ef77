/*
 * Shows one forum post with its comments: the post sits in a list header, comments fill a
 * pull-to-refresh swipe list, and a bottom bar offers share, comment, favorite and report or
 * delete. Post content comes from a MedicalRequest queued on HttpUtil in requestData. Comments,
 * favorites and deletes go through the MLControlObject_Forum kept in mlco, whose response handler
 * is replaced before each request. Both paths feed the shared mThreadListResponse and
 * mCommentListResponses, and loadAdatper pushes them into the adapter after each comment response.
 * Favorite state goes back to the caller through setResult, and picked images return through
 * onActivityResult.
 */
package com.ralmetix.medicalimaging.activity.forum;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ralmetix.medicalimaging.R;
import com.ralmetix.medicalimaging.activity.D0_SysMsgCenterActivity;
import com.ralmetix.medicalimaging.adapter.forum.ForumDetailCommentAdapter;
import com.ralmetix.medicalimaging.adapter.usercenter.UserForumListAdapter;
import com.ralmetix.medicalimaging.app.App;
import com.ralmetix.medicalimaging.bean.ResultNew;
import com.ralmetix.medicalimaging.bean.forum.CommentListResponse;
import com.ralmetix.medicalimaging.bean.forum.ThreadListResponse;
import com.ralmetix.medicalimaging.bean.usercenter.FavoriteBean;
import com.ralmetix.medicalimaging.bean.usercenter.UserData;
import com.ralmetix.medicalimaging.delegate.ThreadListMenuListener;
import com.ralmetix.medicalimaging.internet.control.MLControlObject_Forum;
import com.ralmetix.medicalimaging.net.MLApi_ResonpseHandler;
import com.ralmetix.medicalimaging.parse.ParseCommiteList;
import com.ralmetix.medicalimaging.parse.ParsePostData;
import com.ralmetix.medicalimaging.request.BaseParser;
import com.ralmetix.medicalimaging.request.HttpParams;
import com.ralmetix.medicalimaging.request.HttpUtil;
import com.ralmetix.medicalimaging.request.ICallBack;
import com.ralmetix.medicalimaging.request.MedicalRequest;
import com.ralmetix.medicalimaging.utils.AppUtils;
import com.ralmetix.medicalimaging.utils.BitmapUtil;
import com.ralmetix.medicalimaging.utils.ConfigUtil;
import com.ralmetix.medicalimaging.utils.ConstantsNew;
import com.ralmetix.medicalimaging.utils.FlurryTypes;
import com.ralmetix.medicalimaging.utils.L;
import com.ralmetix.medicalimaging.utils.PhotoUtil;
import com.ralmetix.medicalimaging.utils.Share;
import com.ralmetix.medicalimaging.wdiget.CustomRelativeLayout;
import com.ralmetix.medicalimaging.wdiget.ToastView;
import com.ralmetix.medicalimaging.wdiget.cropview.DecorateImageActivity;
import com.ralmetix.medicalimaging.wdiget.dialogsview.PickImagePopupWindow;
import com.ralmetix.medicalimaging.wdiget.dialogsview.ReplyPicDialog;
import com.ralmetix.medicalimaging.wdiget.dialogsview.ReportPopupWindow;
import com.ralmetix.medicalimaging.wdiget.dialogsview.WriteComment;
import com.ralmetix.medicalimaging.wdiget.imagepicker.LocalPhotoActivity;
import com.ralmetix.medicalimaging.wdiget.imagepicker.PhotoInfo;
import com.ralmetix.medicalimaging.wdiget.pullToRefreshView.PullToRefreshSwipeListActivity;
import com.ralmetix.medicalimaging.wdiget.swipeMenuListView.SwipeMenu;
import com.ralmetix.medicalimaging.wdiget.swipeMenuListView.SwipeMenuCreator;
import com.ralmetix.medicalimaging.wdiget.swipeMenuListView.SwipeMenuItem;
import com.ralmetix.medicalimaging.wdiget.swipeMenuListView.SwipeMenuListView;
import com.nineoldandroids.view.ViewHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class ForumDetailActivity extends PullToRefreshSwipeListActivity implements SwipeMenuListView.OnMenuItemClickListener, ThreadListMenuListener, ReportPopupWindow.SureClickListener, WriteComment.OnWriteCommentListener, android.widget.AdapterView.OnItemClickListener, PickImagePopupWindow.TypeSelectedListener{
	private TextView mBackArrow;
	private TextView mBackTextView;
	private LinearLayout mCommentBarLayout;
	/**
	 * Built in initUI and added as a list header, so list item positions are shifted by the header
	 * rows ahead of the comments.
	 */
	ForumDetailHeader mForumDetailHeader;
	private ForumDetailCommentAdapter mAdapter;
	private View mShareLayout;
	private View mCommentLayout;
	private View mFavoriteLayout;
	private View mReportLayout;
	private TextView mTitleTextView;
    /**
     * Set true after a comment is posted; the next comment-list response clears it and stops the
     * auto-refresh animation.
     */
    private boolean autoRefreshFlag;
	private CustomRelativeLayout mCustomRelativeLayout;

	private TextView mFavoriteNum;
	private TextView mCommentNum;
	private ImageView mIvFav;
	private WriteComment mWriteComment;
	private Handler mHandler;
	/**
	 * Index of this post in the caller's list, read from the "position" extra with -1 as default;
	 * it is echoed back in the result intent.
	 */
	private int mPosition;
	/**
	 * When this is "push", mPostId is used instead of the post model's id, and finish opens the
	 * message center instead of returning favorite state.
	 */
	private String mFromType;
	private String mPostId;
	private boolean isCommentSuc = false;
	/**
	 * Row index of the comment whose delete request is in flight; the delete handler removes the
	 * row at this index.
	 */
	private int mRemoveIndex;
	private PickImagePopupWindow mImagePickerPopupWindow;
	private MedicalRequest medicalRequest;
	/**
	 * Set in initData when the screen was opened from a comment tap and the post has comments;
	 * loadAdatper then scrolls past the header once.
	 */
	private boolean needScrollToComment = false;
	
	/**
	 * One list instance shared with the adapter (passed in when it is created) and with
	 * mListView.setDatas, so it is mutated in place: cleared on refresh and appended on load more.
	 */
	private ArrayList<CommentListResponse> mCommentListResponses = new ArrayList<CommentListResponse>();

	/**
	 * The post being shown, taken from the "forum_item" extra and replaced by requestData; it is
	 * null when the extra is absent.
	 */
	private ThreadListResponse mThreadListResponse;

	/**
	 * Back first closes an open comment popup and only finishes the activity when no popup is
	 * showing.
	 */
	private void backAction()
	{
		if(mWriteComment != null && mWriteComment.isPopShowing())
		{
			mWriteComment.dismiss();
		}
		else{
		finish();
		}
	}
	
	/**
	 * On success marks the bar button selected, shows the server's favorite count and records
	 * status "1" for the caller; on failure shows the server's tips. Transport errors show the
	 * error string.
	 */
	private MLApi_ResonpseHandler getAddFavoriteRequestHandler(final int position)
	{
		MLApi_ResonpseHandler resonpseHandler = new MLApi_ResonpseHandler() {
			
			@Override
			public void onResult(int state, String resultString) {
				System.out.println("收藏api返回结果数据是："+resultString);
				 // The response is parsed with fastjson into FavoriteBean; getResponse() supplies
				 // the new count.
				 FavoriteBean favoriteBean = JSON.parseObject(resultString,FavoriteBean.class);
				 if(favoriteBean.isSuccess())
				 {
					 mFavoriteLayout.setSelected(true);
					 String count = favoriteBean.getResponse().getFavorite_count();
					 mFavoriteNum.setText(count);
					 saveFavoriteState(position, "1", count);
				 }else {
					 new ToastView(ForumDetailActivity.this,favoriteBean.getResult().getTips()).showCenter();
				}
			}
			
			@Override
			public void onError(int state, String resultString) {
				new ToastView(ForumDetailActivity.this,resultString).showCenter();
				
			}
		};
		return resonpseHandler;
	}
	
	/**
	 * Mirror of the add handler: on success it clears the selection and records status "0" with
	 * the server count.
	 */
	private MLApi_ResonpseHandler getRemoveFavoriteRequestHandler(final int position)
	{
		MLApi_ResonpseHandler resonpseHandler = new MLApi_ResonpseHandler() {
			
			@Override
			public void onResult(int state, String resultString) {
				System.out.println("取消收藏api返回结果数据是："+resultString);
				 FavoriteBean favoriteBean = JSON.parseObject(resultString,FavoriteBean.class);
				 if(favoriteBean.isSuccess())
				 {
					 mFavoriteLayout.setSelected(false);
					 String count = favoriteBean.getResponse().getFavorite_count();
					 mFavoriteNum.setText(count);
					 saveFavoriteState(position, "0", count);
				 }else {
					 new ToastView(ForumDetailActivity.this,favoriteBean.getResult().getTips()).showCenter();
				}
			}
			
			@Override
			public void onError(int state, String resultString) {
				new ToastView(ForumDetailActivity.this,resultString).showCenter();
				
			}
		};
		return resonpseHandler;
	}
	
	/**
	 * On any result the row recorded in mRemoveIndex by onMenuItemClick is removed and the local
	 * comment count is lowered through deleteOnComment. The header and bar count are then redrawn.
	 * On error the adapter is reloaded so the swiped row is redrawn.
	 */
	private MLApi_ResonpseHandler getDelCommentRequestHandler()
	{
		MLApi_ResonpseHandler resonpseHandler = new MLApi_ResonpseHandler() {
			
			@Override
			public void onResult(int state, String resultString) {
				mCommentListResponses.remove(mRemoveIndex);
				mAdapter.reload(mCommentListResponses);
				mThreadListResponse.deleteOnComment();
				mForumDetailHeader.updateHeaderView(mThreadListResponse);
				mCommentNum.setText(mThreadListResponse.getComment_count());
			}
			
			@Override
			public void onError(int state, String resultString) {
				new ToastView(ForumDetailActivity.this,resultString).showCenter();
				loadAdatper();
			}
		};
		return resonpseHandler;
	}

	/**
	 * A result code of "0" counts as success; any other code shows the server tips and keeps the
	 * screen open.
	 */
	private MLApi_ResonpseHandler getDeleteThreadRequestHandler()
	{
		MLApi_ResonpseHandler resonpseHandler = new MLApi_ResonpseHandler() {
			
			@Override
			public void onResult(int state, String resultString) {
				ResultNew result = JSON.parseObject(resultString).getObject("result", ResultNew.class);
				if (!TextUtils.equals(result.getCode(), "0")) {
					new ToastView(ForumDetailActivity.this, result.getTips()).showCenter();
					return;
				}
				// A local broadcast "delete_forum_refresh" goes out before finishing, so any
				// registered list screen can drop the deleted post.
				LocalBroadcastManager lbm=LocalBroadcastManager.getInstance(App.getContext());
				Intent intent = new Intent("delete_forum_refresh");
				lbm.sendBroadcast(intent);
				finish();
			}
			
			@Override
			public void onError(int state, String resultString) {
				new ToastView(ForumDetailActivity.this,resultString).showCenter();
				}
		};
		return resonpseHandler;
	}


	
	/**
	 * Parses one page of comments. While isRefresh is set, the list is cleared first, so a
	 * pull-to-refresh replaces the page and load more appends to it.
	 */
	private MLApi_ResonpseHandler getCommentListRequestHandler()
	{
		MLApi_ResonpseHandler resonpseHandler = new MLApi_ResonpseHandler() {
			
			@Override
			public void onResult(int state, String resultString) {
				System.out.println("帖子详情接口返回数据："+resultString);
				try {
					ArrayList<CommentListResponse> commentListResponses = ParseCommiteList.parseCommiteList(resultString);
					if(isRefresh)
					{
						mCommentListResponses.clear();
						isRefresh = false;
					}
					// This flag is only set by onWriteSuccess, so the auto-refresh indicator is
					// stopped on the first response after a new comment.
					if (autoRefreshFlag) {
						setAutoRefreshFlag(false);
						mPullRefreshListView.stopAutoRefersh();
					}
					mCommentListResponses.addAll(commentListResponses);
				} catch (Exception e) {
					// A parse failure while comments are already shown is reported with the
					// load_all_complete message. An empty list shows nothing.
					if(!mCommentListResponses.isEmpty()) 
					{	
						new ToastView(ForumDetailActivity.this,getString(R.string.load_all_complete)).showCenter();
						onRefreshComplete();
					}
				}
				// The adapter is reloaded on every path, including parse failure, so the refresh
				// indicator is always ended.
				loadAdatper();
			}
			
			@Override
			public void onError(int state, String resultString) {
				new ToastView(ForumDetailActivity.this,resultString).showCenter();
				loadAdatper();
			}
		};
		return resonpseHandler;
	}
    int position = 0;
	/**
	 * Ends the refresh indicator, then either builds the adapter around the shared comment list or
	 * notifies it of changes. Both branches hand it the current post model, which requestData may
	 * have replaced.
	 */
	private void loadAdatper() {
		onRefreshComplete();
		if(mAdapter == null) 
		{
			mAdapter = new ForumDetailCommentAdapter(ForumDetailActivity.this, mCommentListResponses);
			mAdapter.setmThreadListResponse(mThreadListResponse);
			mListView.setAdapter(mAdapter);
			// The scroll is posted so it runs after the list has laid out the newly set adapter;
			// running it sooner would scroll a list with no rows.
			if(needScrollToComment) {
				mListView.post(new Runnable() {
					@Override
					public void run() {
						scrollListView();
					}
				});
			
			}
			mAdapter.setmThreadListMenuListener(ForumDetailActivity.this);
			
		}else {
			mAdapter.setmThreadListResponse(mThreadListResponse);
			mAdapter.notifyDataSetChanged();
		}
		mListView.setDatas(mCommentListResponses);
		
		
	}
	/**
	 * Scrolls by the header's comment tab height over 10 ms, bringing the comment section into
	 * view.
	 */
	private void scrollListView() {
		int headViewHeight = (int) mForumDetailHeader.getCommentTabHeight();
	    mListView.smoothScrollBy(headViewHeight,10);
	}
	
	@Override
	public void onClickShare(int index) {
		FlurryTypes.onEvent("tiezi_shared", "tiezi_shared_id",mThreadListResponse.getId() );
		List<String> postImgs = mThreadListResponse.getPost_imgs();
		// The first post image is shared when there is one; otherwise an empty string is passed.
		String shareImg = (postImgs != null && !postImgs.isEmpty()) ? postImgs.get(0) : "";
		new Share(this).showCommiteShare(mThreadListResponse.getMessage(), shareImg, mThreadListResponse.getId());
		}

	/**
	 * index -2 replies to the post itself, with an empty reply name. An index of 0 or more replies
	 * to the comment at that position in mCommentListResponses, using its author name. Other
	 * values build no new popup. A login check runs first.
	 */
	@Override
	public void onClickComment(int index,String replayId) {
		if (!UserData.isLogged(mActivity)) {
			 new ToastView(this, "您还没有登录,请先登录").showCenter();
			 return;
		 }
		 System.out.println("被点击的评论的位置是："+index);
		 if(index == -2) 
		 {	 
			 mWriteComment = new WriteComment(this,0,this,(MLControlObject_Forum)mlco);
			 mWriteComment.tid = mThreadListResponse.getId();
			 mWriteComment.authorid = UserData.getUid(this);
			 mWriteComment.replyName = "";
			 mWriteComment.replyid = replayId;
			 mWriteComment.showPopMenu(mListView);
		 }
		 if(index >= 0) 
		 {
			 mWriteComment = new WriteComment(this,0,this,(MLControlObject_Forum)mlco);
			 mWriteComment.tid = mThreadListResponse.getId();
			 mWriteComment.authorid = UserData.getUid(this);
			 mWriteComment.replyid = replayId;
			 mWriteComment.replyName = mCommentListResponses.get(index).getAuthor_name();
			 mWriteComment.showPopMenu(mListView);
		 }
		 // The reply image dialog offers gallery, camera or decorating an image; each choice comes
		 // back through onActivityResult with the reply request codes.
		 final ReplyPicDialog replyPicDialog = new ReplyPicDialog(this, mThreadListResponse);
		 mWriteComment.setReplyDialog(replyPicDialog, new WriteComment.ReplyDialogClick() {
			
			@Override
			public void click() {
				replyPicDialog.show();
				
			}
		});
		 replyPicDialog.setReplyDialogListener(new ReplyPicDialog.ReplyDialogListener() {
			
			@Override
			public void selectReplyPhoto() {
				doSelectPhotoReply();
				
			}
			
			@Override
			public void decorateimage(String decorateuri) {
				goDecorateActivity(decorateuri);
				replyPicDialog.dismiss();
				
			}

			@Override
			public void takeReplyPhoto() {
				takePhotoReply();
			}
		});
		 FlurryTypes.onEvent("community_review");
	}

	/**
	 * Request code 2001 is paired with result code 2007 in onActivityResult, which reads the
	 * "saveUri" extra back.
	 */
	private void goDecorateActivity(String imagefloderPath) {
		Intent decorateActIntent = new Intent(this, DecorateImageActivity.class);
		decorateActIntent.putExtra("imagefloder_file_path_keywords",imagefloderPath);
		startActivityForResult(decorateActIntent, 2001);
		overridePendingTransition(R.anim.ralmetix_photo_picker_activity_open,R.anim.medlithger_activity_stay);
	}
	/**
	 * The favorite calls send the post id and author id; index only travels to the handler for
	 * saveFavoriteState, and holder is not used here.
	 */
	@Override
	public void onClickAddFavorite(int index,UserForumListAdapter.ItemHolder holder) {
		MLControlObject_Forum forum = (MLControlObject_Forum) mlco;
		forum.setResonpseHandler(getAddFavoriteRequestHandler(index));
		forum.doAddFavoriteResult(this, mThreadListResponse.getId(),mThreadListResponse.getAuthor_id());
	}

	@Override
	public void onClickRemoveFavorite(int index,UserForumListAdapter.ItemHolder holder) {
		MLControlObject_Forum forum = (MLControlObject_Forum) mlco;
		forum.setResonpseHandler(getRemoveFavoriteRequestHandler(index));
		forum.doRemoveFavoriteResult(this, mThreadListResponse.getId(),mThreadListResponse.getAuthor_id());

	}

	/**
	 * A logged-out user gets a login toast. The post's author gets a DELETE popup with an extra
	 * add option, which leads to the ADD case in onSureClick. Other users get a REPORT popup.
	 */
	@Override
	public void onClickReport(int index) {
		 if (!UserData.isLogged(mActivity)) {
			 new ToastView(this, getString(R.string.login_tip)).showCenter();
			 return;
		 }else if(mThreadListResponse.getAuthor_id().equals(UserData.getUid(this)))
		 {
			 ReportPopupWindow reportPopupWindow = new ReportPopupWindow(this, mListView).setmSureClickListener(this).setmType(ReportPopupWindow.ActionType.DELETE).setmIndex(index);
			 reportPopupWindow.setSureText(getString(R.string.delete)).setSureTextColor(getResources().getColor(R.color.Red));
			 reportPopupWindow.setCancleText(getString(R.string.cancle)).setCancleTextColor(getResources().getColor(R.color.blue));
			 reportPopupWindow.setAddText("补充");
			 reportPopupWindow.setAddVisiable();
			 reportPopupWindow.show();
		 }else {
			 ReportPopupWindow reportPopupWindow = new ReportPopupWindow(this, mListView).setmSureClickListener(this).setmType(ReportPopupWindow.ActionType.REPORT).setmIndex(index);
			 reportPopupWindow.setSureText(getString(R.string.report)).setSureTextColor(getResources().getColor(R.color.Red));
			 reportPopupWindow.setCancleText(getString(R.string.cancle)).setCancleTextColor(getResources().getColor(R.color.blue));
			 reportPopupWindow.setAddGone();
			 reportPopupWindow.show();
		}
		
		 FlurryTypes.onEvent("community_more");
	}

	/**
	 * REPORT opens ReportForumActivity with the post id. DELETE sends the thread delete request.
	 * ADD opens the image picker unless the post already has 9 or more images, e.g. 9 images shows
	 * a limit toast and 7 opens the picker.
	 */
	@Override
	public void onSureClick(ReportPopupWindow.ActionType mType, int index) {
		switch (mType) {
		case REPORT:
			Intent intent = new Intent(this,ReportForumActivity.class);
			intent.putExtra("postId", mThreadListResponse.getId());
			startActivity(intent);
		    break;
		case DELETE:
			MLControlObject_Forum forum = (MLControlObject_Forum) mlco;
			forum.setResonpseHandler(getDeleteThreadRequestHandler());
			forum.doDelThreadResult(mActivity, mThreadListResponse.getId());
			break;
        //选择图片点击操作
		case ADD:
			if(mThreadListResponse==null)
			{
				return;
			}else
			{
				List<String> mSelectedImgs = mThreadListResponse.getPost_imgs();
				if(mSelectedImgs!=null&&mSelectedImgs.size()>=9)
				{
					new ToastView(App.getContext(), "图片已达到最高限制").showCenter();	
				}else
			    {
				mImagePickerPopupWindow = new PickImagePopupWindow(this,mListView);
				mImagePickerPopupWindow.setmTypeSelectedListener(this);
				mImagePickerPopupWindow.show();
			    }
			}
			break;
			
		default:
			break;
		}
	}
	/**
	 * Only the exact string "1" means favorited; null or any other value gives false.
	 */
	boolean getFavoriteStatus(String status)
	{
		if(TextUtils.equals(status, "1")) 
		{
			return true;
		}else {
			return false;
		}
	}
	/**
	 * Adds the post header before any adapter is set (loadAdatper sets it later) and hides the
	 * comment bar until onScroll shows it. It also registers the receiver that onDestroy
	 * unregisters.
	 */
	@Override
	protected void initUI() {
		super.initUI();
		mListView.setOnItemClickListener(this);
		initTitle();
		mForumDetailHeader = new ForumDetailHeader(ForumDetailActivity.this);
		mForumDetailHeader.setmThreadListMenuListener(this);
		mListView.addHeaderView(mForumDetailHeader.getHeaderView());
		mCustomRelativeLayout = (CustomRelativeLayout) findViewById(R.id.rl_forumdetail);
		mCommentNum =  (TextView) findViewById(R.id.comment_num);
		mFavoriteNum = (TextView) findViewById(R.id.favorite_num);
		mIvFav = (ImageView) findViewById(R.id.iv_fav);
		mCommentBarLayout = (LinearLayout) findViewById(R.id.home_comment_menu_bar);
		mCommentBarLayout.setVisibility(View.GONE);
		mShareLayout = findViewById(R.id.share_layout);
		mCommentLayout = findViewById(R.id.comment_layout);
		mFavoriteLayout = findViewById(R.id.favorite_layout);
		mReportLayout = findViewById(R.id.report_layout);
		mShareLayout.setOnClickListener(this);
		mCommentLayout.setOnClickListener(this);
		mFavoriteLayout.setOnClickListener(this);
		mReportLayout.setOnClickListener(this);
		mCustomRelativeLayout.setOnKeyboardChangeListener(new CustomRelativeLayout.KeyboardChangeListener() {
			
			@Override
			public void onKeyboardChange(int w, int h, int oldw, int oldh) {
				// A positive change means the layout grew, e.g. 500 to 800 px gives 300, which is
				// read as the keyboard closing, so an open comment popup is dismissed with it.
				int change = h - oldh;
				if(change > 0 && mWriteComment != null && mWriteComment.isPopShowing())
				{
					mWriteComment.dismiss();
				}
				
			}
		});
		
		LocalBroadcastManager lbm=LocalBroadcastManager.getInstance(App.getContext());
        lbm.registerReceiver(receiver, new IntentFilter("buchong_forum_refresh"));
	}
	
	private void initTitle() {
		mTitleTextView = (TextView) findViewById(R.id.tvTitleName);
		mBackArrow = (TextView) findViewById(R.id.tvTitleArrowBtnLeft);
		mBackTextView = (TextView) findViewById(R.id.tvTitleBtnLeftButton);
		mTitleTextView.setVisibility(View.VISIBLE);
		mBackArrow.setVisibility(View.VISIBLE);
		mBackTextView.setVisibility(View.VISIBLE);
		mBackTextView.setOnClickListener(this);
		mBackArrow.setOnClickListener(this);		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.share_layout:
			onClickShare(mPosition);
			break;
		case R.id.comment_layout:
			// The bar's comment button replies to the post itself: -2 with reply id "0".
			onClickComment(-2, "0");
			break;
		case R.id.favorite_layout:
			if (mFavoriteLayout.isSelected()) {
				onClickRemoveFavorite(mPosition, null);
			} else {
				onClickAddFavorite(mPosition, null);
			}
			break;
		case R.id.report_layout:
			onClickReport(mPosition);
			break;
		case R.id.tvTitleArrowBtnLeft:
		case R.id.tvTitleBtnLeftButton:
			backAction();
			break;
		}
	}
	
	/**
	 * Requests the first comment page; the empty last argument asks for no paging cursor, unlike
	 * loadMore.
	 */
	private void loadData() {
		mlco.setResonpseHandler(getCommentListRequestHandler());
		if (TextUtils.equals(mFromType, "push")) {
			((MLControlObject_Forum)mlco).getCommentListResult(this, mPostId, "");
		} else {
			((MLControlObject_Forum)mlco).getCommentListResult(this, mThreadListResponse.getId(), "");
		}
	}
	
	/**
	 * Pushes the model into the title (author name), the header, the bar counts and the favorite
	 * selection.
	 */
	private void refreshHeaderData() {
		mTitleTextView.setText(mThreadListResponse.getAuthor_name());
		if(mForumDetailHeader != null) {
			mForumDetailHeader.updateHeaderView(mThreadListResponse);
		}
		mCommentNum.setText(mThreadListResponse.getComment_count());
		mFavoriteNum.setText(mThreadListResponse.getFavorite_count());
		boolean status = getFavoriteStatus(mThreadListResponse.getFavorite_status());
		L.e("selected "+status);
		mFavoriteLayout.setSelected(status);
	}
	/**
	 * Reads the extras, fills the header when a model was passed, installs the network handler and
	 * requests the first comment page. isHasComment runs before the null check; a null model makes
	 * it return false through its catch.
	 */
	private void initData() {
		mThreadListResponse = (ThreadListResponse) getIntent().getSerializableExtra("forum_item");
		mPosition = getIntent().getIntExtra("position", -1);
		String isfrom = getIntent().getStringExtra("isfrom_comment");
		if (!TextUtils.isEmpty(isfrom)) {
			if (isfrom.equals("1") && isHasComment()) {
				needScrollToComment = true;
			}
		}
		if(mThreadListResponse != null) {
			refreshHeaderData();
		}
		mHandler = new Handler();
		mlco = new MLControlObject_Forum();
		// Message 1 only dismisses the progress dialog; message 2 also shows a network failure
		// toast. Other messages are ignored.
		mlco.setHandler(new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 2:
					if(mProgressDialog.isShowing()){
						mProgressDialog.dismiss();
					}
					new ToastView(ForumDetailActivity.this, "请求失败,请检查网络设置!").showCenter();
					break;
				case 1:
					if(mProgressDialog.isShowing()){
						mProgressDialog.dismiss();
					}
					break;
				default:
					break;
				}
			}
		});
		
		loadData();
	}
	
	/**
	 * After a comment is posted, the list jumps to the top with the auto-refresh indicator shown,
	 * and a full refresh runs 1000 ms later. The comment count is raised locally at once.
	 */
	@Override
	public void onWriteSuccess(int index) {
		mPullRefreshListView.setAutoRefresh();
		setAutoRefreshFlag(true);
		mListView.setSelection(0);
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				refresh();
				
			}
		}, 1000);
		isCommentSuc = true;

		mThreadListResponse.addOnComment();
		mForumDetailHeader.updateHeaderView(mThreadListResponse);
		mCommentNum.setText(mThreadListResponse.getComment_count());
		mFavoriteNum.setText(mThreadListResponse.getFavorite_count());
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
		    backAction();
		    return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Opened from a push, finishing opens the message center with "checked" set to "1". Otherwise
	 * the bar's current favorite state and count are recorded through saveFavoriteState.
	 */
	@Override
	public void finish() {
		super.finish();
		if (TextUtils.equals(mFromType, "push")) {
			Intent intent = new Intent(this, D0_SysMsgCenterActivity.class);
			intent.putExtra("checked", "1");
			intent.putExtra("mFromType", "push");
			startActivity(intent);
		} else {
			String status;
			if(mFavoriteLayout.isSelected()) {
				status = "1";
			}else {
				status = "0";
			}
			String count = String.valueOf(mFavoriteNum.getText());
			saveFavoriteState(mPosition, status, count);
		}
	}

	/**
	 * Does nothing without a post model. Otherwise it updates the model and sets a RESULT_OK
	 * intent carrying position, status and count, so the caller can update its row.
	 */
	private void saveFavoriteState(int position, String status, String count) {
		if(mThreadListResponse == null) 
		{
			return;
		}
		mThreadListResponse.setFavorite_status(status);
		mThreadListResponse.setFavorite_count(count);
		Intent intent = new Intent();
		intent.putExtra("position", position);
		intent.putExtra("status", status);
		intent.putExtra("count", count);
		setResult(RESULT_OK, intent);
	}
	
	/**
	 * A refresh reloads both the comment list and the post content.
	 */
	@Override
	protected void refresh() {
		super.refresh();
		loadData();
		requestData();
	}
	
	/**
	 * Uses the id of the last loaded comment as the paging cursor; with no comments loaded it only
	 * ends the refresh indicator.
	 */
	@Override
	protected void loadMore() {
		super.loadMore();
		if(mCommentListResponses.size() > 0)
		{
			mlco.setResonpseHandler(getCommentListRequestHandler());
			((MLControlObject_Forum)mlco).getCommentListResult(this, mThreadListResponse.getId(), mCommentListResponses.get(mCommentListResponses.size()-1).getId());
		}else {
			onRefreshComplete();
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// clicks on the header rows have no comment behind them
		if (position - 2 < 0 || position - 2 >= mCommentListResponses.size()) {
			return;
		}
		CommentListResponse mCommentItem = mCommentListResponses.get(position - 2);
		// Tapping your own comment replies to the post instead of to yourself.
		if (!mCommentItem.getAuthor_id().equals(UserData.getUid(ForumDetailActivity.this))) {
			onClickComment(position-2, mCommentItem.getId());
		}else {
			onClickComment(-2,"0");
		}
		FlurryTypes.onEvent("community_post_review");
	}
	/**
	 * Row 0 leaves the bar as it is, and any row past 1 shows it. At row 1 the bar is hidden while
	 * that row's top is at least 40 dp down and shown once it rises above that. Exceptions during
	 * this check are swallowed.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		 if (firstVisibleItem == 0) {
			 return;
		 }
		 if(firstVisibleItem > 1) {
			 mCommentBarLayout.setVisibility(View.VISIBLE);
		 }
		 try {
			 if (view != null && firstVisibleItem == 1) {
				 final View firstView = view.getChildAt(firstVisibleItem);
				 if(ViewHelper.getY(firstView) >= AppUtils.dip2px(ForumDetailActivity.this, 40)) 
				 {
					 mCommentBarLayout.setVisibility(View.GONE);
				 }else {
					 mCommentBarLayout.setVisibility(View.VISIBLE);
				 }
				 
			 }
		 } catch (Exception e) {
			 
		 }
	}
	
	/**
	 * The "buchong_forum_refresh" broadcast reloads the post content; it is ignored once the
	 * activity is finishing.
	 */
	private BroadcastReceiver  receiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			if(isFinishing()){
				return;
			}
			
			if(TextUtils.equals(intent.getAction(), "buchong_forum_refresh")) 
			{
				 requestData();
			}
			
		}
	};
	
	/**
	 * A missing or non-numeric comment count, or a null model, counts as zero comments.
	 */
	private boolean isHasComment() {
		int commentNum = 0;
		try
		{
			commentNum = Integer.parseInt(mThreadListResponse.getComment_count());
		}catch (Exception e) {
			commentNum = 0;
		}
		return commentNum>0 ? true : false;
	}

	/**
	 * Shows a progress dialog and asks for the post content by post_id: mPostId for push launches,
	 * otherwise the model's id. Only result code "0" is handled. A null parse keeps the old model.
	 * The model is replaced before the finishing check, and the header is redrawn only while the
	 * activity is alive.
	 */
	private void requestData() {
	        showProgress(R.string.hold_on, true);
			JSONObject jsonOb = new JSONObject();
			try {
				if(TextUtils.equals(mFromType, "push")) {
					jsonOb.put("post_id", mPostId);
				} else {
					jsonOb.put("post_id", mThreadListResponse.getId());
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			medicalRequest = new MedicalRequest(ConstantsNew.BASE_URL + ConstantsNew.FORUM_POST_GET_ONE_POST_CONTENT, HttpParams.getRequestJsonString("forum/post/get_one_post_content", jsonOb), new BaseParser(), new ICallBack() {
				@Override
				public void onRespose(BaseParser parser) {
					if(TextUtils.equals(parser.getmCode(), "0")){
						try {
							ThreadListResponse mThreadListResponseBack = ParsePostData.parsePostDataObject(parser.getString());
							if (mThreadListResponseBack == null) {
								return;
							}
							mThreadListResponse = mThreadListResponseBack;
							if(isFinishing()){
								return;
							}
							refreshHeaderData();
							dismissPd();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			});
			HttpUtil.addRequest(medicalRequest);
	}
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// Type and post id are read first because initData, loadData and requestData branch on
		// them.
		Intent intent = getIntent();
		if (intent != null) {
			mFromType = intent.getStringExtra("type");
			mPostId = intent.getStringExtra("post_id");
		}
		setContentView(R.layout.ralmetix_forum_detail_layout);
		// initUI has to come before initData, which fills header and bar views and starts the
		// comment load.
		initUI();
		initData();
		requestData();
		initSwipeCreator();
	}
            
	/**
	 * Each swipe menu gets one delete item, 90 dp wide, whose tap reaches onMenuItemClick.
	 */
	private void initSwipeCreator() {
		SwipeMenuCreator creator = new SwipeMenuCreator() {
            
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));
                deleteItem.setWidth(AppUtils.dip2px(ForumDetailActivity.this, 90));
                deleteItem.setIcon(R.drawable.ralmetix_forum_detail_comment_delete_icon);
                menu.addMenuItem(deleteItem);
            }
        };
		
		mListView.setMenuCreator(creator);
        
        mListView.setOnMenuItemClickListener(this);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels a post-content request still pending, so its callback does not touch the
		// destroyed screen.
		if(medicalRequest != null){
			medicalRequest.cancel();
		}
		LocalBroadcastManager.getInstance(App.getContext()).unregisterReceiver(receiver);
		FlurryTypes.onEvent("community_leaving_detail_click");
	}
	@Override
	public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
		// The position is stored so the delete handler removes the same row once the server
		// answers.
		mRemoveIndex = position;
		MLControlObject_Forum forum = (MLControlObject_Forum) mlco;
		forum.setResonpseHandler(getDelCommentRequestHandler());
		forum.doDelCommentResult(this, mCommentListResponses.get(position).getId());
		return false;
	}

	@Override
	@SuppressLint("NewApi")
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Camera and gallery results for adding to the post both lead to SendThreadActivity. The
		// camera photo is first added to the app-wide mSelectedImgs list, which the gallery picker
		// fills itself.
		if(requestCode == ConfigUtil.REQUEST_CODE_CAMERA && resultCode == RESULT_OK){
			PhotoInfo cameraPhoto = new PhotoInfo();
			cameraPhoto.setPathAbsolute(PhotoUtil.getCameraSaveFile().getAbsolutePath());
			cameraPhoto.setSelected(true);
			App.mApp.mSelectedImgs.add(cameraPhoto);
			forwardToSendThreadAct();
		}
		if(requestCode == ConfigUtil.REQUEST_CODE_GALLERY && resultCode == RESULT_OK ){
			forwardToSendThreadAct();
		}
		// A decorated reply image comes back under 2001/2007. An empty "saveUri" falls back to the
		// fixed crop path. The edit text is reset and the bitmap is inserted as an image span, and
		// the popup is shown again.
		if(requestCode == 2001 && resultCode == 2007){
			String croppedImage = data.getExtras().getString("saveUri", "");
			if(TextUtils.isEmpty(croppedImage)){
				croppedImage = PhotoUtil.CROPIMAGE_SAVE_PATH + "/"+ "croped_image.jpg";
			}
			App.mApp.mSelectedImgs.clear();
			mWriteComment.mEditText.setText("");
			Bitmap bitmap = BitmapUtil.getDiskBitmap(croppedImage);
			if(bitmap == null) {
				return;
			}
			ImageSpan span = new ImageSpan(this, bitmap);
			// The image span covers a one-space placeholder, so the bitmap takes that character's
			// place in the edit text.
			SpannableString spanText = new SpannableString(" ");
			spanText.setSpan(span, 0, spanText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			mWriteComment.mEditText.append(spanText);
			mWriteComment.setImageUploadUrl(croppedImage);
			if(mWriteComment != null && mListView != null)
			{
				mWriteComment.showPopMenu(mListView);
			}
		}
		// Reply photos from camera or gallery both go through the decorate screen before being
		// attached; the gallery path takes the first selected image.
		if(requestCode == ConfigUtil.REQUEST_CODE_CAMERA_REPLY && resultCode == RESULT_OK ){
			App.mApp.mSelectedImgs.clear();
			String croppedImage = PhotoUtil.getCameraSaveFile().getAbsolutePath();
			L.e("拍照路径  "+croppedImage);
			goDecorateActivity(croppedImage);
		}
		if(requestCode == ConfigUtil.REQUEST_CODE_GALLERY_REPLY&&resultCode == RESULT_OK){
			String imagepath = App.mApp.mSelectedImgs.get(0).getPathAbsolute();
			App.mApp.mSelectedImgs.clear();
			L.e("图片选择路径  "+imagepath);
			goDecorateActivity(imagepath);
			return;
		}
	}

	/**
	 * addType 1 with the post id asks SendThreadActivity to add images to this existing post; a
	 * missing model or empty id starts nothing.
	 */
	private void forwardToSendThreadAct() {
		if(mThreadListResponse!=null){
			String post_id = mThreadListResponse.getId();
			if(TextUtils.isEmpty(post_id)){
				return;
			}
			Intent i = new Intent(ForumDetailActivity.this,SendThreadActivity.class);
			i.putExtra("addType",1);
			i.putExtra("post_id",post_id);
			startActivityForResult(i, ConfigUtil.REQUEST_CODE_SENDTHREAD);
		}
	}
	private void doSelectPhoto()
	{
		Intent intent = new Intent(this,LocalPhotoActivity.class);
		if(mThreadListResponse==null)
		{
			return;
		}else
		{
		// The picker limit is what remains of 9 images, e.g. 6 existing gives 3; the extra is only
		// set while the result is positive.
		int maxSelectCount = 9-mThreadListResponse.getPost_imgs().size();
		if(maxSelectCount>0)
		{
		   intent.putExtra("maxLength",maxSelectCount);
		}
		startActivityForResult(intent,ConfigUtil.REQUEST_CODE_GALLERY);
		overridePendingTransition(R.anim.ralmetix_photo_picker_activity_open,R.anim.medlithger_activity_stay);
		}
	}
	
	private void doSelectPhotoReply() {
		Intent intent = new Intent(this,LocalPhotoActivity.class);
		// A reply can carry exactly one image.
		intent.putExtra("maxLength", 1);
		startActivityForResult(intent,ConfigUtil.REQUEST_CODE_GALLERY_REPLY);
		overridePendingTransition(R.anim.ralmetix_photo_picker_activity_open,R.anim.medlithger_activity_stay);
	}
	
	private void takePhoto()
	{
	    // The camera writes to PhotoUtil.getCameraSaveFile, the same file onActivityResult reads
	    // back for REQUEST_CODE_CAMERA.
	    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);  
	    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(PhotoUtil.getCameraSaveFile()));  
	    startActivityForResult(intent,ConfigUtil.REQUEST_CODE_CAMERA);
	}

	private void takePhotoReply() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);  
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(PhotoUtil.getCameraSaveFile()));  
		startActivityForResult(intent,ConfigUtil.REQUEST_CODE_CAMERA_REPLY);
	}

	private void setAutoRefreshFlag(boolean autoRefreshFlag) {
		this.autoRefreshFlag = autoRefreshFlag;
	}
	@Override
	public void typeSelected(PickImagePopupWindow.SelectType type) {
		switch (type) {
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
	
}
