/*
 * Binds a user's forum threads into list rows: author, time, text, a swipeable image pager with a
 * page counter, comment and favorite counts, a verification badge and an admin or expert icon.
 * Share, comment, favorite and report taps store the row position in the view tag and hand it to
 * the ThreadListMenuListener. Author taps open OtherUsersInfoAct, and a single tap on the pager
 * opens ForumDetailActivity for a result. The caller fills and empties the data with setList and
 * clear.
 */
package com.ralmetix.medicalimaging.adapter.usercenter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralmetix.medicalimaging.R;
import com.ralmetix.medicalimaging.activity.forum.ForumDetailActivity;
import com.ralmetix.medicalimaging.activity.forum.OtherUsersInfoAct;
import com.ralmetix.medicalimaging.adapter.forum.ForumDetailImgsAdapter;
import com.ralmetix.medicalimaging.adapter.forum.MedicalBaseAdapter;
import com.ralmetix.medicalimaging.bean.forum.ThreadListResponse;
import com.ralmetix.medicalimaging.delegate.ThreadListMenuListener;
import com.ralmetix.medicalimaging.utils.AppUtils;
import com.ralmetix.medicalimaging.utils.ConfigUtil;
import com.ralmetix.medicalimaging.utils.FlurryTypes;
import com.ralmetix.medicalimaging.utils.TimeUtility;
import com.ralmetix.medicalimaging.wdiget.dialogsview.ChildViewpager;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的论坛列表页的adapter
 *
 */
public class UserForumListAdapter extends MedicalBaseAdapter<ThreadListResponse>{

	/**
	 * Kept as an Activity, the same object given to super, because startActivityForResult is an
	 * Activity method.
	 */
	private Activity mActivity;
	
	/**
	 * Stays null until setThreadListMenuListener is called; every menu handler checks for null, so
	 * taps before then do nothing.
	 */
	ThreadListMenuListener mThreadListMenuListener;
	public UserForumListAdapter(Activity context, ArrayList<ThreadListResponse> listData) {
		super(context, listData);
		mActivity = context;
	}
	
	/**
	 * Appends rather than replaces, so callers clear first to reload; it does nothing if either
	 * list is null and does not notify the view of the change.
	 */
	public void setList(List<ThreadListResponse> list){
		if(mDatas != null && list != null)
			mDatas.addAll(list);
	}

	public void clear(){
		if(mDatas != null)
			mDatas.clear();
	}
	@Override
	protected int getResourceId() {
		return R.layout.medligter_forumlist_item_layout;
	}

	@Override
	protected Holder getViewHolder(View convertView) {
		ItemHolder hodler = new ItemHolder();
		hodler.mAuthorName = (TextView)convertView.findViewById(R.id.user_name);
		hodler.mAddTime = (TextView)convertView.findViewById(R.id.add_time);
		hodler.mMessage = (TextView)convertView.findViewById(R.id.thread_message);
		hodler.imgs = (ChildViewpager)convertView.findViewById(R.id.ralmetix_forum_detail_imgviewpager);
		hodler.pageTitle = (TextView)convertView.findViewById(R.id.ralmetix_picture_title);
		
		hodler.mCommentNum = (TextView)convertView.findViewById(R.id.comment_num);
		hodler.mFavoriteNum = (TextView)convertView.findViewById(R.id.favorite_num);
		
		hodler.mShareLayout = convertView.findViewById(R.id.share_layout);
		hodler.mCommentLayout = convertView.findViewById(R.id.comment_layout);
		hodler.mFavoriteLayout = convertView.findViewById(R.id.favorite_layout);
		hodler.mMoreLayout = convertView.findViewById(R.id.more_layout);
		hodler.mSelectFriView  = (TextView) convertView.findViewById(R.id.tv_selectfri);
		hodler.iVerify = (ImageView) convertView.findViewById(R.id.iv_authen);
		hodler.ivAdminLevel = (ImageView) convertView.findViewById(R.id.iv_level);
		
		return hodler;
	}

	@Override
	protected void setViewData(View convertView, Holder baseholder, int position) {
		ThreadListResponse itemResponse = mDatas.get(position);
		ItemHolder hodler = (ItemHolder)baseholder;
		hodler.mAuthorName.setText(itemResponse.getAuthor_name());
		hodler.mAddTime.setText(TimeUtility.getListTime(itemResponse.getRreplyDataLineLong()));
		hodler.mMessage.setText(itemResponse.getMessage());
		setThreadImgs(hodler, itemResponse,position);
		setMenuBarConfig(hodler, itemResponse, position);
		// 所选好友tag 设置
		hodler.mSelectFriView.setText(itemResponse.getAt_friend_list());
		// A new listener is set on every bind so a reused row opens the author of its current
		// thread; an empty author id makes the tap do nothing.
		hodler.mAuthorName.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(!TextUtils.isEmpty(itemResponse.getAuthor_id())){
					Intent mIntent = new Intent(mContext, OtherUsersInfoAct.class);
					mIntent.putExtra("uid", itemResponse.getAuthor_id());
					mContext.startActivity(mIntent);
					
					FlurryTypes.onEvent("community_author_click");
				}
				
			}
		});
		// The badge shows only for the exact string "3"; any other value, null included, sets it
		// GONE, which resets reused rows.
		String verified_status = itemResponse.getVerified_status();
		if(TextUtils.equals(verified_status,"3"))
			hodler.iVerify.setVisibility(View.VISIBLE);
		else
			hodler.iVerify.setVisibility(View.GONE);
		
		// Expert status wins over admin level: a thread with is_expert "1" and admin_level "2"
		// shows admin_new, not admin_new_2.
		String isExport = itemResponse.getIs_expert();
		if(!TextUtils.isEmpty(isExport) && TextUtils.equals(isExport,"1")){
			hodler.ivAdminLevel.setVisibility(View.VISIBLE);
			hodler.ivAdminLevel.setImageResource(R.drawable.admin_new);
		}else{
			String mAdminLevel = itemResponse.getAdmin_level();
			
			setAdminLevel(mAdminLevel, hodler.ivAdminLevel);
		}

		
	}
	/**
	 * 设置管理员级别
	 * 
	 */
	private void setAdminLevel(String mAdminLevel,ImageView view){
		
		if(TextUtils.equals(mAdminLevel,"1")){
			view.setVisibility(View.VISIBLE);
			view.setImageResource(R.drawable.admin_new_1);
		}else if(TextUtils.equals(mAdminLevel,"2")){
			view.setVisibility(View.VISIBLE);
			view.setImageResource(R.drawable.admin_new_2);
		}else if(TextUtils.equals(mAdminLevel,"3")){
			view.setVisibility(View.VISIBLE);
			view.setImageResource(R.drawable.admin_new_3);
		}else{
			view.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Positions go into the tags on every bind, so a reused row reports its current position; the
	 * handlers turn the tag back into an int with Integer.parseInt(tag.toString()).
	 */
	private void setMenuBarConfig(final ItemHolder holder, ThreadListResponse response, int position){
		holder.mShareLayout.setTag(position);
		holder.mCommentLayout.setTag(position);
		holder.mFavoriteLayout.setTag(position);
		holder.mMoreLayout.setTag(position);
		
		holder.mShareLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onShareBtnClick(v.getTag());
				
			}
		});
		holder.mCommentLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onCommentbtnClick(v.getTag());
			}
		});
		
		boolean isFavorite = getFavoriteStatus(response.getFavorite_status());
		// The favorite state is captured at bind time, so a tap picks remove or add from the
		// status the row was bound with; the holder is passed on so the listener can change this
		// row.
		final boolean selected = isFavorite;
		
		holder.mFavoriteLayout.setSelected(isFavorite);
		holder.mFavoriteLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(selected)
					onUnfavoriteBtnClick(Integer.parseInt(v.getTag().toString()), holder);
				else
					onFavoriteBtnClick(Integer.parseInt(v.getTag().toString()), holder);
				
			}
		});
		
		holder.mMoreLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				onReportBtnClick(v.getTag());
			}
		});
		
		
		// Counts are shown exactly as the response strings give them.
		String commentNum = response.getComment_count();
		holder.mCommentNum.setText(commentNum);
		String favoriteNum = response.getFavorite_count();
		holder.mFavoriteNum.setText(favoriteNum);
		
		
		
		
	}
	
	/**
	 * 分享
	 * @param tag
	 */
	private void onShareBtnClick(Object tag){
		if(mThreadListMenuListener != null)
			mThreadListMenuListener.onClickShare(Integer.parseInt(tag.toString()));
	}
	
	/**
	 * 评论
	 * @param tag
	 */
	private void onCommentbtnClick(Object tag){
		if(mThreadListMenuListener != null)
			mThreadListMenuListener.onClickComment(Integer.parseInt(tag.toString()),"-1");
	}
	
	/**
	 * 收藏/赞
	 * @param position
	 * @param holder
	 */
	private void onFavoriteBtnClick(int position, ItemHolder holder){
		if(mThreadListMenuListener != null)
			mThreadListMenuListener.onClickAddFavorite(position, holder);
		
	}
	
	/**
	 * 取消收藏/赞
	 * @param position
	 * @param holder
	 */
	private void onUnfavoriteBtnClick(int position, ItemHolder holder){
		if(mThreadListMenuListener != null)
			mThreadListMenuListener.onClickRemoveFavorite(position, holder);
	}
	
	/**
	 * 更多里面的 举报
	 * @param tag
	 */
	private void onReportBtnClick(Object tag){
		if(mThreadListMenuListener != null)
			mThreadListMenuListener.onClickReport(Integer.parseInt(tag.toString()));
		
	}
	
	/**
	 * Fills the image pager for one thread and wires its page counter and tap-to-open.
	 */
	private void setThreadImgs(final ItemHolder aHodler,final ThreadListResponse aThreadListResponse, final int position){
		ArrayList<String> aImgList = aThreadListResponse.getPost_imgs();
		
		int curr;
		// With more than one image the counter starts at "1 of N" and curr is 2; with one or none
		// the counter is hidden and curr is 0. The same curr picks the pager height from
		// getImgHeight and is given to the image adapter, so both agree.
		if(aImgList.size() > 1){
			aHodler.pageTitle.setVisibility(View.VISIBLE);
			aHodler.pageTitle.setText(new StringBuilder("1 of ").append(aImgList.size()).toString());
			curr = 2;
		}else{
			aHodler.pageTitle.setVisibility(View.GONE);
			curr = 0;
		}
		RelativeLayout.LayoutParams aParams = (RelativeLayout.LayoutParams) aHodler.imgs.getLayoutParams();
		// The pager spans the full screen width; only the height depends on the thread.
		aParams.width = AppUtils.getWidth(mContext);
		aParams.height = (int) aThreadListResponse.getImgHeight(curr);
		aHodler.imgs.setLayoutParams(aParams);
		// A fresh adapter is built on each bind; the cast holds because the constructor only takes
		// an Activity.
		ForumDetailImgsAdapter aImgsAdapter = new ForumDetailImgsAdapter((Activity) mContext, aImgList, aThreadListResponse.getImgHeight(curr), curr);
		aHodler.imgs.setAdapter(aImgsAdapter);
		aHodler.imgs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// Page indexes start at zero, so selecting index 1 of a three-image thread shows
				// "2 of 3".
				aHodler.pageTitle.setText(new StringBuilder((position + 1) + " of ").append(aImgList.size()).toString());
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		
		aHodler.imgs.setOnSingleTouchListener(new ChildViewpager.OnSingleTouchListener() {
			
			@Override
			public void onSingleTouch() {
				// Passes the whole thread and its list position, and uses the request code
				// REQUEST_ENETER_FORUM_DEITAL so the result can be matched on return.
				Intent aIntent = new Intent(mContext, ForumDetailActivity.class);
				aIntent.putExtra("forum_item", aThreadListResponse);
				aIntent.putExtra("position", position);
				mActivity.startActivityForResult(aIntent,ConfigUtil.REQUEST_ENETER_FORUM_DEITAL);
				FlurryTypes.onEvent("community_post_review");
			}
		});
		
	}
	
	/**
	 * 是否是赞或者收藏
	 * @param status
	 */
	private boolean getFavoriteStatus(String status){
		// Only the exact string "1" counts as favorited; null or any other value is false.
		boolean flag = TextUtils.equals("1", status);
		return flag;
	}
	
	/**
	 * 点击标签所触发的事件动作
	 * @param btnClickListener
	 */
	public void setThreadListMenuListener(ThreadListMenuListener btnClickListener){
		// Replaces any earlier listener; pass null to make menu taps do nothing.
		this.mThreadListMenuListener = btnClickListener;
	}
	
	/**
	 * Public so the menu listener can receive it and update the row's views.
	 */
	public static class ItemHolder implements Holder{
		public TextView mAuthorName;
		public TextView mAddTime;
		public TextView mMessage;
		public ChildViewpager imgs;
		public ImageView mImg1;
		public TextView pageTitle;
		
		public TextView mCommentNum;
		public TextView mFavoriteNum;
		
		public View mShareLayout;
		public View mCommentLayout;
		public View mFavoriteLayout;
		public View mMoreLayout;
		
		public TextView mSelectFriView;
		public ImageView iVerify;
		
		public ImageView ivAdminLevel;
	}
	
}
