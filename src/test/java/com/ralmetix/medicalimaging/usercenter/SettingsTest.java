/*
 * Walks the settings screen in one test. It logs in with ProfileTest.logIn, opens settings from
 * the user centre, tries the rate row, follows the about screen into two of its pages, then logs
 * out through a confirm dialog. Each screen is taken with AppDriver.next from the one that started
 * it, so the clicks must stay in this order.
 */
package com.ralmetix.medicalimaging.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;
import android.widget.TextView;

import com.ralmetix.medicalimaging.AppDriver;
import com.ralmetix.medicalimaging.R;
import com.ralmetix.medicalimaging.activity.D0_CopyRight_Activity;
import com.ralmetix.medicalimaging.activity.usercenter.SettingAct;
import com.ralmetix.medicalimaging.app.App;
import com.ralmetix.medicalimaging.bean.usercenter.UserData;
import com.ralmetix.medicalimaging.fragment.LoginFragment;
import com.ralmetix.medicalimaging.wdiget.MyDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Settings (rate, about and its pages, log out). */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	@Before
	public void loggedOut() {
		// Clearing the cached user info makes the test start logged out.
		UserData.mInfoUtil = null;
	}

	@Test
	public void settingsRateAboutPagesAndLogOutToTheLoginForm() throws Exception {
		Activity main = ProfileTest.logIn(Accounts.unique("设置"));
		main.findViewById(R.id.iv_setting).performClick();
		Activity settings = AppDriver.next(main);
		assertTrue(settings instanceof SettingAct);

		// this phone has no app store to rate in
		settings.findViewById(R.id.pingji_lay).performClick();
		// The rate row only shows a toast and starts no activity, so getNextStartedActivity
		// returns null.
		assertEquals("您当前尚未安装应用市场!", Accounts.toast());
		assertNull(shadowOf(settings).getNextStartedActivity());

		settings.findViewById(R.id.guanyu_lay).performClick();
		Activity about = AppDriver.next(settings);
		// Both page buttons belong to the about screen, so each page is taken as the next activity
		// started from about.
		assertTrue(((TextView) about.findViewById(R.id.tv_content_introduce)).getText().toString().startsWith("欢迎使用"));
		about.findViewById(R.id.btn_shequguize).performClick();
		Activity page = AppDriver.next(about);
		assertEquals("社区规则", ((TextView) page.findViewById(R.id.tv_title_name)).getText().toString());
		// The rules page loads a bundled asset; reading that asset directly checks the file exists
		// and contains the title.
		assertEquals("file:///android_asset/shequguize.htm", shadowOf((WebView) page.findViewById(R.id.wv_content)).getLastLoadedUrl());
		assertTrue(new String(page.getAssets().open("shequguize.htm").readAllBytes(), "UTF-8").contains("社区规则"));
		about.findViewById(R.id.btn_banquanshengming).performClick();
		Activity copyright = AppDriver.next(about);
		assertTrue(copyright instanceof D0_CopyRight_Activity);
		assertEquals("Liability Notice", ((TextView) copyright.findViewById(R.id.tv_title_2)).getText().toString());

		// Logging out asks for confirmation first; the dialog's positive button finishes settings
		// and logs out, and main's user centre then shows the login fragment again.
		settings.findViewById(R.id.tuichu_lay).performClick();
		((MyDialog) ShadowDialog.getLatestDialog()).positive.performClick();
		assertTrue(settings.isFinishing());
		assertFalse(UserData.isLogged(App.mApp));
		AppDriver.returnTo(main, settings);
		AppDriver.waitFor(() -> ((FragmentActivity) main).getSupportFragmentManager()
				.findFragmentById(R.id.user_center) instanceof LoginFragment);
	}
}
