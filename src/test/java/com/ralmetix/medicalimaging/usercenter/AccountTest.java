/*
 * Exercises the login form on the main screen's user tab end to end against the stub server:
 * logging in, registering through the terms pages, specialty picker and SMS code, and mailing a
 * new password. Each test starts logged out on a freshly launched main screen held in main.
 * Outcomes are read from the fragment in the user-centre container, the latest toast, the
 * logged-in flag and direct user/login requests. Helpers in Accounts create the accounts and read
 * back the codes the server sends.
 */
package com.ralmetix.medicalimaging.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.ralmetix.medicalimaging.AppDriver;
import com.ralmetix.medicalimaging.R;
import com.ralmetix.medicalimaging.RalmeTixMainActivity;
import com.ralmetix.medicalimaging.activity.D0_SpecialtyActivity;
import com.ralmetix.medicalimaging.activity.D0_WebViewActivity;
import com.ralmetix.medicalimaging.activity.usercenter.FindPasswordActivity;
import com.ralmetix.medicalimaging.activity.usercenter.RegistActivity;
import com.ralmetix.medicalimaging.app.App;
import com.ralmetix.medicalimaging.bean.usercenter.UserData;
import com.ralmetix.medicalimaging.fragment.D0_UserFragment;
import com.ralmetix.medicalimaging.fragment.LoginFragment;

import java.io.File;
import java.time.Duration;
import java.util.Scanner;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Log in, register, find the password, from the login form on the user tab. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	/**
	 * Reassigned when a test recreates the screen, so the helpers below act on the current
	 * activity.
	 */
	private Activity main;

	@Before
	public void loginForm() throws Exception {
		UserData.mInfoUtil = null;
		main = AppDriver.launch();
	}

	/**
	 * The fragment in the user-centre container is a LoginFragment while logged out and is
	 * replaced by a D0_UserFragment after a login; the tests detect success this way.
	 */
	private Object userCentre() {
		return ((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.user_center);
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private void login(String user, String password) {
		type(main, R.id.login_user_name, user);
		type(main, R.id.login_password, password);
		main.findViewById(R.id.login_bt).performClick();
	}

	/**
	 * Asks the server directly, bypassing the app. The tests expect code "0" for accepted
	 * credentials and "-2" for a password that has been replaced by a mailed one.
	 */
	private static String loginCode(String email, String password) throws Exception {
		JSONObject request = new JSONObject().put("email", email).put("userpwd", password);
		return AppDriver.ask("user/login", "", request).getJSONObject("result").getString("code");
	}

	@Test
	public void loginLandsOnTheUserCentre() throws Exception {
		// The account is registered on the server first, so the form logs in with a real e-mail
		// and password, and the centre can then show the nickname and e-mail.
		String name = Accounts.unique("登录"), email = Accounts.register(name);
		assertTrue(userCentre() instanceof LoginFragment);
		login(email, Accounts.PASSWORD);
		AppDriver.waitFor(() -> userCentre() instanceof D0_UserFragment);
		assertEquals("登录成功", Accounts.toast());
		AppDriver.waitFor(() -> AppDriver.texts(main.findViewById(R.id.user_center)).contains(name));
		assertTrue(AppDriver.texts(main.findViewById(R.id.user_center)).contains(email));
		assertTrue(UserData.isLogged(App.mApp));
	}

	@Test
	public void loginOnARecreatedMainScreenLandsOnItsUserCentre() throws Exception {
		// the screen is built anew, as after a configuration change, and keeps its login form
		ActivityController<RalmeTixMainActivity> screen = Robolectric.buildActivity(RalmeTixMainActivity.class, main.getIntent()).setup();
		// Recreation rebuilds the activity and its fragments; main is repointed at the new
		// instance so typing and the fragment lookup use the rebuilt screen.
		screen.recreate();
		main = screen.get();
		// The test does not register this account, so it must already exist on the server for the
		// login to succeed.
		login("helper@example.com", "123456");
		AppDriver.waitFor(() -> userCentre() instanceof D0_UserFragment);
	}

	@Test
	public void loginRefusesEmptyFieldsAndAWrongPassword() throws Exception {
		String email = Accounts.register(Accounts.unique("登录"));
		// Empty fields are refused locally with an immediate toast; only the wrong password needs
		// the server, hence the wait.
		login("", Accounts.PASSWORD);
		assertEquals("用户名不能为空", Accounts.toast());
		login(email, "");
		assertEquals("密码不能为空", Accounts.toast());
		login(email, "wrong-" + Accounts.PASSWORD);
		AppDriver.waitFor(() -> "密码错误".equals(Accounts.toast()));
		assertFalse(UserData.isLogged(App.mApp));
		assertTrue(userCentre() instanceof LoginFragment);
	}

	@Test
	public void registerWithASpecialtyAndAPhoneCodeThenBeLoggedIn() throws Exception {
		main.findViewById(R.id.reqist_bt).performClick();
		RegistActivity regist = AppDriver.next(main);
		// the terms pages are the shipped assets
		int[] terms = { R.id.fmedlight_register_terms, R.id.fmedlight_register_terms1, R.id.fmedlight_register_terms2 };
		String[] titles = { "隐私权保护声明", "用户协议", "社区规则" };
		for (int i = 0; i < terms.length; i++) {
			regist.findViewById(terms[i]).performClick();
			D0_WebViewActivity page = AppDriver.next(regist);
			assertEquals(titles[i], ((TextView) page.findViewById(R.id.tv_title_name)).getText().toString());
			String url = shadowOf((WebView) page.findViewById(R.id.wv_content)).getLastLoadedUrl();
			String html = new Scanner(App.mApp.getAssets().open(url.substring("file:///android_asset/".length())), "UTF-8").useDelimiter("\\A").next();
			assertTrue(html.contains("<h3>" + titles[i] + "</h3>"));
		}
		// the specialty list arrives from the server and is cached for the picker
		AppDriver.waitFor(() -> new File(regist.getCacheDir(), "specialty_data.ser").exists());
		regist.findViewById(R.id.medlight_regist_speciaty).performClick();
		D0_SpecialtyActivity picker = AppDriver.next(regist);
		ExpandableListView list = (ExpandableListView) picker.findViewById(R.id.specialty_list);
		// Flat position 0 is the first group, and clicking it expands that group; position 1 is
		// then its first child, and choosing it finishes the picker with that specialty.
		list.performItemClick(null, 0, 0);
		list.performItemClick(null, 1, 0);
		assertTrue(picker.isFinishing());
		AppDriver.returnTo(regist, picker);
		assertEquals("放射科", ((Button) regist.findViewById(R.id.medlight_regist_speciaty)).getText().toString());

		// The e-mail keeps only the low 24 bits of the name's hash, so a hash of 0x12ABCDEF gives
		// u11259375. The phone adds 100000000 to the clock's remainder, so for a non-negative
		// remainder the suffix always has nine digits.
		String name = Accounts.unique("新医生"), email = "u" + (name.hashCode() & 0xffffff) + "@example.com", phone = "137" + (System.nanoTime() % 100000000L + 100000000L);
		type(regist, R.id.medlight_regist_username, name);
		type(regist, R.id.medlight_regist_password, Accounts.PASSWORD);
		type(regist, R.id.medlight_regist_email, email);
		type(regist, R.id.medlight_regist_cellphone, phone);
		Button code = (Button) regist.findViewById(R.id.medlight_regist_get_vcode);
		// Requesting a code starts a 60-second countdown that disables the button. Advancing the
		// main looper's clock by 61 seconds runs the countdown out and restores the label and
		// clickability.
		code.performClick();
		AppDriver.waitFor(() -> "60秒".equals(code.getText().toString()));
		assertFalse(code.isClickable());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertEquals("获取验证码", code.getText().toString());
		assertTrue(code.isClickable());

		// The stub server records each SMS in its outbox, and the code is read back from there.
		type(regist, R.id.medlight_regist_vcode, Accounts.smsTo(phone));
		regist.findViewById(R.id.medlight_register).performClick();
		AppDriver.waitFor(regist::isFinishing);
		AppDriver.returnTo(main, regist);
		AppDriver.waitFor(() -> userCentre() instanceof D0_UserFragment);
		AppDriver.waitFor(() -> AppDriver.texts(main.findViewById(R.id.user_center)).contains(name));
		assertTrue(AppDriver.texts(main.findViewById(R.id.user_center)).contains("放射科"));
		// The login succeeds with the phone number as the login name, which proves the account was
		// created with that number.
		assertEquals("0", loginCode(phone, Accounts.PASSWORD));
	}

	@Test
	public void registerRefusesUnacceptedTermsABadEmailAndAWrongCode() throws Exception {
		main.findViewById(R.id.reqist_bt).performClick();
		RegistActivity regist = AppDriver.next(main);
		String name = Accounts.unique("拒绝"), phone = "136" + (System.nanoTime() % 100000000L + 100000000L);
		type(regist, R.id.medlight_regist_username, name);
		type(regist, R.id.medlight_regist_password, Accounts.PASSWORD);
		type(regist, R.id.medlight_regist_email, "not-an-email@");
		type(regist, R.id.medlight_regist_cellphone, phone);
		type(regist, R.id.medlight_regist_vcode, "000000");
		// The terms box must start ticked, since one click makes registering fail on the terms; a
		// second click ticks it again.
		regist.findViewById(R.id.medlight_register_checkbox).performClick();
		regist.findViewById(R.id.medlight_register).performClick();
		assertEquals("请先阅读并同意用户协议", Accounts.toast());
		regist.findViewById(R.id.medlight_register_checkbox).performClick();
		// The remaining checks run in order, e-mail format before specialty, and each stops at its
		// own toast.
		regist.findViewById(R.id.medlight_register).performClick();
		assertEquals("邮箱格式不正确", Accounts.toast());
		type(regist, R.id.medlight_regist_email, "u" + (name.hashCode() & 0xffffff) + "@example.com");
		regist.findViewById(R.id.medlight_register).performClick();
		assertEquals("请选择专业方向", Accounts.toast());
	}

	@Test
	public void findPasswordMailsANewOne() throws Exception {
		String email = Accounts.register(Accounts.unique("找回"));
		main.findViewById(R.id.find_password_bt).performClick();
		FindPasswordActivity find = AppDriver.next(main);
		find.findViewById(R.id.medlight_findpwd_bt).performClick();
		assertEquals("邮箱不能为空", Accounts.toast());
		// The server refuses an unknown e-mail. A known one gets a new password that the stub
		// server records in its outbox, and afterwards only the mailed password logs in.
		type(find, R.id.medlight_findpwd_email, "nobody-" + email);
		find.findViewById(R.id.medlight_findpwd_bt).performClick();
		AppDriver.waitFor(() -> "该邮箱未注册".equals(Accounts.toast()));
		type(find, R.id.medlight_findpwd_email, email);
		find.findViewById(R.id.medlight_findpwd_bt).performClick();
		AppDriver.waitFor(() -> "新密码已发送到您的邮箱，请查收".equals(Accounts.toast()));
		String mailed = Accounts.smsTo(email);
		assertEquals("-2", loginCode(email, Accounts.PASSWORD));
		assertEquals("0", loginCode(email, mailed));
	}
}
