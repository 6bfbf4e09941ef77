/*
 * Handler on the given looper that, unless the task's a flag is set, passes the task's d and e
 * values to the listener. It then queues message 0 on the task's c handler two seconds later, so
 * the report repeats.
 */
package cn.jpush.android.service;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.jpush.android.util.x;

final class b extends Handler
{
  final a task;
  private c b = null;

  public b(a task, Looper looper, c listener)
  {
    super(looper);
    this.task = task;
    this.b = listener;
  }

  @Override
  public final void handleMessage(Message message)
  {
    super.handleMessage(message);
    // Once the a flag is set, the return skips both the listener call and the resend, so the
    // repeating stops.
    if (this.task.a)
    {
      x.b();
      return;
    }
    if (this.b != null)
      this.b.a(this.task.d, this.task.e);
    // Reports again after two seconds.
    this.task.c.sendEmptyMessageDelayed(0, 2000L);
  }
}
