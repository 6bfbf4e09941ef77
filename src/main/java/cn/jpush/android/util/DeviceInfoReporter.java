/*
 * Gathers a set of app and device properties, compares it with the last set saved in private
 * preferences, and when they differ saves the new set and queues it through ReportCache. The last
 * set is kept in a static map. The first call fills that map from preferences, so later calls
 * compare in memory. Each property uses one key in the map, in preferences and in the queued JSON,
 * which is what lets the loaded and freshly collected maps be compared with equals. Whether or not
 * the set changed, any pending report from ReportHelper gets the current set attached, is
 * submitted, then cleared.
 */
package cn.jpush.android.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import cn.jpush.android.AppConfig;
import cn.jpush.android.api.ReportHelper;
import cn.jpush.android.service.PushService;

import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfoReporter {
	private static final String tag;
	/**
	 * Last known property set: null until the first reportDeviceInfo call loads it from
	 * preferences, then replaced by each changed set.
	 */
	private static Map<String, String> cachedInfo;
	/**
	 * Key and value strings built once in the static initializer; every property is stored under
	 * one fixed entry, used alike by collectDeviceInfo and the preference load.
	 */
	private static final String strings[];

	/**
	 * Reports the device info when it differs from the last saved one,
	 * and attaches it to a pending report if there is one.
	 */
	public static void reportDeviceInfo(Context paramContext) {
		String tag = DeviceInfoReporter.tag;
		Logger.debug();
		// Nothing is collected, saved or sent while AppConfig.reportEnabled is false.
		if (!AppConfig.reportEnabled) {
			return;
		}
		Map<String, String> localMap = collectDeviceInfo(paramContext);
		// An empty map means every property failed or was empty; then nothing is saved or sent,
		// not even a pending report.
		if ((localMap == null) || (localMap.isEmpty()))
			return;
		// Reading the same eleven keys collectDeviceInfo fills, and skipping empty values as it
		// does, keeps the loaded map comparable with the collected one.
		if (cachedInfo == null) {
			cachedInfo = new HashMap();
			SharedPreferences localSharedPreferences = paramContext.getSharedPreferences(strings[13], Context.MODE_PRIVATE);
			String str1 = localSharedPreferences.getString(strings[5], null);
			String str2 = localSharedPreferences.getString(strings[1], null);
			String str3 = localSharedPreferences.getString(strings[10], null);
			String str4 = localSharedPreferences.getString(strings[0], null);
			String str5 = localSharedPreferences.getString(strings[8], null);
			String str6 = localSharedPreferences.getString(strings[4], null);
			String str11 = localSharedPreferences.getString(strings[11], null);
			String str7 = localSharedPreferences.getString(strings[2], null);
			String str8 = localSharedPreferences.getString(strings[7], null);
			String str9 = localSharedPreferences.getString(strings[6], null);
			String str10 = localSharedPreferences.getString(strings[12], null);
			if (!StringUtils.isEmpty(str1))
				cachedInfo.put(strings[5], str1);
			if (!StringUtils.isEmpty(str2))
				cachedInfo.put(strings[1], str2);
			if (!StringUtils.isEmpty(str3))
				cachedInfo.put(strings[10], str3);
			if (!StringUtils.isEmpty(str4))
				cachedInfo.put(strings[0], str4);
			if (!StringUtils.isEmpty(str5))
				cachedInfo.put(strings[8], str5);
			if (!StringUtils.isEmpty(str6))
				cachedInfo.put(strings[4], str6);
			if (!StringUtils.isEmpty(str11))
				cachedInfo.put(strings[11], str11);
			if (!StringUtils.isEmpty(str7))
				cachedInfo.put(strings[2], str7);
			if (!StringUtils.isEmpty(str8))
				cachedInfo.put(strings[7], str8);
			if (!StringUtils.isEmpty(str9))
				cachedInfo.put(strings[6], str9);
			if (!StringUtils.isEmpty(str10))
				cachedInfo.put(strings[12], str10);
		}
		boolean bool;
		// A missing or empty stored set counts as a change, so a device with nothing saved reports
		// on its first call.
		if ((cachedInfo == null) || (cachedInfo.isEmpty())) {
			bool = true;
		}  else if (!localMap.equals(cachedInfo)) {
			bool = true;
		} else
			bool = false;
		if (bool) {
			// Cache and preferences are updated before the record is built, so a JSON failure
			// below does not make the same set count as changed next time.
			cachedInfo = localMap;
			saveInfo(paramContext, localMap);
			try {
				JSONObject localJSONObject2 = new JSONObject(localMap);
				// Estimates server time in seconds as PushService's server time plus the seconds
				// between now and the local sync point; e.g. serverTime 1000, localSyncTime 5000
				// and a clock at 5030 s give 1030. Because of abs, a clock behind the sync point
				// still adds a positive amount.
				localJSONObject2.put(strings[14], PushService.serverTime + Math.abs(System.currentTimeMillis() / 1000L - PushService.localSyncTime));
				localJSONObject2.put(strings[16], strings[15]);
				ReportCache.submitRecord(paramContext, localJSONObject2);
			} catch (JSONException localJSONException) {
				// Returning here means a pending report is not submitted on this call.
				String str = tag;
				localJSONException.getMessage();
				Logger.warn();
				return;
			}
		}
		// The whole current set, changed or not, is attached to the pending report under a single
		// key.
		JSONObject localJSONObject1 = ReportHelper.getInstance().getPendingReport(paramContext);
		if (localJSONObject1 == null)
			return;
		JSONObject localJSONObject3 = new JSONObject(localMap);
		if ((localJSONObject3 != null) && (localJSONObject3.length() > 0)) {
			try {
				localJSONObject1.put(strings[15], localJSONObject3);
			} catch (JSONException localJSONException) {
				// the pending report is sent without the device info
			}
		}
		ReportCache.submitRecord(paramContext, localJSONObject1);
		// Cleared after submitting so the same pending report is not attached and sent again on a
		// later call.
		ReportHelper.clearPendingReport(paramContext);
	}

	/**
	 * Writes each entry as a string preference under its own key and commits synchronously; a null
	 * or empty map writes nothing, and keys absent from the map keep their stored values.
	 */
	private static void saveInfo(Context paramContext, Map<String, String> paramMap) {
		if ((paramMap == null) || (paramMap.keySet() == null) || (paramMap.keySet().size() <= 0))
			return;
		SharedPreferences.Editor localEditor = paramContext.getSharedPreferences(strings[13], Context.MODE_PRIVATE).edit();
		String[] keys = paramMap.keySet().toArray(new String[0]);
		for (String str : keys) {
			localEditor.putString(str, paramMap.get(str));
		}
		localEditor.commit();
	}

	/**
	 * Reads a file value, screen size, two AppConfig values (only when the app has manifest
	 * metadata), package version code and name, OS release, model, locale and raw time zone
	 * offset, keeping only non-empty values. An exception stops collection at that step: values
	 * already read are kept, later ones stay null and the offset is dropped, so a failed package
	 * lookup still keeps the file value and screen size.
	 */
	private static Map<String, String> collectDeviceInfo(Context paramContext) {
		PackageManager pm = paramContext.getPackageManager();
		String str = paramContext.getPackageName();
		Map localHashMap = new HashMap();
		String str2 = null;
		String str3 = null;
		String str4 = null;
		String str5 = null;
		String str6 = null;
		String str7 = null;
		String str8 = null;
		String str9 = null;
		String str10 = null;
		String str11 = null;
		String str12;
		try {
			str3 = PushUtils.readFileValues();
			str7 = PushUtils.getScreenSize(paramContext);
			ApplicationInfo localApplicationInfo = pm.getApplicationInfo(str, PackageManager.GET_META_DATA);
			if ((localApplicationInfo != null) && (localApplicationInfo.metaData != null)) {
				str6 = AppConfig.metaDataPrimary;
				str5 = AppConfig.metaDataSecondary;
			}
			PackageInfo localPackageInfo = pm.getPackageInfo(str, 0);
			str2 = localPackageInfo.versionCode + "";
			// replaceAll treats strings[9] as a regular expression and removes every match from
			// the version name.
			str8 = localPackageInfo.versionName.replaceAll(strings[9], "");
			str9 = Build.VERSION.RELEASE + "";
			str10 = strings[3];
			str11 = Build.MODEL;
			str4 = paramContext.getResources().getConfiguration().locale.toString();
			// time zone offset in whole hours
			long l = TimeZone.getDefault().getRawOffset() / 3600000L;
			if (l > 0L)
				str12 = "" + l;
			else if (l < 0L)
				str12 = "" + l;
			else
				str12 = l + "";
		} catch (Exception localException) {
			String str1 = DeviceInfoReporter.tag;
			localException.getMessage();
			Logger.warn();
			str12 = null;
		}

		// Each value goes under the same key entry the preference load in reportDeviceInfo reads
		// it back with.
		if (!StringUtils.isEmpty(str3))
			localHashMap.put(strings[5], str3);
		if (!StringUtils.isEmpty(str7))
			localHashMap.put(strings[1], str7);
		if (!StringUtils.isEmpty(str6))
			localHashMap.put(strings[10], str6);
		if (!StringUtils.isEmpty(str5))
			localHashMap.put(strings[0], str5);
		if (!StringUtils.isEmpty(str2))
			localHashMap.put(strings[8], str2);
		if (!StringUtils.isEmpty(str8))
			localHashMap.put(strings[4], str8);
		if (!StringUtils.isEmpty(str9))
			localHashMap.put(strings[11], str9);
		if (!StringUtils.isEmpty(str4))
			localHashMap.put(strings[2], str4);
		if (!StringUtils.isEmpty(str12))
			localHashMap.put(strings[7], str12);
		if (!StringUtils.isEmpty(str10))
			localHashMap.put(strings[6], str10);
		if (!StringUtils.isEmpty(str11))
			localHashMap.put(strings[12], str11);
		return localHashMap;
	}

	/**
	 * XORs each character with a five-entry key that cycles by position, so the character at index
	 * 6 uses key[1]; applying it twice returns the input, and the result is interned.
	 */
	private static String decode(String encoded) {
		int[] key = {16, 111, 7, 69, 59};
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			chars[index] = (char) (chars[index] ^ key[index % key.length]);
		}
		return new String(chars).intern();
	}

	static {
		strings = new String[] {
				decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode("")
		};
		tag = DeviceInfoReporter.class.getSimpleName();
		cachedInfo = null;
	}
}
