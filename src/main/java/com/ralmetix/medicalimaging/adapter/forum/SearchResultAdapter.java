/*
 * Backs a search results list with two kinds of rows: matching users come first, then matching
 * forum posts, and both are read from one SearchResultList. Rows are inflated by newView with a
 * holder stored as the view tag, then filled by bindView each time they are shown. Taps start
 * follow, favorite and delete requests on a control object, and the response handler is swapped in
 * just before each request. Each handler changes the item at its captured position and calls
 * notifyDataSetChanged, so the row is redrawn from the changed data. setList appends a further
 * page of results to the current one.
 */
package com.ralmetix.medicalimaging.adapter.forum;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ralmetix.medicalimaging.R;
import com.ralmetix.medicalimaging.activity.forum.ForumDetailActivity;
import com.ralmetix.medicalimaging.activity.forum.OtherUsersInfoAct;
import com.ralmetix.medicalimaging.activity.forum.ReportForumActivity;
import com.ralmetix.medicalimaging.bean.ResultNew;
import com.ralmetix.medicalimaging.bean.forum.ThreadListResponse;
import com.ralmetix.medicalimaging.bean.usercenter.FavoriteBean;
import com.ralmetix.medicalimaging.bean.usercenter.FollowBean;
import com.ralmetix.medicalimaging.bean.usercenter.SearchResultList;
import com.ralmetix.medicalimaging.bean.usercenter.SearchUser;
import com.ralmetix.medicalimaging.bean.usercenter.UserData;
import com.ralmetix.medicalimaging.fragment.C0_ResultListFragment;
import com.ralmetix.medicalimaging.internet.control.MLControlObject_Forum;
import com.ralmetix.medicalimaging.net.MLApi_ResonpseHandler;
import com.ralmetix.medicalimaging.utils.AppUtils;
import com.ralmetix.medicalimaging.utils.ConfigUtil;
import com.ralmetix.medicalimaging.utils.Share;
import com.ralmetix.medicalimaging.utils.TimeUtility;
import com.ralmetix.medicalimaging.wdiget.ToastView;
import com.ralmetix.medicalimaging.wdiget.dialogsview.ChildViewpager;
import com.ralmetix.medicalimaging.wdiget.dialogsview.ReportPopupWindow;

import java.util.ArrayList;

public class SearchResultAdapter extends BaseAdapter implements ReportPopupWindow.SureClickListener {

	/**
	 * Holds both result lists plus their counts; positions are computed from getUserCount and
	 * getPostCount, not from the list sizes, so each count must stay in step with its list.
	 */
	private SearchResultList mList;
	
	private LayoutInflater mInflater;
	private Context mContext;
	/**
	 * Detail, comment and report screens are launched through this fragment, so their results go
	 * back to the fragment and not to the adapter.
	 */
	private C0_ResultListFragment mFragment;
	/**
	 * Used for favorite and delete requests; follow requests go through mlco instead.
	 */
	private MLControlObject_Forum mCtrlObj;
	
	public SearchResultAdapter(Context context, C0_ResultListFragment fragment, MLControlObject_Forum ctrl, SearchResultList list) {
		this.mContext = context;
		this.mFragment = fragment;
		this.mCtrlObj = ctrl;
		this.mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mList = list;
	}
	
	/**
	 * Two row layouts: type 0 is a user row and type 1 is a post row, matching getItemViewType.
	 */
	@Override
	public int getViewTypeCount() {
		return 2;
	}
	
	/**
	 * Users occupy the first getUserCount positions. With 2 users, positions 0 and 1 are type 0
	 * and position 2 onward is type 1.
	 */
	@Override
	public int getItemViewType(int position) {
		int count = this.mList.getUserCount();
		if (position < count) {
			return 0;
		} else {
			return 1;
		}
	}
	
	@Override
	public int getCount() {
		return mList.getUserCount() + mList.getPostCount();
	}
	
	/**
	 * Maps a list position onto one of the two lists. With 2 users, position 5 returns post index
	 * 3.
	 */
	@Override
	public Object getItem(int position) {
		int userCount = this.mList.getUserCount();
		if (position < userCount) {
			return mList.getUserLists().get(position);
		} else {
			return this.mList.getPostLists().get(position - userCount);
		}
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * A recycled convertView is reused without checking its type, which works because the list
	 * only offers a view of the same getItemViewType for a position.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = newView(position, parent);
		}
		bindView(position, convertView, parent);
		return convertView;
	}

	/**
	 * Fills a row from its item. Every listener and image is set again on each call because
	 * holders are recycled across positions.
	 */
	protected void bindView(int position, View view, ViewGroup parent) {
		switch (getItemViewType(position)) {
		case 0:
			final UserViewHolder userViewHolder = (UserViewHolder) view.getTag();
			final SearchUser user = (SearchUser)getItem(position);
			userViewHolder.mTitle.setText(user.getUsername());
			userViewHolder.mSubtitle.setText(user.getSpecialty_name());
			// The icon is reset to the unfollowed image first, so a recycled row never keeps the
			// icon of a previous user whose status was "1" or "3".
			userViewHolder.mImage.setImageResource(R.drawable.user_favorite_n);
			if (TextUtils.equals(user.getFollow_status(), "1")) {
				userViewHolder.mImage.setImageResource(R.drawable.user_favorite_p);
			} else if (TextUtils.equals(user.getFollow_status(), "3")) {
				userViewHolder.mImage.setImageResource(R.drawable.favorite_each);	
			}
			// Only verified status "3" shows the badge; any other value, including null, hides it.
			if (TextUtils.equals(user.getVerified_status(), "3")) {
				userViewHolder.iVerify.setVisibility(View.VISIBLE);
			} else {
				userViewHolder.iVerify.setVisibility(View.GONE);
			}
			// An expert flag of "1" shows the expert badge and takes priority over admin_level;
			// otherwise setAdminLevel picks the badge or hides it.
			String is_expert = user.getIs_expert();
			if (!TextUtils.isEmpty(is_expert) && TextUtils.equals(is_expert, "1")) {
				userViewHolder.ivAdminLevel.setVisibility(View.VISIBLE);
				userViewHolder.ivAdminLevel.setImageResource(R.drawable.admin_new);
			} else {
				setAdminLevel( user.getAdmin_level(),userViewHolder.ivAdminLevel);
			}
			
			/** 关注按钮事件 **/
			userViewHolder.mImage.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					final Context context = v.getContext();
					// A message with what 2 shows a network failure toast centred on screen; other
					// message codes are ignored.
					mlco.setHandler(new Handler(){
						public void handleMessage(Message msg) {
							super.handleMessage(msg);
							switch (msg.what) {
							case 2:
								new ToastView(context,"请求失败,请检查网络设置!").showCenter();
								break;
							}
						}
					});
					// Status "1" and "3" (mutual) take the cancel path. Any other value sends a
					// follow request. The handler is set on the shared mlco before each call so
					// the reply reaches this click's position.
					if (TextUtils.equals(user.getFollow_status(), "1") || TextUtils.equals(user.getFollow_status(), "3")) {
						/**取消关注**/
						mlco.setResonpseHandler(CancelFollowHandler(v, position));
						mlco.doCancelFollow(context, UserData.getUid(context), user.getId());
					} else {
						mlco.setResonpseHandler(setFollowHandler(v, position));
						mlco.doSetFollow(context, UserData.getUid(context), user.getId());
					}
				}
			} );
			
			break;
		// Post rows show author, time and text, then the image pager and menu bar are set up for
		// this position.
		case 1:
			final PostViewHolder postViewHolder = (PostViewHolder) view.getTag();
			final ThreadListResponse item = (ThreadListResponse) getItem(position);
			postViewHolder.mAuthorName.setText(item.getAuthor_name());
			postViewHolder.mAddTime.setText(TimeUtility.getListTime(item.getRreplyDataLineLong()));
			postViewHolder.mMessage.setText(item.getMessage());
			
			this.setThreadImgs(postViewHolder, item, position);
			
			this.setMenuBarConfig(postViewHolder, item, position);
			
			postViewHolder.mAuthorName.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// An empty author id makes the name tap do nothing, so no profile screen opens
					// without a uid.
					if (!TextUtils.isEmpty(item.getAuthor_id())) {
						Intent intent = new Intent(SearchResultAdapter.this.mContext,OtherUsersInfoAct.class);
						intent.putExtra("uid", item.getAuthor_id());
						SearchResultAdapter.this.mContext.startActivity(intent);
					}
				}
			});
			
			break;
		default:
			break;
		}
	}

	/**
	 * Inflates the layout for the row type and stores a new holder as its tag; bindView later
	 * casts that tag back to the matching holder type.
	 */
	protected View newView(int position, ViewGroup parent) {
		switch (getItemViewType(position)) {
		case 0:
			ViewGroup userView = (ViewGroup) this.mInflater.inflate(
					R.layout.search_result_user_item, parent, false);
			UserViewHolder holder = new UserViewHolder(userView);
			userView.setTag(holder);
			return userView;
		case 1:
			ViewGroup postView = (ViewGroup) this.mInflater.inflate(
					R.layout.search_result_post_item, parent, false);
			PostViewHolder postHolder = new PostViewHolder(postView);
			postView.setTag(postHolder);
			return postView;
		default:
			return null;
		}
	}

	/**
	 * Drops the result list. After this setList returns at once, because it needs an existing list
	 * to append to.
	 */
	public void clear() {
		if (this.mList != null) {
			mList = null;
		}
	}
	
	/**
	 * Static holder for user rows; it only caches child views, so it needs no reference to the
	 * adapter.
	 */
	public static class UserViewHolder {
		private TextView mTitle;
		private TextView mSubtitle;
		private ImageView mImage;
		private ImageView iVerify;
		private ImageView ivAdminLevel;

		public UserViewHolder(ViewGroup root) {
			this.mTitle = (TextView) root.findViewById(R.id.title);
			this.mSubtitle = (TextView) root.findViewById(R.id.subtitle);
			this.mImage = (ImageView) root.findViewById(R.id.image);
			this.iVerify = (ImageView)root.findViewById(R.id.iv_authen);
			this.ivAdminLevel = (ImageView)root.findViewById(R.id.iv_level);
		}

	}
	
	/**
	 * Non-static, so its click listener can call the adapter's onClickShare, onClickComment,
	 * onClickFavorite and onClickReport directly.
	 */
	public class PostViewHolder {
		public TextView mAuthorName;
		public TextView mAddTime;
		public TextView mMessage;
		public ImageView mImg1;
		
		public ChildViewpager imgs;
		public TextView pageTitle;
		
		public TextView mCommentNum;
		public TextView mFavoriteNum;
		public View mShareLayout;
		public View mCommentLayout;
		public View mFavoriteLayout;
		public View mMoreLayout;
		
		public PostViewHolder(ViewGroup root) {
			this.mAuthorName = (TextView) root.findViewById(R.id.user_name);
			this.mAddTime = (TextView) root.findViewById(R.id.add_time);
			this.mMessage = (TextView) root.findViewById(R.id.thread_message);
			// imgs
			this.imgs = (ChildViewpager) root
					.findViewById(R.id.ralmetix_forum_detail_imgviewpager);
			this.pageTitle = (TextView) root
					.findViewById(R.id.ralmetix_picture_title);
			
			this.mCommentNum = (TextView) root.findViewById(R.id.comment_num);
			this.mFavoriteNum = (TextView) root.findViewById(R.id.favorite_num);
			this.mShareLayout = root.findViewById(R.id.share_layout);
			this.mCommentLayout = root.findViewById(R.id.comment_layout);
			this.mFavoriteLayout = root.findViewById(R.id.favorite_layout);
			this.mMoreLayout = root.findViewById(R.id.more_layout);
		}
		
		/**
		 * One listener is shared by the four menu views of this holder. It tells them apart by
		 * view id and reads the row position from the tag that setMenuBarConfig set.
		 */
		private View.OnClickListener mOnClickListener =  new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The tag holds a boxed Integer, so toString and parseInt return the original
				// position.
				int position = Integer.parseInt(v.getTag().toString());
				switch(v.getId()) {
				case R.id.share_layout:
					onClickShare(position);
					break;
				case R.id.comment_layout:
					onClickComment(position, "-1");
					break;
				case R.id.favorite_layout:
					onClickFavorite(position, PostViewHolder.this);
					break;
				case R.id.more_layout:
					onClickReport(position, PostViewHolder.this);
					break;
				}
			}
		};
		
	}
	
	/**
	 * Writes the current position into each menu view's tag on every bind. A recycled holder would
	 * otherwise act on the row it showed earlier.
	 */
	private void setMenuBarConfig(PostViewHolder holder, ThreadListResponse item, int position) {
		holder.mShareLayout.setTag(position);
		holder.mCommentLayout.setTag(position);
		holder.mFavoriteLayout.setTag(position);
		holder.mMoreLayout.setTag(position);
		
		holder.mShareLayout.setOnClickListener(holder.mOnClickListener);
		holder.mCommentLayout.setOnClickListener(holder.mOnClickListener);
		
		// Only favorite status "1" counts as favorited; the selected state drives how the favorite
		// button is drawn.
		boolean favoriteStatus = getFavoriteStatus(item.getFavorite_status());
		holder.mFavoriteLayout.setSelected(favoriteStatus);
		holder.mFavoriteLayout.setOnClickListener(holder.mOnClickListener);
		holder.mMoreLayout.setOnClickListener(holder.mOnClickListener);
		
		String commentNum = item.getComment_count();
		holder.mCommentNum.setText(commentNum);
		String favoriteNum = item.getFavorite_count();
		holder.mFavoriteNum.setText(favoriteNum);
	}
	
	/**
	 * Sets up the image pager for one post and builds a new image adapter on every bind.
	 */
	private void setThreadImgs(final PostViewHolder holder, final ThreadListResponse item, final int position) {
		final ArrayList<String> aImgList = item.getPost_imgs();

		// Type 0 is used for zero or one image and type 2 for more than one. It picks the height
		// from getImgHeight and is also passed to the image adapter. With 3 images the title reads
		// "1 of 3".
		int imgType = 0;
		if (aImgList.size() > 1) {
			holder.pageTitle.setVisibility(View.VISIBLE);
			holder.pageTitle.setText("1 of " + aImgList.size());
			imgType = 2;
		} else {
			holder.pageTitle.setVisibility(View.GONE);
		}

		// The pager is sized before its adapter is set: the width comes from AppUtils.getWidth and
		// the height from the item for the chosen image type.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.imgs
				.getLayoutParams();
		params.width = AppUtils.getWidth(mContext);
		params.height = (int) item.getImgHeight(imgType);
		holder.imgs.setLayoutParams(params);

		ForumDetailImgsAdapter adapter = new ForumDetailImgsAdapter(
				(Activity) mContext, aImgList, item.getImgHeight(imgType),
				imgType);
		holder.imgs.setAdapter(adapter);
		// Page indexes start at 0, so selecting page 1 of 3 images shows "2 of 3".
		holder.imgs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int i) {
				holder.pageTitle.setText(i + 1 + " of " + aImgList.size());
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int status) {
			}
		});

		// A single tap on an image opens the post detail for a result, passing the item and its
		// list position.
		holder.imgs.setOnSingleTouchListener(new ChildViewpager.OnSingleTouchListener() {

			@Override
			public void onSingleTouch() {
				Intent intent = new Intent(mContext,
						ForumDetailActivity.class);
				intent.putExtra("forum_item", item);
				intent.putExtra("position", position);
				mFragment.startActivityForResult(intent,
						ConfigUtil.REQUEST_ENETER_FORUM_DEITAL);
			}
		});
	}

	/**
	 * Called by ReportPopupWindow when its confirm text is tapped; position is the index given to
	 * setmIndex in onClickReport.
	 */
	@Override
	public void onSureClick(ReportPopupWindow.ActionType type, int position) {
		switch (type) {
		case REPORT:
			Intent intent = new Intent(mContext, ReportForumActivity.class);
			// Report confirmation sends only the post id to the report screen.
			ThreadListResponse listRes = (ThreadListResponse) getItem(position);
			intent.putExtra("postId", listRes.getId());
			mFragment.startActivity(intent);
			break;
		case DELETE:
			doDeletePost(position);
			break;
		default:
			break;
		}
	}

	private boolean getFavoriteStatus(String status) {
		return TextUtils.equals("1", status);
	}
	
	/**
	 * Sharing needs a login; the post text, first image and post id are handed to Share.
	 */
	public void onClickShare(int position) {
		if (!this.checkLogin()) return;
		ThreadListResponse aItem = (ThreadListResponse) getItem(position);
		Share s = new Share(mContext);
		// The first entry of post_imgs is used as the share image. A post without images shares
		// no image.
		ArrayList<String> aImgs = aItem.getPost_imgs();
		s.showCommiteShare(aItem.getMessage(), aImgs.isEmpty() ? null : aImgs.get(0), aItem.getId());
	}

	/**
	 * Opens the post detail marked as coming from a comment tap, so that screen can tell it apart
	 * from an image tap.
	 */
	public void onClickComment(int position, String replyid) {
		if (!this.checkLogin()) return;
		Intent intent = new Intent(mContext, ForumDetailActivity.class);
		ThreadListResponse listRes = (ThreadListResponse) getItem(position);
		intent.putExtra("forum_item", listRes);
		intent.putExtra("isfrom_comment", "1");
		intent.putExtra("position", position);
		mFragment.startActivityForResult(intent, ConfigUtil.REQUEST_CODE_FAVORITE);
	}
	
	/**
	 * Toggles the favorite: status "1" sends a remove request and any other value sends an add.
	 * The login check here covers both paths.
	 */
	public void onClickFavorite(int position, PostViewHolder holder) {
		if (!this.checkLogin()) return;
		ThreadListResponse aItem = (ThreadListResponse) getItem(position);
		if (getFavoriteStatus(aItem.getFavorite_status())) {
			this.onClickRemoveFavorite(position, holder);
		} else {
			this.onClickAddFavorite(position, holder);
		}
	}
	
	/**
	 * The response handler is set on mCtrlObj before the request is sent, so the reply updates
	 * this position.
	 */
	public void onClickRemoveFavorite(int position, PostViewHolder holder) {
        ThreadListResponse listResponse = (ThreadListResponse) this.getItem(position);
        mCtrlObj.setResonpseHandler(this.getRemoveFavoriteRequestHandler(position, holder));
        mCtrlObj.doRemoveFavoriteResult(this.mContext, listResponse.getId(), listResponse.getAuthor_id());
	}
	
	/**
	 * Same order as removal: the handler is set first, then the add request is sent with the post
	 * and author ids.
	 */
	public void onClickAddFavorite(int position, PostViewHolder holder) {
		ThreadListResponse listResponse = (ThreadListResponse) this.getItem(position);
        mCtrlObj.setResonpseHandler(this.getAddFavoriteRequestHandler(position, holder));
        mCtrlObj.doAddFavoriteResult(this.mContext, listResponse.getId(), listResponse.getAuthor_id());
	}
	
	/**
	 * Posts whose author id equals the current uid get a delete popup; all others get a report
	 * popup. Both pass this adapter and the position so onSureClick can act on the choice.
	 */
	public void onClickReport(int position, PostViewHolder holder) {
		if (!this.checkLogin()) return;
		ThreadListResponse listRes = (ThreadListResponse) getItem(position);
		// getAuthor_id is called on directly here, unlike the name tap, which first checks it for
		// emptiness.
		if(listRes.getAuthor_id().equals(UserData.getUid(mContext))){
			ReportPopupWindow popupWindow = new ReportPopupWindow(mContext,
					holder.mMoreLayout).setmSureClickListener(this).setmType(
					ReportPopupWindow.ActionType.DELETE).setmIndex(position);
			popupWindow.setSureText("删除").setSureTextColor(
					mContext.getResources().getColor(R.color.Red));
			popupWindow.setCancleText("取消").setCancleTextColor(
					mContext.getResources().getColor(R.color.black));
			popupWindow.show();
		}else{
			ReportPopupWindow popupWindow = new ReportPopupWindow(mContext,
					holder.mMoreLayout).setmSureClickListener(this).setmType(
					ReportPopupWindow.ActionType.REPORT).setmIndex(position);
			popupWindow.setSureText("举报").setSureTextColor(
					mContext.getResources().getColor(R.color.Red));
			popupWindow.setCancleText("取消").setCancleTextColor(
					mContext.getResources().getColor(R.color.blue));
			popupWindow.show();
		}
	}
	
	/**
	 * Shows a centred toast and returns false when no user is logged in; callers return at once on
	 * false.
	 */
	private boolean checkLogin() {
		if (!UserData.isLogged(mContext)) {
			new ToastView(mContext, "您还没有登录,请先登录").showCenter();
			return false;
		}
		return true;
	}
	
	/**
	 * Appends a further page of results. With 2 users and 5 posts held, a page of 0 users and 10
	 * posts gives counts of 2 and 15.
	 */
	public void setList(SearchResultList list) {
		if (list == null || this.mList == null) return ;
		
		// Counts are summed before the lists are merged. New users go after the old users, so they
		// still come before every post in position order.
		this.mList.setPostCount(this.mList.getPostCount() + list.getPostCount());
		this.mList.setUserCount(this.mList.getUserCount() + list.getUserCount());
		
		if (list.getPostLists() != null) {
			
			this.mList.getPostLists().addAll(list.getPostLists());
			this.mList.setPostLists(this.mList.getPostLists());
		}
		if (list.getUserLists() != null) {
			
			this.mList.getUserLists().addAll(list.getUserLists());
			this.mList.setUserLists(this.mList.getUserLists());
		}
	}
	
	public SearchResultList getList() {
		return mList;
	}
	
	/**
	 * Builds the handler for an add favorite reply. It looks up the item again by the position
	 * captured when the request was made.
	 */
	private MLApi_ResonpseHandler getAddFavoriteRequestHandler(final int position, final PostViewHolder holder) {
		return new MLApi_ResonpseHandler() {
			
			@Override
			public void onResult(int code, String response) {
				System.out.println("添加收藏api返回结果数据是：" + response);
				// The reply is parsed as a FavoriteBean; on failure the server's tips text is
				// shown as a toast.
				FavoriteBean bean = JSON.parseObject(response, FavoriteBean.class);
				if(bean.isSuccess()){
					String favoriteCount = bean.getResponse().getFavorite_count();
					ThreadListResponse listResponse = (ThreadListResponse) SearchResultAdapter.this.getItem(position);
					listResponse.setFavorite_count(favoriteCount);
					listResponse.setFavorite_status("1"); //1 is selected
					// Only the item data changes here; notifyDataSetChanged redraws the row with
					// the new count and selected state.
					notifyDataSetChanged();
				}else{
					new ToastView(mContext,bean.getResult().getTips()).showCenter();
				}
			}
			
			@Override
			public void onError(int errorCode, String error) {
				new ToastView(mContext,error).showCenter();
			}
		};
	}

	/**
	 * Mirror of the add handler: on success it stores the server's favorite count and sets status
	 * "0".
	 */
	private MLApi_ResonpseHandler getRemoveFavoriteRequestHandler(final int position, final PostViewHolder holder) {
		return new MLApi_ResonpseHandler() {
			@Override
			public void onResult(int code, String response) {
				System.out.println("取消收藏api返回结果数据是：" + response);
				FavoriteBean bean = JSON.parseObject(response, FavoriteBean.class);
				if(bean.isSuccess()){
					String favoriteCount = bean.getResponse().getFavorite_count();
					ThreadListResponse listResponse = (ThreadListResponse) SearchResultAdapter.this.getItem(position);
					listResponse.setFavorite_count(favoriteCount);
					listResponse.setFavorite_status("0"); //0 is unselected
					notifyDataSetChanged();
				}else{
					new ToastView(mContext,bean.getResult().getTips()).showCenter();
				}
			}
			
			@Override
			public void onError(int errorCode, String error) {
				new ToastView(mContext,error).showCenter();
			}
		};
	}
	
	/**
	 * Builds the handler for a delete reply. A result code of "0" means success, and any other
	 * code shows the server's tips.
	 */
	private MLApi_ResonpseHandler getDeleteThreadRequestHandler(final int position) {
		return new MLApi_ResonpseHandler() {
			@Override
			public void onResult(int code, String response) {
				// Only the "result" object of the reply is read into ResultNew.
				ResultNew result = JSON.parseObject(response).getObject("result", ResultNew.class);
				if (!TextUtils.equals(result.getCode(), "0")) {
					new ToastView(mContext, result.getTips()).showCenter();
					return;
				}
				new ToastView(mContext,"成功删除该帖").showCenter();
				// The row is taken out of the data before notifyDataSetChanged, so the list
				// shrinks by one.
				removeItem(position);
				notifyDataSetChanged();
			}

			@Override
			public void onError(int errorCode, String error) {
				new ToastView(mContext,error).showCenter();
			}
		};
	}
	
	/**
	 * Removes the item at a list position and returns it. With 2 users, position 4 removes post
	 * index 2 and lowers the post count by one, keeping getCount in step.
	 */
	private Object removeItem(int position) {
		int userCount = this.mList.getUserCount();
		if (position < userCount) {
			return this.mList.getUserLists().remove(position);
		} else {
			this.mList.setPostCount(this.mList.getPostCount() - 1);
			return this.mList.getPostLists().remove(position-userCount);
		}
		
	}

	/**
	 * Sets the delete handler for this position, then sends the delete request with the post id.
	 */
	private void doDeletePost(int position) {
		ThreadListResponse listResponse = (ThreadListResponse) this.getItem(position);
        mCtrlObj.setResonpseHandler(this.getDeleteThreadRequestHandler(position));
        mCtrlObj.doDelThreadResult(this.mContext, listResponse.getId());
	}
	
	/**
	 * Admin levels "1", "2" and "3" each show their own badge; any other value, including null,
	 * hides the badge view.
	 */
	private void setAdminLevel(String admin_level,ImageView ivAdminLevel) {
		if(TextUtils.equals(admin_level, "1")){
			ivAdminLevel.setVisibility(View.VISIBLE);
			ivAdminLevel.setImageResource(R.drawable.admin_new_1);
		}else if(TextUtils.equals(admin_level, "2")){
			ivAdminLevel.setVisibility(View.VISIBLE);
			ivAdminLevel.setImageResource(R.drawable.admin_new_2);
		}else if(TextUtils.equals(admin_level, "3")){
			ivAdminLevel.setVisibility(View.VISIBLE);
			ivAdminLevel.setImageResource(R.drawable.admin_new_3);
		}else{
			ivAdminLevel.setVisibility(View.GONE);
		}
	}

	/**
	 * Builds the follow reply handler. A message of "1" marks the user as followed and redraws,
	 * while any other reply leaves the row unchanged.
	 */
	private MLApi_ResonpseHandler setFollowHandler(final View v,final int position) {
		return new MLApi_ResonpseHandler() {
			@Override
			public void onResult(int code, String response) {
				System.out.println("devname setFollowHandler："+response);
				FollowBean followBean = JSON.parseObject(response, FollowBean.class);
				// followBean is checked for null before its message is read.
				if(followBean != null && TextUtils.equals(followBean.getMessage(), "1")){
					((SearchUser)getItem(position)).setFollow_status("1");
					notifyDataSetChanged();
				}
			}

			@Override
			public void onError(int errorCode, String error) {
			}
		};
	}
	
	/**
	 * Builds the unfollow reply handler. On message "1" it sets status "0", which also clears a
	 * mutual "3" state.
	 */
	private MLApi_ResonpseHandler CancelFollowHandler(final View v,final int position) {
		return new MLApi_ResonpseHandler() {
			@Override
			public void onResult(int code, String response) {
				System.out.println("devname CancelFollowHandler："+response);
				FollowBean followBean = JSON.parseObject(response, FollowBean.class);
				if(followBean != null && TextUtils.equals(followBean.getMessage(), "1")){
					((SearchUser)getItem(position)).setFollow_status("0");
					notifyDataSetChanged();
				}
			}

			@Override
			public void onError(int errorCode, String error) {
			}
		};
	}
	
	/**
	 * Control object used only for follow and unfollow. Its Handler and response handler are
	 * replaced on every follow icon tap, so only the latest tap's handler is set when a reply
	 * arrives.
	 */
	private final MLControlObject_Forum mlco = new MLControlObject_Forum();
}
