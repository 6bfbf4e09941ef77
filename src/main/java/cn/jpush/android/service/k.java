package cn.jpush.android.service;

import cn.jpush.android.util.x;

final class k
  implements Runnable
{
  final PushService a;

  k(PushService service)
  {
    this.a = service;
  }

  @Override
  public final void run()
  {
    // The flag is held while the work below runs.
    this.a.aq = true;
    PushService.access$4200(this.a, false, true, true);
    x.c();
    PushService.access$4700(this.a);
    this.a.aq = false;
  }
}
