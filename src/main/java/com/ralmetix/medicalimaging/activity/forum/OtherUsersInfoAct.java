/*
 * Shows another user's profile as a list: a header with their details and follow state, then a
 * four-column grid that switches between their posts and their comments. On creation the activity
 * reads the "uid" extra and requests the profile. The result fills the header, keeps both lists
 * and shows the posts first. Pulling up fetches the next page for the column on screen and appends
 * it both to that column's list and to mDatas, which the adapter displays. All user-centre calls
 * share one control object whose response handler is swapped before each request, and isLoadding
 * blocks column switches while a page is pending.
 */
package com.ralmetix.medicalimaging.activity.forum;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralmetix.medicalimaging.R;
import com.ralmetix.medicalimaging.adapter.forum.UserInfoAdapter;
import com.ralmetix.medicalimaging.bean.forum.ThreadListResponse;
import com.ralmetix.medicalimaging.bean.usercenter.UserComment;
import com.ralmetix.medicalimaging.bean.usercenter.UserData;
import com.ralmetix.medicalimaging.bean.usercenter.UserInfoBean;
import com.ralmetix.medicalimaging.bean.usercenter.UserInfoDetail;
import com.ralmetix.medicalimaging.delegate.GridItemClickListener;
import com.ralmetix.medicalimaging.internet.control.MLControlObject;
import com.ralmetix.medicalimaging.internet.control.MLControlObject_UserCenter;
import com.ralmetix.medicalimaging.net.MLApi_ResonpseHandler;
import com.ralmetix.medicalimaging.parse.ParseMoreComment;
import com.ralmetix.medicalimaging.parse.ParseMorePost;
import com.ralmetix.medicalimaging.parse.ParseUserInfo;
import com.ralmetix.medicalimaging.request.BaseParser;
import com.ralmetix.medicalimaging.request.HttpParams;
import com.ralmetix.medicalimaging.request.HttpUtil;
import com.ralmetix.medicalimaging.request.ICallBack;
import com.ralmetix.medicalimaging.request.MedicalRequest;
import com.ralmetix.medicalimaging.utils.ConstantsNew;
import com.ralmetix.medicalimaging.utils.L;
import com.ralmetix.medicalimaging.wdiget.ToastView;
import com.ralmetix.medicalimaging.wdiget.pullToRefreshView.PullToRefreshBase;
import com.ralmetix.medicalimaging.wdiget.pullToRefreshView.PullToRefreshListActivity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description： 其他用户信息Ativity
 */
@SuppressLint("ValidFragment")
public class OtherUsersInfoAct extends PullToRefreshListActivity implements View.OnClickListener, OtherUserHeader.OnColumnChangeListener, GridItemClickListener {


    private TextView mBackTextView;
    private TextView mBackArrow;
    private ImageView iv_lesion_classify_back;
    private TextView mTitleTextView;
    private OtherUserHeader mOtherUserHeader;

    /**
     * Starts on posts, because the profile result fills mDatas with posts only.
     */
    private OtherUserHeader.ColumnType mColumnType = OtherUserHeader.ColumnType.FATIE;

    /**
     * One control object serves every user-centre request, and each caller sets its response
     * handler just before calling it, so the handler set last receives the response.
     */
    private MLControlObject mlco = null;

    private UserInfoBean mUserInfoBean;
    private UserInfoDetail mUserInfoDetail;
    /**
     * These start empty, so a pull-up before the profile arrives finds no last item and just ends
     * the refresh; the profile result then replaces both references with the lists from the parsed
     * bean.
     */
    private ArrayList<UserComment> mUserComments = new ArrayList<UserComment>();
    private ArrayList<UserComment> mUserFaties = new ArrayList<UserComment>();//发帖和点评的数据都封装在UserComment里面
    /**
     * The adapter is built over this list, so it is only ever cleared and refilled in place;
     * assigning a new list here would leave the adapter showing the old one.
     */
    private ArrayList<UserComment> mDatas = new ArrayList<UserComment>();
    private UserInfoAdapter mAdapter;
    private String othersUid;

    /**
     * Set once a page request is sent and cleared by its result or error handler; onColumnChange
     * ignores taps meanwhile, so a page cannot be appended under the wrong column.
     */
    private boolean isLoadding = false;
    /**
     * The profile counts as page 1 of posts, so the first pull-up asks for page 2, the next for
     * page 3, and so on.
     */
    private int page_fatie = 1;
    /**
     * Add time of the last comment shown, sent with that comment's id as the cursor for the next
     * page of comments.
     */
    private String comment_addtime = "";

    /**
     * Chooses whether attention() sends a follow or an unfollow; it is set from the profile's
     * follow status and flipped by each answered request.
     */
    private boolean isAttention = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The title feature has to be removed before any content view is set, which is why this
        // comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ralmetix_otherusers_infolayout);

        // initUI finds views in the layout just set, and initData then starts the profile request
        // whose handler uses those views, so this order is needed.
        initUI();
        initData();
    }

    @Override
    protected void initUI() {
        super.initUI();

        mTitleTextView = (TextView) findViewById(R.id.tvTitleName);
        mBackArrow = (TextView) findViewById(R.id.tvTitleArrowBtnLeft);
        iv_lesion_classify_back = (ImageView) findViewById(R.id.iv_lesion_classify_back);
        mBackTextView = (TextView) findViewById(R.id.tvTitleBtnLeftButton);
        mTitleTextView.setVisibility(View.VISIBLE);
        mBackArrow.setVisibility(View.VISIBLE);
        iv_lesion_classify_back.setVisibility(View.VISIBLE);
        mBackTextView.setVisibility(View.VISIBLE);
        mBackTextView.setOnClickListener(this);
        mBackArrow.setOnClickListener(this);

        mOtherUserHeader = new OtherUserHeader(OtherUsersInfoAct.this);
        // Column taps in the header are routed to onColumnChange below.
        mOtherUserHeader.setmOnColumnChangeListener(this);
        // The header is added here, before loadAdapter first sets an adapter on the list; older
        // Android versions only accept header views added before the adapter.
        mListView.addHeaderView(mOtherUserHeader.getHeaderView());
        // Only pull-up is enabled, so paging goes through loadMore and refresh() only ends the
        // gesture.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
    }

    private void initData() {
        mlco = new MLControlObject_UserCenter();
        // Message 1 from the control object closes the progress dialog; message 2 closes it and
        // also shows a network failure toast.
        mlco.setHandler(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1: // request succeeded
                        if (mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }
                        break;
                    case 2: // request failed
                        if (mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }
                        new ToastView(OtherUsersInfoAct.this, "请求失败,请检查网络设置!").showCenter();
                        break;
                    default:
                        break;
                }
            }
        });

        // Every later request, paging and follow calls included, reuses this id.
        othersUid = getIntent().getStringExtra("uid");

        requestUserInfo();
    }

    /**
     * 加载ListView节点
     */
    private void loadAdapter() {
        
        // The first call builds the adapter over mDatas with four columns and this activity as the
        // grid click listener; later calls only notify it, since mDatas has already been changed
        // in place.
        if (mAdapter == null) {
            mAdapter = new UserInfoAdapter(OtherUsersInfoAct.this, mDatas);
            mAdapter.setNumColumns(4);
            mAdapter.setOnGridClickListener(this);
            mListView.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 加载ListView头部节点
     */
    private void loadHeaderUI() {

        if (mOtherUserHeader != null) {
            mOtherUserHeader.updateHeaderView(mUserInfoDetail);
            // Follow status "1" and "3" both mark the user as followed but show different
            // drawables; any other value, or a missing bean, means not followed.
            if(mUserInfoBean!=null && TextUtils.equals("1", mUserInfoBean.getFollow_status())){
            	isAttention = true;
                mOtherUserHeader.setAttendBg(R.drawable.user_favorite_p);
            }else if(mUserInfoBean!=null && TextUtils.equals("3", mUserInfoBean.getFollow_status())){
            	isAttention = true;
                mOtherUserHeader.setAttendBg(R.drawable.favorite_each);
            }else{
            	isAttention = false;
                mOtherUserHeader.setAttendBg(R.drawable.user_favorite_n);
            }
        }
        // Reads mUserInfoDetail without a check; its only caller runs after the detail was taken
        // from a profile whose user id was not null.
        mTitleTextView.setText(mUserInfoDetail.getUsername());
    }

    private void requestUserInfo() {
        // The handler is set before the call so that the profile response reaches the parser in
        // getUserInfoRequstHander.
        mlco.setResonpseHandler(getUserInfoRequstHander());
        ((MLControlObject_UserCenter) mlco).getUserInfoResult(this, othersUid);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvTitleBtnLeftButton:
            case R.id.tvTitleArrowBtnLeft:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    protected void refresh() {
    	// Pull-down is disabled in initUI, so this only ends the gesture without reloading
    	// anything.
    	super.refresh();
        onRefreshComplete();
    }

    @Override
    protected void loadMore() {
        super.loadMore();
        // Posts page by number plus the last post's id, while comments page by the last comment's
        // id and add time; both pass a fixed "12" argument and set isLoadding. With no item to
        // page from, the gesture just ends.
        if (mColumnType == OtherUserHeader.ColumnType.FATIE) {
            if (mUserFaties != null && mUserFaties.size() != 0) {
                page_fatie++;
                mlco.setResonpseHandler(getMoreThreadsRequstHander());
                ((MLControlObject_UserCenter) mlco).getMoreThreadMoreResult(this, page_fatie + "", mUserFaties.get(mUserFaties.size() - 1).getId(), "12", othersUid);
                isLoadding = true;

            } else {
                onRefreshComplete();
            }
        } else {
            if (mUserComments != null && mUserComments.size() != 0) {
                if (mUserComments.size() > 0) {
                    comment_addtime = mUserComments.get(mUserComments.size() - 1).getComment_addtime();
                }
                mlco.setResonpseHandler(getMoreCommentsRequstHander());
                ((MLControlObject_UserCenter) mlco).getMoreCommentMoreResult(this, "12", mUserComments.get(mUserComments.size() - 1).getId(), comment_addtime, othersUid);
                isLoadding = true;
            } else {
                onRefreshComplete();
            }
        }
    }

    @Override
    public void onColumnChange(OtherUserHeader.ColumnType column) {
        // A tap on the column already shown, or any tap while a page request is pending, changes
        // nothing.
        if (column == mColumnType || isLoadding) {
            return;
        }

        if (column == OtherUserHeader.ColumnType.FATIE) {
            // The shown rows are swapped by refilling mDatas from the kept list for the chosen
            // column; the kept lists are not touched, so each column keeps the pages it has
            // already loaded.
            mDatas.clear();
            mDatas.addAll(mUserFaties);
            mAdapter.notifyDataSetChanged();
        } else {
            mDatas.clear();
            mDatas.addAll(mUserComments);
            mAdapter.notifyDataSetChanged();
        }
        mColumnType = column;
    }

    
    /**
     * Overrides the base class's scroll callback with an empty body.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
    }

    private MLApi_ResonpseHandler getUserInfoRequstHander() {
        return new MLApi_ResonpseHandler() {
            @Override
            public void onError(int errorType, String errorStr) {
            }

            @Override
            public void onResult(int postCount, String desc) {
                L.e("获取其他用户信息接口数据：" + desc);

                // Any parse exception is swallowed, and a profile whose user id is null is
                // ignored, leaving the header and list unfilled; onError does nothing either.
                try {
                    mUserInfoBean = ParseUserInfo.parseUserInfo(desc);
                    if (mUserInfoBean.getUser_info().getId() != null) {
                        mUserInfoDetail = mUserInfoBean.getUser_info();
                        mUserComments = mUserInfoBean.getUser_comment();
                        mUserFaties = mUserInfoBean.getUser_post();
                        // Only posts go into mDatas, to match the default posts column.
                        mDatas.addAll(mUserFaties);

                        loadHeaderUI();
                        loadAdapter();
                    }
                } catch (Exception e) {
                }
            }
        };
    }

    private MLApi_ResonpseHandler getMoreCommentsRequstHander() {
        return new MLApi_ResonpseHandler() {
            @Override
            public void onError(int errorType, String errorStr) {
                new ToastView(OtherUsersInfoAct.this, errorStr).showCenter();
                onRefreshComplete();
                isLoadding = false;
            }

            @Override
            public void onResult(int postCount, String desc) {
                System.out.println("其他用户发帖列表接口接口返回数据1：" + desc);

                try {
                    ArrayList<UserComment> moreUserComments = ParseMoreComment.parseMoreComment(desc);

                    // mDatas still holds comments here, because column switches are blocked while
                    // isLoadding is set, so the new page is appended to both lists.
                    onRefreshComplete();
                    isLoadding = false;
                    mUserComments.addAll(moreUserComments);
                    mDatas.addAll(moreUserComments);
                    loadAdapter();
                } catch (Exception e) {
                    // On a parse failure the page is dropped, but the refresh and loading state
                    // are still reset so a later pull-up can try again.
                    e.printStackTrace();
                    onRefreshComplete();
                    isLoadding = false;
                }
            }
        };
    }

    private MLApi_ResonpseHandler getMoreThreadsRequstHander() {
        return new MLApi_ResonpseHandler() {
            @Override
            public void onError(int errorType, String errorStr) {
                new ToastView(OtherUsersInfoAct.this, errorStr).showCenter();
                onRefreshComplete();
                isLoadding = false;

            }

            @Override
            public void onResult(int postCount, String desc) {
                System.out.println("其他用户发帖列表接口接口返回数据：" + desc);

                try {
                    ArrayList<UserComment> moreUserFaties = ParseMorePost.parseMorePost(desc);

                    // Same as the comment handler: loading state is cleared and the page is
                    // appended to the posts list and to mDatas, which still shows posts.
                    onRefreshComplete();
                    isLoadding = false;
                    mUserFaties.addAll(moreUserFaties);
                    mDatas.addAll(moreUserFaties);
                    loadAdapter();
                } catch (Exception e) {
                    e.printStackTrace();
                    onRefreshComplete();
                    isLoadding = false;
                }
            }
        };
    }

    public boolean getIsLoading() {
        return isLoadding;
    }
	@Override
	public void onGridItemClicked(View v, int position, long id) {
        // The tapped post or comment is copied, field by field as below, into a
        // ThreadListResponse, and the forum detail screen is opened with it as the "forum_item"
        // extra.
        UserComment mUserComment = mAdapter.getItem(position);


        ThreadListResponse itemBean = new ThreadListResponse();
        itemBean.setAddtime(mUserComment.getAddtime());
        itemBean.setAspect_ratio(mUserComment.getAspect_ratio());
        itemBean.setAuthor_id(mUserComment.getAuthor_id());
        itemBean.setAuthor_name(mUserComment.getAuthor_name());
        itemBean.setComment_count(mUserComment.getComment_count());
        itemBean.setId(mUserComment.getId());
        itemBean.setMessage(mUserComment.getMessage());
        itemBean.setPost_imgs(mUserComment.getPost_imgs());

        Intent intent = new Intent(this, ForumDetailActivity.class);
        intent.putExtra("forum_item", itemBean);
        startActivity(intent);
	}
	
	@Override
	public void attention() {
		// The body names the current user as "following" and this profile's user as "followers".
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("following", UserData.getUid(this));
			jsonObject.put("followers", othersUid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Progress is shown in either direction, and each response callback dismisses it.
		MedicalRequest request;
		showProgress(R.string.hold_on, true);
		// isAttention picks add_follow or remove_follow, and the callback flips both the flag and
		// the button. For example, status "3" from the profile sets isAttention true, so a tap
		// sends remove_follow and then shows the not-followed drawable.
		if(!isAttention){
			request = new MedicalRequest(ConstantsNew.BASE_URL + ConstantsNew.ADD_QUERY,
					HttpParams.getRequestJsonString("forum/follow/add_follow", jsonObject),
					new BaseParser(), new ICallBack() {
						@Override
						public void onRespose(BaseParser baseParser) {
							if (mProgressDialog.isShowing()) {
								mProgressDialog.dismiss();
							}
							isAttention = true;
							mOtherUserHeader.setAttendBg(R.drawable.user_favorite_p);
						}
					});
		}else{
			request = new MedicalRequest(ConstantsNew.BASE_URL + ConstantsNew.CANCEL_QUERY,HttpParams.getRequestJsonString("forum/follow/remove_follow", jsonObject), new BaseParser(), new ICallBack() {
				@Override
				public void onRespose(BaseParser baseParser) {
					if (mProgressDialog.isShowing()) {
						mProgressDialog.dismiss();
					}
					isAttention = false;
					mOtherUserHeader.setAttendBg(R.drawable.user_favorite_n);
				}
			});
		}
		// The request is only queued; the flag and button change when its callback runs.
		HttpUtil.addRequest(request);
	}
}
