/*
 * Shows a swipeable gallery of case images passed in by the launching screen. getData reads a JSON
 * array and a start index from the intent and parses it into caseImgs. initViews binds the
 * widgets, and setData fills the pager with image URLs and keeps the "N of M" title and the
 * description in step with the selected page. The three calls must run in that order, because
 * setData reads both the parsed list and the bound views.
 */
package com.ralmetix.medicalimaging.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralmetix.medicalimaging.BaseActivity;
import com.ralmetix.medicalimaging.R;
import com.ralmetix.medicalimaging.bean.CaseImg;
import com.ralmetix.medicalimaging.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import ru.truba.touchgallery.GalleryWidget.GalleryViewPager;
import ru.truba.touchgallery.GalleryWidget.UrlPagerAdapter;

public class B0_LesionGlarryActivity extends BaseActivity {
	
	/**图片列表*/
	private List<CaseImg> caseImgs = new ArrayList<CaseImg>();
	/**关闭*/
	private ImageView iv_drawingboard_back;
	/**标题*/
	private TextView tv_lesion_glarry_title;
	/**图片下方信息*/
	private TextView tv_lesion_glarry_bottom;
	/**viewpager*/
	private GalleryViewPager ralmetix_lesion_detail_imgviewpager;
	/**当前位置*/
	private int current = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.b0_lesion_classify_part_detail_glarry_activity);
		// Closes the progress dialog inherited from BaseActivity if it is still showing.
		if(mProgressDialog.isShowing()){
			mProgressDialog.dismiss();
		}
		getData();
		initViews();
		setData();
	}
	
	/**
	 * 设置数据
	 */
	private void setData(){
		System.out.println("图片长度是："+caseImgs.size());
		// The title is 1-based: with current 2 and three images it reads "3 of 3".
		tv_lesion_glarry_title.setText((current + 1 ) + " of " + caseImgs.size());
		// The description is shown only when current is a valid index into caseImgs, which
		// needs at least one parsed image.
		if(current >= 0 && current < caseImgs.size()){
			tv_lesion_glarry_bottom.setText(caseImgs.get(current).getCase_imgs_des());
		}
		// URLs are copied in list order, so page i of the adapter matches caseImgs.get(i);
		// onPageSelected relies on this to find the description.
		String[] path = new String[caseImgs.size()];
		for(int i=0; i<caseImgs.size(); i++){
			path[i] = caseImgs.get(i).getCase_imgs();
		}
		List<String> listdatas = new ArrayList<String>();
		Collections.addAll(listdatas, path);
		UrlPagerAdapter pagerAdapter = new UrlPagerAdapter(this, listdatas);
		ralmetix_lesion_detail_imgviewpager.setOffscreenPageLimit(1);
		ralmetix_lesion_detail_imgviewpager.setAdapter(pagerAdapter);
		// Called after setAdapter so the pager already has pages to move to.
		ralmetix_lesion_detail_imgviewpager.setCurrentItem(current);
		ralmetix_lesion_detail_imgviewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){
			@Override
			public void onPageScrollStateChanged(int position) {
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			@Override
			public void onPageSelected(int position) {
				tv_lesion_glarry_title.setText((position + 1) + " of " + caseImgs.size());
				tv_lesion_glarry_bottom.setText(caseImgs.get(ralmetix_lesion_detail_imgviewpager.getCurrentItem()).getCase_imgs_des());
			}
		});
	}
	
	/**
	 * 获取数据
	 */
	private void getData() {
		String data = getIntent().getStringExtra("data");
		current = getIntent().getIntExtra("current", 0);
		System.out.println("传递回来的数据是："+data);
		// An empty string skips parsing; any exception is only printed, so caseImgs keeps whatever
		// elements were added before the failure.
		if(!TextUtils.equals(data, "")){
			try {
				changeJsonToList(data);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 解析图片列表
	 * @param data
	 * @throws Exception
	 */
	private void changeJsonToList(String data) throws Exception {
		JSONArray array = new JSONArray(data);
		if(array != null){
			for(int i=0; i<array.length(); i++){
				JSONObject json = array.optJSONObject(i);
				CaseImg img = new CaseImg();
				// getString throws if either key is missing, which stops the loop at that element.
				img.setCase_imgs(json.getString("case_imgs"));
				img.setCase_imgs_des(json.getString("case_imgs_des"));
				caseImgs.add(img);
			}
		}
	}
	
	/**
	 * 初始化view
	 */
	private void initViews(){
		iv_drawingboard_back = (ImageView) this.findViewById(R.id.iv_drawingboard_back);
		iv_drawingboard_back.setOnClickListener(this);
		tv_lesion_glarry_title = (TextView) this.findViewById(R.id.tv_lesion_glarry_title);
		tv_lesion_glarry_bottom = (TextView) this.findViewById(R.id.tv_lesion_glarry_bottom);
		ralmetix_lesion_detail_imgviewpager = (GalleryViewPager) this.findViewById(R.id.ralmetix_lesion_detail_imgviewpager);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_drawingboard_back: 	//返回
			this.finish();
			break;
		}
	}
	
	/**
	 * 获取图片高度（屏幕高度的十分之九）
	 */
	private float getImgHeight(){
		int screenHeight = ScreenUtils.getScreenHeight(this);
		// The integer division happens before the float cast, so a height of 1915 gives 17235 / 10
		// = 1723.
		float imgwidth = (float) (9 * screenHeight / 10);
		return imgwidth;
	}
	
}
