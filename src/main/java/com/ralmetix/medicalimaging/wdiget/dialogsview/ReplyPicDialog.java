/*
 * Shows a full-width reply dialog at the bottom of the screen with take-photo, album and cancel
 * rows, plus a horizontal strip of a thread's post images. User choices go to a
 * ReplyDialogListener. The constructor reads the image URL list from the ThreadListResponse once,
 * and show opens the dialog and then rebuilds the strip from that list. Each thumbnail loads
 * through Universal Image Loader with the shared options. Tapping one looks up the loader's
 * disk-cached file for its URL and passes that local path to decorateimage, so a picture can be
 * picked only after it has downloaded. Row taps close the dialog and call takeReplyPhoto or
 * selectReplyPhoto.
 */
package com.ralmetix.medicalimaging.wdiget.dialogsview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ralmetix.medicalimaging.R;
import com.ralmetix.medicalimaging.bean.forum.ThreadListResponse;
import com.ralmetix.medicalimaging.utils.DensityUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ReplyPicDialog implements View.OnClickListener {
    Context mContext;
    View mView;
    private Dialog mDialog;
    /**
     * Receives every user action; it must be set before a thumbnail is tapped, because the
     * thumbnail handlers call it directly while the row taps check it for null first.
     */
    public ReplyDialogListener mReplyDialogListener;
    RelativeLayout mTakePhotoView;
    RelativeLayout mAlbumView;
    RelativeLayout mCancleView;
    private HorizontalScrollView mHorizontalScrollView;
    private LinearLayout mHsvLinearLayout;
    TypeSelectedListener mTypeSelectedListener;
    private ThreadListResponse mThreadListResponse;
    /**
     * Post image URLs taken in initUI; when null or empty, show leaves the strip as it was
     * inflated.
     */
    ArrayList<String> imgs = null;

    public enum SelectType {
        TAKE_PHOTO,
        SELECT_FROM_ALBUM
    }

    public interface TypeSelectedListener {
        public void typeSelected(SelectType type);
    }

    /**
     * mThreadListResponse must be non-null, because initUI reads its post image list immediately.
     */
    public ReplyPicDialog(Context context, ThreadListResponse mThreadListResponse) {
        this.mContext = context;
        this.mThreadListResponse = mThreadListResponse;
        initUI();

    }

    /**
     * Keeps the row's ImageView in the row's tag, so a recycled row skips findViewById.
     */
    private static class Holder {
        public ImageView imageView;
    }

    private class HorizontalAdapter extends ArrayAdapter<String> {

        private LayoutInflater mInflater;

        public HorizontalAdapter(Context context, int resource, List<String> objects) {
            super(context, resource, objects);
            mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Holder holder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_replypic_dialog, parent, false);
                holder = new Holder();
                holder.imageView = (ImageView) convertView.findViewById(R.id.iv_reply_pic);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            ImageLoader.getInstance().displayImage(getItem(position), holder.imageView, options);
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The disk cache gives a File keyed by the URL, which is null or absent until
                    // the download finishes; the path check below therefore doubles as a
                    // still-loading test.
                    File imgFile = ImageLoader.getInstance().getDiscCache().get(getItem(position));
                    String imgPath = (imgFile != null && imgFile.exists()) ? imgFile.getAbsolutePath() : null;
                    if (TextUtils.isEmpty(imgPath)) {
                        Toast.makeText(mContext, "正在加载图片，请稍等...", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    mReplyDialogListener.decorateimage(imgPath);
                }
            });
            return convertView;
        }

    }

    /**
     * Shared by the adapter and the strip. Images are cached in memory and on disk and decoded as
     * RGB_565 at 2 bytes per pixel instead of 4. The same placeholder shows while loading, on
     * failure and for an empty URI. The tap handlers depend on the disk cache, because they read
     * the cached file.
     */
    protected DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .resetViewBeforeLoading(true)
            .cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .showImageOnLoading(R.drawable.medlight_imgpicker_default_img)
            .showImageOnFail(R.drawable.medlight_imgpicker_default_img)
            .showImageForEmptyUri(R.drawable.medlight_imgpicker_default_img)
            .build();

    private ImageView createImageView(final String url) {
        // Thumbnails have a fixed height of 135 dp and a width that wraps the bitmap, with 5 dp
        // padding on every side; both sizes go through DensityUtil.dip2px with this context.
        int padding = DensityUtil.dip2px(mContext, 5);
        // 内层图片
        final ImageView imageView = new ImageView(mContext);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(mContext, 135));
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        imageView.setPadding(padding, padding, padding, padding);
        imageView.setLayoutParams(params);

        ImageLoader.getInstance().displayImage(url, imageView, options, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // The loaded bitmap's density is overwritten and the bitmap set on the view again,
                // so the view draws it with that density rather than the one it was decoded with.
                loadedImage.setDensity(600); // 设置图片像素密度
                imageView.setImageBitmap(loadedImage);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }
        });

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same cached-file lookup as the adapter rows, keyed by this thumbnail's URL,
                // which the closure captures.
                File imgFile = ImageLoader.getInstance().getDiscCache().get(url);
                String imgPath = (imgFile != null && imgFile.exists()) ? imgFile.getAbsolutePath() : null;
                if (TextUtils.isEmpty(imgPath)) {
                    Toast.makeText(mContext, "正在加载图片，请稍等...", Toast.LENGTH_SHORT).show();
                    return;
                }
                mReplyDialogListener.decorateimage(imgPath);
            }
        });
        return imageView;
    }

    private void initUI() {
        mView = LayoutInflater.from(mContext).inflate(R.layout.replypicpopupwindow, null);

        mDialog = new Dialog(mContext, R.style.dialog);
        mDialog.setContentView(mView);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.getWindow().setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        mDialog.getWindow().setAttributes(lp);
        mTakePhotoView = (RelativeLayout) mView.findViewById(R.id.take_photo);
        mAlbumView = (RelativeLayout) mView.findViewById(R.id.select_fromalbum);
        mCancleView = (RelativeLayout) mView.findViewById(R.id.cancle_lay);
        mHorizontalScrollView = (HorizontalScrollView) mView.findViewById(R.id.hsv);
        mHsvLinearLayout = (LinearLayout) mView.findViewById(R.id.ll_hsv);


        mTakePhotoView.setOnClickListener(this);
        mAlbumView.setOnClickListener(this);
        mCancleView.setOnClickListener(this);

        // Read once here; each later show works with this same reference.
        imgs = mThreadListResponse.getPost_imgs();
    }

    /**
     * Rebuilds the strip from scratch: it removes all earlier thumbnails and then adds one
     * ImageView per URL at its list index, so opening the dialog twice does not duplicate images.
     * A null or empty list returns before clearing, which leaves any earlier thumbnails in place.
     */
    private void setImageData(List<String> urls) {
        if (urls == null || urls.size() == 0) {
            return;
        }
        mHsvLinearLayout.removeAllViews();
        for (int i = 0; i < urls.size(); i++) {
            ImageView imageView = createImageView(urls.get(i));
            mHsvLinearLayout.addView(imageView, i);
        }
    }

    public void dismiss() {
        if (mDialog != null) mDialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        // Every handled row closes the dialog first, so cancel has nothing further to do.
        dismiss();
        switch (v.getId()) {
            case R.id.take_photo:
                if (mReplyDialogListener != null) mReplyDialogListener.takeReplyPhoto();
                break;
            case R.id.select_fromalbum:
                if (mReplyDialogListener != null) mReplyDialogListener.selectReplyPhoto();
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

    public void setReplyDialogListener(ReplyDialogListener listener) {
        this.mReplyDialogListener = listener;
    }

    public void show() {
        if (mDialog != null) {
            // The strip is filled after the dialog is shown, so the thumbnails are rebuilt and
            // their loads restarted each time it opens.
            mDialog.show();
            if (imgs != null && imgs.size() > 0) {
                setImageData(imgs);
            }
        }

    }

    /**
     * The caller implements this. The first two methods follow the album and photo rows, and
     * decorateimage receives the local cached file path of a tapped thumbnail.
     */
    public interface ReplyDialogListener {
        public void selectReplyPhoto();

        public void takeReplyPhoto();

        public void decorateimage(String photoPath);
    }
}
