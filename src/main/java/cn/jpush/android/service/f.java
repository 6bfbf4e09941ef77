/*
 * Handler on the context's main looper that shows the fixed text z as a long toast for every
 * message it receives. This lets code on any thread request a toast that is then shown on the main
 * thread.
 */
package cn.jpush.android.service;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class f extends Handler
{
  private static final String z;
  final DownloadService a;
  private Context b;

  /**
   * The key repeats every five characters and is chosen by index % 5; for example, index 7 uses
   * the case-2 key.
   */
  static
  {
    // Builds the message text by XOR-decoding it.
    char[] chars = "".toCharArray();
    int index = 0;
    do
    {
      int key;
      switch (index % 5)
      {
      case 0:
        key = 63;
        break;
      case 1:
        key = 61;
        break;
      case 2:
        key = 38;
        break;
      case 3:
        key = 95;
        break;
      default:
        key = 90;
        break;
      }
      chars[index] = ((char)(key ^ chars[index]));
      index++;
    }
    while (index < chars.length);
    z = new String(chars).intern();
  }

  public f(DownloadService service, Context context)
  {
    // Binding to the main looper makes handleMessage run on the UI thread, which Toast needs.
    super(context.getMainLooper());
    this.a = service;
    this.b = context;
  }

  @Override
  public final void handleMessage(Message message)
  {
    super.handleMessage(message);
    // The message's what and its data are ignored; every message shows the same text.
    Toast.makeText(this.b, z, Toast.LENGTH_LONG).show();
  }
}
