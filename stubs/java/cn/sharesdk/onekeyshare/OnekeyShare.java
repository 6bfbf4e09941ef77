// Stand-in for the one-key-share dialog. Its platform grid cannot be shown here because no
// platform is reachable: show() goes straight to the platform set with setPlatform (none if
// unset), lets the customize callback fill the content and shares, so the listener hears the
// platform's outcome (an error unless a test set another).
package cn.sharesdk.onekeyshare;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

public class OnekeyShare {

	private final Platform.ShareParams params = new Platform.ShareParams();
	private String platform;
	private PlatformActionListener callback;
	private ShareContentCustomizeCallback customizeCallback;

	public void setTitle(String title) { params.setTitle(title); }
	public void setTitleUrl(String titleUrl) { params.setTitleUrl(titleUrl); }
	public void setText(String text) { params.setText(text); }
	public void setImagePath(String imagePath) { params.setImagePath(imagePath); }
	public void setImageUrl(String imageUrl) { params.setImageUrl(imageUrl); }
	public void setPlatform(String platform) { this.platform = platform; }
	public void setCallback(PlatformActionListener callback) { this.callback = callback; }
	public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) { customizeCallback = callback; }

	// Dialog and notification options: there is no dialog or progress notification here.
	public void setNotification(int icon, String title) { }
	public void setSilent(boolean silent) { }
	public void setTheme(OnekeyShareTheme theme) { }
	public void setDialogMode() { }
	public void disableSSOWhenAuthorize() { }

	public void show(Context context) {
		Platform p = ShareSDK.getPlatform(context, platform);
		if (customizeCallback != null) {
			customizeCallback.onShare(p, params);
		}
		p.setPlatformActionListener(callback != null ? callback : new OneKeyShareCallback(context));
		p.share(params);
	}
}
