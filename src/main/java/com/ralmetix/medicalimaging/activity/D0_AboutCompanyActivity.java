package com.ralmetix.medicalimaging.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralmetix.medicalimaging.BaseActivity;
import com.ralmetix.medicalimaging.R;

/**
 * 关于公司
 */
public class D0_AboutCompanyActivity extends BaseActivity {
	private TextView tv_content_introduce;
	private TextView btn_shequguize;
	private TextView btn_fuwuxieyi;
	private TextView btn_banquanshengming;
	private ImageView iv_lesion_classify_back;
	private TextView tv_lesion_classify_back;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.d0_aboutcompany_activity);
		// The progress dialog comes from the base class; it is closed here if it is showing.
		if (mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
		initViews();
	}

	private void initViews() {
		tv_content_introduce = (TextView)findViewById(R.id.tv_content_introduce);
		btn_shequguize = (TextView)findViewById(R.id.btn_shequguize);
		btn_fuwuxieyi = (TextView)findViewById(R.id.btn_fuwuxieyi);
		btn_banquanshengming = (TextView)findViewById(R.id.btn_banquanshengming);
		tv_lesion_classify_back = (TextView)findViewById(R.id.tv_lesion_classify_back);
		iv_lesion_classify_back = (ImageView)findViewById(R.id.iv_lesion_classify_back);
		// These calls compile only because the base class acts as a View.OnClickListener. onClick
		// below tells the views apart by id.
		btn_shequguize.setOnClickListener(this);
		btn_fuwuxieyi.setOnClickListener(this);
		btn_banquanshengming.setOnClickListener(this);
		tv_lesion_classify_back.setOnClickListener(this);
		iv_lesion_classify_back.setOnClickListener(this);
		
		String content_text = "欢迎使用北辰健康。\n\n我们是一家由医学博士、软件工程师、医学插画师组成的移动互联网公司，专注于在移动端实现服务于国内外全科室医生与医学生的医学影像数据平台与医学图片分享社区。\n\n公司团队成员在医学专业领域具有多年理论与实践经验，希望通过本款产品为医生、医学生提供方便的学习平台，帮助医学专业人士之间更加便捷的进行交流、并在交流中获得建议与提高。\n\n祝您使用愉快。如需要了解更多公司信息，请您通过如下邮箱与我们联系：\ncontact@northstar.example\n";
		tv_content_introduce.setText(content_text);
		
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_shequguize://社区规则
			// The web page activity receives, as extras, the page file name and the title to show.
			// The service agreement case differs only in those two values.
			Intent intent = new Intent(this,D0_WebViewActivity.class);
			intent.putExtra("file_name", "shequguize.htm");
			intent.putExtra("title_name", "社区规则");
			startActivity(intent);
			overridePendingTransition(R.anim.ralmetix_photo_picker_activity_open, R.anim.medlithger_activity_stay);
			break;
		case R.id.btn_fuwuxieyi://服务协议
			Intent intent_fuwu = new Intent(this,D0_WebViewActivity.class);
			intent_fuwu.putExtra("file_name", "fuwuxieyi.htm");
			intent_fuwu.putExtra("title_name", "服务协议");
			startActivity(intent_fuwu);
			overridePendingTransition(R.anim.ralmetix_photo_picker_activity_open, R.anim.medlithger_activity_stay);
			break;
		case R.id.btn_banquanshengming://版权声明
			startActivity(new Intent(this,D0_CopyRight_Activity.class));
			overridePendingTransition(R.anim.ralmetix_photo_picker_activity_open, R.anim.medlithger_activity_stay);
			break;
		case R.id.tv_lesion_classify_back:
			finish();
			break;
		case R.id.iv_lesion_classify_back:
			finish();
			break;
		}
	}
}
