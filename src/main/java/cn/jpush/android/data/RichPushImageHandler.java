/*
 * Applies bitmaps stored on a RichPushView: a message with what 0 copies iconBitmap into iconView,
 * what 1 copies bannerBitmap into bannerView, and each is skipped while its view or bitmap is
 * null.
 */
package cn.jpush.android.data;

import android.os.Handler;
import android.os.Message;

final class RichPushImageHandler extends Handler
{
  final RichPushView view;

  RichPushImageHandler(RichPushView paramRichPushView)
  {
    this.view = paramRichPushView;
  }

  @Override
  public final void handleMessage(Message paramMessage) {
    if (paramMessage.what == 0) {
      if ((this.view.iconView != null) && (this.view.iconBitmap != null))
        this.view.iconView.setImageBitmap(this.view.iconBitmap);
    }
    else if ((paramMessage.what == 1) && (this.view.bannerView != null) && (this.view.bannerBitmap != null))
      this.view.bannerView.setImageBitmap(this.view.bannerBitmap);
  }
}
