/*
 * Offers five colour swatches in a screen-wide popup, inflated from its own layout and shown near
 * the bottom of the window that holds the anchor view. A swatch click closes the popup, turns that
 * swatch's colour resource into an ARGB int, stores it and passes it to an optional listener.
 * getColor returns the last pick, which is red until a click changes it.
 */
package com.ralmetix.medicalimaging.wdiget.dialogsview;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.ralmetix.medicalimaging.R;
import com.ralmetix.medicalimaging.utils.AppUtils;

public class ColorPickerPopUpWindow implements OnClickListener {
    PopupWindow mPopupWindow;
    View mView;
    View redColorView,grayColorView,blueColorView,greenColorView,blackColorView;
    View view;
    int color;

    Context mContext;
   ColorChangedListener mColorChangedListener;
    public interface ColorChangedListener
    {
       void colorChanged(int color);
    }
    /**
     * initUI must run after mContext is set, because it inflates the layout and builds the popup
     * from that context.
     */
    public ColorPickerPopUpWindow(Context context,View view)
    {
        mContext = context;
        this.view = view;
        initUI();
        color = mContext.getResources().getColor(R.color.Red);
    }
    private void initUI()
    {
        mView = LayoutInflater.from(mContext).inflate(R.layout.ralmetix_colorpicker_view, null);
        mPopupWindow = new PopupWindow(mView, AppUtils.getWidth(mContext), LayoutParams.WRAP_CONTENT);
        redColorView = mView.findViewById(R.id.red_color);
        grayColorView = mView.findViewById(R.id.gray_color);
        blueColorView = mView.findViewById(R.id.blue_color);
        greenColorView = mView.findViewById(R.id.green_color);
        blackColorView = mView.findViewById(R.id.black_color);
        redColorView.setOnClickListener(this);
        grayColorView.setOnClickListener(this);
        blueColorView.setOnClickListener(this);
        greenColorView.setOnClickListener(this);
        blackColorView.setOnClickListener(this);
    }
    public void dismiss()
    {
        if(mPopupWindow!=null)
        mPopupWindow.dismiss();
    }
   public int getColor()
   {
       return color;
   }

    @Override
    public void onClick(View v) {

        // The popup is dismissed before the switch, so it closes on every click, including one
        // whose id matches no case and keeps the old colour.
        mPopupWindow.dismiss();
        switch (v.getId())
        {
            case R.id.red_color:
                color = mContext.getResources().getColor(R.color.Red);
                break;
            case R.id.gray_color:
                color = mContext.getResources().getColor(R.color.GrayDark);
                break;
            case R.id.blue_color:
                color = mContext.getResources().getColor(R.color.bule_overlay);
                break;
            case R.id.green_color:
                color = mContext.getResources().getColor(R.color.GreenDark);
                break;
            case R.id.black_color:
                color = mContext.getResources().getColor(R.color.black);
                break;


        }

        if(mColorChangedListener!=null)
        {
            mColorChangedListener.colorChanged(color);
        }

    }
    public void setmColorChangedListener(ColorChangedListener mColorChangedListener) {
        this.mColorChangedListener = mColorChangedListener;
    }

    /**
     * A background drawable is set because PopupWindow needs one to close on an outside touch, and
     * focusable lets it receive the back key as well.
     */
    public void show()
    {
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        // With Gravity.BOTTOM the y offset is measured up from the bottom edge, so the popup sits
        // that far above the bottom of the anchor's window.
        mPopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, AppUtils.dip2px(mContext, 60));
    }
}
