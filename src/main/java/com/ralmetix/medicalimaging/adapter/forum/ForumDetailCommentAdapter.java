/*
 * Binds forum comment records to list rows: getViewHolder looks up a row's views once into a
 * CommentHodler, and setViewData fills them for one position with the author, time, verification
 * and level badges, message text and an optional thumbnail. The thread passed to
 * setmThreadListResponse is shared state read on every bind to color the thread author's name and
 * reply target; until it is set, all names stay black. reload swaps the whole data set and
 * refreshes the list.
 */
package com.ralmetix.medicalimaging.adapter.forum;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralmetix.medicalimaging.R;
import com.ralmetix.medicalimaging.activity.forum.ForumImagAct;
import com.ralmetix.medicalimaging.activity.forum.OtherUsersInfoAct;
import com.ralmetix.medicalimaging.bean.forum.CommentListResponse;
import com.ralmetix.medicalimaging.bean.forum.ThreadListResponse;
import com.ralmetix.medicalimaging.delegate.ThreadListMenuListener;
import com.ralmetix.medicalimaging.utils.StringUtil;
import com.ralmetix.medicalimaging.utils.TimeUtility;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

public class ForumDetailCommentAdapter extends MedicalBaseAdapter<CommentListResponse> {

	private ThreadListMenuListener mThreadListMenuListener;
    /**
     * Thread whose author_id is compared against each comment's author and reply target; null
     * turns the highlight color off.
     */
    private ThreadListResponse mThreadListResponse;

    /**
     * Thumbnail options: cached in memory and on disk, decoded as RGB_565, drawn with 8-pixel
     * rounded corners, with the same placeholder while loading, on failure and for an empty URL.
     */
    protected DisplayImageOptions options = new DisplayImageOptions.Builder()
	.cacheInMemory(true)
	.resetViewBeforeLoading(true)
	.cacheOnDisk(true)
	.bitmapConfig(Bitmap.Config.RGB_565)
	.showImageOnLoading(R.drawable.medlight_imgpicker_default_img)
	.showImageOnFail(R.drawable.medlight_imgpicker_default_img)
	.showImageForEmptyUri(R.drawable.medlight_imgpicker_default_img)
	.displayer(new RoundedBitmapDisplayer(8))
	.build();

	public ForumDetailCommentAdapter(Context context,
									 ArrayList<CommentListResponse> listData) {
		super(context, listData);
	}

	@Override
	protected int getResourceId() {
		return R.layout.medligter_commentlist_item_layout;
	}

	

	@Override
	protected Holder getViewHolder(View convertView) {
		CommentHodler commentHodler = new CommentHodler();
		commentHodler.mAuthorName = (TextView) convertView.findViewById(R.id.author_name);
		commentHodler.mAddTime = (TextView) convertView.findViewById(R.id.add_time);
		commentHodler.mMessage = (TextView) convertView.findViewById(R.id.content);
		commentHodler.mReplyImageView = (ImageView)convertView.findViewById(R.id.iv_reply_image);
		commentHodler.iVerify = (ImageView) convertView.findViewById(R.id.iv_authen);
        commentHodler.ivAdminLevel = (ImageView) convertView.findViewById(R.id.iv_level);
		return commentHodler;
	}


    /**
     * Copies newData into a temporary list before clearing mDatas, so passing mDatas itself still
     * works: without the copy, clear() would empty the source before addAll read it. A null
     * newData throws from the first addAll, before mDatas is touched.
     */
    public void reload(ArrayList<CommentListResponse> newData){
        ArrayList<CommentListResponse> dataTemp = new ArrayList<CommentListResponse>();
        dataTemp.addAll(newData);
        mDatas.clear();
        mDatas.addAll(dataTemp);
        notifyDataSetChanged();
    }

    /**
     * Maps level "1", "2" and "3" to their badge images; any other value, null included, hides the
     * badge, since TextUtils.equals treats null as unequal to each of these strings.
     */
    private void setAdminLevel(String level, ImageView iv){
        if (TextUtils.equals(level, "1")) {
            iv.setVisibility(View.VISIBLE);
            iv.setImageResource(R.drawable.admin_new_1);
        } else if (TextUtils.equals(level, "2")) {
            iv.setVisibility(View.VISIBLE);
            iv.setImageResource(R.drawable.admin_new_2);
        } else if (TextUtils.equals(level, "3")) {
            iv.setVisibility(View.VISIBLE);
            iv.setImageResource(R.drawable.admin_new_3);
        } else {
            iv.setVisibility(View.GONE);
        }
    }

	@Override
	protected void setViewData(View convertView, Holder holder, int position) {
		final CommentListResponse aCommentListResponse = mDatas.get(position);
		final CommentHodler commentHodler = (CommentHodler) holder;
		commentHodler.mAuthorName.setText(aCommentListResponse.getAuthor_name());
		commentHodler.mAddTime.setText(TimeUtility.getListTime(aCommentListResponse.getRreplyDataLineLong()));
        String isVerify = aCommentListResponse.getVerified_status() ;
        // Only verified status "3" shows the badge; both branches set the visibility, so no state
        // left from a comment bound earlier survives in the view.
        if(TextUtils.equals(isVerify, "3")){
            commentHodler.iVerify.setVisibility(View.VISIBLE);
        } else{
            commentHodler.iVerify.setVisibility(View.GONE);
        }
        String is_expert = aCommentListResponse.getIs_expert();
        // An expert flag of "1" takes precedence and shows the generic badge; only otherwise is
        // admin_level consulted.
        if(!TextUtils.isEmpty(is_expert) && TextUtils.equals(is_expert, "1")){
            commentHodler.ivAdminLevel.setVisibility(View.VISIBLE);
            commentHodler.ivAdminLevel.setImageResource(R.drawable.admin_new);
        } else{
            setAdminLevel(aCommentListResponse.getAdmin_level(),commentHodler.ivAdminLevel);
        }
        // The commenter's name gets color_b42726 when they wrote the thread and black otherwise;
        // the else branch is needed because a TextView keeps its last color.
        if(mThreadListResponse!=null && mThreadListResponse.getAuthor_id().equals(aCommentListResponse.getAuthor_id())){
            commentHodler.mAuthorName.setTextColor(mContext.getResources().getColor(R.color.color_b42726));
        } else{
            commentHodler.mAuthorName.setTextColor(mContext.getResources().getColor(R.color.black));
        }
		// Tapping the name opens OtherUsersInfoAct with the author id under "uid"; a comment
		// without an author id ignores the tap.
		commentHodler.mAuthorName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!TextUtils.isEmpty(aCommentListResponse.getAuthor_id())){
                    Intent intent = new Intent(mContext, OtherUsersInfoAct.class);
                    intent.putExtra("uid", aCommentListResponse.getAuthor_id());
                    mContext.startActivity(intent);
                }
            }
        });
		StringBuilder messageBuilder = new StringBuilder();
		// No reply target: the message is shown as plain text.
		if (TextUtils.isEmpty(aCommentListResponse.getReplay_author_id())) {
			messageBuilder.append(aCommentListResponse.getMessage());
			commentHodler.mMessage.setText(messageBuilder.toString());
		} else {
			// Reply: the text is the huifu string, the replied-to name, ": " and the message, and
			// the name gets a span in black or, when the replied-to user wrote the thread, in
			// color_b42726.
			messageBuilder.append(mContext.getString(R.string.huifu));
			messageBuilder.append(aCommentListResponse.getReplay_author_name());
			messageBuilder.append(": ");
			messageBuilder.append(aCommentListResponse.getMessage());
			int color = mContext.getResources().getColor(R.color.black);
			if(!TextUtils.isEmpty(aCommentListResponse.getReplay_author_id())
					&& mThreadListResponse!=null
					&& aCommentListResponse.getReplay_author_id().equals(mThreadListResponse.getAuthor_id())){
				color = mContext.getResources().getColor(R.color.color_b42726);
			}
			// The span is hard-coded to start at index 2, so it covers exactly the name only while
			// the huifu string is two characters long; e.g. a name "abcd" gives the range 2 to 6.
			int startHui = 2;
			int endHui = startHui+aCommentListResponse.getReplay_author_name().length();
			// The reply author id travels with the color and range to
			// StringUtil.getSpannableStyle, which builds the styled text.
			SpannableString s2 =StringUtil.getSpannableStyle(mContext, color, messageBuilder.toString() ,startHui, endHui , aCommentListResponse.getReplay_author_id());
			commentHodler.mMessage.setText(s2);
			// LinkMovementMethod lets clickable spans in the message respond to taps.
			commentHodler.mMessage.setMovementMethod(LinkMovementMethod.getInstance());
			StringUtil.setLinkTViClickableInLV(commentHodler.mMessage);  
		}
		// A thumbnail appears only when smallUrl is non-empty; tapping it opens ForumImagAct with
		// originalUrl under "imageUrl" and does nothing when originalUrl is empty.
		final String smallUrl = aCommentListResponse.getSmallUrl();
		final String originalUrl = aCommentListResponse.getOriginalUrl();
		if(!TextUtils.isEmpty(smallUrl)){
			commentHodler.mReplyImageView.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(smallUrl , commentHodler.mReplyImageView, options);
			commentHodler.mReplyImageView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(!TextUtils.isEmpty(originalUrl)){
						Intent intent = new Intent(getContext(),ForumImagAct.class);
						intent.putExtra("imageUrl", originalUrl);
						getContext().startActivity(intent);
					}
				}
			});
		}else{
			// Hidden when there is no thumbnail; a GONE view receives no taps, so any listener it
			// still holds cannot fire.
			commentHodler.mReplyImageView.setVisibility(View.GONE);
		}
	}


	/**
	 * Caches a row's views so setViewData does not repeat findViewById on each bind.
	 */
	private static class CommentHodler implements Holder {

		public ImageView iVerify;
		public ImageView ivAdminLevel;
		public TextView mAuthorName;

		public TextView mAddTime;

		public TextView mMessage;
		
		public ImageView mReplyImageView;
	}
	
	public void setmThreadListMenuListener(
			ThreadListMenuListener mThreadListMenuListener) {
		this.mThreadListMenuListener = mThreadListMenuListener;
	}

    /**
     * Set this before the list shows data; rows bound earlier keep their colors until they are
     * bound again.
     */
    public void setmThreadListResponse(
            ThreadListResponse mThreadListResponse) {
        this.mThreadListResponse = mThreadListResponse;
    }
}
