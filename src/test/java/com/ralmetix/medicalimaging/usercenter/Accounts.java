package com.ralmetix.medicalimaging.usercenter;

import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.ralmetix.medicalimaging.AppDriver;
import com.ralmetix.medicalimaging.R;
import com.ralmetix.medicalimaging.StubServer;
import com.ralmetix.medicalimaging.app.App;
import com.ralmetix.medicalimaging.internet.control.MLControlObject_UserCenter;
import com.ralmetix.medicalimaging.net.MLApi_ResonpseHandler;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowToast;

/** User-centre test support: new accounts made through the app's own requests, the SMS outbox, the last toast. */
final class Accounts {

	static final String PASSWORD = "abc123";
	/** A 1x1 PNG, base64, as the app uploads pictures. */
	static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAQAAAC1HAwCAAAAC0lEQVR42mNkYAAAAAYAAjCB0C8AAAAASUVORK5CYII=";
	private static int serial;

	/** A new e-mail address and nickname, unique in this server run. */
	static String unique(String prefix) {
		return prefix + System.currentTimeMillis() % 1000000 + (++serial);
	}

	/** Registers a new account (phone code, then user/regist, specialty 101) and returns its e-mail. */
	static String register(String name) throws Exception {
		String phone = "139" + (System.nanoTime() % 100000000L + 100000000L);
		call(m -> m.getVcodeResult(App.mApp, phone));
		String email = "u" + (name.hashCode() & 0xffffff) + "." + serial + "@example.com";
		String code = smsTo(phone);
		String reply = call(m -> m.getRegistResult(App.mApp, name, PASSWORD, email, "101", phone, code));
		if (!reply.contains("\"user_id\""))
			throw new AssertionError(reply);
		return email;
	}

	/** The uid the server gives this account. */
	static String uid(String email) throws Exception {
		JSONObject login = new JSONObject().put("email", email).put("userpwd", PASSWORD);
		return AppDriver.ask("user/login", "", login).getJSONObject("response").getString("user_id");
	}

	/** A post by uid with one picture, made on the server; returns its id. */
	static String post(String uid, String message) throws Exception {
		JSONObject post = new JSONObject().put("message", message).put("images", new JSONArray().put(PNG));
		return AppDriver.ask("forum/post/insert_post", uid, post).getJSONObject("response").getString("post_id");
	}

	/** A new account made on the server that follows idol; returns its nickname. */
	static String fanOf(String idol) throws Exception {
		String name = unique("粉丝"), phone = "135" + (System.nanoTime() % 100000000L + 100000000L);
		AppDriver.ask("user/getphonecode", "", new JSONObject().put("cellphone", phone));
		JSONObject user = new JSONObject().put("username", name).put("userpwd", PASSWORD).put("email", "f" + phone + "@example.com")
				.put("cellphone", phone).put("vcode", smsTo(phone)).put("thread", "201");
		String fan = AppDriver.ask("user/regist", "", user).getJSONObject("response").getString("user_id");
		AppDriver.ask("forum/follow/add_follow", fan, new JSONObject().put("followers", idol));
		return name;
	}

	/** Sends one request through MLControlObject_UserCenter and returns the decoded reply. */
	static String call(Consumer<MLControlObject_UserCenter> request) throws Exception {
		StubServer.start(); // before ConstantsNew reads the server address
		String[] reply = new String[1];
		MLControlObject_UserCenter mlco = new MLControlObject_UserCenter();
		mlco.setHandler(new Handler(Looper.getMainLooper()));
		mlco.setResonpseHandler(new MLApi_ResonpseHandler() {
			public void onResult(int code, String result) {
				reply[0] = result;
			}

			public void onError(int code, String message) {
				reply[0] = "error " + code + " " + message;
			}
		});
		request.accept(mlco);
		AppDriver.waitFor(() -> reply[0] != null);
		return reply[0];
	}

	/** The last code the server "sent by SMS" to this phone. */
	static String smsTo(String phone) throws Exception {
		try (InputStream in = new URL(StubServer.start() + "/outbox").openStream()) {
			JSONArray box = new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
			for (int i = box.length() - 1; i >= 0; i--) {
				JSONObject m = box.getJSONObject(i);
				if (phone.equals(m.getString("to")))
					return m.getString("text");
			}
		}
		throw new AssertionError("no sms to " + phone);
	}

	/** Like AppDriver.waitFor, but the clock moves on too, so delayed posts (the user centre's request chain) run. */
	static void waitWithClock(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(50);
		}
	}

	/** The text of the last ToastView shown, or null. */
	static String toast() {
		if (ShadowToast.getLatestToast() == null || ShadowToast.getLatestToast().getView() == null)
			return null;
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString();
	}
}
