// Stand-in for the push client library, which cannot run here: one pushed message or notification,
// as its notification, list and web screens read it. Serializable: it travels in intent extras.
package cn.jpush.android.data;

import android.content.Context;

import java.io.Serializable;
import java.util.ArrayList;

public class PushMessage implements Serializable {
	private static final long serialVersionUID = 1L;

	public String messageId;
	public String overrideId;
	public String applyKey;
	public String appPackage;
	public String title;
	public String content;
	public String message;
	public String contentType;
	public String extras;
	public String payload;
	public String richContentPath;
	public String detailUrl;
	public String imageUrl;
	public String largeImageUrl;
	public String largeImagePath;
	public String popupImageUrl;
	public String popupImagePath;
	public ArrayList<String> actions;
	public int builderId;
	public int notificationType;
	public int iconType;
	public int flagType;
	public int defaultsType;
	/** Below zero: no popup. */
	public int popupType = -1;
	public boolean isNotification;
	public boolean displayEnabled;
	public boolean detailLoaded;
	public boolean largeImageLoaded;
	public boolean openExternally;
	public boolean unread = true;

	public boolean isRichPush() {
		return false;
	}

	public boolean hasRichContent() {
		return richContentPath != null;
	}

	/** The message with the details behind detailUrl; they cannot be fetched here. */
	public static PushMessage loadDetails(Context context, PushMessage message) {
		return null;
	}
}
