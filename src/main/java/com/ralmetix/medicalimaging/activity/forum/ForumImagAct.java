/*
 * Displays one image full screen in a PhotoView; the image comes from the launching intent's
 * "imageUrl" extra. Tapping the photo or either title back control closes the screen. onCreate
 * inflates the layout, finds the PhotoView and builds the loader options before calling initData,
 * because initData hands both the view and the options to ImageLoader. When loading completes, the
 * optional downXRadio and downYRadio fractions (0 when absent) become absolute coordinates against
 * the laid-out view.
 */
package com.ralmetix.medicalimaging.activity.forum;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralmetix.medicalimaging.BaseActivity;
import com.ralmetix.medicalimaging.R;
import com.ralmetix.medicalimaging.wdiget.Photoview.PhotoView;
import com.ralmetix.medicalimaging.wdiget.Photoview.PhotoViewAttacher;
import com.nineoldandroids.view.ViewHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class ForumImagAct extends BaseActivity{
	
	String imageUrl;
	/**
	 * downXRadio and downYRadio are fractions of the view's size taken from the intent. downX and
	 * downY are the matching absolute positions, computed after loading.
	 */
	float downX,downY,downXRadio,downYRadio;
	
	PhotoView mPhotoView;
	private void initData(){
		imageUrl= getIntent().getStringExtra("imageUrl");
		System.out.println("传递过来的图片路径是："+imageUrl);
		downXRadio=getIntent().getFloatExtra("downXRadio", 0);
		downYRadio=getIntent().getFloatExtra("downYRadio", 0);
		imageUrl=getIntent().getStringExtra("imageUrl");
		// The listener acts only when loading completes; the other callbacks are empty.
		ImageLoader.getInstance().displayImage(imageUrl, mPhotoView, options, new ImageLoadingListener() {
			
			@Override
			public void onLoadingStarted(String imageUri, View view) {
			}
			
			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			}
			
			@TargetApi(11)
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				mPhotoView.setVisibility(View.VISIBLE);
				// Posting moves the calculation until after this callback returns, giving the
				// now-visible view a chance to be measured before its size is read.
				new Handler().post(new Runnable(){
					@Override
					public void run() {
						// A width of 1000, a fraction of 0.25 and an X offset of 20 give downX =
						// 270.
						downX=mPhotoView.getWidth()*downXRadio+ViewHelper.getX(mPhotoView);
						downY=mPhotoView.getHeight()*downYRadio+ViewHelper.getY(mPhotoView);
						Log.d("dxdy", mPhotoView.getWidth()+"--"+downXRadio);
					}
				});
			}
			
			@Override
			public void onLoadingCancelled(String imageUri, View view) {
			}
		});
	 
	}

    private void initUI(){
    	mPhotoView=(PhotoView) findViewById(R.id.image);
    	// Any tap on the photo closes the screen.
    	mPhotoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
			@Override
			public void onPhotoTap(View view, float x, float y) {
				finish();
			}
		});
    }

	private TextView mTitleTextView,mBackTextView,mBackArrow;
	private ImageView iv_lesion_classify_back;
	private void initTitle() {
		mTitleTextView = (TextView) findViewById(R.id.tvTitleName);
		mBackArrow = (TextView) findViewById(R.id.tvTitleArrowBtnLeft);
		iv_lesion_classify_back = (ImageView) findViewById(R.id.iv_lesion_classify_back);
		mBackTextView = (TextView) findViewById(R.id.tvTitleBtnLeftButton);
		mTitleTextView.setVisibility(View.VISIBLE);
		mBackArrow.setVisibility(View.VISIBLE);
		iv_lesion_classify_back.setVisibility(View.VISIBLE);
		mBackTextView.setVisibility(View.VISIBLE);
		// Only the two back controls get click handling; the title and back image are just made
		// visible.
		mBackTextView.setOnClickListener(this);
		mBackArrow.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.tvTitleArrowBtnLeft:
		case R.id.tvTitleBtnLeftButton:
			finish();
			break;

		default:
			break;
		}
	}

    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature works only before content is set, so it comes ahead of
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ralmetix_forum_imgdetail_layout);
		// Hides the inherited progress dialog if it is showing when this screen opens.
		if(mProgressDialog.isShowing()){
			mProgressDialog.dismiss();

		}
		// Runs before initData so mPhotoView exists when the image is displayed into it.
		initUI();//初始化控件
		// RGB_565 uses two bytes per pixel instead of ARGB_8888's four. Together with no scaling,
		// this keeps a full-size image's memory down.
		options = new DisplayImageOptions.Builder().resetViewBeforeLoading(true)// 设置图片在下载前是否重置，复位
				.cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
				.imageScaleType(ImageScaleType.NONE).bitmapConfig(Config.RGB_565)
				.displayer(new FadeInBitmapDisplayer(300))
				.build();// 构建完成
		// Runs after the options are built, since it displays the image with them.
		initData();
		initTitle();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.gc();
	}

	
}
