/*
 * Shows the public mView inside a new styled Dialog with a transparent background, sized to the
 * screen less margins computed through AppUtils. initUI is an empty protected hook that the
 * constructor calls, so an override runs before any subclass constructor body.
 */
package com.ralmetix.medicalimaging.wdiget.dialogsview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralmetix.medicalimaging.R;
import com.ralmetix.medicalimaging.utils.AppUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class ColorPickerBuilder {
    protected void initUI()
    {
    }
    public View mView;

    public Dialog alertDialog;
    public DisplayImageOptions options;
    public ColorPickerBuilder(Context context) {

        this.mContext = context;
        initUI();
    }

    public Context mContext;

    public void dismiss()
    {
        if(alertDialog!=null)
        {
            alertDialog.dismiss();
        }
    }


    TextView mSuccessTip;
    TextView mSuccessGifInfo;
    TextView mSuccessGifDesc;
    ImageView mSuccessImg;


    public void show(){
        initAlert(mView);
        if(alertDialog==null)
        {
            return;
        }
        alertDialog.setCanceledOnTouchOutside(true); // 点击Dialog外部时关闭
    }
    /**
     * mContext must be an Activity or the cast throws. While the activity is finishing no dialog
     * is made, and alertDialog keeps its earlier value, which is null on first use.
     */
    public void initAlert(View contentView) {
        if (((Activity) mContext).isFinishing()) {
            return;
        }
        alertDialog = new Dialog(mContext, R.style.signTipDialog);

        alertDialog.show();
        alertDialog.getWindow().setBackgroundDrawableResource(R.drawable.ralmetix_alert_transparent_bg);
        // A view can have only one parent, so it is detached from any earlier dialog or layout
        // before setContentView.
        if (contentView != null && contentView.getParent() instanceof ViewGroup) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        alertDialog.setContentView(contentView, new LayoutParams(AppUtils.getWidth(mContext)-AppUtils.dip2px(mContext, 16), AppUtils.getHeight(mContext)-AppUtils.dip2px(mContext, 64)));

    }
}
