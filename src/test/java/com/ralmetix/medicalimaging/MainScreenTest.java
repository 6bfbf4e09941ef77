/*
 * Launches the main activity under Robolectric and checks which fragment each container holds and
 * which containers are visible, both logged out and logged in. The @Before method clears the
 * stored user so every test starts logged out. The logged-in test stores a user through
 * UserData.saveUserInfo before launch. Other tests check whether the update dialog appears for the
 * installed versionCode, and that two back presses finish the activity. fragmentIn reads a
 * container's current fragment by its id, for the instanceof checks.
 */
package com.ralmetix.medicalimaging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.ralmetix.medicalimaging.app.App;
import com.ralmetix.medicalimaging.bean.usercenter.LoginResponse;
import com.ralmetix.medicalimaging.bean.usercenter.UserData;
import com.ralmetix.medicalimaging.fragment.A0_NormalFragment;
import com.ralmetix.medicalimaging.fragment.B0_LesionFragment;
import com.ralmetix.medicalimaging.fragment.C0_CommunityFragment;
import com.ralmetix.medicalimaging.fragment.D0_UserFragment;
import com.ralmetix.medicalimaging.fragment.LoginFragment;
import com.ralmetix.medicalimaging.wdiget.MyDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The main screen's jobs, from the launcher through the splash. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	@Before
	public void loggedOut() {
		// The field is static, so it would keep a user saved by an earlier test in the same JVM
		// (logInAsSeededUser does this). That leftover user would make launch land on the
		// community tab instead of the login form.
		UserData.mInfoUtil = null;
	}

	private static Object fragmentIn(Activity main, int id) {
		// launch hands back a plain Activity, so the cast is needed to reach the support fragment
		// manager. When the container holds no fragment yet, the result is null and every
		// instanceof check on it is false.
		return ((FragmentActivity) main).getSupportFragmentManager().findFragmentById(id);
	}

	private static void logInAsSeededUser() {
		// Only the id and the username are set, and the user is saved before launch, so the app
		// starts already logged in.
		LoginResponse user = new LoginResponse();
		user.setUser_id("1");
		user.setUsername("影像小助手");
		UserData.saveUserInfo(App.mApp, user);
	}

	@Test
	public void loggedOutUserLandsOnLoginFormAndTheTabsSwitchFragments() throws Exception {
		Activity main = AppDriver.launch();
		assertTrue(main instanceof RalmeTixMainActivity);
		// Logged out, the user-centre container is the one shown first and it holds the login
		// form.
		assertTrue(fragmentIn(main, R.id.user_center) instanceof LoginFragment);
		assertEquals(View.VISIBLE, main.findViewById(R.id.user_center).getVisibility());

		main.findViewById(R.id.rl_tabnormal).performClick();
		// The tab's fragment need not be attached when performClick returns, so the check goes
		// through waitFor instead of a direct assertion; the other tab switches below follow the
		// same pattern.
		AppDriver.waitFor(() -> fragmentIn(main, R.id.fragment_normal) instanceof A0_NormalFragment);
		assertEquals(View.GONE, main.findViewById(R.id.user_center).getVisibility());
		main.findViewById(R.id.rl_tablesion).performClick();
		AppDriver.waitFor(() -> fragmentIn(main, R.id.fragment_lesion) instanceof B0_LesionFragment);
		assertEquals(View.GONE, main.findViewById(R.id.fragment_normal).getVisibility());
		main.findViewById(R.id.rl_tabcommunity).performClick();
		AppDriver.waitFor(() -> fragmentIn(main, R.id.forum_fragment) instanceof C0_CommunityFragment);
		main.findViewById(R.id.rl_tabuser).performClick();
		// Coming back to the user tab while logged out shows the login form again rather than
		// D0_UserFragment.
		AppDriver.waitFor(() -> main.findViewById(R.id.user_center).getVisibility() == View.VISIBLE);
		assertTrue(fragmentIn(main, R.id.user_center) instanceof LoginFragment);
	}

	@Test
	public void loggedInUserLandsOnCommunityAndSeesTheUnreadBadge() throws Exception {
		logInAsSeededUser();
		Activity main = AppDriver.launch();
		assertTrue(fragmentIn(main, R.id.forum_fragment) instanceof C0_CommunityFragment);
		assertEquals(View.GONE, main.findViewById(R.id.user_center).getVisibility());
		// the seeded system notices are unread for this user
		AppDriver.waitFor(() -> main.findViewById(R.id.iv_message).getVisibility() == View.VISIBLE);
		main.findViewById(R.id.rl_tabuser).performClick();
		AppDriver.waitFor(() -> fragmentIn(main, R.id.user_center) instanceof D0_UserFragment);
	}

	@Test
	public void updateDialogShowsOnlyWhenTheServerHasANewerVersion() throws Exception {
		Activity main = AppDriver.launch();
		// Under the package's default versionCode the server's answer counts as newer, so a
		// MyDialog titled as a new-version notice appears.
		AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() instanceof MyDialog);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("检测到新版本!", ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
		// Declining the update only dismisses the dialog; the main activity keeps running.
		dialog.findViewById(R.id.no).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(main.isFinishing());
	}

	@Test
	public void noUpdateDialogWhenTheAppIsCurrent() throws Exception {
		PackageInfo info = App.mApp.getPackageManager().getPackageInfo(App.mApp.getPackageName(), 0);
		// Raising the installed versionCode to 100 before launch makes the app count as current.
		// Setting it after launch would come too late for the update check.
		info.versionCode = 100;
		shadowOf(App.mApp.getPackageManager()).installPackage(info);
		AppDriver.launch();
		// the progress dialog closes once the update answer has been handled
		AppDriver.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing() || ShadowDialog.getLatestDialog() instanceof MyDialog);
		// The wait above ends in either of two cases: the dialog closes, or a MyDialog appears.
		// This assertion tells the two apart.
		assertFalse(ShadowDialog.getLatestDialog() instanceof MyDialog);
	}

	@Test
	public void backTwiceLeavesTheApp() throws Exception {
		Activity main = AppDriver.launch();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The same KeyEvent is sent twice in a row. One press leaves the activity alive; the
		// second finishes it.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertFalse(main.isFinishing());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(main.isFinishing());
	}
}
