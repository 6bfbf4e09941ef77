/*
 * Shows a bottom-anchored dialog that offers to search a given term on one of four web services
 * and records which was chosen. The constructor inflates the layout and wires each row to onClick,
 * which closes the dialog and passes the row id to goBrowser. goBrowser builds a URL from the
 * encoded term and opens it through jumpBrowser with a VIEW intent. It then logs the channel and
 * the raw term through FlurryTypes.
 */
package com.ralmetix.medicalimaging.wdiget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralmetix.medicalimaging.R;
import com.ralmetix.medicalimaging.utils.FlurryTypes;

import java.util.HashMap;
import java.util.Map;

public class ChooseSearchPlatformDialog implements View.OnClickListener {
	Context mContext;
	View mView;
	private Dialog mDialog;
	private TextView tv_searched;
	private RelativeLayout rl_baidubaike;
	private RelativeLayout rl_baidu;
	private RelativeLayout rl_bing;
	private RelativeLayout rl_wikibaike;
	private RelativeLayout rl_cancel;
	/**
	 * Raw search term: shown in the title, encoded for URLs and logged without encoding.
	 */
	private String key;
	
	public ChooseSearchPlatformDialog(Context context, String key) {
		mContext = context;
		this.key = key;
		initUI();
	}

	private void initUI() {
		LayoutInflater inflater = LayoutInflater.from(mContext);
		mView = inflater.inflate(R.layout.ralmetix_searchplatformsearch_dialog, null);
		mDialog = new Dialog(mContext, R.style.dialog);
		mDialog.setContentView(mView);
		mDialog.setCanceledOnTouchOutside(true);
		Window window = mDialog.getWindow();
		window.setGravity(Gravity.BOTTOM);

		tv_searched = (TextView) mView.findViewById(R.id.tv_searched);
		// The title shows the term inside Chinese quotation marks.
		tv_searched.setText("搜索“" + key + "”");
		rl_baidubaike = (RelativeLayout) mView.findViewById(R.id.rl_baidubaike);
		rl_baidu = (RelativeLayout) mView.findViewById(R.id.rl_baidu);
		rl_bing = (RelativeLayout) mView.findViewById(R.id.rl_bing);
		rl_wikibaike = (RelativeLayout) mView.findViewById(R.id.rl_wikibaike);
		rl_cancel = (RelativeLayout) mView.findViewById(R.id.rl_cancel);
		rl_baidubaike.setOnClickListener(this);
		rl_baidu.setOnClickListener(this);
		rl_bing.setOnClickListener(this);
		rl_wikibaike.setOnClickListener(this);
		rl_cancel.setOnClickListener(this);
	}
	
	/**
	 * Starts the VIEW activity first, then closes the dialog and sets the push_top_out animation
	 * on its content view.
	 */
	private void jumpBrowser(String url) {
		Intent intent = new Intent();        
        intent.setAction("android.intent.action.VIEW");    
        Uri content_url = Uri.parse(url);   
        intent.setData(content_url);  
       mContext.startActivity(intent);  
		dismiss();
		Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.push_top_out);
		mView.setAnimation(anim);
	}
	
	public void dismiss() {
		if (mDialog != null) {
			mDialog.dismiss();
		}
	}

	public void setAnimation(Animation anim) {
		mView.setAnimation(anim);
	}
	
	public void show() {
		if (mDialog != null) {
			mDialog.show();
		}
	}

	@Override
	public void onClick(View v) {
		// Closing first means every tap, even on an unknown id, closes the dialog.
		dismiss();
		switch (v.getId()) {
		case R.id.rl_baidubaike:
			goBrowser( R.id.rl_baidubaike);
			break;
		case R.id.rl_baidu:		
			goBrowser( R.id.rl_baidu);
			break;
		case R.id.rl_bing:
			goBrowser( R.id.rl_bing);
			break;
		case R.id.rl_wikibaike:
			goBrowser( R.id.rl_wikibaike);
			break;
		case R.id.rl_cancel:
			dismiss();
			Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.push_top_out);
			mView.setAnimation(anim);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Encodes the ASCII characters of a search term that would cut or change the URL (& # ? / %
	 * space); Chinese and other non-ASCII text stays as it is.
	 */
	public static String encode(String term) {
		// Uri.encode keeps letters, digits and _-!.~'()* as they are, and the allow list holds
		// only the term's non-ASCII chars. So "CT scan" becomes "CT%20scan" and "肝?" becomes
		// "肝%3F".
		return term == null ? null : Uri.encode(term, term.replaceAll("\\p{ASCII}", ""));
	}

	private void goBrowser(int id) {
		String tempString = "";
		// The event is logged after the switch, so an unmatched id opens nothing and logs an empty
		// channel.
		Map<String, String> parameter = new HashMap<String, String>();
		String q = encode(key);
		switch (id) {
		case R.id.rl_baidubaike:
			jumpBrowser("http://baike.baidu.com/search/word?word=" + q);
			tempString = "baike";
			break;
		case R.id.rl_baidu:	
			jumpBrowser("http://www.baidu.com/s?wd=" + q);
			tempString = "baidu";
			break;
		case R.id.rl_bing:
			jumpBrowser("http://cn.bing.com/images/search?q=" + q);
			tempString = "bing";
			break;
		case R.id.rl_wikibaike:
			// English Wikipedia is used only when the trimmed term is all Latin letters: "Liver"
			// goes to en, while "CT scan" has a space and goes to zh.
			if (key.trim().matches("^[a-zA-Z]*")) {
				jumpBrowser("http://en.m.wikipedia.org/wiki/" + q); 
			} else {
				jumpBrowser("http://zh.m.wikipedia.org/wiki/" + q); 
			}
			tempString = "wiki";
			break;
		default:
			break;
		}
		
		parameter.put("disease_search_channel_internet", tempString);
		parameter.put("disease_search_name_internet", key);
		FlurryTypes.onEventUseMap("point_search_baidu", parameter);
	}
}
