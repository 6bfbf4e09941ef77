/*
 * A ViewPager that takes every touch event for itself and uses the first few pixels of a drag to
 * decide whether a parent may take the gesture. A mainly vertical drag is released to the parent,
 * and a horizontal one is kept by the pager. Alongside normal paging it sends touch, touch-up and
 * tap callbacks to optional listeners, and it exposes the last press point.
 */
package com.ralmetix.medicalimaging.wdiget.dialogsview;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.ralmetix.medicalimaging.utils.AppUtils;

public class ChildViewpager extends ViewPager {

    private int moveType = 0;//0 ,无方向  1，垂直，2，水平

    public ChildViewpager(Context context) {
        super(context);
        this.context = context;
    }

    private Context context;

    public ChildViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }
    PointF downP = new PointF();
    PointF curP = new PointF();

    public  interface OnLongTouchListener
    {
        public void onLongTouch();
    }
    public  interface OnMyTouchListener
    {
        public void onTouch();
        public void onTouchUp();
    }
    public interface OnSingleTouchListener
    {
        public void onSingleTouch();
    }
    OnMyTouchListener onMyTouchListener;
    OnSingleTouchListener onSingleTouchListener;

    public void setOnMyTouchListener(OnMyTouchListener onMyTouchListener) {
        this.onMyTouchListener = onMyTouchListener;
    }

    public void setOnSingleTouchListener(OnSingleTouchListener onSingleTouchListener) {
        this.onSingleTouchListener = onSingleTouchListener;
    }

    /**
     * Returns the live PointF, which the next ACTION_DOWN overwrites, so a caller must copy it to
     * keep the value.
     */
    public PointF getDownPoint()
    {
        return downP;
    }
    /**
     * Because this always intercepts, child pages never receive touches directly, and every event,
     * clicks included, reaches onTouchEvent below.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent arg0) {
        return true;
    }
    public void onSingleTouch()
    {
        if(onSingleTouchListener!=null)
        {
            onSingleTouchListener.onSingleTouch();
        }
    }
    public void onTouch()
    {
        if(onMyTouchListener!=null)
        {
            onMyTouchListener.onTouch();
        }
    }
    public void onTouchUp()
    {
        if(onMyTouchListener!=null)
        {
            onMyTouchListener.onTouchUp();
        }
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        curP.x = event.getX();
        curP.y = event.getY();
        if (event.getAction() == MotionEvent.ACTION_DOWN)
        {
            moveType = 0;
            downP.x = event.getX();
            downP.y = event.getY();
            // Parent interception is blocked from the press on, so nothing above can take the
            // gesture before a direction is chosen.
            getParent().requestDisallowInterceptTouchEvent(true);
            onTouch();
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE)
        {
            if(moveType!=0)
            {

            }else{
                // Vertical is tested first, so a diagonal drag past the threshold on both axes
                // counts as vertical. Example with a threshold of 10: a press at (100,100) moving
                // to (120,108) gives dy 8, which is not over, and dx 20, which is, so moveType
                // becomes 2 and the parent stays blocked.
                if(Math.abs(downP.y - curP.y)>AppUtils.dip2px(getContext(),5))
                {
                    moveType = 1;
                    getParent().requestDisallowInterceptTouchEvent(false);
                }else
                {
                    if(Math.abs(downP.x - curP.x)>AppUtils.dip2px(getContext(),5))
                    {
                        moveType = 2;
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                 }
            }
            onTouch();
        }
        if (event.getAction() == MotionEvent.ACTION_UP)
        {
            onTouchUp();
            // A tap needs less than the smaller threshold on both axes between press and release.
            // onTouchUp has already fired, and returning true keeps the up event from the pager's
            // own handling.
            if(Math.abs(downP.x - curP.x)<AppUtils.dip2px(getContext(),3)&&Math.abs(downP.y - curP.y)<AppUtils.dip2px(getContext(),3))
            {
                onSingleTouch();
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
