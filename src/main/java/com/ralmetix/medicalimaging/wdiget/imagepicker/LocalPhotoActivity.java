package com.ralmetix.medicalimaging.wdiget.imagepicker;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralmetix.medicalimaging.R;
import com.ralmetix.medicalimaging.adapter.forum.MedicalBaseAdapter;
import com.ralmetix.medicalimaging.app.App;
import com.ralmetix.medicalimaging.wdiget.ToastView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * 本地相册多选：列出 MediaStore 里的图片（可按相册切换），最多选 "maxLength" 张（默认6张）。
 * 完成时把选择放进 App.mApp.mSelectedImgs 并返回 RESULT_OK；返回键返回 RESULT_CANCELED，不改动已选图片。
 */
public class LocalPhotoActivity extends Activity implements View.OnClickListener {

	private static final String ALL_PHOTOS = "全部图片";

	private int mMaxLength;
	private final ArrayList<PhotoInfo> mSelected = new ArrayList<PhotoInfo>();
	/** 相册名 -> 图片，第一个是全部图片 */
	private final LinkedHashMap<String, ArrayList<PhotoInfo>> mAlbums = new LinkedHashMap<String, ArrayList<PhotoInfo>>();
	private String mAlbumName = ALL_PHOTOS;

	private TextView mTitle;
	private TextView mOkButton;
	private GridView mGridView;
	private ListView mAlbumList;
	private PhotoAdapter mPhotoAdapter;
	private DisplayImageOptions mOptions;
	private int mItemSize;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_localphoto);
		mMaxLength = getIntent().getIntExtra("maxLength", 6);
		mSelected.addAll(App.mApp.mSelectedImgs);
		mOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.medlight_imgpicker_default_img)
				.showImageOnFail(R.drawable.medlight_imgpicker_default_img)
				.imageScaleType(ImageScaleType.EXACTLY).cacheInMemory(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		mItemSize = getResources().getDisplayMetrics().widthPixels / 3;

		mTitle = (TextView) findViewById(R.id.custom_title);
		mOkButton = (TextView) findViewById(R.id.ok_button);
		mGridView = (GridView) findViewById(R.id.myGrid);
		mAlbumList = (ListView) findViewById(R.id.lv_album_list);
		findViewById(R.id.back).setOnClickListener(this);
		mTitle.setOnClickListener(this);
		mOkButton.setOnClickListener(this);

		loadPhotos();
		mPhotoAdapter = new PhotoAdapter(mAlbums.get(ALL_PHOTOS));
		mGridView.setAdapter(mPhotoAdapter);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				toggle(mPhotoAdapter.getItem(position));
			}
		});
		final AlbumAdapter albumAdapter = new AlbumAdapter();
		mAlbumList.setAdapter(albumAdapter);
		mAlbumList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mAlbumName = albumAdapter.getItem(position);
				mPhotoAdapter.setPhotos(mAlbums.get(mAlbumName));
				mGridView.setSelection(0);
				mAlbumList.setVisibility(View.GONE);
				updateTitle();
			}
		});
		updateTitle();
	}

	/**
	 * 按修改时间倒序读出所有图片，已选中的沿用调用者给的 PhotoInfo
	 */
	private void loadPhotos() {
		ArrayList<PhotoInfo> all = new ArrayList<PhotoInfo>();
		mAlbums.put(ALL_PHOTOS, all);
		Cursor cursor = null;
		try {
			cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					new String[] { MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME },
					null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
			while (cursor != null && cursor.moveToNext()) {
				String path = cursor.getString(0);
				PhotoInfo info = findSelected(path);
				if (info == null) {
					info = new PhotoInfo();
					info.setPathAbsolute(path);
				} else {
					info.setSelected(true);
				}
				all.add(info);
				String album = cursor.getString(1);
				if (album == null) {
					continue;
				}
				if (!mAlbums.containsKey(album)) {
					mAlbums.put(album, new ArrayList<PhotoInfo>());
				}
				mAlbums.get(album).add(info);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	private PhotoInfo findSelected(String path) {
		for (PhotoInfo info : mSelected) {
			if (path != null && path.equals(info.getPathAbsolute())) {
				return info;
			}
		}
		return null;
	}

	private void toggle(PhotoInfo info) {
		if (info.isSelected()) {
			mSelected.remove(info);
		} else if (mSelected.size() >= mMaxLength) {
			new ToastView(this, getString(R.string.max_length_reached, mMaxLength)).showCenter();
			return;
		} else {
			mSelected.add(info);
		}
		info.setSelected(!info.isSelected());
		mPhotoAdapter.notifyDataSetChanged();
		updateTitle();
	}

	private void updateTitle() {
		mTitle.setText(mAlbumName);
		mOkButton.setText(getString(R.string.picker_count, mSelected.size(), mMaxLength));
		mOkButton.setEnabled(!mSelected.isEmpty());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			onBackPressed();
			break;
		case R.id.custom_title:
			mAlbumList.setVisibility(mAlbumList.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			break;
		case R.id.ok_button:
			App.mApp.mSelectedImgs.clear();
			App.mApp.mSelectedImgs.addAll(mSelected);
			setResult(RESULT_OK);
			finish();
			break;
		}
	}

	@Override
	public void onBackPressed() {
		if (mAlbumList.getVisibility() == View.VISIBLE) {
			mAlbumList.setVisibility(View.GONE);
			return;
		}
		setResult(RESULT_CANCELED);
		finish();
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.medlithger_activity_stay, R.anim.ralmetix_photo_picker_activity_close);
	}

	private void displayImage(PhotoInfo info, ImageView imageView) {
		ImageLoader.getInstance().displayImage("file://" + info.getPathAbsolute(), imageView, mOptions);
	}

	private static class ItemHolder implements MedicalBaseAdapter.Holder {
		ImageView mImage;
		View mMark;
		TextView mTitle, mCount;
	}

	private class PhotoAdapter extends MedicalBaseAdapter<PhotoInfo> {

		PhotoAdapter(ArrayList<PhotoInfo> photos) {
			super(LocalPhotoActivity.this, photos);
		}

		void setPhotos(ArrayList<PhotoInfo> photos) {
			mDatas = photos;
			notifyDataSetChanged();
		}

		@Override
		protected int getResourceId() {
			return R.layout.imgpicker_grid_item_img;
		}

		@Override
		protected Holder getViewHolder(View convertView) {
			convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, mItemSize));
			ItemHolder holder = new ItemHolder();
			holder.mImage = (ImageView) convertView.findViewById(R.id.image_view);
			holder.mMark = convertView.findViewById(R.id.toggle_view);
			return holder;
		}

		@Override
		protected void setViewData(View convertView, Holder holder, int position) {
			ItemHolder h = (ItemHolder) holder;
			PhotoInfo info = getItem(position);
			displayImage(info, h.mImage);
			h.mMark.setVisibility(info.isSelected() ? View.VISIBLE : View.GONE);
		}
	}

	private class AlbumAdapter extends MedicalBaseAdapter<String> {

		AlbumAdapter() {
			super(LocalPhotoActivity.this, new ArrayList<String>(mAlbums.keySet()));
		}

		@Override
		protected int getResourceId() {
			return R.layout.imgpicker_list_item_album;
		}

		@Override
		protected Holder getViewHolder(View convertView) {
			ItemHolder holder = new ItemHolder();
			holder.mImage = (ImageView) convertView.findViewById(R.id.album_item_cover);
			holder.mMark = convertView.findViewById(R.id.album_item_icon);
			holder.mTitle = (TextView) convertView.findViewById(R.id.album_item_title);
			holder.mCount = (TextView) convertView.findViewById(R.id.album_item_count);
			return holder;
		}

		@Override
		protected void setViewData(View convertView, Holder holder, int position) {
			ItemHolder h = (ItemHolder) holder;
			String name = getItem(position);
			ArrayList<PhotoInfo> photos = mAlbums.get(name);
			if (photos.isEmpty()) {
				h.mImage.setImageResource(R.drawable.medlight_imgpicker_default_img);
			} else {
				displayImage(photos.get(0), h.mImage);
			}
			h.mTitle.setText(name);
			h.mCount.setText(photos.size() + "张");
			h.mMark.setVisibility(name.equals(mAlbumName) ? View.VISIBLE : View.INVISIBLE);
		}
	}
}
