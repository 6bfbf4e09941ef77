/*
 * Drives the lesion screens under Robolectric while logged out and checks each refusal by its
 * toast text, by whether a dialog is still showing, or by no activity being started. Each test
 * begins from a cleared static user record. The second test builds the new-case form directly
 * instead of reaching it through the main screen.
 */
package com.ralmetix.medicalimaging.lesion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.ralmetix.medicalimaging.AppDriver;
import com.ralmetix.medicalimaging.R;
import com.ralmetix.medicalimaging.activity.B0_CreateLesionCaseActivity;
import com.ralmetix.medicalimaging.activity.B0_LesionClassifyPartDetailActivity;
import com.ralmetix.medicalimaging.bean.usercenter.UserData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** What the lesion screens refuse: searches and new cases from a logged-out user, an empty query, a nameless case. */
@RunWith(RobolectricTestRunner.class)
public class LesionRulesTest {

	@Before
	public void loggedOut() {
		// Clearing the static user record before every test makes the app treat the user as logged
		// out, and the login-required toasts below depend on that.
		UserData.mInfoUtil = null;
	}

	/**
	 * Reads the text view inside the custom toast layout. It throws if no toast has been shown, so
	 * call it only where a refusal is expected.
	 */
	private static String toast() {
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString();
	}

	@Test
	public void loggedOutTheSearchAndTheAddCellAskForLoginAndAnEmptyQueryDoesNothing() throws Exception {
		Activity main = AppDriver.launch();
		View tab = LesionJobsTest.lesionTab(main);
		tab.findViewById(R.id.iv_right_image1).performClick();
		Dialog search = ShadowDialog.getLatestDialog();
		EditText query = (EditText) search.findViewById(R.id.et_search_text);
		// A whitespace-only query must be ignored: the dialog stays open and nothing is shown.
		query.setText("  ");
		query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertTrue(search.isShowing());
		// A real query reaches the login check, which shows a toast, closes the dialog and starts
		// no search screen.
		query.setText("梗");
		query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals("您还没有登录,请先登录", toast());
		assertFalse(search.isShowing());
		assertNull(shadowOf(main).getNextStartedActivity());

		B0_LesionClassifyPartDetailActivity detail = LesionJobsTest.openDisease(main, 0, 0, 0); // 脑梗死
		GridView cases = (GridView) detail.findViewById(R.id.gv_lesion_case);
		AppDriver.waitFor(() -> cases.getChildCount() == 2); // the seeded case and the add cell
		// The latest dialog is recorded before the tap, so finding the same one afterwards proves
		// the add cell opened no picture-source sheet.
		Dialog before = ShadowDialog.getLatestDialog();
		// Position 1 is the add cell, which follows the one seeded case.
		cases.performItemClick(cases.getChildAt(1), 1, 1);
		assertEquals("您还没有登录,请先登录", toast());
		assertEquals("no image source sheet", before, ShadowDialog.getLatestDialog());
	}

	@Test
	public void theNotebookRefusesACaseWithoutNameOrWithABadPhone() throws Exception {
		B0_CreateLesionCaseActivity notebook = Robolectric.buildActivity(B0_CreateLesionCaseActivity.class).setup().get();
		// With every field blank, finishing is refused first on the missing case name.
		notebook.findViewById(R.id.tv_create_lesion_case_finish).performClick();
		assertEquals("病例名称不能为空", toast());
		((EditText) notebook.findViewById(R.id.et_lesion_case_name)).setText("右肺结节随访");
		((EditText) notebook.findViewById(R.id.et_lesion_case_pa_tel)).setText("15412345678");
		// With a name set, the phone number is checked next; the test expects this number to fail
		// and the form to stay open.
		notebook.findViewById(R.id.tv_create_lesion_case_finish).performClick();
		assertEquals("请输入正确的手机号码", toast());
		assertFalse(notebook.isFinishing());
	}
}
