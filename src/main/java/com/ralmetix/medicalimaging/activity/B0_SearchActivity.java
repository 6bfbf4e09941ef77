/*
 * Lets the user search lesion groups, loaded either from a JSON intent extra or from a serialized
 * cache file, and shows matches in an expandable list with a pinned group header. onCreate loads
 * the data with getData and only then wires the views in initViews. Each text edit or keyboard
 * search submits a SelectPointRunnable to a shared thread pool. selectPoint filters on that worker
 * thread and posts the result to handler, which drops results whose query no longer matches the
 * field, then rebuilds the adapter. handler stores the shown list in meetLesions, which
 * onChildClick later indexes to open a disease's detail page.
 */
package com.ralmetix.medicalimaging.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView.LayoutParams;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.chen.lib.threadpool.CommonThreadPoolFactory;
import com.ralmetix.medicalimaging.BaseActivity;
import com.ralmetix.medicalimaging.R;
import com.ralmetix.medicalimaging.adapter.B0_LesionClassifyPartAdapter;
import com.ralmetix.medicalimaging.app.App;
import com.ralmetix.medicalimaging.bean.Disease;
import com.ralmetix.medicalimaging.bean.Lesion;
import com.ralmetix.medicalimaging.parse.ParseLesionClassifyPart;
import com.ralmetix.medicalimaging.utils.FlurryTypes;
import com.ralmetix.medicalimaging.wdiget.PinnedHeaderExpandableListView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索页面
 * 
 */
public class B0_SearchActivity extends BaseActivity implements
		ExpandableListView.OnChildClickListener,
		OnGroupClickListener,PinnedHeaderExpandableListView.OnHeaderUpdateListener {


	private FrameLayout fl_b0_search_result;
	private EditText et_b0_search_point;
	private ImageView iv_b0_del_content;

	private PinnedHeaderExpandableListView lv_b0_search;

	private TextView tv_b0_search_cancel;

	private B0_LesionClassifyPartAdapter adapter;
	private TextView tv_b0_search_none;
	/**
	 * Full data set loaded once by getData. It stays null when neither the extra nor the cache
	 * yields a list, and then no search can start.
	 */
	private List<Lesion> lesions;
	private String title_name;
	/**
	 * List currently backing the adapter. Only handler assigns it, because selectPoint declares a
	 * local of the same name.
	 */
	private List<Lesion> meetLesions;

	private TextWatcher mTextWatcher=new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			String content = et_b0_search_point.getText().toString();
			// Empty text hides the clear button and result panel and starts no search. The
			// previous adapter stays set, only hidden.
			if (content.equals("")) {
				iv_b0_del_content.setVisibility(View.GONE);
				fl_b0_search_result.setVisibility(View.GONE);
				return;
			} else {
				iv_b0_del_content.setVisibility(View.VISIBLE);
				fl_b0_search_result.setVisibility(View.VISIBLE);
				
				// Searches with the untrimmed text. Each edit starts another search, and only
				// results for the text currently in the field are shown.
				CommonThreadPoolFactory.getDefaultExecutor().execute(new SelectPointRunnable(content));
				
			}
		}
	};

	/**
	 * Reads the list from "<cacheDir>/<disease_part>_<title>.ser". For example, part "head" and
	 * title "Brain" give "head_Brain.ser". Every exception is printed and swallowed.
	 */
	@SuppressWarnings("unchecked")
	private void getCacheData(String title, String disease_part) {
		try {
			// Reset first, so a missing file or any read failure leaves lesions null.
			lesions = null;
			File file=new File(getCacheDir() + "/" + disease_part + "_"
					+ title + ".ser");
			if(!file.exists()){
				return;
			}
			FileInputStream in = new FileInputStream(getCacheDir() + "/" + disease_part + "_"
					+ title + ".ser");
			try {
				ObjectInputStream fis = new ObjectInputStream(in);
				lesions = (List<Lesion>) fis.readObject(); 
			} finally {
				// Closing the underlying FileInputStream in finally releases the file even when
				// readObject throws.
				in.close();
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
	}

	/**
	 * The JSON extra takes precedence, and the cache is read only when the extra is absent. A
	 * parse failure leaves lesions null without falling back to the cache.
	 */
	private void getData() {
		Intent intent = getIntent();
		String json = intent.getStringExtra("jsonString");
		title_name = intent.getStringExtra("title_name");
		String disease_part = intent.getStringExtra("disease_part");
		if (json != null) {
			try {
				lesions = null;
				lesions = ParseLesionClassifyPart.parseLesionClassifyPart(json);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			getCacheData(title_name, disease_part);
		}
	}

	/**
	 * Must run after getData, because whether the text watcher is attached depends on lesions.
	 */
	private void initViews() {
		tv_b0_search_cancel = (TextView) findViewById(R.id.tv_b0_search_cancel);
		iv_b0_del_content = (ImageView) findViewById(R.id.iv_b0_del_content);
		et_b0_search_point = (EditText) findViewById(R.id.et_b0_search_point);
		fl_b0_search_result = (FrameLayout) findViewById(R.id.fl_b0_search_result);
		tv_b0_search_none = (TextView) findViewById(R.id.tv_b0_search_none);
		lv_b0_search = (PinnedHeaderExpandableListView) findViewById(R.id.lv_b0_search);

		tv_b0_search_cancel.setOnClickListener(this);
		iv_b0_del_content.setOnClickListener(this);
		// Without data, typing never triggers a search, since selectPoint would iterate a null
		// list.
		if(lesions!=null){
			et_b0_search_point.addTextChangedListener(mTextWatcher);
		}
		
		//自动获取焦点并弹出键盘
		et_b0_search_point.setFocusable(true);
		et_b0_search_point.setFocusableInTouchMode(true);
		et_b0_search_point.requestFocus();
		// Kept final so the editor-action listener below can hide the keyboard with it.
		final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(et_b0_search_point, InputMethodManager.SHOW_FORCED);
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
		
		//監聽鍵盤中的搜索鍵
		et_b0_search_point
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {// 输入完后按键盘上的搜索键

					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						String content = et_b0_search_point.getText().toString();
						// Returning true for every action consumes it, including actions other
						// than search.
						if(actionId==EditorInfo.IME_ACTION_SEARCH){
							// 没有数据源时不进行搜索
							if (lesions == null || TextUtils.isEmpty(et_b0_search_point.getText().toString().trim())) {
								return true;
							}
							// 隐藏键盘
							imm.hideSoftInputFromWindow(et_b0_search_point.getWindowToken(), 0);
							CommonThreadPoolFactory.getDefaultExecutor().execute(new SelectPointRunnable(content));
						}
						return true;
					}

				});
	}
	
	/**
	 * 开启线程查询“部位”搜索
	 * 
	 */
	class SelectPointRunnable implements Runnable{

		/**
		 * Query captured at submission time and returned with the result, so handler can recognise
		 * stale results.
		 */
		private String content;
		public SelectPointRunnable(String content) {
			this.content=content;
		}
		@Override
		public void run() {
			selectPoint(content);
		}
		
	}

	
	/**
	 * For each group, a type name containing the query (case-sensitive) adds the whole group
	 * unchanged. Otherwise, diseases whose Chinese or English name contains the query
	 * case-insensitively go into a new Lesion with the same type name. For example, "lung" against
	 * group "Chest" with "Lung cancer" and "Pneumonia" yields a "Chest" group holding only "Lung
	 * cancer". Group order is preserved.
	 */
	private void selectPoint(String content) {// 按照病种查找
		List<Lesion> meetLesions = new ArrayList<Lesion>();

		for (int i = 0; i < lesions.size(); i++) {
			Lesion lesion = lesions.get(i);
			Lesion temp = new Lesion();
			List<Disease> temp_disease_list = lesion.getDisease_list();
			List<Disease> disease_list = new ArrayList<Disease>();
			if (lesion.getType_name().contains(content)) { // 判断分类是否包含传过来的字段
				// 包含就直接将这个组加入ListView的数据源
				meetLesions.add(lesion);
			} else {
				// The else-if adds a disease once even when both of its names match.
				for (int j = 0; j < temp_disease_list.size(); j++) {
					Disease disease = temp_disease_list.get(j);
					String ch_disease_name = disease.getCh_disease_name();
					String en_disease_name = disease.getEn_disease_name();
					if (ch_disease_name.toLowerCase().contains(
							content.toLowerCase())) {
						disease_list.add(disease);
					}else if(en_disease_name.toLowerCase().contains(content.toLowerCase())){
						disease_list.add(disease);
					}
				}
				if (disease_list.size() > 0 && disease_list != null) { // 判断查找来的病种组是否为空
					temp.setDisease_list(disease_list);
					temp.setType_name(lesion.getType_name());
					meetLesions.add(temp);  
				}
			}
		}

		// The result goes to the main thread: obj holds the list, the bundle holds the query, and
		// arg1 is 0 for hits or 1 for none.
		Message message = handler.obtainMessage();
		message.obj = meetLesions;
		message.getData().putString("content", content);
		if(meetLesions.size()>0&&meetLesions!=null){
		message.arg1 = 0;
		}else{
			message.arg1 = 1;
		}
		handler.sendMessage(message);
	}

	/**
	 * Created with the activity on the main thread, so handleMessage runs there and may update
	 * views. It takes the worker's result list from the message and assigns meetLesions.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// Searches run concurrently, so they can finish out of order. If "lu" finishes after
			// "lun", the field reads "lun" and the "lu" result is discarded.
			if (!et_b0_search_point.getText().toString().equals(msg.getData().getString("content"))) {
				return;
			}
			switch (msg.arg1) {
			case 0:
				// A new adapter is built for every result rather than updating the old one.
				meetLesions = (List<Lesion>) msg.obj;
				adapter = new B0_LesionClassifyPartAdapter(
					B0_SearchActivity.this,meetLesions);
				lv_b0_search.setAdapter(adapter);
				tv_b0_search_none.setVisibility(View.GONE);
				lv_b0_search.setVisibility(View.VISIBLE);
				// Expands every group so all matching diseases are visible without tapping.
				for (int i = 0, count = lv_b0_search.getCount(); i < count; i++) {
					lv_b0_search.expandGroup(i);
				}
				lv_b0_search.setOnHeaderUpdateListener(B0_SearchActivity.this);
				lv_b0_search.setOnChildClickListener(B0_SearchActivity.this);
				lv_b0_search.setOnGroupClickListener(B0_SearchActivity.this);
				break;
			// Shows the empty message. The old adapter and meetLesions are left as they were, just
			// hidden.
			case 1:
				tv_b0_search_none.setVisibility(View.VISIBLE);
				lv_b0_search.setVisibility(View.GONE);
				break;
			}
		};
	};

	/**
	 * Applies the slide-out animation on every finish, including Cancel.
	 */
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.pop_bottom_in, R.anim.pop_bottom_out);
	}

	/**
	 * Inflates the group row layout as the pinned header. Its text is set later in
	 * updatePinnedHeader.
	 */
	@Override
	public View getPinnedHeader() {
		ViewGroup headerView = (ViewGroup) getLayoutInflater().inflate(
				R.layout.b0_lesion_classify_group_item, null);
		headerView.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		return headerView;
	}

	/**
	 * Positions index meetLesions, which is the same list the current adapter shows. The handler
	 * logs an event with the body-part title and disease name, then opens the detail page with the
	 * disease id and name.
	 */
	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		InputMethodManager inputManager = (InputMethodManager) App.mApp.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow(et_b0_search_point.getWindowToken(), 0);
		Intent intent = new Intent(B0_SearchActivity.this,
				B0_LesionClassifyPartDetailActivity.class);
				Disease disease=meetLesions.get(groupPosition).getDisease_list().get(childPosition);
				Map<String,String> params=new HashMap<String, String>();
				params.put("disease_place_at_body_name", title_name);
				params.put("disease_place_at_body_name_disease_name", disease.getCh_disease_name());
				FlurryTypes.onEventUseMap("point_search_baidu", params);
				intent.putExtra("disease_id", disease.getId());
				intent.putExtra("ch_disease_name", disease.getCh_disease_name());
        startActivity(intent);
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		return false;
	}

	/**
	 * Cancel hides the keyboard before finishing. Clear empties the field, which, when the watcher
	 * is attached, hides the result panel.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_b0_search_cancel:
			//隐藏键盘
			InputMethodManager inputManager1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager1.hideSoftInputFromWindow(et_b0_search_point.getWindowToken(), 0);
			finish();
			break;
		case R.id.iv_b0_del_content:
			et_b0_search_point.setText("");
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.b0_search_activity);
		// mProgressDialog is inherited from BaseActivity and is dismissed if it is still showing.
		if(mProgressDialog.isShowing()){
			mProgressDialog.dismiss();
		}
		getData();
		initViews();
	}

	/**
	 * Returning false leaves the list's default expand and collapse handling in place.
	 */
	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		return false;
	}

	/**
	 * Reads the group from the current adapter so the header shows the topmost visible group's
	 * type name.
	 */
	@Override
	public void updatePinnedHeader(View headerView, int firstVisibleGroupPos) {
		Lesion firstVisibleGroup = (Lesion) adapter.getGroup(firstVisibleGroupPos);
		TextView textView = (TextView) headerView
				.findViewById(R.id.tv_group_item);
		textView.setText(firstVisibleGroup.getType_name());
	}
}
