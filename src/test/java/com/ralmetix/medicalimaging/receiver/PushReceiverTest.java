/*
 * Sends the push service's broadcasts to the running app and checks what the receiver does with
 * each. A registration id is stored locally every time but reaches the server only once a user is
 * logged in. An opened notification that carries a post id opens that post, and the other messages
 * start nothing. Each test starts logged out and launches the main screen first; idling or polling
 * the main looper lets the receiver's work finish before the checks.
 */
package com.ralmetix.medicalimaging.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

import com.ralmetix.medicalimaging.AppDriver;
import com.ralmetix.medicalimaging.RalmeTixMainActivity;
import com.ralmetix.medicalimaging.activity.D0_SysMsgCenterActivity;
import com.ralmetix.medicalimaging.activity.forum.ForumDetailActivity;
import com.ralmetix.medicalimaging.app.App;
import com.ralmetix.medicalimaging.bean.usercenter.LoginResponse;
import com.ralmetix.medicalimaging.bean.usercenter.UserData;
import com.ralmetix.medicalimaging.utils.SpDefaultUtil;

import cn.jpush.android.api.JPushInterface;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The push receiver's jobs: the broadcasts the push service sends, sent to the running app. */
@RunWith(RobolectricTestRunner.class)
public class PushReceiverTest {

	@Before
	public void loggedOut() {
		UserData.mInfoUtil = null;
	}

	/**
	 * Adding the app's package name as a category lets the broadcast match a receiver whose intent
	 * filter names that category.
	 */
	private static Intent push(String action) {
		return new Intent(action).addCategory(App.mApp.getPackageName());
	}

	/**
	 * Reads user 1's stored registration id straight from the server; optString gives an empty
	 * string when the field is absent.
	 */
	private static String registrationOnServer() throws Exception {
		return AppDriver.ask("user/userinfo", "1", new JSONObject().put("author_id", "1"))
				.getJSONObject("user_info").optString("registrationID");
	}

	@Test
	public void registrationIdIsSavedAndSentOnlyForALoggedInUser() throws Exception {
		AppDriver.launch();
		App.mApp.sendBroadcast(push(JPushInterface.ACTION_REGISTRATION_ID).putExtra(JPushInterface.EXTRA_REGISTRATION_ID, "reg-out"));
		// The local copy under registerId is written even while logged out. The short sleep then
		// gives any upload time to land before the check that the server has none.
		AppDriver.waitFor(() -> "reg-out".equals(SpDefaultUtil.get("registerId", "")));
		Thread.sleep(300);
		assertNotEquals("reg-out", registrationOnServer());

		// Saving a login response with user id 1 logs the app in as that user without going
		// through the login screen.
		LoginResponse user = new LoginResponse();
		user.setUser_id("1");
		UserData.saveUserInfo(App.mApp, user);
		App.mApp.sendBroadcast(push(JPushInterface.ACTION_REGISTRATION_ID).putExtra(JPushInterface.EXTRA_REGISTRATION_ID, "reg-in"));
		AppDriver.waitFor(() -> {
			// The wait condition cannot throw checked exceptions, so a failed request is rethrown
			// unchecked and ends the test.
			try {
				return "reg-in".equals(registrationOnServer());
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
	}

	@Test
	public void openedNotificationShowsThePostThenTheMessageCentreThenTheUserTab() throws Exception {
		Activity main = AppDriver.launch();
		// The extra is the notification's JSON payload; its post_id decides which post is opened.
		App.mApp.sendBroadcast(push(JPushInterface.ACTION_NOTIFICATION_OPENED).putExtra(JPushInterface.EXTRA_EXTRA, "{\"post_id\":\"2\"}"));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		Intent opened = shadowOf(App.mApp).getNextStartedActivity();
		assertEquals(ForumDetailActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("2", opened.getStringExtra("post_id"));
		Activity detail = org.robolectric.Robolectric.buildActivity(ForumDetailActivity.class, opened).setup().get();
		AppDriver.waitFor(() -> AppDriver.texts(detail.getWindow().getDecorView()).toString().contains("颅脑CT"));

		// Backing out of a post opened from a notification leads to the message centre, and
		// backing out of that returns to the main screen with the forword extra set to centerPage.
		detail.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Activity centre = AppDriver.next(detail);
		assertEquals(D0_SysMsgCenterActivity.class, centre.getClass());
		centre.onBackPressed();
		Intent back = shadowOf(centre).getNextStartedActivity();
		assertEquals(RalmeTixMainActivity.class.getName(), back.getComponent().getClassName());
		assertEquals("centerPage", back.getStringExtra("forword"));
	}

	@Test
	public void customMessagesAndReceivedNotificationsOpenNothing() throws Exception {
		AppDriver.launch();
		App.mApp.sendBroadcast(push(JPushInterface.ACTION_MESSAGE_RECEIVED).putExtra(JPushInterface.EXTRA_MESSAGE, "hello"));
		App.mApp.sendBroadcast(push(JPushInterface.ACTION_NOTIFICATION_RECEIVED).putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 7));
		// An opened notification without the JSON extra has no post to show, so it must also start
		// nothing.
		App.mApp.sendBroadcast(push(JPushInterface.ACTION_NOTIFICATION_OPENED).putExtra(JPushInterface.EXTRA_ALERT, "no extras"));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertNull(shadowOf(App.mApp).getNextStartedActivity());
	}
}
