/*
 * Shows a popup at the bottom of the screen with a confirm row, an optional add row and a cancel
 * row, and reports the choice through SureClickListener. Callers set it up with the chained
 * setters, which return this: the action type, an index, and the texts or colours. They then call
 * show, which anchors it at the bottom of the view given to the constructor. A confirm tap reports
 * the stored type and index, while an add tap always reports ADD with index 1. Every tap closes
 * the popup before the listener is called.
 */
package com.ralmetix.medicalimaging.wdiget.dialogsview;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralmetix.medicalimaging.R;
import com.ralmetix.medicalimaging.utils.AppUtils;

public class ReportPopupWindow implements View.OnClickListener{
    Context mContext;
    View mView;
    PopupWindow mPopupWindow;
    RelativeLayout mSureView;
    RelativeLayout mCancleView;
    RelativeLayout mAddView;
    TextView mSureText;
    TextView mCancleText;
    TextView mAddText;
    View view;
    /**
     * Passed back unchanged on confirm; it is 0 unless setmIndex was called.
     */
    int mIndex;
    SureClickListener mSureClickListener;
    /**
     * Reported on confirm; it stays null if setmType is never called, and the listener then
     * receives null.
     */
    ActionType mType;

    public enum ActionType{
        REPORT,//举报
        DELETE,//删除
        ADD
    }
    //点击确定
    public interface SureClickListener{
        public void onSureClick(ActionType type,int index);
    }

    public ReportPopupWindow(Context context, View view) {
        this.mContext = context;
        this.view = view;
        initUI();


    }

    private void initUI() {
        mView = LayoutInflater.from(mContext).inflate(R.layout.ralmetix_report_popupwindow_view, null);

        // The width comes from AppUtils.getWidth for this context and the height wraps the
        // content; the content view is built once and reused by every show.
        mPopupWindow = new PopupWindow(mView, AppUtils.getWidth(mContext), ViewGroup.LayoutParams.WRAP_CONTENT);
        mSureView = (RelativeLayout) mView.findViewById(R.id.sure_layout);
        mCancleView = (RelativeLayout) mView.findViewById(R.id.cancle_lay);
        mAddView = (RelativeLayout) mView.findViewById(R.id.add_lay);
        mSureText = (TextView) mView.findViewById(R.id.sure_text);
        mCancleText = (TextView) mView.findViewById(R.id.cancle_text);
        mAddText = (TextView) mView.findViewById(R.id.add_text);
        mSureView.setOnClickListener(this);
        mCancleView.setOnClickListener(this);
        mAddView.setOnClickListener(this);
    }

    // 取消PopupWindow
    public void dismiss(){
        if(mPopupWindow != null) mPopupWindow.dismiss();
    }

    @Override
    public void onClick(View v) {
        // Closed before any branch, so the listener always runs with the popup already gone.
        mPopupWindow.dismiss();
        switch (v.getId()) {
            case R.id.sure_layout:
                if (mSureClickListener != null) mSureClickListener.onSureClick(mType,mIndex);
                break;
            case R.id.cancle_lay:
                dismiss();
                break;
            case R.id.add_lay:
                // The add row ignores mType and mIndex. For example, after
                // setmType(DELETE).setmIndex(3), a tap on add still yields (ADD, 1).
                if (mSureClickListener != null) mSureClickListener.onSureClick(ActionType.ADD,1);
                break;

            default:
                break;
        }
    }

    /**
     * GONE removes the add row and the space it took from the layout; setAddVisiable brings it
     * back.
     */
    public void setAddGone(){
        mAddView.setVisibility(View.GONE);
    }

    public void setAddVisiable(){
        mAddView.setVisibility(View.VISIBLE);
    }

    public ReportPopupWindow setAddText(String add){
        mAddText.setText(add);
        return this;
    }
    public ReportPopupWindow setCancleText(String cancle){
        mCancleText.setText(cancle);
        return this;
    }

    public ReportPopupWindow setCancleTextColor(int color){
        mCancleText.setTextColor(color);
        return this;
    }

    public ReportPopupWindow setSureText(String sure){
        mSureText.setText(sure);
        return this;
    }

    public ReportPopupWindow setSureTextColor(int color){
        mSureText.setTextColor(color);
        return this;
    }

    public ReportPopupWindow setmIndex(int index) {
        this.mIndex = index;
        return this;
    }

    public ReportPopupWindow setmSureClickListener(SureClickListener listener) {
        this.mSureClickListener = listener;
        return this;
    }
    public ReportPopupWindow setmType(ActionType type) {
        this.mType = type;
        return this;
    }
    public void show() {
        // These three are set on every show so that a touch outside the popup closes it and the
        // popup takes key focus.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        // Placed at the bottom of the window holding the constructor's view, with no offset.
        mPopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);

    }
}
