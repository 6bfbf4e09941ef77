/*
 * Hosts a push message's web page: a full-size WebView with JavaScript on and caching off, a 5 dp
 * progress bar, and an optional close button in the top-right corner. The constructor wires the
 * web view to a new WebBridge kept in a static field, a chrome client bound to JsCallbackBridge,
 * and a WebUrlClient for the message. showCloseButton and hideCloseButton drive the button
 * together with the view's MessageHandler. After release, loadUrl and both button helpers do
 * nothing.
 */
package cn.jpush.android.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import cn.jpush.android.web.bridge.JsCallbackBridge;
import cn.jpush.android.web.bridge.JsChromeClient;
import cn.jpush.android.web.bridge.WebBridge;
import cn.jpush.android.data.PushMessage;
import cn.jpush.android.util.Logger;
import cn.jpush.android.util.PushUtils;

import java.io.IOException;
import java.io.InputStream;

public final class WebPageView extends RelativeLayout {
	/**
	 * Replaced on every construction, so it refers to the bridge of the most recently built view
	 * and is shared by all instances.
	 */
	public static WebBridge jsBridge = null;

	private static final String[] STRINGS;

	// 解密内置字符串
	static {
		String[] encoded = { "", "", "", "", "" };
		STRINGS = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			char[] chars = encoded[i].toCharArray();
			for (int j = 0; j < chars.length; j++) {
				int key;
				switch (j % 5) {
					case 0:
						key = 69;
						break;
					case 1:
						key = 7;
						break;
					case 2:
						key = 27;
						break;
					case 3:
						key = 18;
						break;
					default:
						key = 116;
						break;
				}
				chars[j] = (char) (key ^ chars[j]);
			}
			STRINGS[i] = new String(chars).intern();
		}
	}

	private WebView                 webView;

	private final Context           context;

	ImageView                       closeButton;
	/**
	 * Created with this view; showCloseButton and addCloseButton post its messages 0 and 4.
	 */
	MessageHandler                  handler = new MessageHandler(this);

	OnTouchListener touchListener = new TouchListener(this);

	@SuppressLint("NewApi")
	public WebPageView(Context context, PushMessage message) {
		super(context);
		this.context = context;

		ProgressBar progressBar = new ProgressBar(context,null,android.R.attr.progressBarStyleHorizontal);
		progressBar.setMax(100);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, PushUtils.dipToPx(context, 5));
		progressBar.setLayoutParams(params);

		webView = new WebView(context);
		webView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));

		webView.setScrollbarFadingEnabled(true);
		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDefaultTextEncodingName(STRINGS[4]);
		webSettings.setSupportZoom(true);
		// LOAD_NO_CACHE makes each load go to the network rather than the HTTP cache.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

		jsBridge = new WebBridge(context,message);
		webView.removeJavascriptInterface(STRINGS[3]);
		webView.setWebChromeClient(new JsChromeClient(STRINGS[2], JsCallbackBridge.class));
		webView.setWebViewClient(new WebUrlClient(message));
		webView.setOnTouchListener(touchListener);

		addView(progressBar, new LayoutParams(
				LayoutParams.MATCH_PARENT, PushUtils.dipToPx(context, 5) ) );

		// Children added later are drawn above earlier ones, so the close button added afterwards
		// in addCloseButton sits over the web page.
		addView(webView, new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT) );
	}

	// 重新显示关闭按钮，2 秒后再发消息 4
	static void showCloseButton(WebPageView view) {
		if (view.closeButton == null) {
			return;
		}
		// Clearing pending messages first restarts the 2-second timer instead of stacking it:
		// calls at 0 s and 1.5 s leave one message 4 due at 3.5 s.
		view.handler.removeMessages(4);
		view.handler.removeMessages(0);
		view.closeButton.setVisibility(View.GONE);
		view.closeButton.setVisibility(View.VISIBLE);
		view.handler.sendEmptyMessageDelayed(4, 2000L);
	}

	static void hideCloseButton(WebPageView view) {
		if (view.closeButton == null) {
			return;
		}
		view.closeButton.setVisibility(View.INVISIBLE);
	}

	public final void release() {
		removeAllViews();

		// Nulling the web view and the button makes loadUrl, showCloseButton and hideCloseButton
		// return without effect afterwards.
		if (webView != null) {
			webView.removeAllViews();
			webView.destroy();
			webView = null;
		}

		if (closeButton != null) {
			closeButton = null;
		}
	}

	public final void loadUrl(String url) {
		if (webView != null) {
			new StringBuilder(STRINGS[0]).append(url).toString();
			Logger.debug();
			webView.loadUrl(url);
		}
	}
	
	public final void addCloseButton(OnClickListener l) {
		Context context = this.context;

		Logger.debug();
		closeButton = new ImageView(context);
		loadIcon:
		{
			InputStream input;
			try {
				input = context.getResources().getAssets().open(STRINGS[1]);
			} catch (IOException e) {
				// If the icon asset can't be opened, or closing it fails, the labelled block is
				// left early: the button is never added to the layout and message 0 is not sent,
				// yet the click listener below is still attached.
				break loadIcon;
			}
			final BitmapDrawable bg = new BitmapDrawable(input);

			closeButton.setImageDrawable(bg);
			// The button starts invisible, and showing it is left to showCloseButton.
			closeButton.setVisibility(View.INVISIBLE);

			try {
				input.close();
			} catch (IOException e) {
				break loadIcon;
			}

			RelativeLayout.LayoutParams layoutParams = new LayoutParams(PushUtils.dipToPx(context, 40),
					PushUtils.dipToPx(context, 40));
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP,RelativeLayout.TRUE);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
			addView(closeButton, layoutParams);

			handler.sendEmptyMessage(0);
		}

		if (closeButton != null) {
			closeButton.setOnClickListener(l);
		}
	}
	
}
