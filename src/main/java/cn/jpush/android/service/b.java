package cn.jpush.android.service;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.jpush.android.util.x;

final class b extends Handler
{
  final a a_3;
  private c b = null;

  public b(a task, Looper looper, c listener)
  {
    super(looper);
    this.a_3 = task;
    this.b = listener;
  }

  @Override
  public final void handleMessage(Message message)
  {
    super.handleMessage(message);
    if (this.a_3.a)
    {
      x.b();
      return;
    }
    if (this.b != null)
      this.b.a(this.a_3.d, this.a_3.e);
    // Reports again after two seconds.
    this.a_3.c.sendEmptyMessageDelayed(0, 2000L);
  }
}
