/*
 * Drives a comment or reply input bar that already exists in the activity's layout. The
 * constructor looks up its views and wires clicks to onClick, and showPopMenu reveals the bar,
 * sets a hint and raises the keyboard. Pressing send hides the bar and keyboard, then sends the
 * text through MLControlObject_Forum, with a picture if setImageUploadUrl gave a path. A response
 * calls OnWriteCommentListener with the position given at construction. Callers fill in tid,
 * authorid, replyid and replyName before showing the bar.
 */
package com.ralmetix.medicalimaging.wdiget.dialogsview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.ralmetix.medicalimaging.R;
import com.ralmetix.medicalimaging.app.App;
import com.ralmetix.medicalimaging.internet.control.MLControlObject_Forum;
import com.ralmetix.medicalimaging.net.MLApi_ResonpseHandler;
import com.ralmetix.medicalimaging.utils.BitmapUtil;
import com.ralmetix.medicalimaging.wdiget.ToastView;

/**
 * 写评论/回复
 * 
 */
public class WriteComment implements View.OnClickListener
{

    protected Activity mContext;
    public EditText mEditText;
    protected LayoutInflater mInflater;
    protected View mPopView;
    private Dialog mDialog;

    private ImageView mIvPic;
    private ReplyPicDialog mReplyPicDialog;
    private ReplyDialogClick mReplyDialogClick;
    
    /**
     * A null or empty path picks the text-only request, and any other value is Base64-encoded and
     * sent with the comment.
     */
    private String mImageUploadUrl;//上传图片的路径
    private MLControlObject_Forum mlco;
    public String authorid = "";//帖子作者 id
    public String tid = "";//帖子id
    /**
     * Defaults to "0" and is sent unchanged when no reply target is set.
     */
    public String replyid = "0";//被回复评论的id
    public String replyName = "";//被回复评论的作者名字
    /**
     * Echoed back to the listener on a response, so the caller knows which item was commented on.
     */
    private int position;
    private OnWriteCommentListener mOnWriteCommentListener;

    /**
     * The activity must contain the bar, edit text, send button and picture views, or setUpView
     * throws on a null lookup.
     */
    public WriteComment(Activity activity,int position,OnWriteCommentListener wl,MLControlObject_Forum mlco)
    {
        super();
        this.mContext = activity;
        mInflater = LayoutInflater.from(activity);
        setUpView();
        this.position = position;
        this.mlco = mlco;
        mOnWriteCommentListener = wl;
    }

    /**
     * Only an empty string is rejected, so text of just spaces is still sent. On that early
     * return, or if building the request throws, the text stays in the box. It is cleared only
     * after a request is issued.
     */
    private void doSend()
    {
        try {
            String content = mEditText.getText().toString();
            if (TextUtils.isEmpty(content)) {
                new ToastView(mContext, "内容不能为空..").showCenter();
                return;
            }else if(TextUtils.isEmpty(mImageUploadUrl)){
                doSendComment();
            }else{
                doSendCommentWithPic();
            }
            mEditText.setText("");
        } catch (Exception e) {
            new ToastView(mContext, "回复异常").showCenter();
        }
    }

    /**
     * The response handler is attached just before each request, so this call's result reaches
     * this object's listener.
     */
    private void doSendComment() throws Exception
    {
        mlco.setResonpseHandler(getAddCommentRequestHandler());
        mlco.doAddCommentResult(mContext, tid, authorid, replyid, mEditText.getText().toString());
    }
    
    private void doSendCommentWithPic() throws Exception
    {
        mlco.setResonpseHandler(getAddCommentRequestHandler());
        // This path trims the text, unlike the text-only path, and encodes the image before the
        // request is issued.
        mlco.doAddCommentWithPicResult(mContext, tid, authorid, replyid, mEditText.getText().toString().trim(), BitmapUtil.imgToBase64(mImageUploadUrl));
    }

    private MLApi_ResonpseHandler getAddCommentRequestHandler() {
        return new MLApi_ResonpseHandler() {
            
            @Override
            public void onResult(int responseCode, String response) {
                // onResult reports success whatever responseCode is, and onError only shows the
                // message.
                System.out.println("回帖接口返回数据是："+response);
                mOnWriteCommentListener.onWriteSuccess(position);
            }
            
            @Override
            public void onError(int erroCode, String message) {
                new ToastView(mContext,message).showCenter();
            }
        };
    }


    private void setUpView()
    {
        // The views are found in the activity, not inflated, so mInflater and mDialog play no part
        // in them.
        mPopView = mContext.findViewById(R.id.bottom_write_layout);
        mEditText = (EditText)mContext.findViewById(R.id.status_new_content);
        // Clicks on the edit text reach onClick's default branch and do nothing.
        mEditText.setOnClickListener(this);
        ((Button)mContext.findViewById(R.id.send_btn)).setOnClickListener(this);
        mIvPic = (ImageView)mContext.findViewById(R.id.iv_choose_pic_comment);
        mIvPic.setOnClickListener(this);
    }

    public void clear()
    {
        // 把对象给清空
        mPopView = null;
        // After clear, isPopShowing returns false because mPopView is null.
        mInflater = null;
        mDialog = null;
    }

    public void dismiss()
    {
        mPopView.setVisibility(View.GONE);
        // The keyboard is hidden through the application context, using the edit text's window
        // token.
        InputMethodManager imm = (InputMethodManager)App.mApp.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
    }

    public ReplyPicDialog getReplyDialog()
    {
        return mReplyPicDialog;
    }

    public boolean isPopShowing()
    {
        // A null bar counts as not showing.
        if (mPopView != null && mPopView.getVisibility() == View.VISIBLE)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.send_btn:
                // The bar and keyboard are hidden before validation, so an empty-text toast
                // appears with the bar already closed.
                dismiss();
                // 发送
                doSend();
                break;
            case R.id.iv_choose_pic_comment:
                // The picture button does nothing until setReplyDialog supplies a callback.
                if(mReplyDialogClick != null){
                    mReplyDialogClick.click();
                }
                break;

            default:
                break;
        }
    }
    
    public void setImageUploadUrl(String url){
        mImageUploadUrl = url;
    }

    public void setInputHint(String content)
    {
        mEditText.setHint(content);
    }

    public void setReplyDialog(ReplyPicDialog replyDialog, ReplyDialogClick rdc)
    {
        mReplyPicDialog = replyDialog;
        mReplyDialogClick = rdc;
    }

    /**
     * parent is only checked for null, and the bar always appears in its fixed layout position.
     */
    public void showPopMenu(View parent)
    {
        if (parent == null || mEditText == null)
        {
            return;
        }

        // editText获取焦点
        if (!mEditText.hasFocus())
        {
            // Focus comes first because the keyboard opens for the focused view.
            mEditText.requestFocus();
        }
        // 输入提示
        if (!TextUtils.isEmpty(replyName))
        {
            // A replyName such as "Ann" gives the hint "回复 Ann:", and an empty name falls back to
            // "评论内容".
            mEditText.setHint("回复 "+replyName+":");
        }
        else
        {
            mEditText.setHint("评论内容");
        }
        // 显示
        mPopView.setVisibility(View.VISIBLE);
        InputMethodManager imm = (InputMethodManager)App.mApp.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mEditText, 0);
    }

    public interface ReplyDialogClick{
        public void click();
    }
    
    public interface OnWriteCommentListener{
        public void onWriteSuccess(int position);
    }
    
}
