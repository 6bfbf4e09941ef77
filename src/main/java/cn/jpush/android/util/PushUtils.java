/*
 * Gathers device and network facts, builds and keeps a device identifier, checks the host app's
 * manifest, and sends the intents, broadcasts and notifications the push service needs. Most
 * constants, such as system service names, intent actions, extra keys and preference keys, are
 * read by index from the strings table, which the static initializer fills before any method can
 * run. getDeviceId2 looks for an ID in preferences, then system settings, then a file on external
 * storage, and copies any hit into the other stores; it makes a new MD5-based ID only when none of
 * them has one. checkConfiguration runs the manifest checks in a fixed order and stops at the
 * first failure. The methods share mutable static state: status (an IdSource ordinal), the lazily
 * created pushReceiver, and the blockedPrefixes and requiredPermissions lists.
 */
package cn.jpush.android.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.Intent.ShortcutIconResource;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Build.VERSION;
import android.os.Environment;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import cn.jpush.android.AppConfig;
import cn.jpush.android.api.InstrumentedActivity;
import cn.jpush.android.api.InstrumentedListActivity;
import cn.jpush.android.data.PushMessage;
import cn.jpush.android.service.AlarmReceiver;
import cn.jpush.android.service.DownloadService;
import cn.jpush.android.service.PushReceiver;
import cn.jpush.android.service.PushService;
import cn.jpush.android.service.ServiceInterface;
import cn.jpush.android.service.ServiceUtils;
import cn.jpush.android.service.WakeLockManager;
import cn.jpush.android.ui.PushActivity;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Pattern;

import javax.security.auth.x500.X500Principal;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static. The class holds no per-instance state, so the public constructor creates
 * an object with nothing in it.
 */
public final class PushUtils
{

    /**
     * Created on first use in registerReceivers and reused for every later dynamic registration.
     * unregisterPushReceiver does nothing while it is still null.
     */
    private static PushReceiver pushReceiver = null;
    /**
     * checkConfiguration fails on the first permission in this list that is not granted. Each pass
     * that reaches the app-specific permission step appends that name again, so the list grows by
     * one entry per such call.
     */
    private static final ArrayList<String> requiredPermissions;
    /**
     * A missing permission from this list does not change the result of checkConfiguration; it
     * only produces a debug log.
     */
    private static final ArrayList<String> recommendedPermissions;
    /**
     * Handled like recommendedPermissions, except that each log line also gets the suffix
     * strings[67].
     */
    private static final ArrayList<String> optionalPermissions;
    /**
     * Set by getDeviceId2 to the ordinal of the IdSource that supplied the returned ID. The static
     * block starts it at 1, and it is public and written without synchronization.
     */
    public static int status;
    /**
     * verifySignature compares the subject of each signing certificate of the app against this
     * name, built from strings[140].
     */
    private static final X500Principal certPrincipal;
    /**
     * Directory on external storage that saveIdToSdCard creates, if absent, before it writes
     * idFilePath.
     */
    private static final String storageDirPath;
    /**
     * File whose first line readIdFromSdCard takes as the stored ID. saveIdToSdCard deletes and
     * rewrites it on every save.
     */
    private static final String idFilePath;
    /**
     * A second external-storage file, used only by getPersistentId as its own fallback store.
     */
    private static final String sdCardFilePath;
    /**
     * Entries that make isValidId reject an ID, either by exact match or by prefix.
     * addBlockedPrefix can add to it at runtime.
     */
    private static List<String> blockedPrefixes;
    /**
     * Lookup table indexed throughout the class; each index's meaning comes from its position in
     * the static initializer. Inserting or removing an entry shifts every later index and changes
     * behaviour in every method that reads them.
     */
    private static final String strings[];

    public PushUtils()
    {
    }

    /**
     * Passes only the context through to PrefUtil.getShort and returns that result unchanged.
     */
    public static short getShortPreference(Context context)
    {
        return PrefUtil.getShort(context);
    }

    public static boolean isPackageInstalled(Context context, String s)
    {
        // getApplicationInfo serves only as an existence probe here: its result is discarded, and
        // NameNotFoundException is the signal that the package is absent.
        try
        {
            context.getPackageManager().getApplicationInfo(s, 0);
            return true;
        }
        catch(NameNotFoundException namenotfoundexception)
        {
            return false;
        }
    }

    public static String getMacAddressOr(Context context, String s)
    {
        // The Wi-Fi service is queried only when the permission named by strings[108] is granted.
        // Without it the caller's fallback comes back untouched, so getMacAddressOr(ctx, " ")
        // returns " ".
        if(hasPermission(context, strings[108]))
        {
            try
            {
                WifiManager wifimanager = (WifiManager)context.getSystemService(strings[107]);
                String s1 = wifimanager.getConnectionInfo().getMacAddress();
                // An empty or null MAC, like any exception from the service call, also falls back
                // to s rather than returning an empty string.
                if(!StringUtils.isEmpty(s1))
                    return s1;
            }
            catch(Exception exception)
            {
                Logger.logException();
            }
            return s;
        } else
        {
            return s;
        }
    }

    /**
     * Turns the active network into a short label: no active network gives strings[121] and Wi-Fi
     * gives strings[107]. Mobile subtypes fall into three groups: CDMA/GPRS/EDGE give
     * strings[123], UMTS/HSDPA/EVDO give strings[122] and LTE gives strings[120]. Any other case
     * returns "", for example a mobile HSPA subtype or a network type that is neither Wi-Fi nor
     * mobile.
     */
    public static String getNetworkType(Context context)
    {
        ConnectivityManager connectivitymanager = (ConnectivityManager)context.getSystemService(strings[40]);
        NetworkInfo networkinfo = connectivitymanager.getActiveNetworkInfo();
        if(networkinfo == null)
            return strings[121];
        if(networkinfo.getType() == ConnectivityManager.TYPE_WIFI)
            return strings[107];
        if(networkinfo.getType() == ConnectivityManager.TYPE_MOBILE)
        {
            int i = networkinfo.getSubtype();
            if(i == TelephonyManager.NETWORK_TYPE_CDMA || i == TelephonyManager.NETWORK_TYPE_GPRS || i == TelephonyManager.NETWORK_TYPE_EDGE)
                return strings[123];
            if(i == TelephonyManager.NETWORK_TYPE_UMTS || i == TelephonyManager.NETWORK_TYPE_HSDPA || i == TelephonyManager.NETWORK_TYPE_EVDO_A || i == TelephonyManager.NETWORK_TYPE_EVDO_0 || i == TelephonyManager.NETWORK_TYPE_EVDO_B)
                return strings[122];
            if(i == TelephonyManager.NETWORK_TYPE_LTE)
                return strings[120];
        }
        return "";
    }

    /**
     * Joins the type name and the subtype name with nothing between them. Type "MOBILE" with
     * subtype "LTE" gives "MOBILELTE", and a null subtype leaves just "MOBILE".
     */
    public static String getNetworkTypeName(Context context)
    {
        ConnectivityManager connectivitymanager = (ConnectivityManager)context.getSystemService(strings[40]);
        NetworkInfo networkinfo = connectivitymanager.getActiveNetworkInfo();
        String s;
        if(networkinfo == null)
        {
            s = strings[62];
        } else
        {
            s = networkinfo.getTypeName();
            String s1 = networkinfo.getSubtypeName();
            // A null type name is reported as strings[62], the same label used when there is no
            // active network, so the two cases look the same to callers.
            if(s == null)
                return strings[62];
            if(s1 != null)
                return s + "" + s1;
        }
        return s;
    }

    /**
     * Builds an activity intent that carries the message under strings[15] and the flag under
     * strings[17]. Action strings[16] plus the app's own package as category is exactly the pair
     * checkConfiguration queries, so the host manifest must declare a matching activity.
     * FLAG_ACTIVITY_NEW_TASK lets the intent be started from a service or receiver context.
     */
    public static Intent createPushIntent(Context context, PushMessage pushmessage, boolean flag)
    {
        Intent intent = new Intent();
        intent.putExtra(strings[17], flag);
        intent.putExtra(strings[15], pushmessage);
        intent.setAction(strings[16]);
        intent.addCategory(context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * Returns null for a null or empty array and for any JSON error, so callers must handle null
     * before sending.
     */
    public static JSONObject createReportJson(String s, JSONArray jsonarray)
    {
        if(jsonarray != null && jsonarray.length() != 0)
        {
            JSONObject jsonobject = new JSONObject();
            try
            {
                jsonobject.put(strings[5], jsonarray);
                jsonobject.put(strings[7], s);
                // The timestamp is the server time plus the local seconds elapsed since
                // PushService.localTime was recorded. For example, serverTime 1000, localTime 500
                // and a current clock of 530 s give 1030. Math.abs keeps the offset positive even
                // when the local clock has moved backwards.
                jsonobject.put(strings[6], PushService.serverTime + Math.abs(System.currentTimeMillis() / 1000L - PushService.localTime));
                return jsonobject;
            }
            catch(Exception exception)
            {
                exception.getMessage();
                Logger.warn();
                return null;
            }
        }
        return null;
    }

    public static int dipToPx(Context context, float f)
    {
        // The cast truncates instead of rounding: 10 dp at density 1.5 gives 15, while 3 dp at
        // density 1.33 gives 3.99, which becomes 3.
        return (int)(f * context.getResources().getDisplayMetrics().density);
    }

    public static int toUnsignedInt(byte byte0)
    {
        // Masking with 0xff undoes sign extension, so byte -1 becomes 255 and byte -128 becomes
        // 128.
        return byte0 & 0xff;
    }

    public static int readUnsignedShort(byte abyte0[])
    {
        // Buffers that are null or shorter than 6 bytes yield 0, even though only the first two
        // bytes are read.
        if(abyte0 != null && abyte0.length >= 6)
        {
            int i = 0;
            // Reads bytes 0 and 1 as a big-endian 16-bit value: {0x01, 0x02, ...} gives (1 << 8) +
            // 2 = 258.
            for(int j = 0; j < 2; j++)
                i = (i << 8) + (abyte0[j] & 0xff);

            return i;
        } else
        {
            return 0;
        }
    }

    public static int getPacketType(byte abyte0[])
    {
        // Returns byte 3 as an unsigned value from 0 to 255. The -1 result for null or for a
        // buffer under 20 bytes lets callers tell "no packet" apart from a type of 0.
        if(abyte0 != null && abyte0.length >= 20)
        {
            byte byte0 = abyte0[3];
            return byte0 & 0xff;
        } else
        {
            return -1;
        }
    }

    /**
     * Hashes the string's bytes in charset strings[119] with digest algorithm strings[18]. Any
     * exception, such as an unsupported charset or algorithm, gives "".
     */
    public static String md5Utf8(String s)
    {
        try
        {
            MessageDigest messagedigest = MessageDigest.getInstance(strings[18]);
            byte abyte0[] = s.getBytes(strings[119]);
            byte abyte1[] = messagedigest.digest(abyte0);
            StringBuffer stringbuffer = new StringBuffer();
            for(int i = 0; i < abyte1.length; i++)
            {
                int j = 255 & abyte1[i];
                // Nothing is appended before small values, so a digest byte below 16 adds only one
                // hex digit (0x0a adds "a"). The output length therefore depends on the digest
                // contents.
                if(j < 16)
                    stringbuffer.append("");
                stringbuffer.append(Integer.toHexString(j));
            }

            return stringbuffer.toString();
        }
        catch(Exception exception)
        {
            Logger.verbose();
        }
        return "";
    }

    /**
     * Unlike md5Utf8, this keeps only the low 8 bits of each char. 'é' (0xE9) hashes as 0xE9, but
     * '中' (0x4E2D) hashes as 0x2D, so different non-Latin strings can produce the same digest.
     */
    public static String md5(String s)
    {
        try
        {
            MessageDigest messagedigest = MessageDigest.getInstance(strings[18]);
            char ac[] = s.toCharArray();
            byte abyte0[] = new byte[ac.length];
            for(int i = 0; i < ac.length; i++)
                abyte0[i] = (byte)ac[i];

            byte abyte1[] = messagedigest.digest(abyte0);
            StringBuffer stringbuffer = new StringBuffer();
            for(int j = 0; j < abyte1.length; j++)
            {
                int k = 255 & abyte1[j];
                if(k < 16)
                    stringbuffer.append("");
                stringbuffer.append(Integer.toHexString(k));
            }

            return stringbuffer.toString();
        }
        catch(Exception exception)
        {
            Logger.verbose();
        }
        return "";
    }

    /**
     * Hashes the raw bytes with the same algorithm and the same hex formatting as the string
     * variants, returning "" if anything throws.
     */
    public static String md5(byte abyte0[])
    {
        try
        {
            MessageDigest messagedigest = MessageDigest.getInstance(strings[18]);
            byte abyte1[] = messagedigest.digest(abyte0);
            StringBuffer stringbuffer = new StringBuffer();
            for(int i = 0; i < abyte1.length; i++)
            {
                int j = 255 & abyte1[i];
                if(j < 16)
                    stringbuffer.append("");
                stringbuffer.append(Integer.toHexString(j));
            }

            return stringbuffer.toString();
        }
        catch(Exception exception)
        {
            Logger.verbose();
        }
        return "";
    }

    /**
     * Reads the ID only when external storage is mounted and the permission strings[54] is
     * granted. It returns the first line of idFilePath, or null when the file is missing, empty or
     * cannot be opened.
     */
    private static String readIdFromSdCard(Context context)
    {
        if(isExternalStorageMounted() && hasPermission(context, strings[54]))
        {
            File file = new File(idFilePath);
            if(file.exists())
                try
                {
                    ArrayList arraylist = FileUtil.readLines(new FileInputStream(file));
                    if(arraylist.size() > 0)
                    {
                        String s = (String)arraylist.get(0);
                        new StringBuilder(strings[87]).append(s).toString();
                        Logger.debug();
                        return s;
                    }
                }
                catch(FileNotFoundException filenotfoundexception) { }
        } else
        {
            Logger.warn();
            return null;
        }
        return null;
    }

    /**
     * Tries three sources in turn: the Android ID, then Build.SERIAL on API 9 and later, then the
     * IMEI. Each candidate must pass isValidId, meaning at least 10 chars and no blocked match.
     * getImei's " " default fails on length alone. When all three fail, a random UUID is returned
     * and stored nowhere, so repeated calls give different IDs.
     */
    private static String getFallbackDeviceId(Context context)
    {
        String s = getAndroidId(context);
        if(StringUtils.isEmpty(s) || !isValidId(s))
        {
            if(VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
                s = Build.SERIAL;
            else
                s = null;
            if(StringUtils.isEmpty(s) || !isValidId(s))
            {
                s = getImei(context, " ");
                if(StringUtils.isEmpty(s) || !isValidId(s))
                    return UUID.randomUUID().toString();
            }
        }
        return s;
    }

    /**
     * Builds one separator-joined record from these fields: OS release plus SDK level (release
     * "4.4" with SDK 19 gives "4.419"), model, a ServiceUtils value read with strings[57] and
     * strings[56], device name, channel (" " when unset), the caller's s, an install-location
     * flag, and the screen size.
     */
    public static String getDeviceInfo(Context context, String s)
    {
        String s1 = VERSION.RELEASE + "" + Integer.toString(VERSION.SDK_INT);
        String s2 = Build.MODEL;
        String s3 = ServiceUtils.getString(context, strings[57], strings[56]);
        String s4 = Build.DEVICE;
        String s5;
        if(StringUtils.isEmpty(AppConfig._channel))
            s5 = " ";
        else
            s5 = AppConfig._channel;
        // Fields are positional and each is followed by strings[59], so inserting or reordering a
        // field shifts every later field for anything that splits the record.
        StringBuilder stringbuilder = (new StringBuilder()).append(s1).append(strings[59]).append(s2).append(strings[59]).append(s3).append(strings[59]).append(s4).append(strings[59]).append(s5).append(strings[59]).append(s).append(strings[59]);
        String s6 = context.getApplicationInfo().sourceDir;
        boolean flag;
        // The flag is 1 only when sourceDir starts with strings[58]. An empty sourceDir, the
        // strings[60] prefix and any other prefix all give 0; only the last case gets a debug log.
        if(StringUtils.isEmpty(s6))
        {
            Logger.warn();
            flag = false;
        } else
        {
            new StringBuilder(strings[61]).append(s6).toString();
            Logger.verbose();
            if(s6.startsWith(strings[58]))
                flag = true;
            else
            if(s6.startsWith(strings[60]))
                flag = false;
            else
            {
                Logger.debug();
                flag = false;
            }
        }
        return stringbuilder.append(flag ? 1 : 0).append(strings[59]).append(getScreenSize(context)).toString();
    }

    /**
     * Reports the same OS, model, ServiceUtils value, device and channel as getDeviceInfo, but as
     * named JSON keys, and adds getNetworkTypeName where the text form has the install flag and
     * screen size.
     */
    public static String getDeviceInfoJson(Context context, String s)
    {
        String s1 = VERSION.RELEASE + "" + Integer.toString(VERSION.SDK_INT);
        String s2 = Build.MODEL;
        String s3 = ServiceUtils.getString(context, strings[57], strings[56]);
        String s4 = Build.DEVICE;
        String s5;
        if(StringUtils.isEmpty(AppConfig._channel))
            s5 = " ";
        else
            s5 = AppConfig._channel;
        String s6 = getNetworkTypeName(context);
        JSONObject jsonobject = new JSONObject();
        try
        {
            jsonobject.put(strings[100], s1);
            jsonobject.put(strings[103], s2);
            jsonobject.put(strings[56], s3);
            jsonobject.put(strings[105], s4);
            jsonobject.put(strings[102], s5);
            jsonobject.put(strings[101], s6);
            jsonobject.put(strings[104], s);
        }
        catch(JSONException jsonexception) { }
        return jsonobject.toString();
    }

    /**
     * Reads system setting strings[52] and writes it back, substituting the IMEI when it is empty.
     * Without the phone permission getImei returns "", so "" is what gets written.
     */
    private static boolean saveSettingsId(Context context)
    {
        boolean flag;
        String s;
        try
        {
            s = Settings.System.getString(context.getContentResolver(), strings[52]);
            if(TextUtils.isEmpty(s))
                s = getImei(context, "");
            Settings.System.putString(context.getContentResolver(), strings[52], s);
            // true here only means no exception was thrown; the boolean returned by putString is
            // not checked.
            flag = true;
        }
        catch(Exception exception)
        {
            Logger.warn();
            flag = false;
            return flag;
        }
        Logger.debug();
        return flag;
    }

    /**
     * Resolves this package's activity for action strings[64] with category strings[19], loads its
     * class, and tests whether it extends one of the two instrumented base classes. Every failure
     * counts as false, including a null result from resolveActivity: the NullPointerException from
     * reading activityInfo is caught.
     */
    private static boolean isLauncherActivityInstrumented(Context context)
    {
        boolean flag;
        try
        {
            Intent intent = new Intent(strings[64]);
            intent.setPackage(context.getPackageName());
            intent.addCategory(strings[19]);
            ActivityInfo activityinfo = context.getPackageManager().resolveActivity(intent, 0).activityInfo;
            if(activityinfo == null)
                return false;
            Class class1 = Class.forName(activityinfo.name);
            if(class1 == null)
                return false;
            if(InstrumentedActivity.class.isAssignableFrom(class1))
                return true;
            flag = InstrumentedListActivity.class.isAssignableFrom(class1);
        }
        catch(Exception exception)
        {
            return false;
        }
        return flag;
    }

    /**
     * Reads a quiet-hours JSON from preference strings[114] holding start hour i, start minute j,
     * end hour k and end minute l. Windows where the start hour is later than the end hour wrap
     * past midnight: for 22:30 to 07:15, hour 23 is inside, 07:10 is inside and 07:20 is outside.
     * A missing preference, a parse error or an out-of-range field returns false.
     */
    public static boolean isInQuietHours(Context context)
    {
        String s = PrefUtil.getString(context, strings[114], "");
        if(!TextUtils.isEmpty(s))
            try
            {
                JSONObject jsonobject = new JSONObject(s);
                int i = jsonobject.optInt(strings[110], -1);
                int j = jsonobject.optInt(strings[113], -1);
                int k = jsonobject.optInt(strings[111], -1);
                int l = jsonobject.optInt(strings[112], -1);
                // A field that is absent becomes -1 through optInt and fails this range check
                // (hours 0–23, minutes 0–59), so the whole schedule is then ignored.
                if(i >= 0 && j >= 0 && k >= 0 && l >= 0 && j <= 59 && l <= 59 && k <= 23 && i <= 23)
                {
                    Calendar calendar = Calendar.getInstance();
                    int i1 = calendar.get(Calendar.HOUR_OF_DAY);
                    int j1 = calendar.get(Calendar.MINUTE);
                    // Same-day window: hours strictly between start and end always count, and the
                    // two boundary hours also compare minutes. For 09:30–17:00, 09:10 is outside,
                    // 09:45 is inside and 17:00 is inside.
                    if(i < k)
                    {
                        if(i1 > i && i1 < k)
                            return true;
                        if(i1 == i && j1 >= j)
                            return true;
                        if(i1 == k && j1 <= l)
                            return true;
                    } else
                    if(i == k)
                    {
                        // When the window starts and ends in the same hour, the minute must lie
                        // between j and l inclusive. If j > l, as in 08:50–08:10, no time matches.
                        if(i1 == i && j1 >= j && j1 <= l)
                            return true;
                    } else
                    if(i > k && (i1 > i && i1 <= 23 || i1 >= 0 && i1 < k || i1 == i && j1 >= j || i1 == k && j1 <= l))
                        return true;
                }
            }
            catch(JSONException jsonexception)
            {
                return false;
            }
        return false;
    }

    /**
     * An empty preference strings[97] means pushing is off, so the method returns false. An empty
     * strings[96] means no time restriction, so it returns true. Any parse or index exception
     * while reading the schedule also returns true, so a malformed schedule allows pushing.
     */
    public static boolean isInPushTime(Context context)
    {
        try
        {
            String s = PrefUtil.getString(context, strings[97], "");
            if(s.equals(""))
            {
                Logger.debug();
                return false;
            }
            String s1 = PrefUtil.getString(context, strings[96], "");
            if(StringUtils.isEmpty(s1))
            {
                Logger.debug();
                return true;
            }
            new StringBuilder(strings[99]).append(s1).toString();
            Logger.debug();
            String as[] = s1.split("");
            // as[0] supplies the day digits and as[1] the hour range, which is split by
            // strings[98] into a start hour and an end hour.
            String s2 = as[0];
            String s3 = as[1];
            char ac[] = s2.toCharArray();
            String as1[] = s3.split(strings[98]);
            Calendar calendar = Calendar.getInstance();
            int i = calendar.get(Calendar.DAY_OF_WEEK);
            int j = calendar.get(Calendar.HOUR_OF_DAY);
            char ac1[] = ac;
            int k = ac1.length;
            int l = 0;
            for(; l < k; l++)
            {
                // Day digit d matches when DAY_OF_WEEK equals d + 1, and Calendar.SUNDAY is 1, so
                // digit 0 means Sunday and 6 means Saturday.
                if(i == 1 + Integer.valueOf(String.valueOf(ac1[l])).intValue())
                {
                    int i1 = Integer.valueOf(as1[0]).intValue();
                    int j1 = Integer.valueOf(as1[1]).intValue();
                    // Both ends of the hour range count: with 8 and 22, every minute from 08:00
                    // through 22:59 is allowed.
                    if(j >= i1 && j <= j1)
                        return true;
                }
            }

        }
        catch(Exception exception)
        {
            return true;
        }
        return false;
    }

    /**
     * Makes a new partial wake lock on every call, hands it to WakeLockManager, and acquires the
     * lock the manager then returns if that lock is not held. Because the lock is not
     * reference-counted, one release frees it however many times it was acquired.
     */
    public static void acquireWakeLock(Context context)
    {
        PowerManager powermanager = (PowerManager)context.getSystemService(strings[116]);
        WakeLock wakelock = powermanager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, strings[115]);
        wakelock.setReferenceCounted(false);
        WakeLockManager.getInstance().setWakeLock(wakelock);
        if(!WakeLockManager.getInstance().getWakeLock().isHeld())
            WakeLockManager.getInstance().getWakeLock().acquire();
        Logger.verbose();
    }

    /**
     * Broadcasts action strings[39] carrying the message fields, with the target app package as
     * category. The rich-content path is added only when hasRichContent() is true.
     */
    public static void sendMessageBroadcast(Context context, PushMessage pushmessage)
    {
        Intent intent;
        try
        {
            intent = new Intent(strings[39]);
            intent.putExtra(strings[32], pushmessage.message);
            intent.putExtra(strings[36], pushmessage.title);
            intent.putExtra(strings[37], pushmessage.contentType);
            intent.putExtra(strings[34], pushmessage.extras);
            intent.putExtra(strings[38], pushmessage.payload);
            intent.putExtra(strings[31], pushmessage.messageId);
            if(pushmessage.hasRichContent())
                intent.putExtra(strings[35], pushmessage.richContentPath);
            intent.addCategory(pushmessage.appPackage);
            Context context1 = context;
            Intent intent1 = intent;
            String s1 = strings[30];
            Object aobj[] = new Object[1];
            aobj[0] = pushmessage.appPackage;
            // The receiver permission is strings[30] formatted with the target package, so only
            // receivers that hold that package-specific permission get the broadcast.
            context1.sendBroadcast(intent1, String.format(s1, aobj));
            StringBuilder stringbuilder = new StringBuilder(strings[33]);
            String s2 = strings[30];
            Object aobj1[] = new Object[1];
            aobj1[0] = pushmessage.appPackage;
            stringbuilder.append(String.format(s2, aobj1)).toString();
            Logger.debug();
            // Action 1018 is reported only after sendBroadcast returned normally; if anything
            // above throws, the report is skipped and only a warning is logged.
            ServiceInterface.reportAction(pushmessage.messageId, 1018, context);
        }
        catch(Exception exception)
        {
            exception.getMessage();
            Logger.warn();
        }
    }

    /**
     * Sends action s with payload s1 under strings[38], restricted by category and permission to
     * the app's own package. An empty package name only logs an error, and the broadcast is still
     * attempted.
     */
    public static void sendPackageBroadcast(Context context, String s, String s1)
    {
        try
        {
            Intent intent = new Intent(s);
            intent.putExtra(strings[38], s1);
            String s2 = context.getPackageName();
            if(StringUtils.isEmpty(s2))
                Logger.error(strings[41], strings[106]);
            intent.addCategory(s2);
            context.sendBroadcast(intent, String.format(strings[30], new Object[] {
                s2
            }));
        }
        catch(Exception exception)
        {
            exception.getMessage();
            Logger.warn();
        }
    }

    public static boolean isNetworkConnected(Context context)
    {
        ConnectivityManager connectivitymanager = (ConnectivityManager)context.getSystemService(strings[40]);
        NetworkInfo networkinfo = connectivitymanager.getActiveNetworkInfo();
        // A network that is still connecting counts as not connected, because isConnected() is
        // false until the link is up.
        if(networkinfo != null && networkinfo.isConnected())
            return true;
        return false;
    }

    /**
     * Width and height are joined with nothing between them, so 720 by 1280 gives "7201280". The
     * values follow the current orientation. Null metrics give strings[4].
     */
    public static String getScreenSize(Context context)
    {
        DisplayMetrics displaymetrics = context.getResources().getDisplayMetrics();
        if(displaymetrics == null)
            return strings[4];
        int i = displaymetrics.widthPixels;
        int j = displaymetrics.heightPixels;
        return i + "" + j;
    }

    /**
     * AppConfig._appKey wins whenever it is non-empty. Otherwise the key comes from manifest
     * meta-data strings[53], which can be null when absent. The meta-data value is not written
     * back to AppConfig.
     */
    public static String getAppKey(Context context)
    {
        String s = AppConfig._appKey;
        if(StringUtils.isEmpty(s))
        {
            PackageManager packagemanager = context.getPackageManager();
            try
            {
                ApplicationInfo applicationinfo = packagemanager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if(applicationinfo != null && applicationinfo.metaData != null)
                    s = applicationinfo.metaData.getString(strings[53]);
            }
            catch(NameNotFoundException namenotfoundexception) { }
        }
        return s;
    }

    /**
     * Parses each signing certificate with certificate type strings[26] and returns true at the
     * first one whose subject equals certPrincipal. No match, an empty signatures array or any
     * parsing exception all give false.
     */
    public static boolean verifySignature(Context context)
    {
        boolean flag;
        try
        {
            PackageInfo packageinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature asignature[] = packageinfo.signatures;
            CertificateFactory certificatefactory = CertificateFactory.getInstance(strings[26]);
            flag = false;
            for(int i = 0; i < asignature.length; i++)
            {
                X509Certificate x509certificate = (X509Certificate)certificatefactory.generateCertificate(new ByteArrayInputStream(asignature[i].toByteArray()));
                flag = x509certificate.getSubjectX500Principal().equals(certPrincipal);
                if(flag)
                    return flag;
            }

        }
        catch(NameNotFoundException namenotfoundexception)
        {
            flag = false;
        }
        catch(Exception exception)
        {
            flag = false;
        }
        return flag;
    }

    public static boolean startActivityByName(Context context, String s, String s1)
    {
        // A null context is treated as a programming error and throws. An empty package name is
        // logged and returns false.
        if(context == null)
            throw new IllegalArgumentException(strings[20]);
        if(TextUtils.isEmpty(s))
        {
            new StringBuilder(strings[21]).append(s).toString();
            Logger.error();
            return false;
        }
        // The package's launch intent is preferred. The explicit class s1 with category
        // strings[19] is used only when the package has no launch intent and s1 is non-empty.
        Intent intent = getLaunchIntent(context, s);
        if(intent == null)
        {
            try
            {
                if(TextUtils.isEmpty(s1))
                {
                    Logger.verbose();
                    return false;
                }
                intent = new Intent();
                intent.setClassName(s, s1);
                intent.addCategory(strings[19]);
            }
            catch(Exception exception)
            {
                Logger.logFailure();
                return false;
            }
        }
        boolean flag;
        try
        {
            // setFlags replaces any flags the launch intent already had, leaving only
            // FLAG_ACTIVITY_NEW_TASK, which is needed when starting from a non-Activity context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            flag = true;
        }
        catch(Exception exception)
        {
            Logger.logFailure();
            flag = false;
            return flag;
        }
        return flag;
    }

    public static boolean isExternalStorageMounted()
    {
        // Mounted means the storage state string equals strings[12] exactly; read-only and other
        // states count as unmounted.
        boolean flag = Environment.getExternalStorageState().equals(strings[12]);
        if(!flag)
            Logger.verbose();
        return flag;
    }

    /**
     * Acts on whatever lock WakeLockManager holds at the moment of the call, and does nothing when
     * it holds none. A RuntimeException from release() is logged and swallowed. The lock object
     * stays stored in the manager afterwards.
     */
    public static void releaseWakeLock()
    {
        WakeLock wakelock = WakeLockManager.getInstance().getWakeLock();
        if(wakelock != null)
        {
            if(wakelock.isHeld())
            {
                try
                {
                    wakelock.release();
                }
                catch(RuntimeException runtimeexception)
                {
                    new StringBuilder(strings[13]).append(runtimeexception).toString();
                    Logger.verbose();
                }
            }
            Logger.verbose();
        }
    }

    /**
     * Posts a notification whose tap sends a broadcast to PushReceiver with action strings[90],
     * strings[93] = true, s1 under strings[131] and i under strings[7]. Request code 0 with
     * FLAG_UPDATE_CURRENT means this method and showPushNotification share one PendingIntent,
     * since extras do not distinguish them. A later call therefore replaces the extras that
     * earlier notifications will deliver.
     */
    public static void showNotification(Context context, String s, String s1, int i)
    {
        Intent intent = new Intent(context, PushReceiver.class);
        intent.setAction(strings[90]);
        intent.putExtra(strings[93], true);
        intent.putExtra(strings[131], s1);
        intent.putExtra(strings[7], i);
        PendingIntent pendingintent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationManager notificationmanager = (NotificationManager)context.getSystemService(strings[88]);
        int j = -1;
        try
        {
            PackageInfo packageinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_GIDS);
            j = packageinfo.applicationInfo.icon;
        }
        catch(NameNotFoundException namenotfoundexception) { }
        // Only the -1 left by a failed package lookup triggers the system-icon fallback; an icon
        // id of 0 from the package info is used as it is.
        if(j < 0)
            j = android.R.drawable.ic_menu_share;
        String s2 = strings[133];
        String s3 = strings[132];
        Notification notification = new Notification(j, s, System.currentTimeMillis());
        // 34 = 0x22 = FLAG_ONGOING_EVENT (0x02) | FLAG_NO_CLEAR (0x20), so the user cannot swipe
        // this notification away.
        notification.flags = 34;
        notification.setLatestEventInfo(context, s2, s3, pendingintent);
        // The notification id is the title's hash, so a second call with the same title replaces
        // the first, as does a different title whose hash collides.
        notificationmanager.notify(s.hashCode(), notification);
    }

    /**
     * Returns null when the package is not installed. getLaunchIntentForPackage can also return
     * null for an installed package with no launchable activity.
     */
    private static Intent getLaunchIntent(Context context, String s)
    {
        Intent intent;
        try
        {
            PackageManager packagemanager = context.getPackageManager();
            PackageInfo packageinfo = packagemanager.getPackageInfo(s, PackageManager.GET_GIDS);
            if(packageinfo == null)
                return null;
            intent = packagemanager.getLaunchIntentForPackage(s);
        }
        catch(NameNotFoundException namenotfoundexception)
        {
            return null;
        }
        return intent;
    }

    public static void createShortcut(Context context, String s, String s1, int i)
    {
        // When parsing yields null, nothing is sent beyond a verbose log.
        Uri uri = Uri.parse(s1);
        if(uri == null)
        {
            new StringBuilder(strings[136]).append(s1).toString();
            Logger.verbose();
            return;
        }
        Intent intent = new Intent(strings[95], uri);
        // 0x14000000 = FLAG_ACTIVITY_NEW_TASK (0x10000000) | FLAG_ACTIVITY_CLEAR_TOP (0x04000000)
        // for the intent the shortcut will launch.
        intent.setFlags(0x14000000);
        ShortcutIconResource shortcuticonresource = ShortcutIconResource.fromContext(context, i);
        // The shortcut request is a broadcast with action strings[139] carrying the label s, the
        // target intent, an icon resource from this app's own package, and strings[135] = false.
        Intent intent1 = new Intent(strings[139]);
        intent1.putExtra(strings[135], false);
        intent1.putExtra(strings[134], s);
        intent1.putExtra(strings[137], intent);
        intent1.putExtra(strings[138], shortcuticonresource);
        context.sendBroadcast(intent1);
    }

    /**
     * Opens the local path s with action strings[95] and MIME type strings[94] through a file:
     * URI. Exceptions from startActivity are not caught here, for example when no app handles the
     * type.
     */
    public static void openFile(Context context, String s)
    {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(strings[95]);
        Uri uri = Uri.fromFile(new File(s));
        intent.setDataAndType(uri, strings[94]);
        context.startActivity(intent);
    }

    /**
     * Resolves the same action and category pair that isLauncherActivityInstrumented uses, then
     * targets the resolved class explicitly. The call has no try block, so a failed resolve throws
     * to the caller. The optional extra s is attached only when it is non-empty.
     */
    public static void startMainActivity(Context context, String s)
    {
        ResolveInfo resolveinfo;
        Intent intent = new Intent(strings[64]);
        String s1 = context.getPackageName();
        intent.setPackage(s1);
        if(!StringUtils.isEmpty(s))
            intent.putExtra(strings[38], s);
        intent.addCategory(strings[19]);
        resolveinfo = context.getPackageManager().resolveActivity(intent, 0);
        new StringBuilder(strings[65]).append(resolveinfo.activityInfo.name).toString();
        Logger.debug();
        intent.setClassName(s1, resolveinfo.activityInfo.name);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Same as startMainActivity with no extra attached.
     */
    public static void openMainActivity(Context context)
    {
        startMainActivity(context, null);
    }

    /**
     * Does nothing unless verifySignature passes. Otherwise it builds the same ongoing,
     * tap-to-broadcast notification as showNotification, with s1 under strings[89] and texts
     * strings[92] and strings[91].
     */
    public static void showPushNotification(Context context, String s, String s1)
    {
        if(!verifySignature(context))
            return;
        Logger.verbose();
        Intent intent = new Intent(context, PushReceiver.class);
        intent.setAction(strings[90]);
        intent.putExtra(strings[93], true);
        intent.putExtra(strings[89], s1);
        // Shares request code 0 and action strings[90] with showNotification, so the two methods
        // overwrite each other's PendingIntent extras.
        PendingIntent pendingintent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationManager notificationmanager = (NotificationManager)context.getSystemService(strings[88]);
        int i = -1;
        try
        {
            PackageInfo packageinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_GIDS);
            i = packageinfo.applicationInfo.icon;
        }
        catch(NameNotFoundException namenotfoundexception) { }
        if(i < 0)
            i = android.R.drawable.ic_menu_share;
        String s2 = strings[92];
        String s3 = strings[91];
        Notification notification = new Notification(i, s, System.currentTimeMillis());
        notification.flags = 34;
        notification.setLatestEventInfo(context, s2, s3, pendingintent);
        notificationmanager.notify(s.hashCode(), notification);
    }

    public static void unregisterPushReceiver(Context context)
    {
        // Unregisters only when PushReceiver is not declared in the manifest, the same condition
        // under which checkConfiguration calls registerReceivers. Errors are logged, for example
        // the receiver never having been registered with this context.
        if(pushReceiver != null && !isReceiverRegistered(context, PushReceiver.class.getCanonicalName()))
            try
            {
                context.unregisterReceiver(pushReceiver);
            }
            catch(Exception exception)
            {
                exception.getMessage();
                Logger.warn();
            }
    }

    /**
     * Registers the one shared PushReceiver for five filters: two plain actions, two actions with
     * data scheme strings[46], and strings[43] at system-high priority limited to this package's
     * category. Exceptions from the first two registrations propagate to the caller, while
     * failures in the try block are ignored. Each call registers again.
     */
    private static void registerReceivers(Context context)
    {
        Logger.debug();
        if(pushReceiver == null)
            pushReceiver = new PushReceiver();
        context.registerReceiver(pushReceiver, new IntentFilter(strings[45]));
        context.registerReceiver(pushReceiver, new IntentFilter(strings[44]));
        try
        {
            IntentFilter intentfilter = new IntentFilter(strings[48]);
            intentfilter.addDataScheme(strings[46]);
            IntentFilter intentfilter1 = new IntentFilter(strings[47]);
            intentfilter1.addDataScheme(strings[46]);
            IntentFilter intentfilter2 = new IntentFilter(strings[43]);
            intentfilter2.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
            intentfilter2.addCategory(context.getPackageName());
            context.registerReceiver(pushReceiver, intentfilter);
            context.registerReceiver(pushReceiver, intentfilter1);
            context.registerReceiver(pushReceiver, intentfilter2);
        }
        catch(Exception exception) { }
    }

    /**
     * Checks, in order: the two services declared by class, the two actions strings[78] and
     * strings[82] resolvable as services, the receivers, PushActivity, the strings[16] activity,
     * the app-specific permission, and the required permissions. The first failure logs and breaks
     * out with componentsOk false. The app-key and launcher-activity checks run afterwards in
     * either case.
     */
    public static boolean checkConfiguration(Context context)
    {
        Logger.info(strings[41], strings[69]);
        boolean componentsOk;
        check:
        {
            // Declaration checks use explicit component intents, so they succeed only for this
            // app's own manifest entries.
            if(!isServiceDeclared(context, PushService.class))
            {
                Logger.error(strings[41], new StringBuilder(strings[77]).append(PushService.class.getCanonicalName()).toString());
                componentsOk = false;
                break check;
            }
            if(!isServiceAvailable(context, strings[78], false))
            {
                Logger.error(strings[41], strings[74]);
                componentsOk = false;
                break check;
            }
            if(!isServiceAvailable(context, strings[82], false))
            {
                Logger.error(strings[41], strings[86]);
                componentsOk = false;
                break check;
            }
            if(!isServiceDeclared(context, DownloadService.class))
            {
                Logger.error(strings[41], new StringBuilder(strings[77]).append(DownloadService.class.getCanonicalName()).toString());
                componentsOk = false;
                break check;
            }
            if(isReceiverDeclared(context, PushReceiver.class))
            {
                // Finding PushReceiver registered for strings[80] only produces a debug message;
                // it never changes the result.
                if(isReceiverDeclaredFor(context, PushReceiver.class.getCanonicalName(), strings[80]))
                    Logger.debug(strings[41], strings[70]);
                if(!hasBroadcastReceiver(context, strings[43], true))
                {
                    Logger.error(strings[41], strings[66]);
                    componentsOk = false;
                    break check;
                }
                if(!isReceiverDeclared(context, AlarmReceiver.class))
                {
                    Logger.error(strings[41], new StringBuilder(strings[76]).append(AlarmReceiver.class.getCanonicalName()).toString());
                    componentsOk = false;
                    break check;
                }
                boolean activityDeclared;
                // An explicit intent for PushActivity returns an empty list when the host manifest
                // does not declare it.
                if(context.getPackageManager().queryIntentActivities(new Intent(context, PushActivity.class), 0).isEmpty())
                {
                    Logger.error(strings[41], strings[71]);
                    activityDeclared = false;
                } else
                {
                    activityDeclared = true;
                }
                if(!activityDeclared)
                {
                    Logger.error(strings[41], new StringBuilder(strings[68]).append(PushActivity.class.getCanonicalName()).toString());
                    componentsOk = false;
                    break check;
                }
                // Checks for an activity matching action strings[16] with this package as
                // category, the pair that createPushIntent targets.
                String s = strings[16];
                PackageManager packagemanager = context.getPackageManager();
                Intent intent = new Intent(s);
                intent.addCategory(context.getPackageName());
                if(packagemanager.queryIntentActivities(intent, 0).isEmpty())
                {
                    Logger.error(strings[41], strings[75]);
                    componentsOk = false;
                    break check;
                }
                // The app-specific permission is the package name plus suffix strings[73]. It must
                // be defined by some installed package, and is then checked for being granted
                // along with the required list.
                String s1 = context.getPackageName() + strings[73];
                if(!isPermissionDefined(context, s1))
                {
                    Logger.error(strings[41], new StringBuilder(strings[72]).append(s1).toString());
                    componentsOk = false;
                    break check;
                }
                // Appended on every call that reaches this point, so later calls check the same
                // permission again.
                requiredPermissions.add(s1);
                for(Iterator iterator = requiredPermissions.iterator(); iterator.hasNext();)
                {
                    String s2 = (String)iterator.next();
                    if(!hasPermission(context.getApplicationContext(), s2))
                    {
                        Logger.error(strings[41], new StringBuilder(strings[85]).append(s2).toString());
                        componentsOk = false;
                        break check;
                    }
                }

                // Permission strings[23] is required only for apps that pass verifySignature.
                if(verifySignature(context) && !hasPermission(context.getApplicationContext(), strings[23]))
                {
                    Logger.error(strings[41], strings[84]);
                    componentsOk = false;
                    break check;
                }
                for(String s3 : recommendedPermissions)
                {
                    if(!hasPermission(context.getApplicationContext(), s3))
                        Logger.debug(strings[41], new StringBuilder(strings[83]).append(s3).toString());
                }

                for(String s4 : optionalPermissions)
                {
                    if(!hasPermission(context.getApplicationContext(), s4))
                        Logger.debug(strings[41], new StringBuilder(strings[83]).append(s4).append(strings[67]).toString());
                }

            } else
            {
                // If PushReceiver is missing from the manifest, the method logs an error,
                // registers the receiver dynamically, and still counts the components as OK.
                Logger.error(strings[41], new StringBuilder(strings[76]).append(PushReceiver.class.getCanonicalName()).toString());
                registerReceivers(context);
            }
            componentsOk = true;
        }
        boolean appKeyOk;
        // Reads AppConfig._appKey directly rather than calling getAppKey, so a key present only in
        // manifest meta-data counts as missing here.
        if(!StringUtils.isEmpty(AppConfig._appKey))
        {
            appKeyOk = true;
        } else
        {
            Logger.debug(strings[41], strings[81]);
            appKeyOk = false;
        }
        // The instrumented-launcher check only writes a debug log. AppConfig.skipActivityCheck
        // turns it off without affecting the return value.
        if(!AppConfig.skipActivityCheck && !isLauncherActivityInstrumented(context))
            Logger.debug(strings[41], strings[79]);
        // Both the component checks and the app key must pass.
        return appKeyOk && componentsOk;
    }

    /**
     * Delegates to PushService, which owns the stored start time.
     */
    public static long getServiceStartTime(Context context)
    {
        return PushService.getServiceStartTime(context);
    }

    /**
     * Delegates to PushService for its string.
     */
    public static String getPushServiceString(Context context)
    {
        return PushService.getPushServiceString(context);
    }

    /**
     * Returns "" with no active network, otherwise the type name in upper case using the default
     * locale.
     */
    public static String getNetworkTypeUpperCase(Context context)
    {
        ConnectivityManager connectivitymanager = (ConnectivityManager)context.getSystemService(strings[40]);
        NetworkInfo networkinfo = connectivitymanager.getActiveNetworkInfo();
        if(networkinfo == null)
            return "";
        else
            return networkinfo.getTypeName().toUpperCase(Locale.getDefault());
    }

    /**
     * The implicit intent is matched against services of every installed package, so any app
     * declaring action s makes this true.
     */
    private static boolean isServiceAvailable(Context context, String s, boolean flag)
    {
        PackageManager packagemanager = context.getPackageManager();
        Intent intent = new Intent(s);
        List list = packagemanager.queryIntentServices(intent, 0);
        return !list.isEmpty();
    }

    /**
     * Uses an explicit intent, so this is true only when this package itself declares class1 as a
     * service. Otherwise it logs strings[130].
     */
    private static boolean isServiceDeclared(Context context, Class<?> class1)
    {
        PackageManager packagemanager = context.getPackageManager();
        Intent intent = new Intent(context, class1);
        List list = packagemanager.queryIntentServices(intent, 0);
        if(list.isEmpty())
        {
            Logger.error(strings[41], strings[130]);
            return false;
        } else
        {
            return true;
        }
    }

    /**
     * Same explicit-component check as isServiceDeclared, but for receivers, logging strings[42]
     * on failure.
     */
    private static boolean isReceiverDeclared(Context context, Class<?> class1)
    {
        PackageManager packagemanager = context.getPackageManager();
        Intent intent = new Intent(context, class1);
        List list = packagemanager.queryBroadcastReceivers(intent, 0);
        if(list.isEmpty())
        {
            Logger.error(strings[41], strings[42]);
            return false;
        } else
        {
            return true;
        }
    }

    /**
     * Reports whether receiver class s is declared in this package's manifest. getReceiverInfo
     * throws NameNotFoundException when it is not, which gives false.
     */
    public static boolean isReceiverRegistered(Context context, String s)
    {
        PackageManager packagemanager = context.getPackageManager();
        ComponentName componentname = new ComponentName(context.getPackageName(), s);
        try
        {
            packagemanager.getReceiverInfo(componentname, PackageManager.GET_META_DATA);
            return true;
        }
        catch(NameNotFoundException namenotfoundexception)
        {
            return false;
        }
    }

    /**
     * Returns true only when a receiver in this package that resolves action s1 has a class name
     * exactly equal to s.
     */
    private static boolean isReceiverDeclaredFor(Context context, String s, String s1)
    {
        PackageManager packagemanager = context.getPackageManager();
        Intent intent = new Intent(s1);
        intent.setPackage(context.getPackageName());
        List list = packagemanager.queryBroadcastReceivers(intent, 0);
        for(Iterator iterator = list.iterator(); iterator.hasNext();)
        {
            ResolveInfo resolveinfo = (ResolveInfo)iterator.next();
            ActivityInfo activityinfo = resolveinfo.activityInfo;
            if(activityinfo != null && activityinfo.name.equals(s))
                return true;
        }

        return false;
    }

    /**
     * Matches receivers in any installed package for action s with this package's name as
     * category; the flag parameter has no effect on the query.
     */
    public static boolean hasBroadcastReceiver(Context context, String s, boolean flag)
    {
        PackageManager packagemanager = context.getPackageManager();
        Intent intent = new Intent(s);
        intent.addCategory(context.getPackageName());
        List list = packagemanager.queryBroadcastReceivers(intent, 0);
        return !list.isEmpty();
    }

    /**
     * Null context or empty name throws. getPermissionInfo finds a permission defined by any
     * installed package, not just this one.
     */
    private static boolean isPermissionDefined(Context context, String s)
    {
        if(context == null || TextUtils.isEmpty(s))
            throw new IllegalArgumentException(strings[63]);
        PackageManager packagemanager = context.getPackageManager();
        try
        {
            packagemanager.getPermissionInfo(s, PackageManager.GET_META_DATA);
        }
        catch(NameNotFoundException namenotfoundexception)
        {
            return false;
        }
        return true;
    }

    /**
     * Null context or empty permission name throws IllegalArgumentException rather than returning
     * false. Otherwise returns true only when the package manager reports the permission granted
     * to this package.
     */
    public static boolean hasPermission(Context context, String s)
    {
        if(context == null || TextUtils.isEmpty(s))
            throw new IllegalArgumentException(strings[63]);
        PackageManager packagemanager = context.getPackageManager();
        return packagemanager.checkPermission(s, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Reads the secure setting strings[109]; callers check for null or empty before using the
     * value.
     */
    public static String getAndroidId(Context context)
    {
        return Settings.Secure.getString(context.getContentResolver(), strings[109]);
    }

    public static String getImei(Context context, String s)
    {
        // Returns s unchanged without the phone permission strings[50]. With it,
        // TelephonyManager's value replaces s even when that value is null.
        if(hasPermission(context, strings[50]))
        {
            TelephonyManager telephonymanager = (TelephonyManager)context.getSystemService(strings[51]);
            s = telephonymanager.getDeviceId();
        }
        return s;
    }

    /**
     * Looks in four places in turn: preference strings[14], the system setting of the same key,
     * the external-storage file, and finally a newly generated ID. A hit in settings is copied to
     * the file and preferences; a hit in the file is copied to settings and preferences. status
     * records which source answered.
     */
    public static String getDeviceId2(Context context)
    {
        String s = PrefUtil.getString(context, strings[14], null);
        if(!StringUtils.isEmpty(s))
        {
            status = IdSource.PREFERENCES.ordinal();
            return s;
        }
        s = getIdFromSettings(context, s);
        if(!StringUtils.isEmpty(s))
        {
            status = IdSource.SETTINGS.ordinal();
            saveIdToSdCard(context, s);
            PrefUtil.putString(context, strings[14], s);
            return s;
        }
        s = readIdFromSdCard(context);
        if(!StringUtils.isEmpty(s))
        {
            status = IdSource.SD_CARD.ordinal();
            saveIdToSettings(context, s);
            PrefUtil.putString(context, strings[14], s);
            return s;
        }
        // flag means settings are writable and flag1 means external storage is writable.
        boolean flag = hasPermission(context, strings[23]);
        boolean flag1;
        boolean flag2;
        if(hasPermission(context, strings[54]) && isExternalStorageMounted())
            flag1 = true;
        else
            flag1 = false;
        // Neither writable leads to the fallback. A writable SD card always continues. Settings
        // alone continues only if saveSettingsId succeeds.
        if(flag || flag1)
        {
            if(flag1 || !flag)
                flag2 = true;
            else
                flag2 = saveSettingsId(context);
        } else
        {
            flag2 = false;
        }
        if(!flag2)
        {
            status = IdSource.FALLBACK.ordinal();
            return getFallbackDeviceId(context);
        }
        // The seed is IMEI + Android ID + MAC + a random UUID, and a null part adds the text
        // "null". Because of the UUID the hash differs on every generation, so it must be stored
        // to stay stable.
        String s1 = getImei(context, s);
        String s2 = getAndroidId(context);
        String s3 = getMacAddressOr(context, "");
        String s4 = UUID.randomUUID().toString();
        String s5 = md5(s1 + s2 + s3 + s4);
        // If hashing fails and returns "", the raw UUID is used as the ID.
        if(!StringUtils.isEmpty(s5))
            s4 = s5;
        String s6 = saveIdToSettings(context, s4);
        // Success needs at least one of the two writes to return the ID. If both fail, the
        // fallback ID is returned and preferences are left empty, so the next call generates
        // again.
        if(StringUtils.isEmpty(saveIdToSdCard(context, s4)) && StringUtils.isEmpty(s6))
        {
            status = IdSource.FALLBACK.ordinal();
            Logger.verbose();
            return getFallbackDeviceId(context);
        }
        new StringBuilder(strings[55]).append(s4).toString();
        Logger.verbose();
        // Cached in preferences only after a durable store accepted it, so the next call returns
        // at the first check with status PREFERENCES.
        PrefUtil.putString(context, strings[14], s4);
        status = IdSource.GENERATED.ordinal();
        return s4;
    }

    /**
     * Returns the first non-loopback IPv4 address in interface enumeration order, or "" when there
     * is none or an exception occurs.
     */
    public static String getLocalIpAddress()
    {
        try
        {
            for(Enumeration enumeration = NetworkInterface.getNetworkInterfaces(); enumeration.hasMoreElements();)
            {
                NetworkInterface networkinterface = (NetworkInterface)enumeration.nextElement();
                Enumeration enumeration1 = networkinterface.getInetAddresses();
                while(enumeration1.hasMoreElements()) 
                {
                    InetAddress inetaddress = (InetAddress)enumeration1.nextElement();
                    if(!inetaddress.isLoopbackAddress() && (inetaddress instanceof Inet4Address))
                        return inetaddress.getHostAddress().toString();
                }
            }

        }
        catch(Exception exception)
        {
            Logger.error();
            exception.printStackTrace();
        }
        return "";
    }

    /**
     * Scans file strings[25] line by line. For each line containing strings[24], it appends the
     * trimmed text after the index found, unless that index is the last character. Matches are
     * joined with no separator. A missing file gives "", and an IOException returns whatever was
     * gathered up to that point.
     */
    public static String readFileValues()
    {
        StringBuffer stringbuffer = new StringBuffer();
        if(new File(strings[25]).exists())
            try
            {
                BufferedReader bufferedreader = new BufferedReader(new FileReader(new File(strings[25])));
                String s;
                while((s = bufferedreader.readLine()) != null)
                {
                    if(s.contains(strings[24]))
                    {
                        int i = s.indexOf("");
                        if(i >= 0 && i < -1 + s.length())
                            stringbuffer.append(s.substring(i + 1).trim());
                    }
                }
                bufferedreader.close();
            }
            catch(IOException ioexception) { }
        return stringbuffer.toString();
    }

    /**
     * Lists every installed package with its label, package name, version name and version code
     * under strings[10], strings[8], strings[9] and strings[11]. loadLabel runs once per package,
     * so the cost grows with the number of installed apps.
     */
    public static JSONArray getInstalledAppsJson(Context context)
    {
        ArrayList arraylist = new ArrayList();
        List list = context.getPackageManager().getInstalledPackages(0);
        for(int i = 0; i < list.size(); i++)
        {
            PackageInfo packageinfo = (PackageInfo)list.get(i);
            AppInfo appinfo = new AppInfo();
            appinfo.name = packageinfo.applicationInfo.loadLabel(context.getPackageManager()).toString();
            appinfo.packageName = packageinfo.packageName;
            appinfo.versionName = packageinfo.versionName;
            appinfo.versionCode = packageinfo.versionCode;
            arraylist.add(appinfo);
        }

        JSONArray jsonarray = new JSONArray();
        try
        {
            for(Iterator iterator = arraylist.iterator(); iterator.hasNext();)
            {
                AppInfo appinfo1 = (AppInfo)iterator.next();
                JSONObject jsonobject = new JSONObject();
                jsonobject.put(strings[10], appinfo1.name);
                jsonobject.put(strings[8], appinfo1.packageName);
                jsonobject.put(strings[9], appinfo1.versionName);
                jsonobject.put(strings[11], appinfo1.versionCode);
                jsonarray.put(jsonobject);
            }

        }
        catch(JSONException jsonexception) { }
        return jsonarray;
    }

    /**
     * Passing a null receiver returns the last sticky broadcast for strings[29] without
     * registering anything.
     */
    public static int getChargingLevel(Context context)
    {
        IntentFilter intentfilter = new IntentFilter(strings[29]);
        Intent intent = context.registerReceiver(null, intentfilter);
        int i = intent.getIntExtra(strings[27], -1);
        boolean flag;
        // Only status values 2 or 5 in extra strings[27] lead to returning extra strings[28]; any
        // other status, or a missing one (-1), returns -1.
        if(i == 2 || i == 5)
            flag = true;
        else
            flag = false;
        if(!flag)
            return -1;
        else
            return intent.getIntExtra(strings[28], -1);
    }

    public static String getStoredString(Context context)
    {
        // Returns preference strings[22], or "" when it is unset.
        return PrefUtil.getString(context, strings[22], "");
    }

    /**
     * An ID is valid when it has at least 10 chars and neither equals nor starts with a blocked
     * entry. A 9-char value fails on length alone, and a long value beginning with a blocked entry
     * fails as well.
     */
    private static boolean isValidId(String s)
    {
        if(StringUtils.isEmpty(s))
            return false;
        if(s.length() < 10)
            return false;
        for(int i = 0; i < blockedPrefixes.size(); i++)
            if(s.equals(blockedPrefixes.get(i)) || s.startsWith(blockedPrefixes.get(i)))
                return false;

        return true;
    }

    /**
     * Returns true for an empty value or for one that fully matches the regex strings[118]. It is
     * compiled on every call, and only clearIfInfoChanged uses it.
     */
    private static boolean isInvalidId(String s)
    {
        if(StringUtils.isEmpty(s))
        {
            Logger.verbose();
            return true;
        }
        if(Pattern.compile(strings[118]).matcher(s).matches())
        {
            Logger.verbose();
            return true;
        } else
        {
            return false;
        }
    }

    /**
     * Appends without synchronization, and affects every later isValidId check, including
     * re-validation of the ID stored by getStoredDeviceId.
     */
    public static void addBlockedPrefix(String s)
    {
        blockedPrefixes.add(s);
    }

    /**
     * Kept apart from getDeviceId2 under key strings[124]. A stored value that no longer passes
     * isValidId, for example after addBlockedPrefix, is regenerated and overwritten.
     */
    public static String getStoredDeviceId(Context context)
    {
        String s = PrefUtil.getString(context, strings[124], "");
        if(!StringUtils.isEmpty(s) && isValidId(s))
            return s;
        String s1 = generateDeviceId(context);
        PrefUtil.putString(context, strings[124], s1);
        return s1;
    }

    /**
     * Tries the IMEI, then the Android ID unless its lower-case form equals strings[49], then the
     * MAC-based hash, then getPersistentId. Each of the first three must pass isValidId. An
     * exception at any step goes straight to getPersistentId.
     */
    private static String generateDeviceId(Context context)
    {
        String s;
        try
        {
            String s1 = getImei(context, "");
            if(isValidId(s1))
                return s1;
            s = getAndroidId(context);
            if(!StringUtils.isEmpty(s) && isValidId(s) && !strings[49].equals(s.toLowerCase(Locale.getDefault())))
                return s;
            s = getMacBasedId(context);
            if(!StringUtils.isEmpty(s) && isValidId(s))
                return s;
            s = getPersistentId(context);
        }
        catch(Exception exception)
        {
            Logger.logException();
            return getPersistentId(context);
        }
        // A null from getPersistentId becomes " ", so this method never returns null on its normal
        // path.
        if(s == null)
            return " ";
        else
            return s;
    }

    /**
     * Reads setting strings[14] only when permission strings[23] is granted. Without it, or on an
     * exception, the caller's default s is returned.
     */
    private static String getIdFromSettings(Context context, String s)
    {
        if(hasPermission(context, strings[23]))
        {
            String s1;
            try
            {
                s1 = Settings.System.getString(context.getContentResolver(), strings[14]);
            }
            catch(Exception exception)
            {
                Logger.warn();
                s1 = s;
                return s1;
            }
            return s1;
        } else
        {
            return s;
        }
    }

    /**
     * Returns s only when putString reports success. Returns null when the permission is missing,
     * the write is refused, or an exception occurs.
     */
    private static String saveIdToSettings(Context context, String s)
    {
        if(hasPermission(context, strings[23]))
            try
            {
                if(Settings.System.putString(context.getContentResolver(), strings[14], s))
                    return s;
            }
            catch(Exception exception)
            {
                Logger.warn();
                return null;
            }
        return null;
    }

    /**
     * Returns null when storage is not mounted or permission strings[54] is missing, and does not
     * touch the file in that case.
     */
    private static String saveIdToSdCard(Context context, String s)
    {
        if(!isExternalStorageMounted() || !hasPermission(context, strings[54]))
            return null;
        File file = new File(storageDirPath);
        if(!file.exists())
        {
            try
            {
                // A failed mkdir is only logged; createNewFile below then fails and the method
                // returns null.
                file.mkdir();
            }
            catch(Exception exception)
            {
                Logger.logException();
            }
        }
        File file1 = new File(idFilePath);
        // The old file is deleted and recreated on every save, so the file holds only the latest
        // value.
        if(file1.exists())
            try
            {
                file1.delete();
            }
            catch(SecurityException securityexception)
            {
                return null;
            }
        try
        {
            file1.createNewFile();
        }
        catch(IOException ioexception)
        {
            Logger.logException();
            return null;
        }
        FileOutputStream fileoutputstream = null;
        try
        {
            fileoutputstream = new FileOutputStream(file1);
            // Bytes use the platform default charset. Saving "" leaves an empty file, which
            // readIdFromSdCard cannot return as an ID.
            fileoutputstream.write(s.getBytes());
            fileoutputstream.flush();
            Logger.debug();
            return s;
        }
        catch(IOException ioexception1)
        {
            Logger.logException();
            return null;
        }
        finally
        {
            if(fileoutputstream != null)
                try
                {
                    fileoutputstream.close();
                }
                catch(IOException ioexception2) { }
        }
    }

    /**
     * Writes s to settings, the SD-card file and preferences, ignoring empty input. status is left
     * unchanged.
     */
    public static void saveRegistrationId(Context context, String s)
    {
        if(!StringUtils.isEmpty(s))
        {
            saveIdToSettings(context, s);
            saveIdToSdCard(context, s);
            PrefUtil.putString(context, strings[14], s);
        }
    }

    /**
     * Compares the current IMEI and Android ID with the values stored under strings[127] and
     * strings[128]. If both stored values are still the default strings[129], nothing was ever
     * recorded and the method returns false. On a mismatch it blanks the ID in preferences, on the
     * SD card and in settings, then returns true.
     */
    public static boolean clearIfInfoChanged(Context context)
    {
        String s = getImei(context, "");
        String s1 = getAndroidId(context);
        if(StringUtils.isEmpty(s1))
            s1 = " ";
        String s2 = PrefUtil.getString(context, strings[127], strings[129]);
        String s3 = PrefUtil.getString(context, strings[128], strings[129]);
        if(strings[129].equals(s2) && strings[129].equals(s3))
        {
            Logger.verbose();
            return false;
        }
        // When either the current or the stored IMEI is invalid, the comparison switches to
        // Android ID plus the MAC stored under strings[126].
        if(isInvalidId(s) || isInvalidId(s2))
        {
            String s4 = getMacAddressOr(context, " ");
            if(StringUtils.isEmpty(s4))
                s4 = "";
            String s5 = PrefUtil.getString(context, strings[126], strings[129]);
            if(s1.equals(s3) && s4.equals(s5))
                return false;
            Logger.verbose();
        } else
        {
            // Both the IMEI and the Android ID must match for the cached ID to be kept.
            if(s.equals(s2) && s1.equals(s3))
                return false;
            Logger.verbose();
        }
        Logger.info(strings[41], strings[125]);
        PrefUtil.putString(context, strings[14], "");
        saveIdToSdCard(context, "");
        saveIdToSettings(context, "");
        return true;
    }

    /**
     * Hashes the MAC followed by Build.MODEL. Returns null when the permission strings[108] is
     * missing, the MAC is empty, or the call throws.
     */
    private static String getMacBasedId(Context context)
    {
        if(!hasPermission(context, strings[108]))
            return null;
        WifiManager wifimanager;
        try
        {
            wifimanager = (WifiManager)context.getSystemService(strings[107]);
            String s = wifimanager.getConnectionInfo().getMacAddress();
            if(s == null || s.equals(""))
                return null;
            new StringBuilder(strings[117]).append(s).toString();
            Logger.debug();
            return md5(s + Build.MODEL);
        }
        catch(Exception exception)
        {
            Logger.logException();
        }
        return null;
    }

    /**
     * If private preferences strings[1] already hold strings[2], that value is returned. Without
     * external storage, a random UUID is created there and committed. With external storage, the
     * ID comes from PrefUtil key strings[0] or the first line of sdCardFilePath. Failing both, a
     * new ID is generated, saved to PrefUtil, and written to that file.
     */
    private static String getPersistentId(Context context)
    {
        Logger.verbose();
        SharedPreferences sharedpreferences = context.getSharedPreferences(strings[1], Context.MODE_PRIVATE);
        String s = sharedpreferences.getString(strings[2], null);
        if(StringUtils.isEmpty(s))
            if(!isExternalStorageMounted())
            {
                s = sharedpreferences.getString(strings[2], null);
                if(s == null)
                {
                    s = UUID.randomUUID().toString();
                    Editor editor = sharedpreferences.edit();
                    editor.putString(strings[2], s);
                    editor.commit();
                }
            } else
            {
                s = PrefUtil.getString(context, strings[0], null);
                if(s == null)
                {
                    File file = new File(sdCardFilePath);
                    if(file.exists())
                        try
                        {
                            ArrayList arraylist = FileUtil.readLines(new FileInputStream(file));
                            if(arraylist.size() > 0)
                            {
                                s = (String)arraylist.get(0);
                                PrefUtil.putString(context, strings[0], s);
                                new StringBuilder(strings[3]).append(s).toString();
                                Logger.debug();
                                return s;
                            }
                        }
                        catch(FileNotFoundException filenotfoundexception) { }
                    // A name-based UUID of the current millisecond count: two generations in the
                    // same millisecond produce the same ID.
                    s = UUID.nameUUIDFromBytes((System.currentTimeMillis() + "").getBytes()).toString();
                    s = StringUtils.normalize(s);
                    PrefUtil.putString(context, strings[0], s);
                    try
                    {
                        // If the file cannot be created, the new ID is still returned and is
                        // already stored in preferences.
                        file.createNewFile();
                    }
                    catch(IOException ioexception)
                    {
                        Logger.logException();
                        return s;
                    }
                    FileOutputStream fileoutputstream = null;
                    try
                    {
                        fileoutputstream = new FileOutputStream(file);
                        fileoutputstream.write(s.getBytes());
                        fileoutputstream.flush();
                        Logger.debug();
                    }
                    catch(IOException ioexception1)
                    {
                        Logger.logException();
                    }
                    finally
                    {
                        if(fileoutputstream != null)
                            try
                            {
                                fileoutputstream.close();
                            }
                            catch(IOException ioexception2) { }
                    }
                }
            }
        return s;
    }

    // XORs the first char of a one-char string with 0x1f; an empty string never returns
    private static char[] prepareCharsForDecode(String s)
    {
        char ac[] = s.toCharArray();
        // Strings of two or more chars skip this loop and come back unchanged, leaving all the
        // transformation to xorDecode.
        while(ac.length < 2)
        {
            if(ac.length != 0)
            {
                ac[0] = (char)(0x1f ^ ac[0]);
                break;
            }
        }
        return ac;
    }

    /**
     * XORs each char in place with a key that cycles through 118, 114, 107, 90 and 31 by index mod
     * 5: indexes 0 and 5 use 118, and index 7 uses 107.
     */
    private static String xorDecode(char ac[])
    {
        int length = ac.length;
        int i = 0;
        do
        {
            int l;
            switch(i % 5)
            {
            case 0: // '\0'
                l = 118;
                break;

            case 1: // '\001'
                l = 114;
                break;

            case 2: // '\002'
                l = 107;
                break;

            case 3: // '\003'
                l = 90;
                break;

            default:
                l = 31;
                break;
            }
            ac[i] = (char)(l ^ ac[i]);
            i++;
        } while(i < length);
        // Interning makes equal decoded strings share one instance.
        return (new String(ac)).intern();
    }

    static 
    {
        // the string table is stored XOR-encoded and decoded once when the class loads
        strings = new String[] {
            xorDecode(prepareCharsForDecode("")), xorDecode(prepareCharsForDecode("")), xorDecode(prepareCharsForDecode("")),
            xorDecode(prepareCharsForDecode("")), xorDecode(prepareCharsForDecode("")), xorDecode(prepareCharsForDecode("")),
            xorDecode(prepareCharsForDecode("")), xorDecode(prepareCharsForDecode("")), xorDecode(prepareCharsForDecode("")),
            xorDecode(prepareCharsForDecode("")), xorDecode(prepareCharsForDecode("")), xorDecode(prepareCharsForDecode("")),
            xorDecode(prepareCharsForDecode("")), xorDecode(prepareCharsForDecode("")), xorDecode(prepareCharsForDecode("")),
            xorDecode(prepareCharsForDecode("")), xorDecode(prepareCharsForDecode("")), xorDecode(prepareCharsForDecode("")),
            xorDecode(prepareCharsForDecode("")), xorDecode(prepareCharsForDecode("")), xorDecode(prepareCharsForDecode("")),
            xorDecode(prepareCharsForDecode("")), xorDecode(prepareCharsForDecode("")), xorDecode(prepareCharsForDecode("")),
            xorDecode(prepareCharsForDecode("")), xorDecode(prepareCharsForDecode("")), xorDecode(prepareCharsForDecode("")),
            xorDecode(prepareCharsForDecode("")), xorDecode(prepareCharsForDecode("")), xorDecode(prepareCharsForDecode("")),
            xorDecode(prepareCharsForDecode("")), xorDecode(prepareCharsForDecode("")), xorDecode(prepareCharsForDecode("")),
            xorDecode(prepareCharsForDecode("")), xorDecode(prepareCharsForDecode("")), xorDecode(prepareCharsForDecode("")),
            xorDecode(prepareCharsForDecode("")), xorDecode(prepareCharsForDecode("")), xorDecode(prepareCharsForDecode("")),
            xorDecode(prepareCharsForDecode("")), xorDecode(prepareCharsForDecode("")), xorDecode(prepareCharsForDecode("")),
            xorDecode(prepareCharsForDecode("")), xorDecode(prepareCharsForDecode("")), xorDecode(prepareCharsForDecode("")),
            xorDecode(prepareCharsForDecode("")), xorDecode(prepareCharsForDecode("")), xorDecode(prepareCharsForDecode("")),
            xorDecode(prepareCharsForDecode("")), xorDecode(prepareCharsForDecode("")), xorDecode(prepareCharsForDecode("")),
            xorDecode(prepareCharsForDecode("")), xorDecode(prepareCharsForDecode("")), xorDecode(prepareCharsForDecode("")),
            xorDecode(prepareCharsForDecode("")), xorDecode(prepareCharsForDecode("")), xorDecode(prepareCharsForDecode("")),
            xorDecode(prepareCharsForDecode("")), xorDecode(prepareCharsForDecode("")), xorDecode(prepareCharsForDecode("")),
            xorDecode(prepareCharsForDecode("")), xorDecode(prepareCharsForDecode("")), xorDecode(prepareCharsForDecode("")),
            xorDecode(prepareCharsForDecode("")), xorDecode(prepareCharsForDecode("")), xorDecode(prepareCharsForDecode("")),
            xorDecode(prepareCharsForDecode("")), xorDecode(prepareCharsForDecode("")), xorDecode(prepareCharsForDecode("")),
            xorDecode(prepareCharsForDecode("")), xorDecode(prepareCharsForDecode("")), xorDecode(prepareCharsForDecode("")),
            xorDecode(prepareCharsForDecode("")), xorDecode(prepareCharsForDecode("")), xorDecode(prepareCharsForDecode("")),
            xorDecode(prepareCharsForDecode("")), xorDecode(prepareCharsForDecode("")), xorDecode(prepareCharsForDecode("")),
            xorDecode(prepareCharsForDecode("")), xorDecode(prepareCharsForDecode("")), xorDecode(prepareCharsForDecode("")),
            xorDecode(prepareCharsForDecode("")), xorDecode(prepareCharsForDecode("")), xorDecode(prepareCharsForDecode("")),
            xorDecode(prepareCharsForDecode("")), xorDecode(prepareCharsForDecode("")), xorDecode(prepareCharsForDecode("")),
            xorDecode(prepareCharsForDecode("")), xorDecode(prepareCharsForDecode("")), xorDecode(prepareCharsForDecode("")),
            xorDecode(prepareCharsForDecode("")), xorDecode(prepareCharsForDecode("")), xorDecode(prepareCharsForDecode("")),
            xorDecode(prepareCharsForDecode("")), xorDecode(prepareCharsForDecode("")), xorDecode(prepareCharsForDecode("")),
            xorDecode(prepareCharsForDecode("")), xorDecode(prepareCharsForDecode("")), xorDecode(prepareCharsForDecode("")),
            xorDecode(prepareCharsForDecode("")), xorDecode(prepareCharsForDecode("")), xorDecode(prepareCharsForDecode("")),
            xorDecode(prepareCharsForDecode("")), xorDecode(prepareCharsForDecode("")), xorDecode(prepareCharsForDecode("")),
            xorDecode(prepareCharsForDecode("")), xorDecode(prepareCharsForDecode("")), xorDecode(prepareCharsForDecode("")),
            xorDecode(prepareCharsForDecode("")), xorDecode(prepareCharsForDecode("")), xorDecode(prepareCharsForDecode("")),
            xorDecode(prepareCharsForDecode("")), xorDecode(prepareCharsForDecode("")), xorDecode(prepareCharsForDecode("")),
            xorDecode(prepareCharsForDecode("")), xorDecode(prepareCharsForDecode("")), xorDecode(prepareCharsForDecode("")),
            xorDecode(prepareCharsForDecode("")), xorDecode(prepareCharsForDecode("")), xorDecode(prepareCharsForDecode("")),
            xorDecode(prepareCharsForDecode("")), xorDecode(prepareCharsForDecode("")), xorDecode(prepareCharsForDecode("")),
            xorDecode(prepareCharsForDecode("")), xorDecode(prepareCharsForDecode("")), xorDecode(prepareCharsForDecode("")),
            xorDecode(prepareCharsForDecode("")), xorDecode(prepareCharsForDecode("")), xorDecode(prepareCharsForDecode("")),
            xorDecode(prepareCharsForDecode("")), xorDecode(prepareCharsForDecode("")), xorDecode(prepareCharsForDecode("")),
            xorDecode(prepareCharsForDecode("")), xorDecode(prepareCharsForDecode("")), xorDecode(prepareCharsForDecode("")),
            xorDecode(prepareCharsForDecode("")), xorDecode(prepareCharsForDecode("")), xorDecode(prepareCharsForDecode("")),
            xorDecode(prepareCharsForDecode("")), xorDecode(prepareCharsForDecode("")), xorDecode(prepareCharsForDecode("")),
            xorDecode(prepareCharsForDecode("")), xorDecode(prepareCharsForDecode("")), xorDecode(prepareCharsForDecode(""))
        };
        // The blocked list starts with four entries, and addBlockedPrefix can add more later.
        blockedPrefixes = new ArrayList();
        blockedPrefixes.add(xorDecode(prepareCharsForDecode("")));
        blockedPrefixes.add(xorDecode(prepareCharsForDecode("")));
        blockedPrefixes.add(xorDecode(prepareCharsForDecode("")));
        blockedPrefixes.add(xorDecode(prepareCharsForDecode("")));
        // Depends on strings already being filled, since it reads index 140.
        certPrincipal = new X500Principal(strings[140]);
        // The three paths are fixed at class load from the external storage directory at that
        // moment.
        storageDirPath = Environment.getExternalStorageDirectory().getPath() + xorDecode(prepareCharsForDecode(""));
        sdCardFilePath = Environment.getExternalStorageDirectory().getPath() + xorDecode(prepareCharsForDecode(""));
        idFilePath = Environment.getExternalStorageDirectory().getPath() + xorDecode(prepareCharsForDecode(""));
        // status holds 1 until getDeviceId2 first assigns it.
        status = 1;
        requiredPermissions = new ArrayList();
        recommendedPermissions = new ArrayList();
        requiredPermissions.add(xorDecode(prepareCharsForDecode("")));
        requiredPermissions.add(xorDecode(prepareCharsForDecode("")));
        // strings[54] also gates every SD-card read and write of the ID, so the same permission is
        // both required and used for storage.
        requiredPermissions.add(strings[54]);
        requiredPermissions.add(xorDecode(prepareCharsForDecode("")));
        recommendedPermissions.add(xorDecode(prepareCharsForDecode("")));
        recommendedPermissions.add(xorDecode(prepareCharsForDecode("")));
        optionalPermissions = new ArrayList();
        optionalPermissions.add(xorDecode(prepareCharsForDecode("")));
        optionalPermissions.add(xorDecode(prepareCharsForDecode("")));
        optionalPermissions.add(xorDecode(prepareCharsForDecode("")));
        // strings[108] also gates the MAC reads in getMacAddressOr and getMacBasedId.
        optionalPermissions.add(strings[108]);
    }

}
