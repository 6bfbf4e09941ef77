/*
 * Renders each DiseaseDetailContent as one text row of the form "name:content". The name and colon
 * are bold and larger, and every key listed in the item's key field becomes a tappable link.
 * getView first builds an HTML string with anchors and lets Html.fromHtml turn them into URLSpans.
 * It then copies the text, drops all spans, and puts back its own styling plus a MyURLSpan over
 * each link. Tapping a link sends a message with what 0 and the key as obj to the static handler,
 * so the screen that owns that handler decides what happens next.
 */
package com.ralmetix.medicalimaging.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralmetix.medicalimaging.R;
import com.ralmetix.medicalimaging.bean.DiseaseDetailContent;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class B0_LesionClassifyPartDetailAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<DiseaseDetailContent> diseaseDetailContents;
	private Context context ;
	/**
	 * Static and reassigned by every constructor, so all instances and all their links post to the
	 * handler of the adapter built last.
	 */
	private static Handler handler;
	public B0_LesionClassifyPartDetailAdapter(Context context , List<DiseaseDetailContent> diseaseDetailContents,Handler handler) {
		this.context = context ;
		B0_LesionClassifyPartDetailAdapter.handler = handler;
		this.diseaseDetailContents = diseaseDetailContents ;
		this.inflater = LayoutInflater.from(context) ;
	}
	
	@Override
	public int getCount() {
		return diseaseDetailContents.size() ;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder ;
		if(convertView == null) {
			holder = new Holder() ;
			convertView = inflater.inflate(R.layout.b0_lesionclassify_part_detail_item, null) ;
			holder.tv_disease_detail_item = (TextView) convertView.findViewById(R.id.tv_disease_detail_item) ;
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag() ;
		}
		DiseaseDetailContent detailContent = diseaseDetailContents.get(position) ;
		String name = detailContent.getName() ;
		String result = name + ":" + detailContent.getContent();
		String key = detailContent.getKey();
		if(!TextUtils.isEmpty(key)) {
			String[] keys = key.split("，");// key值用中文逗号分割.
			if(keys.length > 0) {
				for(int i = 0; i < keys.length; i++) {
					// Only the first match of each key is wrapped, and that match may fall inside
					// the name. The quoting keeps regex characters in a key literal. Example: name
					// "Sign", content "a b a", key "a" gives "Sign:<a href='a'>a</a> b a".
					// Text inside anchors added for earlier keys is skipped.
					Matcher m = Pattern.compile("(<a href='[^']*'>.*?</a>)|" + Pattern.quote(keys[i]), Pattern.DOTALL).matcher(result);
					while(m.find()) {
						if(m.group(1) == null) {
							// The key is both the href and the link text, so the href read back
							// from the URLSpan is the key itself, which MyURLSpan later posts to
							// the handler.
							result = result.substring(0, m.start()) + "<a href='"+keys[i]+"'>"+keys[i]+"</a>" + result.substring(m.end());
							break;
						}
					}
				}
			}
		}

		holder.tv_disease_detail_item.setText(Html.fromHtml(result)) ;
		// LinkMovementMethod routes taps in the text to its ClickableSpans; without it the links
		// would not respond.
		holder.tv_disease_detail_item.setMovementMethod(LinkMovementMethod.getInstance());
		CharSequence cs =holder.tv_disease_detail_item.getText();
		//然后设置其他的效果,如果不需要的话可以忽略
		if(cs instanceof Spannable){
			int end = cs.length();
			Spannable spannable = (Spannable)  holder.tv_disease_detail_item.getText();
			//获取到所有的url
			URLSpan[] urlSpans = spannable.getSpans(0, end, URLSpan.class);
			//创建SpannableStringBuilder，是用于编辑字符串的
			//使用SpannableString不能对字符串进行编辑
			SpannableStringBuilder spannableBuilder = new SpannableStringBuilder(cs);
			// Clearing every span removes the URLSpans, whose default click would open the href as
			// a URL; their ranges were saved in urlSpans first so they can be covered again below.
			spannableBuilder.clearSpans();
			AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(18, true);
			// The range covers the name plus the colon: name "Sign" gives 0 to 5, i.e. "Sign:".
			// Size 18 is in dip because the second argument is true.
			spannableBuilder.setSpan(absoluteSizeSpan, 0 , name.length() + 1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
			spannableBuilder.setSpan(styleSpan, 0 , name.length() + 1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			for(URLSpan span : urlSpans){
				MyURLSpan mySpan = new MyURLSpan(span.getURL(),context);
				// Each replacement keeps the exact range of the link it stands for, read from the
				// original spannable because the builder's spans are gone.
				spannableBuilder.setSpan(mySpan, spannable.getSpanStart(span),spannable.getSpanEnd(span),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			//重新为TextView设置编辑后的CharSequence－SpannableStringBuilder
			holder.tv_disease_detail_item.setText(spannableBuilder);
		}
		return convertView ;
	}
	class Holder {
		private TextView tv_disease_detail_item ;
	}
	
	private static class MyURLSpan extends ClickableSpan {
		private String mUrl ;
		private Context context;
		MyURLSpan(String url,Context context) {
			mUrl = url ;
			this.context = context;
		}

		@Override
		public void onClick(View widget) {
			System.err.println(mUrl) ;
			Message msg = handler.obtainMessage() ;
			msg.what = 0 ;
			msg.obj = mUrl ;
			handler.sendMessage(msg) ;
		}
		@Override
		public void updateDrawState(TextPaint ds){
			// Overrides the default link look so keys are drawn in the tab-bar red color.
			ds.setColor(context.getResources().getColor(R.color.tab_bar_text_red));
			ds.setUnderlineText(false); //去除超链接的下划线
		}
	}

}
