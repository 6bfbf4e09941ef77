/*
 * Decides, for each link followed inside the push web page, whether the WebView loads it or
 * another app handles it. shouldOverrideUrlLoading tests the URL in a fixed order: first the
 * message's openExternally flag, then two groups of file suffixes that launch a viewing intent
 * with a set MIME type. Next comes a prefix that is loaded in place, and last a custom prefix
 * parsed into an activity-launching intent with two extras. Several branches report action 1016
 * for the message, and any exception is logged and the link consumed.
 */
package cn.jpush.android.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.jpush.android.AppConfig;
import cn.jpush.android.data.PushMessage;
import cn.jpush.android.service.ServiceInterface;
import cn.jpush.android.util.Logger;

public final class WebUrlClient extends WebViewClient {

	private static final String[] STRINGS;

	// 解密内置字符串
	static {
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "", "" };
		STRINGS = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			char[] chars = encoded[i].toCharArray();
			for (int j = 0; j < chars.length; j++) {
				int key;
				switch (j % 5) {
					case 0:
						key = 57;
						break;
					case 1:
						key = 111;
						break;
					case 2:
						key = 117;
						break;
					case 3:
						key = 21;
						break;
					default:
						key = 42;
						break;
				}
				chars[j] = (char) (key ^ chars[j]);
			}
			STRINGS[i] = new String(chars).intern();
		}
	}

	/**
	 * Supplies openExternally and the message id for every report.
	 */
	private final PushMessage message;

	public WebUrlClient(PushMessage message) {
		this.message = message;
	}

	@Override
	public final void onLoadResource(WebView webView, String url) {
		super.onLoadResource(webView, url);
	}

	@Override
	public final void onPageFinished(WebView webView, String url) {
		super.onPageFinished(webView, url);
	}

	@Override
	public final void onPageStarted(WebView webView, String url, Bitmap favicon) {
		super.onPageStarted(webView, url, favicon);
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
		Context cxt = webView.getContext();

		new StringBuilder(STRINGS[13]).append(url).toString();
		Logger.info();

		try {
			// Built once per URL and passed as the notify id in each report call below.
			String currentNotifyId =String.format(STRINGS[17],url);
			if (message.openExternally) {
				Intent itt = new Intent(STRINGS[6],
						Uri.parse(url));
				cxt.startActivity(itt);
				//用户点击到webview的消息相关打点
				ServiceInterface.reportAction(message.messageId, 1016,
						currentNotifyId, 
						AppConfig.appContext);
				
				// Returning true tells the WebView not to load the link itself.
				return true;
			}

			if (url.endsWith(STRINGS[5])) {
				Intent objtent = new Intent(STRINGS[6]);
				objtent.setDataAndType(Uri.parse(url), STRINGS[12]);
				webView.getContext().startActivity(objtent);

				// This branch and the next hand the file to another app without sending a report.
				return true;
			}
			if (url.endsWith(STRINGS[19])
					|| url.endsWith(STRINGS[18])) {
				Intent objtent = new Intent(STRINGS[6]);
				objtent.setDataAndType(Uri.parse(url), STRINGS[15]);
				webView.getContext().startActivity(objtent);
				return true;
			}

			if (url.startsWith(STRINGS[9])) {
				webView.loadUrl(url);
				ServiceInterface.reportAction(message.messageId, 1016,
						currentNotifyId, 
						AppConfig.appContext);
				// Returning false lets the WebView go on loading the URL itself.
				return false;
			}

			if (null == url || !url.startsWith(STRINGS[8])) {
				// Any URL without the custom prefix falls back to normal loading.
				return false;
			}

			// 解析自定义链接，拼装启动 Activity 的 Intent
			String moveType = null;
			String moveMsg = null;

			if (url.lastIndexOf(STRINGS[4]) < 0 && !url.startsWith(STRINGS[8])) {
				if (url.indexOf("") > 0) {
					url = url + STRINGS[11];
				} else {
					url = url + STRINGS[16];
				}
				url.lastIndexOf(STRINGS[4]);
			}

			int targetIndex = url.indexOf("");

			String cmd = url.substring(0, targetIndex);
			String arguments = url.substring(targetIndex);
			new StringBuilder(STRINGS[3]).append(cmd).toString();
			Logger.verbose();
			new StringBuilder(STRINGS[1]).append(arguments).toString();
			Logger.verbose();
			
			Intent itt = null;
			
			if (cmd.startsWith(STRINGS[8])) {
				String arguList[] = cmd.split("");
				
				if (arguList != null && arguList.length == 2) {
					int movetypeIndex = arguments.indexOf(STRINGS[10]);
					int moveymsgIndex = arguments.indexOf(STRINGS[20]);

					// moveType runs from 6 characters past the first marker to the start of the
					// second, and moveMsg from 9 characters past the second to the end; with
					// markers at 0 and 20, moveType is arguments[6..20) and moveMsg starts at
					// index 29.
					moveType = arguments.substring(movetypeIndex + 6, moveymsgIndex);
					moveMsg = arguments.substring(moveymsgIndex + 9);

					itt = new Intent(STRINGS[2]);
					itt.setType(STRINGS[7]);

					String activties[] = new String[] { arguList[1] };
					// The target activity name travels as a one-element String array.
					itt.putExtra(STRINGS[21], activties);

					itt.putExtra(STRINGS[0], moveType);
					itt.putExtra(STRINGS[14], moveMsg);
				}
			}
			if (itt !=null){
				cxt.startActivity(itt);
			}
			
			//用户点击到webview的消息相关打点
			ServiceInterface.reportAction(message.messageId, 1016,
					currentNotifyId, 
					AppConfig.appContext);
			return true;
		} catch (Exception e) {
			Logger.warn();
			// Returning true on failure means the WebView drops the link rather than loading it.
			return true;
		}
	}
}
