// Stand-in for ShareSDK's Platform (one share target such as WeChat or QZone) and its ShareParams.
// No platform is reachable here: share() reports to the listener on the main thread with the
// outcome ShareSDK holds, an error unless a test has set another.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Platform {

	public static final int SHARE_WEBPAGE = 4;
	private static final int ACTION_SHARE = 9;

	private final String name;
	private PlatformActionListener listener;

	Platform(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void share(ShareParams params) {
		final int outcome = ShareSDK.outcome;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listener == null) {
					return;
				}
				if (outcome == 0) {
					listener.onComplete(Platform.this, ACTION_SHARE, new HashMap<String, Object>());
				} else if (outcome == 2) {
					listener.onCancel(Platform.this, ACTION_SHARE);
				} else {
					listener.onError(Platform.this, ACTION_SHARE, new IllegalStateException("No share platform is reachable: " + name));
				}
			}
		});
	}

	public static class ShareParams {
		private final HashMap<String, Object> params = new HashMap<String, Object>();

		public void setTitle(String title) { params.put("title", title); }
		public void setTitleUrl(String titleUrl) { params.put("titleUrl", titleUrl); }
		public void setText(String text) { params.put("text", text); }
		public void setUrl(String url) { params.put("url", url); }
		public void setImageUrl(String imageUrl) { params.put("imageUrl", imageUrl); }
		public void setImagePath(String imagePath) { params.put("imagePath", imagePath); }
		public void setSite(String site) { params.put("site", site); }
		public void setSiteUrl(String siteUrl) { params.put("siteUrl", siteUrl); }
		public void setAddress(String address) { params.put("address", address); }
		public void setShareType(int shareType) { params.put("shareType", shareType); }
	}
}
