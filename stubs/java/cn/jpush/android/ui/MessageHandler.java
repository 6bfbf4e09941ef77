// Stand-in for the push client library, which cannot run here: shows a message page's close button
// (message 0) and hides it again (message 4, sent two seconds after it was shown).
package cn.jpush.android.ui;

import android.os.Handler;
import android.os.Message;

final class MessageHandler extends Handler {
	private final WebPageView view;

	MessageHandler(WebPageView view) {
		this.view = view;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			WebPageView.showCloseButton(view);
		} else if (msg.what == 4) {
			WebPageView.hideCloseButton(view);
		}
	}
}
