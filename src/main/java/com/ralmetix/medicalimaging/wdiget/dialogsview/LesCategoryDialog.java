/*
 * Shows a dialog pinned to the bottom of the screen with two category rows and a cancel row, and
 * reports the chosen category to a registered listener. The constructor builds and wires the whole
 * dialog at once. setReplyDialogListener can be called at any point before a tap, and show opens
 * the dialog. Each tap closes the dialog. For the two category rows it then calls the matching
 * listener method, but only if a listener is set.
 */
package com.ralmetix.medicalimaging.wdiget.dialogsview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.RelativeLayout;

import com.ralmetix.medicalimaging.R;

public class LesCategoryDialog implements View.OnClickListener{


    Context mContext;
    View mView;
    private Dialog mDialog;
    /**
     * Stays null until setReplyDialogListener is called; until then the category rows only close
     * the dialog.
     */
    public LesCategoryhDialogListener mReplyDialogListener;

    RelativeLayout mJiePoView;
    RelativeLayout mSystemView;
    RelativeLayout mCancleView;


    public LesCategoryDialog(Context context) {
        this.mContext = context;
        initUI();
    }

    public interface LesCategoryhDialogListener{
        void getSystemCategory();
        void getJiepoCategory();
    }

    private void initUI() {
        mView = LayoutInflater.from(mContext).inflate(R.layout.les_category_dialog, null);

        mDialog = new Dialog(mContext, R.style.dialog);
        mDialog.setContentView(mView);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.getWindow().setGravity(Gravity.BOTTOM);
        // The width goes through the window attributes after setContentView, so the dialog fills
        // the available width instead of wrapping its content.
        LayoutParams lp = mDialog.getWindow().getAttributes();
        lp.width = LayoutParams.MATCH_PARENT;
        mDialog.getWindow().setAttributes(lp);

        mJiePoView = (RelativeLayout)mView.findViewById(R.id.rl_jiepo);
        mSystemView = (RelativeLayout)mView.findViewById(R.id.rl_system);
        mCancleView = (RelativeLayout)mView.findViewById(R.id.cancle_lay);

        mJiePoView.setOnClickListener(this);
        mSystemView.setOnClickListener(this);
        mCancleView.setOnClickListener(this);
    }

    public void dismiss(){
        if(mDialog != null) mDialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        // Dismissing before the switch means every handled row closes the dialog, even when no
        // listener is set.
        dismiss();
        switch (v.getId()) {
            case R.id.rl_jiepo:
                if(mReplyDialogListener != null) mReplyDialogListener.getJiepoCategory();
                dismiss();
                break;
            case R.id.rl_system:
                if(mReplyDialogListener != null) mReplyDialogListener.getSystemCategory();
                dismiss();
                break;
            case R.id.cancle_lay:
                dismiss();
                break;
            default:
                break;
        }
    }
    public void setReplyDialogListener(LesCategoryhDialogListener listener) {
        this.mReplyDialogListener = listener;
    }
    public void show() {
        if(mDialog != null)  mDialog.show();
    }
}
