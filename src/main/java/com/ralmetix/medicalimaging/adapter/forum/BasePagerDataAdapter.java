/*
 * Backs a ViewPager with a list of items, building a new page view for each position and removing
 * it when the pager destroys it. instantiateItem calls getItemView, which inflates the subclass
 * layout, attaches the subclass holder as the view's tag and lets the subclass fill it. The
 * returned view is itself the page key that isViewFromObject compares. Because getItemPosition
 * always answers POSITION_NONE, each notifyDataSetChanged makes the pager drop and rebuild every
 * page.
 */
package com.ralmetix.medicalimaging.adapter.forum;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

public abstract class BasePagerDataAdapter<T> extends PagerAdapter {

    protected List<T> mDatas = new ArrayList<T>();
    protected Activity mActivity;
    protected DisplayImageOptions options;

    public BasePagerDataAdapter(Activity mActivity, List<T> mDatas){
        this.mActivity = mActivity;
        this.mDatas = mDatas;
    }
    
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages, so the pager shows nothing rather than failing on
        // size().
        if(mDatas == null){
            return 0;
        }
        return mDatas.size();
    }
    
    protected T getItem(int position){
        return mDatas.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    /**
     * 获取每一项的View
     * @param container AdapterView
     * @param position Adapter's position 
     * @return 每一项的View
     */
    protected View getItemView(ViewGroup container, int position) {
        // Inflated with no parent; instantiateItem attaches it afterwards at match-parent width
        // and height.
        View view = View.inflate(mActivity, getResourceId(), null);//inflate:填充物
        // Tag it, so we don't have to use findViewById() anymore.
        ListAsGridBaseAdapter.Holder viewHolder = getViewHolder(view);
        // The tag is set before setViewData runs, so a subclass can reach the holder either from
        // the argument or from the view.
        view.setTag(viewHolder);
        setViewData(view, viewHolder, position);
        return view;
    }

    protected abstract int getResourceId();
    
    protected abstract ListAsGridBaseAdapter.Holder getViewHolder(View view);
    protected abstract void setViewData(View view, ListAsGridBaseAdapter.Holder holder, int position);
    protected void setDefaultDrawable(int position) {}

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = getItemView(container, position);
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object arg1) {
        return view == arg1;
    }

}
