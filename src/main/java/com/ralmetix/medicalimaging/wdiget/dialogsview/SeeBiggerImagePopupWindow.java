/*
 * Shows an image from a URL full screen in a popup, inside a zoomable PhotoView, and zooms it at a
 * point given as fractions of the view's size. The constructor inflates the layout and builds the
 * popup before the loader options exist. Callers then call show() to display the popup and
 * loadImage() to fetch the image. The zoom runs only after a successful load, and a tap on the
 * photo closes the popup.
 */
package com.ralmetix.medicalimaging.wdiget.dialogsview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.ralmetix.medicalimaging.R;
import com.ralmetix.medicalimaging.utils.AppUtils;
import com.ralmetix.medicalimaging.wdiget.Photoview.PhotoView;
import com.ralmetix.medicalimaging.wdiget.Photoview.PhotoViewAttacher;
import com.nineoldandroids.view.ViewHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 点击查看大图
 */
public class SeeBiggerImagePopupWindow {
    PhotoView mPhotoView;
    Context mContext;
    View view;
    String mImageUrl;
    PopupWindow mPopupWindow;
    View mView;
    /**
     * Absolute point computed from the ratios once the image has loaded, then passed to
     * setScaleAtPoint.
     */
    float downX;
    float downY;
    /**
     * mXRadio and mYRadio are multiplied by the view's width and height, so they act as fractions
     * of the view rather than pixels.
     */
    float mXRadio;
    float mYRadio;
    protected DisplayImageOptions options;

    public SeeBiggerImagePopupWindow(Context context, View view, String mImageUrl, float x, float y) {
        this.mContext = context;
        this.view = view;
        this.mImageUrl = mImageUrl;
        mXRadio = x;
        mYRadio = y;
        initUI();
        // Reset clears any earlier bitmap before loading, and NONE keeps the image at full size.
        // RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888, and the bitmap fades in over
        // 300 ms.
        options = new DisplayImageOptions.Builder()
        .resetViewBeforeLoading(true)
        .cacheOnDisk(true)
        .imageScaleType(ImageScaleType.NONE)
        .bitmapConfig(Bitmap.Config.RGB_565)
        .displayer(new FadeInBitmapDisplayer(300))
        .build();
    }
    private void initUI() {
        mView = LayoutInflater.from(mContext).inflate(R.layout.ralmetix_see_bigimage_popupwindow_view, null);
        // The popup takes the width and height reported by AppUtils.
        mPopupWindow = new PopupWindow(mView, AppUtils.getWidth(mContext), AppUtils.getHeight(mContext));
        mPhotoView = (PhotoView)mView.findViewById(R.id.image);
        mPhotoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            
            @Override
            public void onPhotoTap(View view, float x, float y) {
                dismiss();
            }
        });
    }
    
    public void dismiss(){
        if(mPopupWindow != null){
            mPopupWindow.dismiss();
        }
    }
    
    /**
     * Only a completed load changes the view, and failure or cancellation leaves it as reset.
     */
    public void loadImage(){
        ImageLoader.getInstance().displayImage(mImageUrl, mPhotoView,options, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                
            }
            
            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                
            }
            
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                mPhotoView.setVisibility(View.VISIBLE);
                // Posting defers the zoom to a later message, so the view that was just made
                // visible has been laid out and reports its real size.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        // Example: ratio 0.5 on a 1080-pixel-wide view at x = 0 gives downX = 540,
                        // the horizontal centre.
                        downX = mPhotoView.getWidth() * mXRadio + ViewHelper.getX(mPhotoView);
                        downY = mPhotoView.getHeight() * mYRadio + ViewHelper.getY(mPhotoView);
                        mPhotoView.setScaleAtPoint(downX, downY);
                    }
                });
            }
            
            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                
            }
        });
    }
    
    public void show(){
        // 使其聚集 要想监听菜单里控件的事件就必须要调用此方法    
        mPopupWindow.setFocusable(true);    
        // 设置允许在外点击消失    
        mPopupWindow.setOutsideTouchable(true);   
        // 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景    
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());   
        // Centred in the window that holds the anchor view passed to the constructor.
        mPopupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
    }

    

}
