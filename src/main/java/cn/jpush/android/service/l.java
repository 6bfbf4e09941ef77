/*
 * Report task run for one action string. Depending on which entry of A the action equals, it
 * builds a JSON report from the base class's b(), c() or a() data and passes it to ac.a. The A[14]
 * action merges all three parts into one report with fixed fields. It sends nothing when all three
 * parts match the values kept in PushService.as, at and au, and otherwise updates the stored value
 * for each part it sends. Nothing is sent unless PushService.reportsEnabled and a_2.j both hold,
 * and g() runs in the finally block on every path.
 */
package cn.jpush.android.service;

import android.content.Context;

import cn.jpush.android.a_2;
import cn.jpush.android.util.ac;
import cn.jpush.android.util.ai;
import cn.jpush.android.util.x;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class l extends cn.jpush.android.a.d
{
  private static final String[] A;
  final PushService e;

  static
  {
    // Builds the string table by XOR-decoding each entry.
    String[] decoded = new String[17];
    String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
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
          key = 15;
          break;
        case 1:
          key = 26;
          break;
        case 2:
          key = 93;
          break;
        case 3:
          key = 19;
          break;
        default:
          key = 25;
          break;
        }
        chars[index] = ((char)(key ^ chars[index]));
        index++;
      }
      while (index < chars.length);
      decoded[n] = new String(chars).intern();
    }
    A = decoded;
  }

  /**
   * The action string passed here decides which branch d() takes.
   */
  l(PushService service, Context context, String action, boolean primaryFlag, boolean secondaryFlag)
  {
    super(context, action, primaryFlag, secondaryFlag);
    this.e = service;
  }

  // Returns true when the data matches what was last reported.
  private static boolean a(JSONArray primary, JSONArray secondary, String json)
  {
    // json counts as unchanged when ai.a holds for both it and au, or when it equals au.
    if (ai.a(json))
    {
      if (!ai.a(PushService.au))
        return false;
    }
    else if (!json.equals(PushService.au))
      return false;
    // secondary is compared by its full toString against at; when ai.a holds for at, only a null
    // or empty array matches.
    if (ai.a(PushService.at))
    {
      if ((secondary != null) && (secondary.length() != 0))
        return false;
    }
    else
    {
      if (secondary == null)
        return false;
      if (secondary.length() == 0)
        return false;
      if (!PushService.at.equals(secondary.toString()))
        return false;
      x.d();
    }
    // Only the A[3] field of primary's first element is compared with as, not the whole array.
    if (ai.a(PushService.as))
    {
      if ((primary != null) && (primary.length() != 0))
        return false;
    }
    else
    {
      if (primary == null)
        return false;
      if (primary.length() == 0)
        return false;
      boolean same;
      try
      {
        String latest = ((JSONObject)primary.get(0)).optString(A[3]);
        // When ai.a holds for that field, the parts count as unchanged.
        if (ai.a(latest))
          return true;
        same = latest.equals(PushService.as);
      }
      catch (Exception ex)
      {
        // A first element that is not a JSONObject counts as changed, so the report is sent.
        return false;
      }
      if (!same)
        return false;
    }
    return true;
  }

  @Override
  public final void d()
  {
    try
    {
      // This is checked before the action, so with reports off no branch runs, but the finally
      // block still calls g().
      if (!PushService.reportsEnabled)
        return;
      // Actions A[1], A[7] and A[11] each send a single part: the b() list, the c() list, or the
      // a() string wrapped as a one-item array.
      if (action.equals(A[1]))
      {
        if (a_2.j)
        {
          JSONArray list = b();
          JSONObject report = cn.jpush.android.util.a.a(A[6], list);
          if ((report != null) && (report.length() > 0))
          {
            ac.a(this.e.getApplicationContext(), report);
            new StringBuilder(A[4]).append(report).toString();
            x.d();
          }
        }
        return;
      }
      if (action.equals(A[7]))
      {
        if (a_2.j)
        {
          JSONArray list = c();
          JSONObject report = cn.jpush.android.util.a.a(A[13], list);
          if ((report != null) && (report.length() > 0))
          {
            ac.a(this.e.getApplicationContext(), report);
            new StringBuilder(A[8]).append(report.toString().getBytes().length).toString();
            x.d();
            new StringBuilder(A[4]).append(report).toString();
            x.d();
          }
        }
        return;
      }
      if (action.equals(A[11]))
      {
        if (a_2.j)
        {
          String json = a();
          // A null or empty a() string sends nothing; invalid JSON goes to the catch below, which
          // calls x.f() and also sends nothing.
          if ((json != null) && (!"".equals(json)))
          {
            try
            {
              JSONObject item = new JSONObject(json);
              JSONArray list = new JSONArray();
              list.put(item);
              JSONObject report = cn.jpush.android.util.a.a(A[9], list);
              if ((report != null) && (report.length() > 0))
              {
                ac.a(this.e.getApplicationContext(), report);
                new StringBuilder(A[4]).append(report).toString();
                x.d();
              }
            }
            catch (JSONException ex)
            {
              ex.getMessage();
              x.f();
            }
          }
        }
        return;
      }
      // Any action other than A[14], or a_2.j being false, ends here.
      if ((!action.equals(A[14])) || (!a_2.j))
        return;
      JSONArray primary = c();
      JSONArray secondary = b();
      // extras stays empty when json is empty and becomes null when json is not valid JSON, so in
      // both cases the A[11] field is left out.
      JSONArray extras = new JSONArray();
      String json = a();
      // Nothing is sent when the data is unchanged.
      if (a(primary, secondary, json))
      {
        x.d();
        return;
      }
      if ((json != null) && (!"".equals(json)))
      {
        try
        {
          extras.put(new JSONObject(json));
        }
        catch (Exception ex)
        {
          extras = null;
        }
      }
      JSONObject report = new JSONObject();
      try
      {
        report.put(A[2], A[5]);
        // The value is m plus the absolute difference in seconds between now and n; for example, m
        // 1000, n 500 and now 800 s gives 1000 + 300 = 1300.
        report.put(A[16], PushService.m + Math.abs(System.currentTimeMillis() / 1000L - PushService.n));
        report.put(A[15], cn.jpush.android.util.a.d(this.e.getApplicationContext()));
        report.put(A[10], cn.jpush.android.util.a.d());
        if ((primary != null) && (primary.length() > 0))
        {
          report.put(A[0], primary);
          // Stored values change only for parts present in this report, so an empty part leaves
          // its old stored value in place.
          PushService.as = ((JSONObject)primary.get(0)).optString(A[3]);
        }
        if ((secondary != null) && (secondary.length() > 0))
        {
          report.put(A[12], secondary);
          PushService.at = secondary.toString();
        }
        if ((extras != null) && (extras.length() > 0))
        {
          report.put(A[11], extras);
          PushService.au = json;
        }
        // A JSONException from any put above skips this send.
        ac.a(this.e.getApplicationContext(), report);
      }
      catch (JSONException ex)
      {
        // A malformed report is dropped.
      }
    }
    catch (Exception ex)
    {
      // Any other exception ends the run with x.j().
      x.j();
    }
    finally
    {
      // g() runs on every path, including the early returns above.
      g();
    }
  }
}
