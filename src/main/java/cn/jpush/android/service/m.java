/*
 * Dispatches messages posted to the push service by their what code, calling into the PushService
 * held in a, and fills the static string table z once when the class loads. Codes 1006 and 1008
 * carry an Integer sequence number in obj, and a missing or non-Integer obj is read as sequence 0.
 * Codes 1002, 1006 and 1008 end the switch with no action when their check fails, and any code not
 * listed goes to the default branch.
 */
package cn.jpush.android.service;

import android.os.Handler;
import android.os.Message;

import cn.jpush.android.api.TagAliasCallback;
import cn.jpush.android.util.x;

final class m extends Handler
{
  private static final String[] z;
  /**
   * The service that every branch acts on; it is given once to the constructor.
   */
  final PushService a;

  static
  {
    // Builds the string table by XOR-decoding each entry.
    String[] decoded = new String[4];
    String[] encoded = { "", "", "", "" };
    for (int n = 0; n < encoded.length; n++)
    {
      char[] chars = encoded[n].toCharArray();
      int index = 0;
      do
      {
        int key;
        // The key depends on the character's position modulo 5, so the five keys repeat along the
        // string: positions 0, 5 and 10 all use 92.
        switch (index % 5)
        {
        case 0:
          key = 92;
          break;
        case 1:
          key = 36;
          break;
        case 2:
          key = 91;
          break;
        case 3:
          key = 95;
          break;
        default:
          key = 29;
          break;
        }
        chars[index] = ((char)(key ^ chars[index]));
        index++;
      }
      while (index < chars.length);
      // intern makes equal strings share one instance.
      decoded[n] = new String(chars).intern();
    }
    z = decoded;
  }

  m(PushService service)
  {
    super();
    this.a = service;
  }

  @Override
  public final void handleMessage(Message message)
  {
    super.handleMessage(message);
    switch (message.what)
    {
    case 1001:
      x.c();
      this.a.u();
      this.a.stopSelf();
      this.a.a(0, z[2]);
      return;
    case 1002:
      // B is called only when X is non-null and isAlive returns true; otherwise the switch ends
      // with no action.
      if ((this.a.X != null) && (this.a.X.isAlive()))
      {
        this.a.B();
        return;
      }
      break;
    case 1003:
      this.a.stopSelf();
      return;
    case 1004:
      PushService.access$4800(this.a, true);
      return;
    case 1005:
      PushService.access$4800(this.a, false);
      return;
    case 1006:
    {
      int sequence;
      try
      {
        // A null obj throws NullPointerException and any other type throws ClassCastException;
        // both leave sequence 0, which skips the lookup.
        sequence = ((Integer)message.obj).intValue();
      }
      catch (Exception ex)
      {
        sequence = 0;
      }
      if (sequence != 0)
      {
        // If the entry has a callback, it gets d.b with the entry's a and b. ServiceInterface.b is
        // called for the sequence even when no entry was found.
        cn.jpush.android.api.b entry = ServiceInterface.a(sequence);
        if (entry != null)
        {
          TagAliasCallback callback = entry.c;
          if (callback != null)
            callback.gotResult(cn.jpush.android.api.d.b, entry.a, entry.b);
        }
        ServiceInterface.b(sequence);
        return;
      }
      break;
    }
    case 1007:
      x.f();
      PushService.access$5700(this.a);
      return;
    case 1008:
    {
      int sequence;
      try
      {
        sequence = ((Integer)message.obj).intValue();
      }
      catch (Exception ex)
      {
        sequence = 0;
      }
      // Unlike 1006, a sequence of 0 is still passed to access$4900. Only a true result leads to
      // the same x.f and access$5700 calls as code 1007.
      if (PushService.access$4900(this.a, sequence))
      {
        new StringBuilder(z[3]).append(sequence).append(z[1]).append(message.what).toString();
        x.f();
        PushService.access$5700(this.a);
        return;
      }
      break;
    }
    default:
      new StringBuilder(z[0]).append(message.what).toString();
      x.b();
      break;
    }
  }
}
