/*
 * Shows the list of standards for one resource, whose name comes from the "resourceName" intent
 * extra. initData first tries a list serialized in the app cache directory. Otherwise it opens an
 * SQLCipher database on the SD card, reads every row of its "standard" table into Standard beans,
 * and caches that list for later launches. setData binds the list to the ListView through
 * A0_DataAdapter, and tapping a row shows or hides that row's content text and gray line.
 */
package com.ralmetix.medicalimaging.activity;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;

import com.ralmetix.medicalimaging.BaseActivity;
import com.ralmetix.medicalimaging.R;
import com.ralmetix.medicalimaging.adapter.A0_DataAdapter;
import com.ralmetix.medicalimaging.bean.Standard;
import com.ralmetix.medicalimaging.utils.SDCardUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

public class A0_DataActivity extends BaseActivity implements OnItemClickListener{
	private ImageView iv_data_back; // 回退到上一界面
	private ListView lv_data; // 数据显示

	private A0_DataAdapter adapter;
	/**
	 * Keys both the cache file name and the database folder and file names.
	 */
	private String resourceName; // 资源的条目或者资源名称
	private List<Standard> standards; // 所有的标准（评分标准或者分级标准）

	@Override
	public void finish() {
		super.finish();
	}

	/**
	 * 缓存提取出的某一指定资源的所有标准数据
	 */
	private void cacheSortPointsData() {
		FileOutputStream fos = null;
		// Writes the whole list as one object to <cacheDir>/<resourceName>_data.ser, which
		// initData reads back with readObject.
		try {
			fos = new FileOutputStream(getCacheDir() + "/" + resourceName
					+ "_data" + ".ser");
			ObjectOutputStream oos = new ObjectOutputStream(fos);
			oos.writeObject(standards);
			oos.close();
		} catch (Exception e) {
			e.printStackTrace();
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException ignored) {
				}
			}
			// Removes a partly written file so a later initData does not read a truncated stream.
			new File(getCacheDir() + "/" + resourceName + "_data" + ".ser").delete();
		}

	}

	/**
	 * Reading errors are only printed and leave standards null, which the check at the end
	 * handles.
	 */
	private void initData() {
		resourceName = getIntent().getStringExtra("resourceName");
		try {
			standards = null;
			if (new File(getCacheDir() + "/" + resourceName + "_data" + ".ser")
					.exists()) {
				FileInputStream fis = new FileInputStream(getCacheDir() + "/" + resourceName
						+ "_data" + ".ser");
				try {
					ObjectInputStream ois = new ObjectInputStream(
							fis); // 从缓存目录中读取已序列化的标准数据
					// readObject can throw StreamCorruptedException or ClassNotFoundException for
					// a bad file; both are caught below with standards still null.
					standards = (List<Standard>) ois.readObject();
				} finally {
					fis.close();
				}
				if (standards != null) {
					// Binds straight away on a cache hit; onCreate binds again afterwards with the
					// same list.
					setData();
				} else {
					standards = new ArrayList<Standard>();
					SQLiteDatabase.loadLibs(this);
					// The folder and file names are hex forms of the resource name, e.g. "ab"
					// gives folder "6162" and file "61622e6462".
					SQLiteDatabase db = SQLiteDatabase
							.openDatabase(
									SDCardUtils.getSDCardPath()
											+ "QingYingYiXueSystem/data" + "/"
											+ toHexString(resourceName) + "/"
											+ toHexString(resourceName + ".db"),
									"<DATABASE_PASSWORD>", null,
									SQLiteDatabase.NO_LOCALIZED_COLLATORS);
					queryStandard(db);
					db.close();
				}
			} else {
				standards = new ArrayList<Standard>();
				SQLiteDatabase.loadLibs(this);
				SQLiteDatabase db = SQLiteDatabase.openDatabase(
						SDCardUtils.getSDCardPath()
								+ "QingYingYiXueSystem/data" + "/"
								+ toHexString(resourceName) + "/"
								+ toHexString(resourceName + ".db"),
						"<DATABASE_PASSWORD>", null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
				queryStandard(db);
				db.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (StreamCorruptedException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		// After a failed read the cache file is deleted and initData runs again; that pass finds
		// no file and goes to the database.
		if (standards == null
				&& new File(getCacheDir() + "/" + resourceName + "_data" + ".ser").delete()) {
			initData();
		}
	}

	private void initViews() {
		iv_data_back = (ImageView) findViewById(R.id.iv_data_back);
		lv_data = (ListView) findViewById(R.id.lv_data);
		iv_data_back.setOnClickListener(this);
		lv_data.setOnItemClickListener(this);
	}

	/**
	 * Appends to standards, so the caller must first set it to a list, then refreshes the cache
	 * from the filled list.
	 */
	private void queryStandard(SQLiteDatabase db) {
		// Null arguments select every column and every row with no ordering.
		Cursor cursor = db.query("standard", null, null, null, null, null, null);
		while (cursor.moveToNext()) {
			int standard_id = cursor.getInt(cursor
					.getColumnIndex("standard_id"));
			String tissue_name = cursor.getString(cursor
					.getColumnIndex("tissue_name"));
			String standard = cursor.getString(cursor.getColumnIndex("standard"));
			String points = cursor.getString(cursor.getColumnIndex("points"));
			Standard st = new Standard();
			st.setStandard_id(standard_id);
			st.setTissue_name(tissue_name);
			st.setStandard(standard);
			st.setPoints(points);
			standards.add(st);
		}
		cursor.close();
		cacheSortPointsData();
	}

	private void setData() {
		adapter = new A0_DataAdapter(this,standards);
		lv_data.setAdapter(adapter);
	}

	/**
	 * 将字符串中每个字符转换为十六进制表示并依次拼接
	 */
	public static String toHexString(String str) {
		// Integer.toHexString adds no zero padding, so each character gives as many digits as its
		// code needs.
		String hexString = "";
		for (int i = 0; i < str.length(); i++) {
			String s = Integer.toHexString(str.charAt(i));
			hexString += s;
		}
		return hexString;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_data_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a0_data_activity);
		// mProgressDialog is inherited and is only dismissed if some earlier step left it showing.
		if (mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
		// initViews must run before initData, because a cache hit calls setData, which needs
		// lv_data.
		initViews();
		initData();
		setData();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		System.out.println("view.getId()=" + view.getId()
				+ ",R.id.tv_standard_tissue=" + R.id.tv_standard_tissue);
		switch (parent.getId()) {
		case R.id.lv_data:
			// Visibility is switched on the tapped row's own views, so each row opens and closes
			// on its own.
			if (view.findViewById(R.id.tv_standard_content).getVisibility() == View.VISIBLE) {
				view.findViewById(R.id.tv_standard_content).setVisibility(View.GONE);
				view.findViewById(R.id.view_gray_line).setVisibility(View.GONE);
			} else {
				view.findViewById(R.id.tv_standard_content).setVisibility(View.VISIBLE);
				view.findViewById(R.id.view_gray_line).setVisibility(View.VISIBLE);
			}
			break;
		default:
			break;
		}
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Bundle bundle = new Bundle();
		// Stores the resource name in the saved state under the same key as the intent extra.
		bundle.putString("resourceName", resourceName);
		outState.putAll(bundle);
	}
}
