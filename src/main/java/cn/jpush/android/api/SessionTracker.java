/*
 * Measures how long each page is shown, groups the page durations into sessions, keeps the current
 * session in a cache file and in preferences, and submits session reports. Page start and end
 * calls run on the caller's thread. They record timestamps and PageRecord entries, then hand the
 * context to task objects that run on a single-thread executor. startSession decides from the idle
 * gap since the last end whether a new session begins. saveSession rewrites the cached session
 * JSON, and both helpers hold lock while they touch the cache and records. A start must be matched
 * by an end before the next start, and pageActive tracks this.
 */
package cn.jpush.android.api;

import android.app.Activity;
import android.app.Application;
import android.app.TabActivity;
import android.content.Context;

import cn.jpush.android.AppConfig;
import cn.jpush.android.service.PushService;
import cn.jpush.android.util.ReportCache;
import cn.jpush.android.util.PreferenceStore;
import cn.jpush.android.util.PushUtils;
import cn.jpush.android.util.StringUtils;
import cn.jpush.android.util.TimeFormatter;
import cn.jpush.android.util.Logger;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SessionTracker {

	static final String[] strings;

	// 解码字符串表
	static {
		// Every entry is XORed character by character with a repeating five-value key picked by
		// position modulo 5. The class reads the table by fixed indexes, so the entries must keep
		// their order.
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "", "" };
		String[] table = new String[encoded.length];

		for (int tableIndex = 0; tableIndex < encoded.length; tableIndex++) {
			char[] chars = encoded[tableIndex].toCharArray();
			for (int pos = 0; pos < chars.length; pos++) {
				int mask;
				switch (pos % 5) {
				case 0:
					mask = 123;
					break;
				case 1:
					mask = 71;
					break;
				case 2:
					mask = 2;
					break;
				case 3:
					mask = 15;
					break;
				default:
					mask = 119;
				}

				chars[pos] = (char) (mask ^ chars[pos]);
			}
			table[tableIndex] = new String(chars).intern();
		}

		strings = table;
	}

	final static String logTag = SessionTracker.class.getSimpleName();
	private static SessionTracker instance = null;
	private ExecutorService executor = Executors.newSingleThreadExecutor();
	public static boolean started = false;
	public static boolean paused = false;
	private String currentPageName = null;
	String sessionId = null;
	ArrayList<PageRecord> records = new ArrayList<PageRecord>();
	/**
	 * Idle gap in seconds after which a start opens a new session. It is multiplied by 1000 before
	 * it is compared with millisecond timestamps.
	 */
	long sessionInterval = 30;
	/**
	 * startTime and endTime are millisecond wall-clock stamps of the latest page start and page
	 * end.
	 */
	long startTime = 0;
	long endTime = 0;
	/**
	 * Set by startSession to true when the latest start opened a new session. While true,
	 * saveSession does not merge cached page records.
	 */
	boolean reportDue = false;
	/**
	 * While true, startSession compares against the end time stored in preferences, because
	 * endTime has not been set by any end yet.
	 */
	boolean firstRun = true;
	/**
	 * Makes saveSession merge page records from the cache file only on its first call.
	 */
	boolean needsLoad = true;
	/**
	 * True between a start and its matching end. It blocks a second start and an end that has no
	 * start.
	 */
	private boolean pageActive = false;
	private boolean enabled = true;
	private WeakReference<JSONObject> cachedRef = null;
	/**
	 * In-memory copy of the cached session; when it is null, loadCachedJson reads the file again.
	 */
	JSONObject cachedJson = null;
	Object lock = new Object();

	private SessionTracker() {
	}

	/**
	 * Saves the session start in preferences and builds a new sessionId: the MD5 of the app key,
	 * device id and given millisecond time joined together, with a missing key or id left out. It
	 * stores that id, then builds the new-session JSON. Returns null when AppConfig is not
	 * initialized or a put fails, after the start time and id are already saved.
	 */
	private JSONObject buildReport(Context context, long now) {
		PreferenceStore.getInstance().putLong(context, strings[12], startTime);
		StringBuilder idBuilder = new StringBuilder();
		String appKey = PushUtils.getAppKey(context);
		if (!StringUtils.isEmpty(appKey)) {
			idBuilder.append(appKey);
		}

		String deviceId = PushUtils.getDeviceId2(context);
		if (!StringUtils.isEmpty(deviceId)) {
			idBuilder.append(deviceId);
		}

		idBuilder.append(now);
		sessionId = PushUtils.md5(idBuilder.toString());
		PreferenceStore.getInstance().putString(context, strings[10], sessionId);

		JSONObject report = new JSONObject();
		try {
			if (!AppConfig.initialized) {
				Logger.e();
				return null;
			}
			addDeviceInfo(report);
			// Server-adjusted seconds: with serverTimeSeconds 1000, syncTimeSeconds 900 and now
			// 960000 ms, the value is 1000 + |960 - 900| = 1060.
			report.put(strings[11],
					PushService.serverTimeSeconds + Math.abs(now / 1000 - PushService.syncTimeSeconds));
			report.put(strings[10], sessionId);
			report.put(strings[9], strings[13]);
			return report;
		} catch (JSONException e) {
			return null;
		}
	}

	/**
	 * A start more than sessionInterval seconds after the last end is due. For example, with
	 * interval 30, start 100000 and end 65000, the gap of 35000 ms exceeds 30000. When a start is
	 * not due, the earlier sessionId is reloaded and nothing is sent. When it is due, the
	 * new-session report and any cached earlier session are submitted together.
	 */
	static void startSession(SessionTracker tracker, Context context) {
		if (!AppConfig.initialized) {
			return;
		}

		boolean due;
		if (tracker.firstRun) {
			tracker.firstRun = false;
			Logger.i();
			long lastEnd = PreferenceStore.getInstance().getLong(context, strings[17], -1L);
			if (lastEnd != -1L) {
				due = tracker.startTime - lastEnd > 1000L * tracker.sessionInterval;
			} else {
				// No stored end time means there was no earlier session, so a new one is due.
				due = true;
			}
		} else {
			due = tracker.startTime - tracker.endTime > 1000L * tracker.sessionInterval;
		}

		tracker.reportDue = due;
		if (!tracker.reportDue) {
			tracker.sessionId = PreferenceStore.getInstance().getString(context, strings[10], null);
			return;
		}

		Logger.i();
		JSONArray reports = new JSONArray();
		JSONObject newSession = tracker.buildReport(context, tracker.startTime);
		if (newSession != null) {
			reports.put(newSession);
		}

		JSONObject lastSession;
		// The cache is read and cleared under lock, so saveSession, which holds the same lock,
		// cannot interleave with the reading and clearing.
		synchronized (tracker.lock) {
			lastSession = tracker.loadCachedJson(context);
			if (lastSession != null && lastSession.length() > 0) {
				try {
					// Marks the earlier session as ended and stamps it with the current
					// server-adjusted time. A failed put is ignored and the session is still sent.
					lastSession.put(strings[9], strings[18]);
					lastSession.put(strings[11], PushService.serverTimeSeconds
							+ Math.abs(System.currentTimeMillis() / 1000L - PushService.syncTimeSeconds));
				} catch (Exception e) {
				}
				// Clearing the file, cachedJson and records keeps the ended session's pages out of
				// the new session.
				ReportCache.writeCacheFile(context, strings[8], null);
				tracker.cachedJson = null;
				tracker.records = new ArrayList<PageRecord>();
			}
		}

		if (lastSession != null && lastSession.length() > 0) {
			reports.put(lastSession);
		}
		ReportCache.submitRecords(context, reports);
	}

	private static void addDeviceInfo(JSONObject out) throws JSONException {
		String stamp = TimeFormatter.currentTimestamp();
		String leading = stamp.split("")[0];
		String second = stamp.split("")[1];
		out.put(strings[14], leading);
		out.put(strings[15], second);
	}

	/**
	 * Walks the current stack for frames with the given method name. Returns true when that
	 * frame's class has Activity anywhere in its superclass chain. A class-loading failure ends
	 * the whole search with false.
	 */
	private static boolean isCalledFromActivity(String methodName) {
		StackTraceElement[] stack = new Throwable().getStackTrace();
		if (stack.length < 2)
			return false;

		try {
			for (int i = 0; i < stack.length; i++) {
				StackTraceElement frame = stack[i];
				if (!frame.getMethodName().equals(methodName))
					continue;

				Class<?> clazz = Class.forName(frame.getClassName());

				while (clazz.getSuperclass() != null) {
					if (clazz.getSuperclass() == Activity.class) {
						return true;
					}

					clazz = clazz.getSuperclass();
				}
			}
		} catch (Exception ignored) {
		}

		return false;
	}

	public static SessionTracker getInstance() {
		if (instance == null) {
			synchronized (SessionTracker.class) {
				instance = new SessionTracker();
			}
		}

		return instance;
	}

	/**
	 * Writes endTime under two preference keys. On the first call it merges page records already
	 * in the cache file. It then rewrites the cached session with every page duration, the session
	 * length, the current time and the id.
	 */
	static void saveSession(SessionTracker tracker, Context context) {
		if (context == null) {
			return;
		}

		synchronized (tracker.lock) {
			PreferenceStore.getInstance().putLong(context, strings[17], tracker.endTime);
			PreferenceStore.getInstance().putLong(context, strings[22], tracker.endTime);

			// 首次保存时合并缓存中的页面记录
			if (tracker.needsLoad) {
				tracker.needsLoad = false;
				// Cached pages belong to this session only when no new session was started;
				// otherwise startSession has already sent and cleared them.
				if (!tracker.reportDue && tracker.loadCachedJson(context) != null) {
					JSONArray saved = tracker.loadCachedJson(context).optJSONArray(strings[20]);
					if (saved != null) {
						ArrayList<PageRecord> merged = new ArrayList<PageRecord>();
						// Each cached entry is a one-key object that maps a page name to seconds.
						// Only its first key is read, and malformed entries are skipped.
						for (int i = 0; i < saved.length(); i++) {
							try {
								JSONObject entry = saved.optJSONObject(i);
								if (entry != null) {
									Iterator<String> keys = entry.keys();
									if (keys.hasNext()) {
										String page = keys.next();
										merged.add(new PageRecord(page, entry.getLong(page)));
									}
								}
							} catch (Exception e) {
								e.getMessage();
								Logger.w();
							}
						}
						// Puts the cached pages ahead of the pages recorded since.
						merged.addAll(tracker.records);
						tracker.records = new ArrayList<PageRecord>();
						tracker.records.addAll(merged);
					}
				}
			}

			JSONObject cached = tracker.loadCachedJson(context);
			JSONObject session;
			if (cached == null) {
				session = new JSONObject();
			} else {
				session = cached;
			}

			JSONArray pages = new JSONArray();
			// Every record is written out each time, so the page array in the session replaces the
			// old one rather than adding to it.
			for (int i = 0; i < tracker.records.size(); i++) {
				PageRecord record = tracker.records.get(i);
				JSONObject entry = new JSONObject();
				try {
					entry.put(record.pageName, record.duration);
					pages.put(entry);
				} catch (JSONException e) {
				}
			}

			if (pages.length() > 0) {
				try {
					session.put(strings[20], pages);
				} catch (JSONException e) {
				}
			}

			// Nothing is stored while the session object has no keys.
			if (session.length() > 0) {
				try {
					long sessionStart = PreferenceStore.getInstance().getLong(context, strings[12], 0L);
					// Whole seconds since the stored start; for example, start 100000 ms and end
					// 145500 ms give 45.
					long duration = (tracker.endTime - sessionStart) / 1000L;
					session.put(strings[19], duration);
					session.put(strings[11], PushService.serverTimeSeconds
							+ Math.abs(System.currentTimeMillis() / 1000L - PushService.syncTimeSeconds));
					session.put(strings[10], tracker.sessionId);
					addDeviceInfo(session);
				} catch (Exception e) {
				}

				tracker.cachedJson = session;
				if (tracker.cachedJson != null) {
					try {
						// The JSON's byte length in the table's charset goes to trimCache before
						// the file is written.
						ReportCache.trimCache(context,
								tracker.cachedJson.toString().getBytes(strings[21]).length);
					} catch (UnsupportedEncodingException e) {
					}
				}
				ReportCache.writeCacheFile(context, strings[8], session);
			}
		}
	}

	public final void setSessionInterval(long seconds) {
		this.sessionInterval = seconds;
	}

	/**
	 * checkCaller must pass first. It throws SecurityException when no stack frame for this method
	 * name belongs to an Activity subclass.
	 */
	public final void pageStart(Context context) {
		if (!checkCaller(context, strings[7]))
			return;

		started = true;

		try {
			// A fresh instance of the caller's class is made only to test for TabActivity. For a
			// tab host, pageActive is cleared so an open child page cannot block its start, and
			// instantiation failures are printed and ignored.
			Object instance = Class.forName(context.getClass().getName())
					.newInstance();
			if (instance instanceof TabActivity) {
				pageActive = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (pageActive) {
			Logger.e(logTag, strings[6]);
			return;
		}

		pageActive = true;
		startTime = System.currentTimeMillis();
		currentPageName = context.getClass().getName();

		try {
			executor.execute(new StartTask(this, context));
		} catch (Exception e) {
			// 任务提交失败时忽略
		}
	}

	/**
	 * Works like pageStart but takes a caller-supplied page name, and skips the enabled and caller
	 * checks.
	 */
	public final void pageStartByName(Context context, String page) {
		if (pageActive) {
			Logger.e(logTag, strings[16]);
			return;
		}

		pageActive = true;
		currentPageName = page;
		startTime = System.currentTimeMillis();

		try {
			executor.execute(new ResumeTask(this, context));
		} catch (Exception e) {
			// 任务提交失败时忽略
		}
	}

	public final void setEnabled(boolean flag) {
		enabled = flag;
	}

	public final boolean isEnabled() {
		return enabled;
	}

	/**
	 * The end is stored only when a start is open and its page name equals this context's class
	 * name. If a start is open but the name differs, pageActive is still cleared and nothing is
	 * stored.
	 */
	public final void pageEnd(Context context) {
		if (!checkCaller(context, strings[5]))
			return;

		paused = true;

		try {
			// For a TabActivity, pageActive is forced on so the end passes the check below.
			Object instance = Class.forName(context.getClass().getName())
					.newInstance();
			if (instance instanceof TabActivity) {
				pageActive = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (!pageActive) {
			Logger.e(logTag, strings[4]);
			return;
		}

		pageActive = false;
		if (currentPageName == null) {
			Logger.d();
			return;
		}

		if (!currentPageName.equals(context.getClass().getName())) {
			Logger.d();
			return;
		}

		endTime = System.currentTimeMillis();
		// Truncated to whole seconds, so 4999 ms is stored as 4.
		long interval = (endTime - startTime) / 1000;
		PageRecord record = new PageRecord(currentPageName, interval);
		records.add(record);

		try {
			executor.execute(new PauseTask(this, context));
		} catch (Exception e) {
			// 任务提交失败时忽略
		}
	}

	public final void pageEndByName(Context context, String page) {
		if (!pageActive) {
			Logger.e(logTag, strings[0]);
			return;
		}

		pageActive = false;
		// A mismatched or missing name still closes the open start without storing a record.
		if (currentPageName == null || !currentPageName.equals(page)) {
			Logger.e(logTag, strings[1]);
			return;
		}

		endTime = System.currentTimeMillis();
		long interval = (endTime - startTime) / 1000;
		PageRecord record = new PageRecord(currentPageName, interval);
		records.add(record);

		try {
			executor.execute(new PauseByNameTask(this, context));
		} catch (Exception e) {
			// 任务提交失败时忽略
		}
	}

	/**
	 * Records the open page's time so far but leaves pageActive and startTime unchanged.
	 */
	public final void flushPage(Context context) {
		try {
			if (currentPageName == null) {
				return;
			}

			if (!pageActive) {
				return;
			}

			endTime = System.currentTimeMillis();
			long interval = (endTime - startTime) / 1000;
			PageRecord record = new PageRecord(currentPageName, interval);
			records.add(record);
		} catch (Exception e) {
			return;
		}

		try {
			executor.execute(new FlushTask(this, context));
		} catch (Exception e) {
			// 任务提交失败时忽略
		}
	}

	/**
	 * Returns false without throwing when tracking is disabled, the context is null or the context
	 * is the Application. The stack check runs last and is the only path that throws.
	 */
	private boolean checkCaller(Context context, String methodName) {
		if (!enabled) {
			Logger.d();
			return false;
		}

		if (context == null) {
			Logger.d();
			return false;
		}

		if (context instanceof Application) {
			Logger.e(logTag, strings[2] + methodName);
			return false;
		}

		if (!isCalledFromActivity(methodName)) {
			throw new SecurityException(strings[3]);
		}

		return true;
	}

	/**
	 * A null read is not kept, so the file is read again on the next call.
	 */
	final JSONObject loadCachedJson(Context context) {
		if (cachedJson == null) {
			cachedJson = ReportCache.readCacheFile(context, strings[8]);
		}

		return cachedJson;
	}
}
