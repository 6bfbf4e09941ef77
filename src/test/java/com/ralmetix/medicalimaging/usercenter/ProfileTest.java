/*
 * Drives the app's profile screens end to end under Robolectric, checking both the views and the
 * server's own record. Each test logs a fresh account in through logIn and opens a screen from the
 * user centre with editScreen or a click. It then fills fields with fill, clicks buttons, and
 * checks on-screen text, toasts and the user_info returned by serverInfo. Each screen is taken
 * with AppDriver.next from the activity that started it and left with AppDriver.returnTo, so the
 * steps must come in the order written. SettingsTest reuses logIn as well.
 */
package com.ralmetix.medicalimaging.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.ralmetix.medicalimaging.AppDriver;
import com.ralmetix.medicalimaging.R;
import com.ralmetix.medicalimaging.activity.D0_SpecialtyActivity;
import com.ralmetix.medicalimaging.activity.usercenter.AuthenticateActivity;
import com.ralmetix.medicalimaging.activity.usercenter.ChangerPassworkAct;
import com.ralmetix.medicalimaging.activity.usercenter.EditUserInfoAct;
import com.ralmetix.medicalimaging.activity.usercenter.UpdatePhoneNumActivity;
import com.ralmetix.medicalimaging.app.App;
import com.ralmetix.medicalimaging.bean.usercenter.UserData;
import com.ralmetix.medicalimaging.fragment.LoginFragment;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/** Edit profile, change phone number, change password, doctor verification. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

	/** Launches the app, registers a new account, logs in with it through the login form and lets the user centre load. */
	static Activity logIn(String name) throws Exception {
		// The login form gets the email that register returns and the shared Accounts.PASSWORD, so
		// every account made here has the same password, which the password tests later type as
		// the old one.
		Activity main = AppDriver.launch();
		String email = Accounts.register(name);
		fill(main, R.id.login_user_name, email);
		fill(main, R.id.login_password, Accounts.PASSWORD);
		main.findViewById(R.id.login_bt).performClick();
		// The name showing up among the user centre's texts is the sign that the login came back
		// and the centre rendered this account; settle is called before the activity is handed to
		// the caller.
		AppDriver.waitFor(() -> AppDriver.texts(main.findViewById(R.id.user_center)).contains(name));
		AppDriver.settle();
		return main;
	}

	/**
	 * Replaces an EditText's content by id; the cast throws ClassCastException if that id is not
	 * an EditText on the given screen.
	 */
	private static void fill(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/**
	 * Reads a TextView's current text as a String; it serves for fields and for button captions
	 * such as the code countdown.
	 */
	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** What the server now holds about the logged-in user. */
	private static JSONObject serverInfo() throws Exception {
		// Asks the server directly, outside the UI, for the user_info of the uid the app stored at
		// login, so it only works while the app still holds that uid.
		String uid = UserData.getUid(App.mApp);
		return AppDriver.ask("user/userinfo", uid, new JSONObject().put("author_id", uid)).getJSONObject("user_info");
	}

	/**
	 * The profile row starts the edit activity, and next returns the activity just started from
	 * main.
	 */
	private static Activity editScreen(Activity main) throws Exception {
		main.findViewById(R.id.user_info_lay).performClick();
		return AppDriver.next(main);
	}

	/**
	 * Polls until a row with the given text exists, then looks it up again and clicks it through
	 * the ExpandableListView with its flat position and item id, so the list's own item handling
	 * runs as for a real tap.
	 */
	private static void tapRow(Activity screen, int list, String text) throws Exception {
		AppDriver.waitFor(() -> MessageCentreTest.row(screen, list, text) != null);
		View row = MessageCentreTest.row(screen, list, text);
		ExpandableListView groups = (ExpandableListView) screen.findViewById(list);
		int position = groups.getPositionForView(row);
		groups.performItemClick(row, position, groups.getItemIdAtPosition(position));
	}

	@Before
	public void loggedOut() {
		// Clearing the cached user info makes every test start logged out, whatever the previous
		// test left behind.
		UserData.mInfoUtil = null;
	}

	@Test
	public void editedProfileWithSpecialtyAndAvatarIsSavedAndShown() throws Exception {
		// Accounts.unique gives a fresh name, so registration does not clash and the name can be
		// found on screen.
		String name = Accounts.unique("资料");
		Activity main = logIn(name);
		Activity edit = editScreen(main);
		assertTrue(edit instanceof EditUserInfoAct);
		assertEquals(name, text(edit, R.id.user_name_edit));
		assertEquals("放射科", text(edit, R.id.user_juese_edit));

		// the specialty comes from the shipped list
		edit.findViewById(R.id.user_juese_edit).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		// The raw ACTION_DOWN touch on the specialty field starts the picker, which next returns.
		Activity picker = AppDriver.next(edit);
		assertTrue(picker instanceof D0_SpecialtyActivity);
		// Group heading first, then the child under it; picking the child finishes the picker, and
		// returnTo hands its result back so the edit field updates.
		tapRow(picker, R.id.specialty_list, "临床科室");
		tapRow(picker, R.id.specialty_list, "骨科");
		assertTrue(picker.isFinishing());
		AppDriver.returnTo(edit, picker);
		assertEquals("骨科", text(edit, R.id.user_juese_edit));

		// the avatar: a photo taken goes to cropping, so does one picked from the gallery (a phone with room for photos)
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Together with the mounted state, the StatFs registration (1000 total, free and available
		// blocks) makes external storage look present with free space.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
		edit.findViewById(R.id.user_header).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.take_photo).performClick();
		// The header click shows a chooser dialog; the camera intent's EXTRA_OUTPUT uri must come
		// back as the data of the crop started after RESULT_OK.
		Intent camera = shadowOf(edit).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		shadowOf(edit).receiveResult(camera, Activity.RESULT_OK, null);
		assertEquals(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT), shadowOf(edit).getNextStartedActivity().getData());
		edit.findViewById(R.id.user_header).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.select_fromalbum).performClick();
		Intent gallery = shadowOf(edit).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, gallery.getAction());
		// The gallery result only has to be passed through unchanged as the crop's data.
		Uri picked = Uri.parse("content://media/external/images/media/7");
		shadowOf(edit).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
		Intent crop = shadowOf(edit).getNextStartedActivity();
		assertEquals(picked, crop.getData());
		// A 150×150 bitmap in the "data" extra is the crop result the screen takes as the new
		// avatar; the head_ico check after saving shows it was uploaded.
		Bitmap cropped = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
		cropped.eraseColor(0xFF3366CC);
		shadowOf(edit).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));

		fill(edit, R.id.user_name_edit, name + "改");
		fill(edit, R.id.user_age_edit, "41");
		edit.findViewById(R.id.tvTitleBtnRightButton).performClick();
		// The save runs asynchronously, so the server is read only after the success toast
		// appears.
		AppDriver.waitFor(() -> "修改成功".equals(Accounts.toast()));
		JSONObject info = serverInfo();
		assertEquals(name + "改", info.getString("username"));
		// thread holds the specialty as a code; 203 is what the server stores after the picker
		// choice above.
		assertEquals("203", info.getString("thread"));
		assertEquals("41", info.getString("age"));
		assertTrue(info.getString("head_ico").contains("/img/up/"));

		// back on the user centre the header shows the new profile
		edit.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		// Back finishes the edit screen; once main resumes, its user centre reloads, and the new
		// name and specialty are awaited there.
		AppDriver.returnTo(main, edit);
		AppDriver.waitFor(() -> AppDriver.texts(main.findViewById(R.id.user_center)).contains(name + "改"));
		assertTrue(AppDriver.texts(main.findViewById(R.id.user_center)).contains("骨科"));
	}

	@Test
	public void newPhoneNumberIsTakenOnlyWithItsCode() throws Exception {
		Activity main = logIn(Accounts.unique("手机"));
		Activity edit = editScreen(main);
		edit.findViewById(R.id.tv_phone_update).performClick();
		Activity phone = AppDriver.next(edit);
		assertTrue(phone instanceof UpdatePhoneNumActivity);
		// For a non-negative nanoTime the remainder lies in 0..99999999, and adding 100000000
		// makes it nine digits. For example, a remainder of 56789012 gives 156789012, so the
		// number is 137156789012 and differs between runs.
		String number = "137" + (System.nanoTime() % 100000000L + 100000000L);
		fill(phone, R.id.et_num, number);
		phone.findViewById(R.id.btn_vcode).performClick();
		// Asking for a code turns the button into a countdown starting at "60秒" and makes it
		// unclickable.
		AppDriver.waitFor(() -> text(phone, R.id.btn_vcode).equals("60秒"));
		assertFalse(phone.findViewById(R.id.btn_vcode).isClickable());

		// A made-up code, not the one sent, must be refused with a toast while the screen stays
		// open.
		fill(phone, R.id.et_vcode, "1234567");
		phone.findViewById(R.id.btn_update).performClick();
		AppDriver.waitFor(() -> "验证码错误".equals(Accounts.toast()));
		assertFalse(phone.isFinishing());

		// smsTo gives the code sent to this number; only with it does the update finish the
		// screen, after which both the edit field and the server hold the number.
		fill(phone, R.id.et_vcode, Accounts.smsTo(number));
		phone.findViewById(R.id.btn_update).performClick();
		AppDriver.waitFor(phone::isFinishing);
		AppDriver.returnTo(edit, phone);
		assertEquals(number, text(edit, R.id.user_phonenum_edit));
		assertEquals(number, serverInfo().getString("cellphone"));
	}

	@Test
	public void changedPasswordLogsOutAndOnlyTheNewOneLogsIn() throws Exception {
		Activity main = logIn(Accounts.unique("密码"));
		// The email is read now, while the app still holds the uid that serverInfo needs, because
		// the login checks below run after the app has logged out.
		String email = serverInfo().getString("email");
		Activity edit = editScreen(main);
		edit.findViewById(R.id.change_password_view).performClick();
		Activity change = AppDriver.next(edit);
		assertTrue(change instanceof ChangerPassworkAct);
		fill(change, R.id.old_passord, Accounts.PASSWORD);
		fill(change, R.id.new_passord, "xyz7890");
		fill(change, R.id.sure_new_passord, "xyz7890");
		change.findViewById(R.id.change_pwd_bt).performClick();
		AppDriver.waitFor(change::isFinishing);
		assertEquals("密码修改成功", Accounts.toast());

		AppDriver.returnTo(edit, change);
		// Returning from a successful change finishes the edit screen as well and leaves the app
		// logged out.
		assertTrue(edit.isFinishing());
		assertFalse(UserData.isLogged(App.mApp));
		AppDriver.returnTo(main, edit);
		// After main resumes, the user centre slot falls back to the login fragment.
		AppDriver.waitFor(() -> ((FragmentActivity) main).getSupportFragmentManager()
				.findFragmentById(R.id.user_center) instanceof LoginFragment);
		// Direct server logins: the old password is refused with the tips text, and the new one is
		// answered with result code "0".
		assertEquals("密码错误", AppDriver.ask("user/login", "", new JSONObject().put("email", email)
				.put("userpwd", Accounts.PASSWORD)).getJSONObject("result").getString("tips"));
		assertEquals("0", AppDriver.ask("user/login", "", new JSONObject().put("email", email)
				.put("userpwd", "xyz7890")).getJSONObject("result").getString("code"));
	}

	@Test
	public void refusedPasswordChangesKeepTheOldPassword() throws Exception {
		Activity main = logIn(Accounts.unique("旧密码"));
		Activity edit = editScreen(main);
		edit.findViewById(R.id.change_password_view).performClick();
		Activity change = AppDriver.next(edit);
		// The old password is still empty; the mismatch toast is asserted at once, without
		// waitFor, so this refusal comes before any request.
		fill(change, R.id.new_passord, "xyz7890");
		fill(change, R.id.sure_new_passord, "xyz7891");
		change.findViewById(R.id.change_pwd_bt).performClick();
		assertEquals("新密码与确认密码不一致", Accounts.toast());
		fill(change, R.id.old_passord, Accounts.PASSWORD);
		// A three-character password fails the six-character minimum, again without waiting.
		fill(change, R.id.new_passord, "xyz");
		fill(change, R.id.sure_new_passord, "xyz");
		change.findViewById(R.id.change_pwd_bt).performClick();
		assertEquals("密码长度不能少于6位", Accounts.toast());
		// Only the wrong old password reaches the server, so its toast is awaited; afterwards the
		// screen stays open and the user stays logged in.
		fill(change, R.id.old_passord, "not-" + Accounts.PASSWORD);
		fill(change, R.id.new_passord, "xyz7890");
		fill(change, R.id.sure_new_passord, "xyz7890");
		change.findViewById(R.id.change_pwd_bt).performClick();
		AppDriver.waitFor(() -> "原密码错误".equals(Accounts.toast()));
		assertFalse(change.isFinishing());
		assertTrue(UserData.isLogged(App.mApp));
	}

	@Test
	public void verificationRequestShowsAsAwaitingReview() throws Exception {
		Activity main = logIn(Accounts.unique("认证"));
		// A new account starts with the unverified status text.
		AppDriver.waitFor(() -> text(main, R.id.tv_authenticate).equals("未认证"));
		main.findViewById(R.id.tv_authenticate).performClick();
		Activity form = AppDriver.next(main);
		assertTrue(form instanceof AuthenticateActivity);
		fill(form, R.id.et_name, "王明");
		// Submitting with only the name filled is refused at once with the empty-department toast.
		form.findViewById(R.id.iv_done).performClick();
		assertEquals("科室不能为空", Accounts.toast());
		fill(form, R.id.et_thread, "放射科");
		fill(form, R.id.et_profess_code, "110101198001");
		fill(form, R.id.et_hospital, "示例医院");
		fill(form, R.id.et_profession, "主治医师");
		// The female button is what the server later records as sex "2".
		form.findViewById(R.id.rb_female).performClick();
		form.findViewById(R.id.iv_done).performClick();
		AppDriver.waitFor(form::isFinishing);
		assertEquals("你的认证信息已提交，请等待审核", Accounts.toast());

		// back on the user tab the status is reloaded
		main.findViewById(R.id.rl_tabuser).performClick();
		// Switching tabs reloads the status text, which is polled until it shows awaiting review;
		// the server then has verified_status "2" and the submitted true name.
		AppDriver.waitFor(() -> text(main, R.id.tv_authenticate).equals("等待审核"));
		JSONObject info = serverInfo();
		assertEquals("2", info.getString("verified_status"));
		assertEquals("王明", info.getString("truename"));
		assertEquals("2", info.getString("sex"));
	}
}
