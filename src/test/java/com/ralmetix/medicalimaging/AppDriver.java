package com.ralmetix.medicalimaging;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ralmetix.medicalimaging.activity.A_StartActivity;
import com.ralmetix.medicalimaging.bean.usercenter.UserData;
import com.ralmetix.medicalimaging.utils.DataUtils;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.Robolectric;

/** Drives the app as a user would: from the launcher intent, against the stand-in server. */
public final class AppDriver {

	/** Puts the stand-in server back to its seed, starts A_StartActivity as the launcher does, lets the splash fade end and opens the screen it hands over to. */
	public static Activity launch() throws Exception {
		HttpURLConnection reset = (HttpURLConnection) new URL(StubServer.start() + "/reset").openConnection();
		reset.setRequestMethod("POST");
		if (reset.getResponseCode() != 200)
			throw new IllegalStateException("stub server did not reset");
		// the app's request singletons (result.*Result) ignore new requests while one is running; one left
		// running when an earlier test ended (its answer dropped with that test's looper) would block them for good
		for (String name : new String[] { "UserCenter_Forum_Result", "LoginResult", "SysMsgCountResult", "UpdateVersionResult",
				"ReportSubmitResult", "DownloadResResult", "LesionClassifyResult", "LesionClassifyPartResult", "LesionClassifyPartDetailResult" }) {
			Field single = Class.forName("com.ralmetix.medicalimaging.result." + name).getDeclaredField("result");
			single.setAccessible(true);
			single.set(null, null);
		}
		// UserData caches the preferences of the app it first saw; a login must not leak from an earlier test
		UserData.mInfoUtil = null;
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName("com.ralmetix.medicalimaging", A_StartActivity.class.getName());
		Activity splash = Robolectric.buildActivity(A_StartActivity.class, launcher).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
		return next(splash);
	}

	/** Logs in through the login form that the logged-out start shows. */
	public static void logIn(Activity main, String user, String password) throws InterruptedException {
		((EditText) main.findViewById(R.id.login_user_name)).setText(user);
		((EditText) main.findViewById(R.id.login_password)).setText(password);
		main.findViewById(R.id.login_bt).performClick();
		waitFor(() -> UserData.isLogged(main));
	}

	/** The activity that {@code from} started, created and resumed. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T next(Activity from) throws Exception {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null)
			throw new AssertionError(from.getClass().getSimpleName() + " started nothing");
		Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Hands the result {@code child} set back to {@code parent}'s onActivityResult, as finishing it does on a device. */
	public static void returnTo(Activity parent, Activity child) {
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	/** Runs the main looper until the condition holds (the network answers on it), or fails after 10 s. */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
	}

	/**
	 * Lets the requests the screens have started answer, their delayed follow-ups included: the forum and
	 * user-centre requests share one connection that drops a request sent while another is in flight and
	 * hands each answer to the screen that asked last.
	 */
	public static void settle() throws InterruptedException {
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(50);
		}
	}

	/** Asks the stand-in server directly, in the app's wire format: what a job left there. */
	public static JSONObject ask(String command, String uid, JSONObject request) throws Exception {
		JSONObject body = new JSONObject().put("command", command).put("request", request)
				.put("user", new JSONObject().put("uid", uid));
		HttpURLConnection connection = (HttpURLConnection) new URL(StubServer.start() + "/" + command).openConnection();
		connection.setDoOutput(true);
		connection.getOutputStream().write(DataUtils.ecrypt(DataUtils.compressData(body.toString().getBytes("UTF-8"))));
		byte[] reply = connection.getInputStream().readAllBytes();
		return new JSONObject(new String(DataUtils.decompressData(DataUtils.decrypt(reply)), "UTF-8"));
	}

	/** The texts of the visible TextViews under a view, in layout order. */
	public static List<String> texts(View view) {
		List<String> out = new ArrayList<String>();
		collect(view, out);
		return out;
	}

	private static void collect(View view, List<String> out) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			CharSequence hint = ((TextView) view).getHint();
			if (text != null && text.length() > 0)
				out.add(text.toString());
			else if (hint != null && hint.length() > 0)
				out.add("[" + hint + "]");
		}
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collect(((ViewGroup) view).getChildAt(i), out);
	}
}
