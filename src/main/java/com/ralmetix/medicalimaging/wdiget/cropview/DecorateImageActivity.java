/*
 * An image editor screen that lets the user add arrows, freehand paint, mosaic, and crop a picture
 * whose path arrives in the launching intent, then returns the result. The four check boxes act as
 * mutually exclusive mode switches: checking one unchecks the others, and each uncheck re-enters
 * onCheckedChanged. Before cropping, any pending decorations are flattened by capturing the mosaic
 * view's image area from the screen into a saved image (mSavedUri). The crop runs in the crop
 * view, then the cut-out is decoded, saved through a job, and reloaded into the mosaic view on the
 * main thread. The reset title and the finish button both work on whichever flattened or original
 * image is current.
 */
package com.ralmetix.medicalimaging.wdiget.cropview;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore.Images.ImageColumns;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.ralmetix.medicalimaging.R;
import com.ralmetix.medicalimaging.scrawl.BitmapUtil;
import com.ralmetix.medicalimaging.utils.AppUtils;
import com.ralmetix.medicalimaging.utils.FlurryTypes;
import com.ralmetix.medicalimaging.utils.L;
import com.ralmetix.medicalimaging.utils.PhotoUtil;
import com.ralmetix.medicalimaging.wdiget.ToastView;
import com.ralmetix.medicalimaging.wdiget.cropview.util.Log;
import com.ralmetix.medicalimaging.wdiget.dialogsview.ArrowPickerPopUpWindow;
import com.ralmetix.medicalimaging.wdiget.gestureView.GestureImageView;
import com.ralmetix.medicalimaging.wdiget.mosaicVIew.MosaicView;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.CountDownLatch;

public class DecorateImageActivity extends MonitoredActivity implements
		OnClickListener, ArrowPickerPopUpWindow.ArrowChangedListener,
		MosaicView.OnChangeImageListener,
		DrawOperationPopUpWindow.DrawOperationListener, OnCheckedChangeListener {

	// 图片的原始路径
	private String mOriginalPath;

	/**
	 * True only below API level 10, where BitmapRegionDecoder does not exist; then the crop is
	 * rendered from the in-memory bitmap instead of being decoded from the source stream.
	 */
	private static final boolean IN_MEMORY_CROP = Build.VERSION.SDK_INT < 10;
	// bitmap
	private RotateBitmap rotateBitmap;
	// 裁剪框
	private HighlightView cropView;
	// 截图
	private Cropper mCropper;
	// 是否已涂鸦
	boolean hasPaint = false;

	/**
	 * Set once crop mode has been entered and cleared when the crop is committed or reset; while
	 * set, the finish button refuses to save.
	 */
	private boolean isInCrop = false;
	// 编号
	private int currentIndex;

	// 箭头标记所在的布局
	RelativeLayout mMainLayout;

	// 可否重设
	private boolean isCanReset = false;

	private MosaicView mosaicView;

	private MyCropImageView imageView;

	private ArrowPickerPopUpWindow mArrowPickerPopUpWindow;

	/**
	 * Created when the activity is constructed on the main thread, so posts through it run on the
	 * UI thread; startCrop relies on this to center the image before building the Cropper.
	 */
	private final Handler handler = new Handler();

	// 右上角保存
	private TextView mTvRightCompleteBtn;
	// 标题TextView
	private TextView mTitleTextView;
	// 左上角按钮
	private TextView mTvLeftCancleBtn;

	// CheckBox
	private CheckBox cb_edit_arrow, cb_edit_draw, cb_edit_crop, cb_edit_masic;
	private String savePathWithOriginal;

	/**
	 * Uri of the most recently saved intermediate image (flattened decorations or crop). Null
	 * means nothing has been saved yet; screenshot then starts cropping from the original file,
	 * and resumeImg sets it back to null.
	 */
	private Uri mSavedUri;

	/**
	 * Created in initData from onCreate, so it also posts to the main thread; saveOutput uses it
	 * to hand results back from the save job.
	 */
	private Handler mHander;

	private int paintScale = 1;
	/**
	 * Passed as the rotation of the cropped RotateBitmap and tested in decodeRegionCrop; no shown
	 * code assigns it a value other than 0.
	 */
	private int exifRotation = 0;
	// 样本大小
	private int sampleSize;
	/**
	 * The image that the region decoder reads from when a crop is committed; screenshot sets it to
	 * whichever image was loaded into the crop view.
	 */
	private Uri sourceUri;

	private int paintWidth;

	/**
	 * 清除图像视图
	 */
	private void clearImageView() {
		// Releases the crop source bitmap before a crop result is produced, so the source and the
		// result are not both held in memory.
		imageView.clear();
		if (rotateBitmap != null)
			rotateBitmap.recycle();
		System.gc();
	}

	/**
	 * 执行添加马赛克
	 */
	private void addMosaic() {
		// The GRID effect is the mosaic mode; the crop view is hidden because only one of the two
		// views is shown at a time.
		mosaicView.setVisibility(View.VISIBLE);
		imageView.setVisibility(View.GONE);
		mosaicView.setEffect(MosaicView.Effect.GRID);
	}

	/**
	 * 在内存裁剪
	 */
	private Bitmap inMemoryCrop(RotateBitmap rotateBitmap, Bitmap src,
			Rect rect, int width, int height, int outWidth, int outHeight) {
		// Renders the crop rectangle of the rotated bitmap into a new outWidth x outHeight RGB_565
		// bitmap. The matrix maps the crop rect onto (0,0,width,height). For example, rect
		// (100,50)-(500,350) gives width 400 and height 300, a scale of 1 and a shift of
		// (-100,-50). The rotation matrix is applied first, so rect is in rotated coordinates. If
		// createBitmap runs out of memory, src is returned unchanged.
		Runtime.getRuntime().gc();

		Bitmap b = src;

		try {
			b = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.RGB_565);
			Canvas canvas = new Canvas(b);

			RectF dstRect = new RectF(0, 0, width, height);

			Matrix m = new Matrix();
			m.setRectToRect(new RectF(rect), dstRect, Matrix.ScaleToFit.FILL);
			m.preConcat(rotateBitmap.getRotateMatrix());
			canvas.drawBitmap(rotateBitmap.getBitmap(), m, null);
		} catch (OutOfMemoryError e) {
			Log.e("OOM cropping image: " + e.getMessage(), e);
			System.gc();
		}
		// The source bitmap is recycled whether or not drawing succeeded, so rotateBitmap must be
		// reloaded before it is cropped again.
		clearImageView();
		return b;
	}

	/**
	 * Runs as the body of the job started in saveImage. It writes the crop as JPEG at quality 90
	 * and copies the EXIF rotation from the source when the region decoder path was used. Every
	 * outcome resets isSaving on the main thread: on write failure through the posted toast
	 * runnable, otherwise through saveImageAfterCrop.
	 */
	private void saveOutput(Bitmap croppedImage) {
		if (mSavedUri == null) {
			mSavedUri = PhotoUtil.getSaveUri();
		}
		if (mSavedUri != null) {
			OutputStream outputStream = null;
			try {
				outputStream = getContentResolver().openOutputStream(mSavedUri);
				if (outputStream != null) {
					croppedImage.compress(Bitmap.CompressFormat.JPEG, 90,
							outputStream);
				}
			} catch (IOException ex) {
				Log.e("Error saving cropped image: " + ex.getMessage(), ex);
				mHander.post(new Runnable() {
					public void run() {
						isSaving = false;
						new ToastView(DecorateImageActivity.this, "剪裁失败").showCenter();
					}
				});
				return;
			} finally {
				CropUtil.closeSilently(outputStream);
			}

			// The in-memory path has already applied the rotation to the pixels, so EXIF is copied
			// only for the region-decoded result.
			if (!IN_MEMORY_CROP) {
				CropUtil.copyExifRotation(
						CropUtil.getFromMediaUri(getContentResolver(), sourceUri),
						CropUtil.getFromMediaUri(getContentResolver(), mSavedUri));
			}
		}

		mHander.post(new Runnable() {
			public void run() {
				saveImageAfterCrop();
			}
		});
	}

	/**
	 * 确认后裁剪图片
	 */
	private void onSaveClicked() {
		// isSaving blocks a second commit while an earlier save job has not yet posted its result.
		if (cropView == null || isSaving) {
			return;
		}
		isSaving = true;
		// The on-screen crop rectangle is converted by sampleSize back to the scale of the image
		// that the region decoder reads.
		Rect r = cropView.getScaledCropRect(sampleSize);
		int width = r.width();
		int height = r.height();

		Bitmap croppedImage = null;
		if (IN_MEMORY_CROP && rotateBitmap != null) {
			// croppedImage is still null here, so inMemoryCrop starts from null as its fallback
			// result.
			croppedImage = inMemoryCrop(rotateBitmap, croppedImage, r, width,
					height, width, height);
			if (croppedImage != null) {
				imageView.setImageBitmapResetBase(croppedImage, true);
				imageView.center(true, true);
				imageView.highlightViews.clear();
			}
		} else {
			try {
				// An out-of-bounds rectangle surfaces as IllegalArgumentException from
				// decodeRegionCrop, and the editor then closes.
				croppedImage = decodeRegionCrop(croppedImage, r);
			} catch (IllegalArgumentException e) {
				finish();
				return;
			}

			if (croppedImage != null) {
				imageView.setImageRotateBitmapResetBase(new RotateBitmap(
						croppedImage, exifRotation), true);
				imageView.center(true, true);
				imageView.highlightViews.clear();
			}
		}
		// A null result is handled in saveImage by showing a failure toast and clearing isSaving.
		saveImage(croppedImage);
	}

	/**
	 * SaveImageAfterCrop
	 */
	private void saveImageAfterCrop() {

		try {

			if (mSavedUri != null) {

				mosaicView.setSrcPath(PhotoUtil.getScaledImagePath(DecorateImageActivity.this,
						PhotoUtil.CROPIMAGE_SAVE_PATH + "/croped_image.jpg"));
				isAddArrow = false;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		isSaving = false;

		currentIndex = 3;

		mosaicView.setVisibility(View.VISIBLE);
		imageView.setVisibility(View.GONE);
		mosaicView.setEffect(MosaicView.Effect.GRID);
	}

	/**
	 * 保存图片
	 */
	private void saveImage(final Bitmap arg) {
		if (arg != null) {
			// The bitmap is captured as a final parameter so the job runnable can hand it to
			// saveOutput; handler is passed along with the job.
			CropUtil.startBackgroundJob(this, null, "保存剪裁结果", new Runnable() {
				public void run() {
					saveOutput(arg);
				}
			}, handler);
		} else {
			isSaving = false;
			new ToastView(DecorateImageActivity.this, "剪裁失败").showCenter();
		}
	}

	private boolean isSaving;
	/*** +++++++++++++++++++++++++++++++++++++++++++++++面板功能内容++++++++++++++++++++++++++++++++++++++++++++++ */
	DrawOperationPopUpWindow mDrawOperationPopUpWindow;
	boolean isAddArrow = false;

	/**
	 * 绘图弹出框回调
	 */
	@Override
	public void undo() {
		mosaicView.undoPaints();
	}

	/**
	 * 关闭绘图弹出框
	 */
	public void dismissPaintMenu() {
		if (mDrawOperationPopUpWindow != null)
			mDrawOperationPopUpWindow.dismiss();
	}

	/**
	 * 绘图弹出框回调
	 */
	@Override
	public void redo() {
		mosaicView.redoPaints();
	}

	/**
	 * 绘图弹出框回调
	 */
	@Override
	public void clear() {
		mosaicView.clearPaints();
	}

	/**
	 * 绘图弹出框回调
	 */
	@Override
	public void color(int color) {
		L.e("masaike " + color);
		mosaicView.setMosaicColor(color);
	}

	/**
	 * 进入截图模式
	 */
	private void screenshot() throws Exception {
		// Pending arrows or paint are flattened first, so the crop view starts from what the user
		// currently sees.
		saveImgAfterAddArrowOrPaint();
		mosaicView.setVisibility(View.GONE);
		imageView.setVisibility(View.VISIBLE);
		// With a saved edit, cropping starts from it. Otherwise the original file is decoded,
		// saved to the album, and reloaded, so sourceUri always points to a content image for the
		// region decoder.
		if (mSavedUri != null) {

			rotateBitmap = getRotateBitmapWithUri(DecorateImageActivity.this, mSavedUri);
			sourceUri = mSavedUri;
			startCrop();
		} else {

			Bitmap bitmap0 = PhotoUtil.getBitmapWithFilepath(
					DecorateImageActivity.this, mOriginalPath);

			sourceUri = PhotoUtil.savePhotoToSystemAlbum(
					DecorateImageActivity.this, bitmap0, savePathWithOriginal
							+ "croped_image.jpg");

			rotateBitmap = getRotateBitmapWithUri(DecorateImageActivity.this, sourceUri);

			startCrop();
		}
	}

	/**
	 * Shows the bitmap in the crop view, then in a job waits on a one-count latch until the main
	 * thread has centered an unscaled image. Only then is the Cropper built, so it sees the
	 * centered view. The crop view it produces is read back later by doCropImg.
	 */
	private void startCrop() {

		imageView.setImageRotateBitmapResetBase(rotateBitmap, true);
		CropUtil.startBackgroundJob(this, null, "等待", new Runnable() {
			public void run() {
				final CountDownLatch latch = new CountDownLatch(1);
				handler.post(new Runnable() {
					public void run() {
						if (imageView.getScale() == 1F) {
							imageView.center(true, true);
						}
						latch.countDown();
					}
				});
				try {
					// Blocks the job until the posted centering has run on the main thread; an
					// interrupt is rethrown unchecked.
					latch.await();
				} catch (InterruptedException e) {
					throw new RuntimeException(e);
				}
				mCropper = new Cropper(rotateBitmap, handler, imageView,
						cropView);
				mCropper.crop();
			}
		}, handler);
	}

	/**
	 * 显示箭头选择框
	 */
	private void showArrow() {
		showArrowPicker();
		imageView.setVisibility(View.GONE);
		mosaicView.setVisibility(View.VISIBLE);
	}

	private void showArrowPicker() {
		// The popup is created once, anchored to first_lay, and reused for later shows; the paint
		// popup below follows the same pattern with second_lay.
		if (mArrowPickerPopUpWindow == null) {
			mArrowPickerPopUpWindow = new ArrowPickerPopUpWindow(this,
					findViewById(R.id.first_lay));
			mArrowPickerPopUpWindow.setmArrowChangedListener(this);
		}
		mArrowPickerPopUpWindow.show();
	}

	/**
	 * 弹出画笔
	 */
	private void showPainOperationPicker() {
		if (mDrawOperationPopUpWindow == null) {
			mDrawOperationPopUpWindow = new DrawOperationPopUpWindow(this,
					findViewById(R.id.second_lay));
			mDrawOperationPopUpWindow.setmDrawOperationListener(this);
		}
		mDrawOperationPopUpWindow.show();
	}

	/**
	 * 是否有可撤消的画笔
	 */
	public boolean hasUndoPaint() {
		return mosaicView.getHasCanUndoPaint();
	}

	/**
	 * 是否有可重做撤消的画笔
	 */
	public boolean hasRedoPaint() {
		return mosaicView.getHasCanRedoPaint();
	}

	/**
	 * 按图片缩放比例计算画笔宽度和马赛克格子宽度
	 */
	public void getImagePix() {

		try {
			int imageScale = PhotoUtil.getSampleSize(
					DecorateImageActivity.this, mOriginalPath);
			paintWidth = imageScale * 25 / 4;
			mosaicView.setDrawPaintWidth(paintWidth);
			mosaicView.setGridWidth(imageScale * 20 / 4);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Flattens the screen into a saved image if arrows or paint are pending, then reloads the
	 * mosaic view from the scaled croped_image.jpg. Only isAddArrow is cleared, so hasPaint keeps
	 * the reset title enabled.
	 */
	private void saveImgAfterAddArrowOrPaint() {

		if (isAddArrow || hasPaint) {
			saveDecoratedImg();
			try {
				if (mSavedUri != null) {

					mosaicView
							.setSrcPath(PhotoUtil.getScaledImagePath(
									DecorateImageActivity.this,
									PhotoUtil.CROPIMAGE_SAVE_PATH
											+ "/croped_image.jpg"));

					isAddArrow = false;
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Same flattening as saveImgAfterAddArrowOrPaint, but triggered only by pending arrows. It
	 * runs before drawing or mosaic, because painting happens in the mosaic view while the arrows
	 * are separate views laid over it.
	 */
	private void saveImgAfterAddArrow() {

		if (isAddArrow) {
			saveDecoratedImg();
			try {
				if (mSavedUri != null) {

					mosaicView
							.setSrcPath(PhotoUtil.getScaledImagePath(
									DecorateImageActivity.this,
									PhotoUtil.CROPIMAGE_SAVE_PATH
											+ "/croped_image.jpg"));

					isAddArrow = false;
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Captures the on-screen area of the mosaic view's image rect and saves it as
	 * croped_image.jpg. Any exception is swallowed and mSavedUri keeps its previous value.
	 */
	private void saveDecoratedImg() {
		try {

			mSavedUri = PhotoUtil.savePhotoToSystemAlbum(this, PhotoUtil
					.cutViewFromScreenWithRect(this, mosaicView
							.getmImageRect()), "croped_image.jpg");
		} catch (Exception e) {
		}
	}

	/**
	 * 图片手势回调
	 */
	@Override
	public void onChangeImg() {

		hasPaint = true;
		mTitleTextView.setVisibility(View.VISIBLE);
		mTitleTextView.setTextColor(getResources().getColor(
				R.color.tab_bar_text_red));
		isCanReset = true;
		if (mDrawOperationPopUpWindow != null) {
			mDrawOperationPopUpWindow.iv_undo
					.setBackgroundResource(R.drawable.c0_drawingboard_undo_selector);
		}
	}

	/**
	 * Writes the mosaic canvas snapshot straight to croped_image.jpg under CROPIMAGE_SAVE_PATH,
	 * skipping the screen capture; nothing is written when the snapshot is null.
	 */
	private void saveImgAfterAddArrow1() {

		Bitmap b = mosaicView.getCanvasSnapshot();
		if (b != null)
			BitmapUtil.saveBitmapToSDCard(b,
					PhotoUtil.CROPIMAGE_SAVE_PATH + "/croped_image.jpg");

	}

	/********************************************************
	 * 截图选取箭头图标回调
	 *******************************************************/
	@Override
	public void arrowChanged(int arrowResId) {

		// Adding an arrow always makes the image resettable and marks it for flattening on the
		// next mode change.
		mTitleTextView.setVisibility(View.VISIBLE);
		mTitleTextView.setTextColor(getResources().getColor(
				R.color.tab_bar_text_red));
		isCanReset = true;

		isAddArrow = true;
		mMainLayout.setVisibility(View.VISIBLE);

		GestureImageView arrow = new GestureImageView(this);

		// The arrow is a square one twentieth of the screen width; on a 1080-pixel-wide screen
		// that is 54 by 54.
		arrow.setImageViewWidthAndHeight((int) (AppUtils.getWidth(this) / 20f),
				(int) (AppUtils.getWidth(this) / 20f));
		arrow.setImageResource(arrowResId);

		// Each arrow gets its own wrapper layout in mMainLayout, so several arrows can coexist;
		// resumeImg removes them all.
		RelativeLayout layout = new RelativeLayout(this);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);

		LayoutParams params1 = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);

		params1.addRule(RelativeLayout.CENTER_IN_PARENT, 0);

		params1.setMargins(0, 100, 0, 60);
		layout.addView(arrow, params1);
		mMainLayout.addView(layout, params);

	}

	/*** +++++++++++++++++++++++++++++++++++++++++++++++面板功能内容++++++++++++++++++++++++++++++++++++++++++++++ */
	/**
	 * 切换编辑功能
	 */
	@Override
	public void onCheckedChanged(CompoundButton button, boolean isCheck) {
		// Calling setChecked(false) on the other boxes re-enters this method with isCheck false
		// for each box that was checked. In particular, leaving crop mode by checking another box
		// runs the crop branch below with isInCrop still true, which commits the crop.
		switch (button.getId()) {
		case R.id.cb_edit_arrow:
			if (isCheck) {
				cb_edit_draw.setChecked(false);
				cb_edit_crop.setChecked(false);
				cb_edit_masic.setChecked(false);

				currentIndex = 0;
				showArrow();
				if (hasPaint) {
					mTitleTextView.setVisibility(View.VISIBLE);
					mTitleTextView.setTextColor(getResources().getColor(
							R.color.tab_bar_text_red));
					isCanReset = true;
				} else {
					mTitleTextView.setTextColor(getResources().getColor(
							R.color.GrayDark));
					isCanReset = false;
				}

			} else {

				if (mArrowPickerPopUpWindow != null)
					mArrowPickerPopUpWindow.dismiss();

			}

			FlurryTypes.onEvent("arrow_pic_editing");
			break;
		case R.id.cb_edit_draw:
			if (isCheck) {
				// Flattening happens before the other boxes are unchecked, so arrows are merged
				// into the image before that re-entry.
				saveImgAfterAddArrow();

				cb_edit_arrow.setChecked(false);
				cb_edit_crop.setChecked(false);
				cb_edit_masic.setChecked(false);

				showPainOperationPicker();
				doPaint();
				if (hasPaint) {
					mTitleTextView.setVisibility(View.VISIBLE);
					mTitleTextView.setTextColor(getResources().getColor(
							R.color.tab_bar_text_red));
					isCanReset = true;
				} else {
					mTitleTextView.setTextColor(getResources().getColor(
							R.color.GrayDark));
					isCanReset = false;
				}

				mMainLayout.setVisibility(View.GONE);
			} else {
				dismissPaintMenu();
				// Unchecking the draw box switches the mosaic view to its BLUR effect.
				mosaicView.setEffect(MosaicView.Effect.BLUR);
			}

			FlurryTypes.onEvent("drawing_pic_editing");
			break;
		case R.id.cb_edit_crop:
			// The reset title state is refreshed for both checking and unchecking the crop box.
			if (hasPaint) {
				mTitleTextView.setVisibility(View.VISIBLE);
				mTitleTextView.setTextColor(getResources().getColor(
						R.color.tab_bar_text_red));
				isCanReset = true;
			} else {
				mTitleTextView.setTextColor(getResources().getColor(
						R.color.GrayDark));
				isCanReset = false;
			}
			if (isCheck) {

				cb_edit_arrow.setChecked(false);
				cb_edit_draw.setChecked(false);
				cb_edit_masic.setChecked(false);

				// isInCrop is set only after the crop view has loaded. On failure the mosaic view
				// stays visible and a failure toast is shown.
				try {
					screenshot();
					isInCrop = true;
				} catch (Exception e) {
					Log.e("Error entering crop mode: " + e.getMessage(), e);
					mosaicView.setVisibility(View.VISIBLE);
					imageView.setVisibility(View.GONE);
					new ToastView(DecorateImageActivity.this, "剪裁失败").showCenter();
				}
			} else if (isInCrop) {
				hasPaint = true;
				isInCrop = false;// 不再是截取模式
				doCropImg();

				mTitleTextView.setVisibility(View.VISIBLE);
				mTitleTextView.setTextColor(getResources().getColor(
						R.color.tab_bar_text_red));
				isCanReset = true;
			}
			mMainLayout.setVisibility(View.GONE);

			FlurryTypes.onEvent("screenshot_pic_editing");
			break;
		case R.id.cb_edit_masic:

			if (isCheck) {
				cb_edit_arrow.setChecked(false);
				cb_edit_draw.setChecked(false);
				cb_edit_crop.setChecked(false);

				saveImgAfterAddArrow();
				addMosaic();
				if (hasPaint) {
					mTitleTextView.setVisibility(View.VISIBLE);
					mTitleTextView.setTextColor(getResources().getColor(
							R.color.tab_bar_text_red));
					isCanReset = true;
				} else {
					mTitleTextView.setTextColor(getResources().getColor(
							R.color.GrayDark));
					isCanReset = false;
				}

				mMainLayout.setVisibility(View.GONE);
			} else {

				mosaicView.setEffect(MosaicView.Effect.BLUR);
			}

			FlurryTypes.onEvent("mosaics_pic_editing");
			break;

		default:
			break;
		}
	}

	/**
	 * 获取Uri对应的文件路径
	 */
	public static String getRealFilePath(Context context, Uri uri) {
		// Maps a Uri to a file path: a Uri with no scheme or the file scheme gives its path, the
		// content scheme gives the DATA column of the first row, and any other scheme or a missing
		// row or column gives null.
		if (null == uri)
			return null;
		final String scheme = uri.getScheme();
		String data = null;
		if (scheme == null)
			data = uri.getPath();
		else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
			data = uri.getPath();
		} else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
			Cursor cursor = context.getContentResolver().query(uri,
					new String[] { ImageColumns.DATA }, null, null, null);
			if (null != cursor) {
				if (cursor.moveToFirst()) {
					int index = cursor.getColumnIndex(ImageColumns.DATA);
					if (index > -1) {
						data = cursor.getString(index);
					}
				}
				cursor.close();
			}
		}
		return data;
	}

	/**
	 * 点击事件回调
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvTitleBtnLeftButton:
			// Result code 2008 reports cancellation; 2007, set in saveImgThenFinish, carries the
			// saved path under "saveUri".
			setResult(2008);
			finish();
			FlurryTypes.onEvent("cancel_pic_editing");
			break;

		case R.id.tvTitleBtnRightButton:

			// The crop must be committed by unchecking crop mode, or reset, before finishing,
			// since finishing captures the mosaic view rather than the crop view.
			if (isInCrop) {
				new ToastView("请先完成剪切或者点击重置").show();
				return;
			}

			if (currentIndex == 2) {
				mosaicView.setVisibility(View.VISIBLE);
				imageView.setVisibility(View.GONE);
			}

			saveImgThenFinish();
			FlurryTypes.onEvent("done_pic_editing");
			break;
		}
	}

	/**
	 * 初始化布局和必要的数据
	 */
	private void initUI() {
		cb_edit_arrow = (CheckBox) findViewById(R.id.cb_edit_arrow);
		cb_edit_draw = (CheckBox) findViewById(R.id.cb_edit_draw);
		cb_edit_crop = (CheckBox) findViewById(R.id.cb_edit_crop);
		cb_edit_masic = (CheckBox) findViewById(R.id.cb_edit_masic);

		cb_edit_arrow.setOnCheckedChangeListener(this);
		cb_edit_draw.setOnCheckedChangeListener(this);
		cb_edit_crop.setOnCheckedChangeListener(this);
		cb_edit_masic.setOnCheckedChangeListener(this);

		mTitleTextView = (TextView) findViewById(R.id.tvTitleName);
		mTitleTextView.setTextColor(getResources().getColor(R.color.GrayDark));
		isCanReset = false;

		// The title view is the reset button. It is grey and inert while isCanReset is false, and
		// red once there is something to reset.
		mTitleTextView.setText("重置");
		mTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

		mTvRightCompleteBtn = (TextView) findViewById(R.id.tvTitleBtnRightButton);
		mTvRightCompleteBtn.setText("完成");
		mTvRightCompleteBtn.setOnClickListener(this);
		mTvRightCompleteBtn.setVisibility(View.VISIBLE);

		mTvLeftCancleBtn = (TextView) findViewById(R.id.tvTitleBtnLeftButton);
		mTvLeftCancleBtn.setOnClickListener(this);
		mTvLeftCancleBtn.setVisibility(View.VISIBLE);

		mMainLayout = (RelativeLayout) findViewById(R.id.arrow_layout);

		mTitleTextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {

				if (isCanReset) {
					// isInCrop is cleared before the boxes are unchecked, so unchecking the crop
					// box here cancels the crop instead of committing it.
					isInCrop = false;
					mosaicView.setVisibility(View.VISIBLE);
					imageView.setVisibility(View.GONE);
					resumeImg();
					cb_edit_draw.setChecked(false);
					cb_edit_crop.setChecked(false);
					cb_edit_masic.setChecked(false);
					cb_edit_arrow.setChecked(false);
				}

			}

		});

		imageView = (MyCropImageView) findViewById(R.id.crop_img);
		imageView.setVisibility(View.GONE);
		imageView.context = this;
		// Bitmaps that the crop view replaces are recycled at once.
		imageView.setRecycler(new ImageViewTouchBase.Recycler() {
			@Override
			public void recycle(Bitmap b) {
				b.recycle();
				System.gc();
			}
		});

		mosaicView = (MosaicView) findViewById(R.id.mosaic_view);
		mosaicView.setVisibility(View.VISIBLE);
		mosaicView.setmChangeImageListener(this);
		mosaicView.setMosaicColor(getResources().getColor(R.color.Red));
		mosaicView.setEffect(MosaicView.Effect.BLUR);
	}

	/**
	 * Restores the unedited image: clears arrows and the paint flag, reloads the scaled original,
	 * and forgets any saved edit so the next crop starts from the original. The mosaic effect is
	 * then restored by currentIndex.
	 */
	private void resumeImg() {
		try {
			isAddArrow = false;
			hasPaint = false;
			mMainLayout.removeAllViews();

			mTitleTextView.setTextColor(getResources().getColor(
					R.color.GrayDark));
			isCanReset = false;

			mosaicView.setSrcPath(PhotoUtil.getScaledImagePath(
					DecorateImageActivity.this, mOriginalPath));

			mSavedUri = null;

			if (currentIndex == 1) {
				mosaicView.setVisibility(View.VISIBLE);
				imageView.setVisibility(View.GONE);
				mosaicView.setEffect(MosaicView.Effect.GRID);
				mosaicView.setEffect(MosaicView.Effect.COLOR);
			}

			if (currentIndex == 3) {
				mosaicView.setVisibility(View.VISIBLE);
				imageView.setVisibility(View.GONE);
				mosaicView.setEffect(MosaicView.Effect.GRID);
			}

		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Reads the source path from the intent extra, loads its scaled version into the mosaic view,
	 * and sizes the brush; mHander is created here on the main thread.
	 */
	private void initData() {
		mOriginalPath = getIntent().getStringExtra(
				"imagefloder_file_path_keywords");
		try {
			mosaicView.setSrcPath(PhotoUtil.getScaledImagePath(
					DecorateImageActivity.this, mOriginalPath));
			getImagePix();
		} catch (IOException e) {
			e.printStackTrace();
		}

		mHander = new Handler();
	}

	/**
	 * Takes the crop view built by startCrop's Cropper and commits it. Any exception, including a
	 * Cropper not yet built, is swallowed.
	 */
	private void doCropImg() {
		try {
			cropView = mCropper.getCropView();
			onSaveClicked();
		} catch (Exception e) {
		}

	}

	private void doPaint() {
		mosaicView.setVisibility(View.VISIBLE);

		mosaicView.setEffect(MosaicView.Effect.COLOR);
		imageView.setVisibility(View.GONE);
	}

	/**
	 * Captures the visible edited image and saves it under a name prefixed with the current time
	 * in milliseconds, so each finish writes a new file. It then returns the file path with code
	 * 2007, or 2008 if saving failed.
	 */
	private void saveImgThenFinish() {
		mSavedUri = null;
		try {
			mSavedUri = PhotoUtil.savePhotoToSystemAlbum(this, PhotoUtil
					.cutViewFromScreenWithRect(this, mosaicView
							.getmImageRect()), System.currentTimeMillis() + ""
					+ "croped_image.jpg");
		} catch (Exception e) {
		}

		if (mSavedUri != null) {
			Intent i = new Intent();
			i.putExtra("saveUri", getRealFilePath(this, mSavedUri));
			setResult(2007, i);
		} else {
			setResult(2008);
		}
		finish();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature must be requested before setContentView, and initUI must run before
		// initData, because initData uses the mosaic view.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ralmetix_decorate_image_layout);
		initUI();
		initData();
	}

	@Override
	public void finish() {
		// Every finish, including the failure paths in the crop code, plays the close animation.
		System.gc();
		super.finish();
		overridePendingTransition(R.anim.medlithger_activity_stay,
				R.anim.ralmetix_photo_picker_activity_close);
	}

	@TargetApi(10)
	private Bitmap decodeRegionCrop(Bitmap croppedImage, Rect rect) {
		InputStream is = null;
		BitmapRegionDecoder decoder = null;
		Bitmap afterRotsizeType = croppedImage;
		clearImageView();
		try {
			is = getContentResolver().openInputStream(sourceUri);
			decoder = BitmapRegionDecoder.newInstance(is,
					false);
			final int width = decoder.getWidth();
			final int height = decoder.getHeight();

			if (exifRotation == 0) {
				Matrix matrix = new Matrix();
				matrix.setRotate(-exifRotation);
				RectF adjusted = new RectF();
				matrix.mapRect(adjusted, new RectF(rect));

				adjusted.offset(adjusted.left < 0 ? width : 0,
						adjusted.top < 0 ? height : 0);
				rect = new Rect((int) adjusted.left, (int) adjusted.top,
						(int) adjusted.right, (int) adjusted.bottom);
			}

			try {
				afterRotsizeType = decoder
						.decodeRegion(rect, new BitmapFactory.Options());
			} catch (IllegalArgumentException e) {
				// Rectangle is outside of the image.
				throw new IllegalArgumentException("Rectangle " + rect
						+ " is outside of the image (" + width + "," + height
						+ "," + ")", e);
			}

		} catch (IOException e) {
			Log.e("Error cropping image: " + e.getMessage(), e);
			finish();
		} catch (OutOfMemoryError e) {
			Log.e("OOM cropping image: " + e.getMessage(), e);
		} finally {
			// The stream and decoder are released on every path, including a rethrown exception.
			CropUtil.closeSilently(is);
			if (decoder != null) {
				decoder.recycle();
			}
		}
		return afterRotsizeType;
	}

	/**
	 * Decodes uri at a sample size computed by CropUtil and stores that size in sampleSize, which
	 * onSaveClicked later uses to scale the crop rect. The rotation is always 0 here, and the
	 * method returns null on read or memory failure.
	 */
	public RotateBitmap getRotateBitmapWithUri(Context context, Uri uri) {
		int orientation = 0;
		InputStream is = null;
		try {
			sampleSize = CropUtil.calculateBitmapSampleSize(context, uri);
			is = context.getContentResolver().openInputStream(uri);
			BitmapFactory.Options option = new BitmapFactory.Options();
			option.inSampleSize = sampleSize;
			return new RotateBitmap(
					BitmapFactory.decodeStream(is, null, option), orientation);
		} catch (IOException e) {
			Log.e("Error reading image: " + e.getMessage(), e);
		} catch (OutOfMemoryError e) {
			Log.e("OOM reading image: " + e.getMessage(), e);
		} finally {
			CropUtil.closeSilently(is);
		}
		return null;
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Analytics sessions are opened here and closed in onStop, each with an enter or leave
		// event.
		FlurryTypes.onStartSession(this);
		FlurryTypes.onEvent("enter_picture_editing");
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryTypes.onEndSession(this);
		FlurryTypes.onEvent("leave_picture_editing");
	}

}
