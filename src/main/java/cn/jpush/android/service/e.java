/*
 * Handler on the creating thread's looper that cancels the notification whose id is the incoming
 * message's what value.
 */
package cn.jpush.android.service;

import android.os.Handler;
import android.os.Message;

final class e extends Handler
{
  final DownloadService a;

  e(DownloadService service)
  {
    super();
    this.a = service;
  }

  @Override
  public final void handleMessage(Message message)
  {
    super.handleMessage(message);
    cn.jpush.android.api.m_2.b(this.a, message.what);
  }
}
