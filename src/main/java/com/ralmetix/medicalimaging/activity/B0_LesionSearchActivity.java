/*
 * Runs a lesion search and lists the results. The type and search word come from the intent and go
 * into a JSON request queued through HttpUtil. A response with code "0" is parsed into Lesion
 * groups, each holding Disease children, and shown in a pinned-header expandable list with every
 * group expanded. Tapping a disease opens its detail screen. The pending request is cancelled in
 * onDestroy.
 */
package com.ralmetix.medicalimaging.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView.LayoutParams;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.TextView;

import com.ralmetix.medicalimaging.BaseActivity;
import com.ralmetix.medicalimaging.R;
import com.ralmetix.medicalimaging.adapter.B0_LesionClassifyPartAdapter;
import com.ralmetix.medicalimaging.bean.Disease;
import com.ralmetix.medicalimaging.bean.Lesion;
import com.ralmetix.medicalimaging.parse.ParseLesionClassifyPart;
import com.ralmetix.medicalimaging.request.BaseParser;
import com.ralmetix.medicalimaging.request.HttpParams;
import com.ralmetix.medicalimaging.request.HttpUtil;
import com.ralmetix.medicalimaging.request.ICallBack;
import com.ralmetix.medicalimaging.request.MedicalRequest;
import com.ralmetix.medicalimaging.utils.ConstantsNew;
import com.ralmetix.medicalimaging.utils.L;
import com.ralmetix.medicalimaging.wdiget.PinnedHeaderExpandableListView;
import com.ralmetix.medicalimaging.wdiget.ToastView;

import java.util.List;

/**
 * b0的病变搜索
 */
public class B0_LesionSearchActivity extends BaseActivity implements OnChildClickListener, OnGroupClickListener, PinnedHeaderExpandableListView.OnHeaderUpdateListener{
	private PinnedHeaderExpandableListView lv_b0_search;
	/**
	 * Holds the same groups handed to the adapter, so onChildClick can index it with the adapter's
	 * group and child positions.
	 */
	List<Lesion> list = null;
	
	private B0_LesionClassifyPartAdapter adapter;
	
	/** 从上一个页面获取 到的搜索子类别*/
	private String mType;
	
	/**搜索框输入的词*/
	private String mSearchWord;
	
	/**返回按钮*/
	private TextView mSearchBack;
	
	private MedicalRequest medicalRequest;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// Runs before requestData, which puts mType and mSearchWord into the request body.
		getData();
		setContentView(R.layout.b0_les_search);
		initView();
		requestData();
	}
	
	/**
	 * 启动 请求
	 */
	private void requestData() {
		// Wraps the search parameters in a JSON body labelled "disease/search"; the URL is the
		// base URL plus the search path.
		String content = HttpParams.getRequestJsonString("disease/search", HttpParams.getSearchLesionParam(mType, mSearchWord));
		medicalRequest = new MedicalRequest(ConstantsNew.BASE_URL + ConstantsNew.SEARCH_DISEASE, content ,new BaseParser(),new ICallBack() {

				@Override
				public void onRespose(BaseParser result) {
					L.e("parse "+result.getString());
					// A result code of "0" counts as success; any other code only shows a retry
					// toast.
					if(TextUtils.equals(result.getmCode(), "0")){
						refreshData(result.getString());
					}else{
						new ToastView("数据异常，请重试 ").showCenter();
					}
				}
			});
		HttpUtil.addRequest(medicalRequest);
	}

	/**
	 * 显示 数据
	 * @param result
	 */
	private void refreshData(String result) {
		// Closes the inherited progress dialog before checking the result, so it is dismissed on
		// the empty and failed paths too.
		dismissPd();
		if(!TextUtils.isEmpty(result)){
			try {
				list = ParseLesionClassifyPart.parseSearchLesion(result);
				if(list != null&&list.size()!=0){
					// The adapter and listeners are set up only on the first non-empty result.
					if(adapter == null){
						adapter = new B0_LesionClassifyPartAdapter(B0_LesionSearchActivity.this, list);
						lv_b0_search.setAdapter(adapter);
						// Read before any group is expanded, so the flat item count equals the
						// number of groups; each of those groups is then expanded.
						int groupCount = lv_b0_search.getCount();
						for (int i = 0; i < groupCount; i++) {
							lv_b0_search.expandGroup(i);
						}
						lv_b0_search.setOnHeaderUpdateListener(this);
						lv_b0_search.setOnChildClickListener(this);
						lv_b0_search.setOnGroupClickListener(this);
					}
				}else{
					new ToastView("结果为空，请重试 ").showCenter();
				}
			} catch (Exception e) {
				e.printStackTrace();
				new ToastView("数据异常，请重试 ").showCenter();
			}
		}else{
			new ToastView("结果为空，请重试 ").showCenter();
		}
	}

	/**
	 * 获取数据
	 */
	private void getData() {
		Intent i = getIntent();
		if(i!=null){
			mType = i.getStringExtra("type");
			mSearchWord = i.getStringExtra("search_query");
		}
	}
	
	@Override
	protected void onDestroy() {
		if(medicalRequest != null){
			medicalRequest.cancel();
		}
		super.onDestroy();
	}

	/**
	 * 初始化 组件
	 */
	private void initView() {
		lv_b0_search = (PinnedHeaderExpandableListView) findViewById(R.id.lv_b0_search);
		
		mSearchBack = (TextView) findViewById(R.id.tv_lesion_search_back);
		mSearchBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	@Override
	public void updatePinnedHeader(View headerView, int firstVisibleGroupPos) {
		// The pinned header shows the type name of the first visible group.
		Lesion firstVisibleGroup = (Lesion) adapter.getGroup(firstVisibleGroupPos);
		TextView textView = (TextView) headerView.findViewById(R.id.tv_group_item);
		textView.setText(firstVisibleGroup.getType_name());
	}

	@Override
	public View getPinnedHeader() {
		// Inflates the same layout used for group rows, so the header's tv_group_item matches the
		// rows below it, and gives it full width.
		View headerView = (ViewGroup)getLayoutInflater().inflate(R.layout.b0_lesion_classify_group_item, null);
		headerView.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		return headerView;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		// Returning false leaves group clicks to the list's default expand and collapse.
		return false;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		Intent intent = new Intent(this,B0_LesionClassifyPartDetailActivity.class);
		// The positions index list directly because the adapter was built from the same list.
		Disease disease = list.get(groupPosition).getDisease_list().get(childPosition);
		intent.putExtra("disease_id", disease.getId());
		intent.putExtra("ch_disease_name", disease.getCh_disease_name());
		startActivity(intent);
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		return false;
	}
}
