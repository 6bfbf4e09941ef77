/*
 * Offers a bottom dialog with take-photo, pick-from-album and cancel rows, and turns the chosen
 * row into a SelectType value for a TypeSelectedListener. The constructor inflates and wires
 * everything, and show opens the dialog. A tap closes the dialog before the listener runs; cancel
 * only closes it.
 */
package com.ralmetix.medicalimaging.wdiget.dialogsview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.ralmetix.medicalimaging.R;

public class PickImagePopupWindow implements View.OnClickListener{
    Context mContext;
    View mView;
    private Dialog mDialog;
    RelativeLayout mTakePhotoView;
    RelativeLayout mAlbumView;
    RelativeLayout mCancleView;
    View view;

    /**
     * Set through setmTypeSelectedListener; while it is null, the two choice rows only close the
     * dialog.
     */
    TypeSelectedListener mTypeSelectedListener;

    public enum SelectType{
        TAKE_PHOTO,
        SELECT_FROM_ALBUM
    }
    public interface TypeSelectedListener{
        public void typeSelected(SelectType type);
    }

    public PickImagePopupWindow(Context context, View view) {
        this.mContext = context;
        this.view = view;
        initUI();
    }

    private void initUI() {
        mView = LayoutInflater.from(mContext).inflate(R.layout.ralmetix_imagepicker_view, null);
        mDialog = new Dialog(mContext, R.style.dialog);
        mDialog.setContentView(mView);
        mDialog.setCanceledOnTouchOutside(true);
        // Only the gravity is set here, which pins the window to the bottom; its width is not
        // overridden.
        mDialog.getWindow().setGravity(Gravity.BOTTOM);
        mTakePhotoView = (RelativeLayout)mView.findViewById(R.id.take_photo);
        mAlbumView = (RelativeLayout)mView.findViewById(R.id.select_fromalbum);
        mCancleView = (RelativeLayout)mView.findViewById(R.id.cancle_lay);
        mTakePhotoView.setOnClickListener(this);
        mAlbumView.setOnClickListener(this);
        mCancleView.setOnClickListener(this);
    }

    public void dismiss(){
        if(mDialog != null) mDialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        // The dialog is already closing when the listener runs, so whatever the listener opens
        // next does not sit under it.
        dismiss();
        switch (v.getId()) {
            case R.id.take_photo:
                // TAKE_PHOTO goes with the take_photo row and SELECT_FROM_ALBUM with
                // select_fromalbum; the enum value is the only data handed over.
                if (mTypeSelectedListener != null) mTypeSelectedListener.typeSelected(SelectType.TAKE_PHOTO);
                break;
            case R.id.select_fromalbum:
                if (mTypeSelectedListener != null) mTypeSelectedListener.typeSelected(SelectType.SELECT_FROM_ALBUM);
                break;
            case R.id.cancle_lay:
                dismiss();
                break;

            default:
                break;
        }
    }
    public void setmTypeSelectedListener(TypeSelectedListener listener) {
        this.mTypeSelectedListener = listener;
    }
    public void show() {
        if(mDialog != null)  mDialog.show();
    }
}
