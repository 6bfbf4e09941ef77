/*
 * Lists personal messages, one row per PerMsg, each with the post's first image and a sentence
 * that starts with a sender name taken from a bracketed prefix in the content. The name becomes a
 * bold link, the rest of the sentence is tappable too, and the whole row has a click listener. All
 * three post the same message, what 0 with the post id as obj, to the handler given to the
 * constructor. Read messages are drawn light gray and unread ones black. The list is held by
 * reference and changed through clear and setList.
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
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralmetix.medicalimaging.R;
import com.ralmetix.medicalimaging.bean.usercenter.PerMsg;
import com.ralmetix.medicalimaging.bean.usercenter.PerMsgMessage;
import com.ralmetix.medicalimaging.utils.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class D0_AttMsgAdapter extends BaseAdapter {
	private Context context ;
	private LayoutInflater inflater ;
	private ArrayList<PerMsg> perMsgs ;
	/**
	 * Receives every tap on a row; the owning screen reads the post id from msg.obj.
	 */
	private Handler hander ;
	private ImageLoader imageLoader = null;
	private DisplayImageOptions lsoptions ;
	
	public D0_AttMsgAdapter(Context context, ArrayList<PerMsg> perMsgs, Handler handler) {
		this.context = context ;
		this.perMsgs = perMsgs ;
		this.hander = handler ;
		inflater = LayoutInflater.from(context) ;
		imageLoader = ImageLoaderUtils.getImageLoader(context, 0, 0);
		lsoptions = ImageLoaderUtils.getImageLoaderOptions(R.drawable.icon, R.drawable.icon, R.drawable.icon, 0) ;
	}
	
	/**
	 * Empties the shared list in place. Neither this nor setList calls notifyDataSetChanged, so
	 * the caller must do so after them for the rows to update.
	 */
	public void clear() {
		if(perMsgs != null) {
			perMsgs.clear() ;
		}
	}
	
	/**
	 * Appends rather than replaces, so a refresh needs clear first; a null argument, or no list
	 * from the constructor, leaves everything as is.
	 */
	public void setList(List<PerMsg> perMsgs) {
		if(perMsgs != null && this.perMsgs != null) {
			this.perMsgs.addAll(perMsgs) ;
		}
	}
	@Override
	public int getCount() {
		// Reports no rows when the constructor got a null list.
		if(perMsgs == null)
			return 0 ;
		return perMsgs.size() ;
	}

	@Override
	public Object getItem(int position) {
		return position ;
	}

	@Override
	public long getItemId(int position) {
		return position ;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder ;
		if(convertView == null) {
			holder = new Holder() ;
			convertView = inflater.inflate(R.layout.d0_persys_item, null);
			holder.iv_persys = (ImageView) convertView.findViewById(R.id.iv_persys) ;
			holder.tv_persys = (TextView) convertView.findViewById(R.id.tv_persys) ;
			holder.ll_personal = (LinearLayout) convertView.findViewById(R.id.ll_personal);
			convertView.setTag(holder) ;
		} else {
			holder = (Holder)convertView.getTag() ;
		}
		PerMsg perMsg = perMsgs.get(position) ;
		int isread = perMsg.getIsread();
		final PerMsgMessage mPerMsgMessage =perMsg.getMessage() ;
		imageLoader.displayImage(mPerMsgMessage.getPost_first_img(), holder.iv_persys, lsoptions,null) ;
		String content = mPerMsgMessage.getContent();
		// Expects content like "[a:b:Name] replied", with the closing bracket present and at least
		// three colon-separated fields inside. Traced: substring gives "a:b:Name", split gives
		// three fields, srcName is "Name", the tail is " replied", and string becomes "Name
		// replied".
		int indexOf = content.indexOf("]");
		String substring = content.substring(1, indexOf);//[asd:adad:12]
		String[] split = substring.split(":");
		  String srcName = split[2];
		  String srcType = split[1];
		  String substring2 = content.substring(indexOf+1, content.length());
		String string = srcName+substring2;
		 
		//在字符串中用HTML标签设置超链接
		if(!TextUtils.isEmpty(srcName)) {
				// The name sits at the start of string, so the first match is the one wrapped;
				// both sides are quoted so regex or replacement characters in the name stay
				// literal.
				string = string.replaceFirst(Pattern.quote(srcName), Matcher.quoteReplacement("<a href='"+srcName+"'>"+srcName+"</a>"));
		}
	
		Spannable internal = (Spannable) Html.fromHtml(string);
		holder.tv_persys.setText(internal);
		holder.tv_persys.setMovementMethod(LinkMovementMethod.getInstance());
		CharSequence cs =holder.tv_persys.getText();
		// Both branches set the color because rows are recycled; an isread other than 0 or 1 keeps
		// the color the recycled view last had.
		if(isread==1){
			holder.tv_persys.setTextColor(context.getResources().getColor(R.color.lighter_gray));
		}else if(isread==0){
			holder.tv_persys.setTextColor(context.getResources().getColor(R.color.black));
		}
		//然后设置其他的效果,如果不需要的话可以忽略
		if(cs instanceof Spannable){
			int end = cs.length();
			Spannable spannable = (Spannable)  holder.tv_persys.getText();
			//获取到所有的url
			URLSpan[] urlSpans = spannable.getSpans(0, end, URLSpan.class);
			//创建SpannableStringBuilder，是用于编辑字符串的
			//使用SpannableString不能对字符串进行编辑
			SpannableStringBuilder spannableBuilder = new SpannableStringBuilder(cs);
			// All spans are dropped so the URLSpans, which would open the href as a URL, can be
			// swapped for MyURLSpan; their positions were read into urlSpans beforehand.
			spannableBuilder.clearSpans();
			//设置粗体
			StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
			// Bolds the first srcName.length() characters, the name at the start of the sentence:
			// 4 for "Name".
			spannableBuilder.setSpan(styleSpan, 0, srcName.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			//遍历所有的url，然后给他们的点击事件设置为我们自己的MyURLSpan，这样所有用链接用HTML命令写的字符串就可以全部劫持了，OMG..
			for(URLSpan span : urlSpans){
				MyURLSpan mySpan = new MyURLSpan(span.getURL(),mPerMsgMessage.getPost_id(),isread, context,hander);
				spannableBuilder.setSpan(mySpan, spannable.getSpanStart(span),spannable.getSpanEnd(span),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				MyURLSpan1 mySpan1 = new MyURLSpan1(context,mPerMsgMessage.getPost_id(),hander);
				// Makes the text after the name tappable as well. For "Name replied" the link
				// covers 0 to 4 and this span 5 to 12, so the space at 4 belongs to neither.
				spannableBuilder.setSpan(mySpan1,spannable.getSpanEnd(span)+1,end,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			//重新为TextView设置编辑后的CharSequence－SpannableStringBuilder
			holder.tv_persys.setText(spannableBuilder);
		}
		
		// A new listener is set on every bind, so a recycled row always posts the post id of its
		// current message.
		holder.ll_personal.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Message msg = hander.obtainMessage() ;
				msg.what = 0 ;
				msg.obj = mPerMsgMessage.getPost_id() ;
				hander.sendMessage(msg) ;
			}
		});
		return convertView ;
	}
	class Holder {
		private LinearLayout ll_personal ;
		private ImageView iv_persys ;
		private TextView tv_persys ;
	}
	private static class MyURLSpan extends ClickableSpan {
		private String mUrl ;
		private String post_id ;
		private Context context ;
		private int is_read ;
		private Handler handler ;
		MyURLSpan(String mUrl,String post_id,int is_read,Context context,Handler handler) {
			this.mUrl = mUrl ;
			this.post_id = post_id ;
			this.context = context ;
			this.is_read = is_read ;
			this.handler = handler ;
		}

		@Override
		public void onClick(View widget) {
			 Message msg = handler.obtainMessage() ;
		     msg.what = 0 ;
		     msg.obj = post_id ;
		     handler.sendMessage(msg) ;
		}
		@Override
		public void updateDrawState(TextPaint ds){
			// The link color follows the read state, like the rest of the row's text.
			if(is_read == 1){
				ds.setColor(context.getResources().getColor(R.color.lighter_gray));
			}else if(is_read == 0){
				ds.setColor(context.getResources().getColor(R.color.black));
			}
			ds.setUnderlineText(false); //去除超链接的下划线
		}
	}
	private static class MyURLSpan1 extends ClickableSpan {
		private String post_id ;
		private Context context;
		private Handler handler ;
		 MyURLSpan1(Context context,String post_id,Handler handler) {
			this.context = context;
			this.post_id = post_id ;
			this.handler = handler ;
		}
		
		@Override
		public void onClick(View widget) {
			 Message msg = handler.obtainMessage() ;
		     msg.what = 0 ;
		     msg.obj = post_id ;
		     handler.sendMessage(msg) ;
		}
		// Leaves the text's appearance unchanged
		@Override
		public void updateDrawState(TextPaint ds){
		}	
	}	 
}
