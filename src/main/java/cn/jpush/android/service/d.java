/*
 * Listener for one download of the DownloadService c that acts on failure, completion and
 * progress, and updates c's current entry d. On failure it cancels the notification, may send
 * reports 1011 and 1022, then calls downloadFailed. On completion it stores the saved path
 * according to the entry's kind, picks a report code and calls downloadEnded. Progress updates the
 * notification only when the download is not silent.
 */
package cn.jpush.android.service;

import cn.jpush.android.data.y;
import cn.jpush.android.util.x;

final class d
  implements c
{
  private static final String[] z;
  final boolean silent;
  final int b;
  final DownloadService c;

  static
  {
    // Builds the string table by XOR-decoding each entry.
    String[] decoded = new String[3];
    String[] encoded = { "", "", "" };
    for (int n = 0; n < encoded.length; n++)
    {
      char[] chars = encoded[n].toCharArray();
      int index = 0;
      do
      {
        int key;
        switch (index % 5)
        {
        case 0:
          key = 89;
          break;
        case 1:
          key = 48;
          break;
        case 2:
          key = 42;
          break;
        case 3:
          key = 91;
          break;
        default:
          key = 99;
          break;
        }
        chars[index] = ((char)(key ^ chars[index]));
        index++;
      }
      while (index < chars.length);
      decoded[n] = new String(chars).intern();
    }
    z = decoded;
  }

  d(DownloadService service, boolean silent, int downloadId)
  {
    this.c = service;
    this.silent = silent;
    this.b = downloadId;
  }

  @Override
  public final void a(int status)
  {
    // The notification keyed by download id b is cancelled before anything else, whatever the
    // status.
    this.c.notificationManager.cancel(this.b);
    // a.a decides from the status whether the two extra reports are sent; when it is false, only
    // the M flag and downloadFailed run.
    if (a.a(status))
    {
      this.c.d.L = true;
      ServiceInterface.a(this.c.d.c, 1011, this.c);
      String ac;
      try
      {
        // If the cast or the read fails, the catch sends an empty string in its place.
        ac = ((cn.jpush.android.data.l)this.c.d).ac;
      }
      catch (Exception ex)
      {
        ac = "";
      }
      ServiceInterface.a(this.c.d.c, 1022, cn.jpush.android.util.a.b(this.c, ac), this.c);
    }
    // M is set on both the failure and the completion path, before the service's end call.
    this.c.d.M = true;
    DownloadService.downloadFailed(this.c, this.b, this.c.d, status);
  }

  @Override
  public final void a(String savedPath, boolean existing)
  {
    // Completion sets N and removes the entry from the shared downloads collection before any
    // report is sent.
    this.c.d.N = true;
    DownloadService.downloads.remove(this.c.d);
    // The code starts at 1001 and changes with the kind: 1003 when p.a reports the app present,
    // 1004 for y. Then existing overrides all of them; for example, an l entry that p.a accepts
    // but whose file already existed reports 1013, not 1003.
    int i = 1001;
    if (this.c.d.a())
    {
      cn.jpush.android.data.l entity = (cn.jpush.android.data.l)this.c.d;
      entity.ah = savedPath;
      entity.alreadyInstalled = false;
      if (cn.jpush.android.data.p.a(entity.Y, entity.Z, this.c))
      {
        entity.alreadyInstalled = true;
        i = 1003;
      }
    }
    else if (this.c.d.b())
    {
      ((y)this.c.d).aa = savedPath;
      i = 1004;
    }
    else if (this.c.d.f())
    {
      this.c.d.U = savedPath;
    }
    if (existing)
      i = 1013;
    ServiceInterface.a(this.c.d.c, i, this.c);
    // For every kind except f, message b is queued on handler m after 500 ms.
    if (!this.c.d.f())
      this.c.m.sendEmptyMessageDelayed(this.b, 500L);
    this.c.d.M = true;
    DownloadService.downloadEnded(this.c, this.c.d);
  }

  @Override
  public final void a(long downloaded, long total)
  {
    // For example, 512 of 2048 gives 0.25, shown as 25. With a total of zero, float division
    // yields infinity or NaN rather than throwing.
    float f = ((float)downloaded / (float)total);
    new StringBuilder(z[2]).append((int)(100.0F * f)).append(z[1]).append(downloaded).append(z[0]).append(total).toString();
    x.c();
    // Silent downloads skip the notification progress update.
    if (!this.silent)
      this.c.a(this.c.d, this.b, downloaded, total);
  }
}
