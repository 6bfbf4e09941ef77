/*
 * Drives an arrow menu that already lives in the host activity's layout. It looks up the menu
 * container and five arrow items by id, and shows or hides the container by changing its
 * visibility. On each item click it records the chosen arrow's drawable resource id and passes it
 * to an optional listener. Unlike a popup, the menu stays visible after a pick until dismiss is
 * called.
 */
package com.ralmetix.medicalimaging.wdiget.dialogsview;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;

import com.ralmetix.medicalimaging.R;

public class ArrowPickerPopUpWindow implements OnClickListener {
    View mView;
    RelativeLayout arrow1View,arrow2View,arrow3View,arrow4View,arrow5View;
    View view;
    int arrow;

    Activity mContext;
    ArrowChangedListener mArrowChangedListener;
    public interface ArrowChangedListener
    {
        void arrowChanged(int arrow);
    }
    /**
     * The activity's content view must already contain arrow_menu_layout and arrow1 to arrow5,
     * because initUI casts and wires them at once. A missing id gives null, and setOnClickListener
     * then throws. The arrow stays arrow1 until a click changes it.
     */
    public ArrowPickerPopUpWindow(Activity context,View view)
    {
        mContext = context;
        this.view = view;
        initUI();
        arrow = R.drawable.arrow1;
    }
    private void initUI()
    {
        mView = mContext.findViewById(R.id.arrow_menu_layout);
        arrow1View = (RelativeLayout) mContext.findViewById(R.id.arrow1);
        arrow2View = (RelativeLayout) mContext.findViewById(R.id.arrow2);
        arrow3View = (RelativeLayout) mContext.findViewById(R.id.arrow3);
        arrow4View = (RelativeLayout) mContext.findViewById(R.id.arrow4);
        arrow5View = (RelativeLayout) mContext.findViewById(R.id.arrow5);
        arrow1View.setOnClickListener(this);
        arrow2View.setOnClickListener(this);
        arrow3View.setOnClickListener(this);
        arrow4View.setOnClickListener(this);
        arrow5View.setOnClickListener(this);
    }
    public void dismiss()
    {
        mView.setVisibility(View.GONE);
    }
   /**
    * Returns a drawable resource id such as R.drawable.arrow3, not a position in the menu.
    */
   public int getArrow()
   {
       return arrow;
   }

    @Override
    public void onClick(View v) {


        switch (v.getId())
        {
            case R.id.arrow1:
                arrow = R.drawable.arrow1;
                break;
            case R.id.arrow2:
                arrow = R.drawable.arrow2;
                break;
            case R.id.arrow3:
                arrow = R.drawable.arrow3;
                break;
            case R.id.arrow4:
                arrow = R.drawable.arrow4;
                break;
            case R.id.arrow5:
                arrow = R.drawable.arrow5;
                break;


        }
        // Runs after every click, even one whose id matches no case and so leaves arrow unchanged.
        if(mArrowChangedListener!=null)
        {
            mArrowChangedListener.arrowChanged(arrow);
        }

    }
    public void setmArrowChangedListener(ArrowChangedListener mArrowChangedListener) {
        this.mArrowChangedListener = mArrowChangedListener;
    }

    public void show()
    {
        mView.setVisibility(View.VISIBLE);
    }
}
