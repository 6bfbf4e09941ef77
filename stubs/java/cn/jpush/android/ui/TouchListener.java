// Stand-in for the push client library, which cannot run here: a touch on a message page brings its
// close button back; the page still gets the touch.
package cn.jpush.android.ui;

import android.view.MotionEvent;
import android.view.View;

final class TouchListener implements View.OnTouchListener {
	private final WebPageView view;

	TouchListener(WebPageView view) {
		this.view = view;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		WebPageView.showCloseButton(view);
		return false;
	}
}
