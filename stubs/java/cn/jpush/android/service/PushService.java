// Stand-in for the push client library, which cannot run here: its background service. The push
// server cannot be reached, so the service never connects: no connection handle, no key, no session;
// the connection loop (PushLoopThread), its handler (m) and report tasks (l) find it idle.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import java.net.InetAddress;

public class PushService extends Service {
	public static long serviceThreadId = -1L;
	public static boolean initialized;
	public static boolean debugMode;
	public static int errorCount;
	public static long pushKey;
	public static String pushSecret;
	public static long lastPushId;
	public static long lastPushTime;
	// Server time (seconds) and the local time it was learnt at, under the names each caller uses.
	public static long serverTime;
	public static long serverTimeSeconds;
	public static long m;
	public static long localTime;
	public static long localSyncTime;
	public static long syncTimeSeconds;
	public static long n;
	/** Whether the periodic reports run, and what the last one held. */
	public static boolean reportsEnabled;
	public static String as;
	public static String at;
	public static String au;

	public long connHandle;
	public byte[] recvBuf = new byte[8192];
	public InetAddress[] addresses;
	public InetAddress address;
	public boolean addressesResolved;
	/** Set while a reconnect runs. */
	public boolean aq;
	/** The connection thread, if one runs. */
	public Thread X;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	public static boolean checkInit(Context context) {
		return false;
	}

	public static long getServiceStartTime(Context context) {
		return 0L;
	}

	public static String getPushServiceString(Context context) {
		return null;
	}

	public static int getSessionKey() {
		return 0;
	}

	public static void resetState() {
	}

	/** The packet body as text; no packet arrives here. */
	public static String parseBody(byte[] packet, int length) {
		return "";
	}

	public int authenticate() {
		return -1;
	}

	public void setActive(boolean active) {
	}

	public void refreshNetwork() {
	}

	public void scheduleRetry() {
	}

	public void setConnHandleState(long handle) {
		connHandle = handle;
	}

	public void setRecvState(int state) {
	}

	public void notifyDebug() {
	}

	public void notifyStatus(int status, String text) {
	}

	public void onConnected() {
	}

	public void onDisconnected() {
		connHandle = 0L;
	}

	public void handlePush(int length) {
	}

	public void sleepForMillis(int millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
		}
	}

	void a(int status, String text) {
	}

	void u() {
	}

	void B() {
	}

	static void access$4200(PushService service, boolean a, boolean b, boolean c) {
	}

	static void access$4700(PushService service) {
	}

	static void access$4800(PushService service, boolean on) {
	}

	static boolean access$4900(PushService service, int sequence) {
		return false;
	}

	static void access$5700(PushService service) {
	}
}
