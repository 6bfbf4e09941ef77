/*
 * Builds and fills the header shown above a forum thread: author name, time, message, tagged
 * friends, verification and rank badges, and a swipeable pager of the post's images. getHeaderView
 * inflates the layout once and reuses it, and updateHeaderView binds a ThreadListResponse to it.
 * updateHeaderView must run before getCommentTabHeight, getCommentTabHeight_a or any pager touch,
 * because it stores the response and looks up mCommentMenuBar and mChildViewpager. A single tap on
 * the pager comes back through onSingleTouch, which opens an enlarged-image popup placed from the
 * tap point.
 */
package com.ralmetix.medicalimaging.activity.forum;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralmetix.medicalimaging.R;
import com.ralmetix.medicalimaging.adapter.forum.ForumDetailImgsAdapter;
import com.ralmetix.medicalimaging.bean.forum.ThreadListResponse;
import com.ralmetix.medicalimaging.delegate.ThreadListMenuListener;
import com.ralmetix.medicalimaging.utils.AppUtils;
import com.ralmetix.medicalimaging.utils.FlurryTypes;
import com.ralmetix.medicalimaging.utils.TimeUtility;
import com.ralmetix.medicalimaging.wdiget.dialogsview.ChildViewpager;
import com.ralmetix.medicalimaging.wdiget.dialogsview.SeeBiggerImagePopupWindow;
import com.nineoldandroids.view.ViewHelper;

import java.util.ArrayList;

@TargetApi(11)
public class ForumDetailHeader implements ChildViewpager.OnSingleTouchListener {
	PointF downP = new PointF();
	LinearLayout mCommentMenuBar;
	Activity mContext;
	ThreadListResponse mThreadListResponse;
	ChildViewpager mChildViewpager;
	View mView;
	ForumDetailImgsAdapter mImgsAdapter;
    SeeBiggerImagePopupWindow mSeeBiggerImagePopupWindow;
    ThreadListMenuListener mThreadListMenuListener;
	public ForumDetailHeader(Activity context) {
		this.mContext = context;
	}

	/**
	 * Maps admin levels "1" to "3" to their badge drawables. Any other value, including null,
	 * hides the badge.
	 */
	private void setAdminLevel(String adminLevel, ImageView ivImg) {
		if (TextUtils.equals(adminLevel, "1")) {
			ivImg.setVisibility(View.VISIBLE);
			ivImg.setImageResource(R.drawable.admin_new_1);
		} else if (TextUtils.equals(adminLevel, "2")) {
			ivImg.setVisibility(View.VISIBLE);
			ivImg.setImageResource(R.drawable.admin_new_2);
		} else if (TextUtils.equals(adminLevel, "3")) {
			ivImg.setVisibility(View.VISIBLE);
			ivImg.setImageResource(R.drawable.admin_new_3);
		} else {
			ivImg.setVisibility(View.GONE);
		}
	}
    /**
     * Sizes the pager from the response's image height, installs the adapter, and keeps the "n of
     * total" counter in tvIndex in step with swipes.
     */
    private void loadForumImgs(final TextView tvIndex){
    	final ArrayList<String> imgs=mThreadListResponse.getPost_imgs();
    	int position=0;
    	// With more than one image, the counter shows and the mode passed to getImgHeight and the
    	// adapter becomes 2 instead of 0. A single image hides the counter. imgs must be non-null,
    	// since size() is called on it.
    	if(imgs.size()>1){
    		 tvIndex.setVisibility(View.VISIBLE);
    		 position=2;
    	}else{
    		tvIndex.setVisibility(View.GONE);
    	}
    	RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mChildViewpager.getLayoutParams();
    	// The pager spans the full screen width and takes the height that getImgHeight returns for
    	// the chosen mode, so every page shares one height.
    	params.height = (int)mThreadListResponse.getImgHeight(position);
    	params.width=AppUtils.getWidth(mContext);
    	mChildViewpager.setLayoutParams(params); 
	    mImgsAdapter = new ForumDetailImgsAdapter(mContext, mThreadListResponse.getPost_imgs(), (int)mThreadListResponse.getImgHeight(position),position);
		mChildViewpager.setAdapter(mImgsAdapter);
		mChildViewpager.setOnSingleTouchListener(this);
		// Starts on the first page; for three images this reads "1 of 3".
		tvIndex.setText("1 of "+imgs.size());
		mChildViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){

			@Override
			public void onPageScrollStateChanged(int arg0) {
			
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}

			@Override
			public void onPageSelected(int arg0) {
				// Page indexes are zero-based, so selecting index 2 of three images shows "3 of
				// 3".
				tvIndex.setText((arg0+1)+" of "+imgs.size());
			}
			
		});
    }
	/**
	 * Returns the comment menu bar's Y offset within its parent through ViewHelper, not its
	 * height. It is valid only after updateHeaderView has found the bar.
	 */
	public float getCommentTabHeight() {
		return ViewHelper.getY(mCommentMenuBar);
	}
	
	/**
	 * Returns the bar's measured height, which is zero until layout has run.
	 */
	public float getCommentTabHeight_a() {
		return mCommentMenuBar.getHeight();
	}

	public View getHeaderView() {
		
		// Inflates without a parent on the first call only. Later calls return the same view, so
		// repeated updateHeaderView calls refill one header.
		if (null == mView) {
			mView = LayoutInflater.from(mContext).inflate(R.layout.ralmetix_forum_detail_header_layout, null);
		}
		return mView;
	}

	public void updateHeaderView(ThreadListResponse bean) {

    	View headerView=getHeaderView();
		// Stored before loadForumImgs, which reads the images and heights from this field.
		mThreadListResponse = bean;
    	mChildViewpager=(ChildViewpager) headerView.findViewById(R.id.ralmetix_forum_detail_imgviewpager);
		TextView tvName = (TextView) headerView.findViewById(R.id.user_name);
		TextView tvTime = (TextView) headerView.findViewById(R.id.add_time);
		TextView tvContent = (TextView) headerView.findViewById(R.id.thread_message);
		TextView tvIndex=(TextView) headerView.findViewById(R.id.ralmetix_picture_title);
		TextView tvFriend=(TextView)headerView.findViewById(R.id.tv_selectfri);
		mCommentMenuBar=(LinearLayout) headerView.findViewById(R.id.comment_menu_bar);
		
		loadForumImgs(tvIndex);
		tvName.setText(mThreadListResponse.getAuthor_name());
		tvTime.setText(TimeUtility.getListTime(mThreadListResponse.getRreplyDataLineLong()));
		tvContent.setText(mThreadListResponse.getMessage());
		tvFriend.setText(mThreadListResponse.getAt_friend_list());
		tvName.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the author's profile only when an author id is present, and logs the click
				// event.
				if(!TextUtils.isEmpty(mThreadListResponse.getAuthor_id())){
				Intent intent = new Intent(mContext,OtherUsersInfoAct.class);
				intent.putExtra("uid", mThreadListResponse.getAuthor_id());
				mContext.startActivity(intent);
				FlurryTypes.onEvent("community_author_click");
				}
			}
		});
		
		ImageView ivAuthentication=(ImageView) headerView.findViewById(R.id.iv_authen);
		ImageView ivLevel=(ImageView) headerView.findViewById(R.id.iv_level);
		// Only verification status "3" shows the authentication badge; any other status hides it.
		if(TextUtils.equals(mThreadListResponse.getVerified_status(), "3")){
			ivAuthentication.setVisibility(View.VISIBLE);
		}else{
			ivAuthentication.setVisibility(View.GONE);

		}
		String userType=mThreadListResponse.getIs_expert();
		// Experts get the single expert badge and skip the admin levels; everyone else falls back
		// to setAdminLevel.
		if (!TextUtils.isEmpty(userType) && TextUtils.equals(userType, "1")) {
			ivLevel.setVisibility(android.view.View.VISIBLE);
			ivLevel.setImageResource(R.drawable.admin_new);
		}else{
			setAdminLevel(mThreadListResponse.getAdmin_level(), ivLevel);
		}
	}


	@Override
	public void onSingleTouch() {
		showPopupWindow();
		System.out.println("单独点击");
		FlurryTypes.onEvent("community_pic_click");
	}
	
	private void showPopupWindow(){
		PointF pointF = mChildViewpager.getDownPoint();
		// Turns the tap point into fractions of the pager's size: a tap at x 540 on a
		// 1080-pixel-wide pager passes 0.5. The popup shows the image at the current page index.
		mSeeBiggerImagePopupWindow = new SeeBiggerImagePopupWindow(mContext, mChildViewpager, mThreadListResponse.getPost_imgs().get(mChildViewpager.getCurrentItem()), pointF.x/mChildViewpager.getWidth(), pointF.y/mChildViewpager.getHeight());
		mSeeBiggerImagePopupWindow.loadImage();
		mSeeBiggerImagePopupWindow.show();
		mChildViewpager.setCurrentItem(mChildViewpager.getCurrentItem());
	}
	public void setmThreadListMenuListener(
			ThreadListMenuListener mThreadListMenuListener) {
		this.mThreadListMenuListener = mThreadListMenuListener;
	}
}
