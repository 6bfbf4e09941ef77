/*
 * Opens the ShareSDK one-key share dialog for three kinds of content: a fixed post with a locally
 * cached image, an app promotion, and a discussion thread. The last two attach a
 * ShareContentCustomizeCallback whose onShare fills in the per-platform title, text and link once
 * the user picks a platform. For threads, the inner ShareCommite reads the text and id fields of
 * the enclosing Share, so showCommiteShare must set them before the dialog opens. The Context
 * given to the constructor supplies strings and hosts the dialog.
 */
package com.ralmetix.medicalimaging.utils;

import android.content.Context;
import android.os.Environment;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OneKeyShareCallback;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.system.email.Email;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.favorite.WechatFavorite;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.ralmetix.medicalimaging.R;

public class Share {
	private Context context;
	private String text;
	private String imageUrl;
	/**
	 * The thread id is appended to the thread link base, so "42" yields a link ending in
	 * /share/threads/42, and a null id appends the word null.
	 */
	private String id;

	public Share(Context context) {
		super();
		this.context = context;
	}

	public void showCommiteShare(String text, String imageUrl, String id) {
		this.text = text;
		this.imageUrl = imageUrl;
		this.id = id;
		showShareCommite();
	}

	public void showShare(String platform) {

		OnekeyShare oks = new OnekeyShare();
		oks.setNotification(R.drawable.icon, context.getString(R.string.app_name));
		oks.setTitle(context.getString(R.string.app_name));
		oks.setTitleUrl("http://www.app-share.example/share/soft");
		oks.setText("分享一张医学影像图谱http://www.app-share.example/share/soft");
		// The image is read from a fixed path under external storage, so the file has to be
		// written there before this share is shown.
		oks.setImagePath(Environment.getExternalStorageDirectory().getPath() + "/QingYingYiXueSystem/cache/img/" + "shareImg.png");
		oks.setSilent(true);
		
		// Uses SKYBLUE only when that constant's lowercased name equals "classic", and CLASSIC
		// otherwise.
		if (OnekeyShareTheme.SKYBLUE.toString().toLowerCase().equals("classic")) {
			oks.setTheme(OnekeyShareTheme.SKYBLUE);
		} else {
			oks.setTheme(OnekeyShareTheme.CLASSIC);
		}
		// With a null platform, no target platform is set on the share.
		if(platform!=null){oks.setPlatform(platform);}
		// Dialog mode, disabled SSO and the callback are all set before show so they apply to this
		// share.
		oks.setDialogMode();
		oks.disableSSOWhenAuthorize();
		oks.setCallback(new OneKeyShareCallback(context));
		oks.show(context);
	}

	public void showShareApp(String platform) {

		OnekeyShare oks = new OnekeyShare();
		// Only the image URL is set up front; text, titles and links come from the callback for
		// each platform.
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeDemo());
		oks.setImageUrl("http://static.app-share.example/share/images/share_soft.png");
		oks.show(context);
	}

	/**
	 * Reads imageUrl from the fields. If it is called directly before any showCommiteShare, it
	 * shares null values; otherwise it shares whatever was stored last.
	 */
	public void showShareCommite() {

		OnekeyShare oks = new OnekeyShare();
		oks.setShareContentCustomizeCallback(new ShareCommite());
		oks.setImageUrl(imageUrl);
		oks.show(context);
	}

	public class ShareContentCustomizeDemo implements ShareContentCustomizeCallback {

		/**
		 * The checks are independent ifs on the platform name, so a platform matching none keeps
		 * only the image URL set in showShareApp. Each WeChat variant is sent as a webpage share
		 * carrying the link.
		 */
		public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
			if (Email.NAME.equals(platform.getName())) {
				// Leaves the recipient empty and puts the long description, with its link, into
				// the mail body.
				paramsToShare.setAddress("");
				paramsToShare
						.setText("轻盈医学APP是一款由具有多年从医经验的医学博士用心打造的产品，通过免费的方式为同行提供全身医学影像图谱、疾病影像百科及医学图片分享与讨论社区服务，旨在希望本款APP能够让您的学习与行医更加的方便与便捷。 点击如下链接了解更多:http://www.app-share.example/app/pv_count/share_soft.php");
				paramsToShare.setTitle(context.getString(R.string.app_name));
			}
			if (QZone.NAME.equals(platform.getName())) {
				paramsToShare.setSite(context.getString(R.string.app_name));
				paramsToShare
						.setText("轻盈医学 - 免费影像图谱、疾病百科及医学图片分享与讨论社区");
				paramsToShare.setSiteUrl("http://www.app-share.example/share/soft");
				paramsToShare.setTitleUrl("http://www.app-share.example/share/soft");
				paramsToShare.setTitle(context.getString(R.string.app_name));
			}
			if (QQ.NAME.equals(platform.getName())) {

				paramsToShare
						.setText("轻盈医学 - 免费影像图谱、疾病百科及医学图片分享与讨论社区");
				paramsToShare.setSiteUrl("http://www.app-share.example/share/soft");
				paramsToShare.setTitleUrl("http://www.app-share.example/share/soft");
				paramsToShare.setTitle(context.getString(R.string.app_name));
			}
			if (Wechat.NAME.equals(platform.getName())) {
				paramsToShare
						.setText("轻盈医学 - 免费影像图谱、疾病百科及医学图片分享与讨论社区");
				paramsToShare.setUrl("http://www.app-share.example/share/soft");
				paramsToShare.setTitle(context.getString(R.string.app_name));
				paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
			}
			// Moments gets the slogan as its title and no text, unlike the other WeChat targets.
			if (WechatMoments.NAME.equals(platform.getName())) {
				paramsToShare
						.setTitle("轻盈医学 - 免费影像图谱、疾病百科及医学图片分享与讨论社区");
				paramsToShare.setUrl("http://www.app-share.example/share/soft");
				paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
			}
			if (WechatFavorite.NAME.equals(platform.getName())) {
				paramsToShare
						.setText("轻盈医学 - 免费影像图谱、疾病百科及医学图片分享与讨论社区");
				paramsToShare.setTitle(context.getString(R.string.app_name));
				paramsToShare.setUrl("http://www.app-share.example/share/soft");
				paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
			}
		}
	}

	public class ShareCommite implements ShareContentCustomizeCallback {

		/**
		 * Uses the same per-platform dispatch as the promotion callback, but text and links come
		 * from the text and id fields as they are when a platform is chosen.
		 */
		public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
			if (Email.NAME.equals(platform.getName())) {
				paramsToShare.setAddress("");
				paramsToShare.setText(text + " http://www.app-share.example/share/threads/"+id);
				paramsToShare.setTitle("轻盈医学-讨论");
			}
			if (QQ.NAME.equals(platform.getName())) {
				paramsToShare.setText(text);
				paramsToShare.setSiteUrl("http://www.app-share.example/share/threads/"+id);
				paramsToShare.setTitleUrl("http://www.app-share.example/share/threads/"+id);
				paramsToShare.setTitle("轻盈医学-讨论");
			}
			if (QZone.NAME.equals(platform.getName())) {
				paramsToShare.setText(text);
				paramsToShare.setSite(context.getString(R.string.app_name));
				paramsToShare.setSiteUrl("http://www.app-share.example/share/threads/"+id);
				paramsToShare.setTitleUrl("http://www.app-share.example/share/threads/"+id);
				paramsToShare.setTitle("轻盈医学-讨论");
				paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
			}
			if (Wechat.NAME.equals(platform.getName())) {
				paramsToShare.setText(text);
				paramsToShare.setUrl("http://www.app-share.example/share/threads/"+id);
				paramsToShare.setTitle("轻盈医学-讨论");
				paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
			}
			if (WechatMoments.NAME.equals(platform.getName())) {
				// The discussion text becomes the title here, and this branch sets no text.
				paramsToShare.setTitle(text);
				paramsToShare.setUrl("http://www.app-share.example/share/threads/"+id);
				paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
			}
			if (WechatFavorite.NAME.equals(platform.getName())) {
				paramsToShare.setText(text);
				paramsToShare.setTitle("轻盈医学-讨论");
				paramsToShare.setUrl("http://www.app-share.example/share/threads/"+id);
				paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
			}
		}
	}
}
