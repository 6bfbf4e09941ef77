/*
 * Drives the lesion tab under Robolectric the way a user would reach each screen. It covers the
 * topic list and its web page, and the classification grids and their cache. It also covers a
 * part's diseases with local filtering, the server-side disease search and a disease's detail
 * screen. Further tests send a camera case, keep a case notebook in SQLite with voice notes, and
 * send a lesion thread. lesionTab, openPart and openDisease chain: each goes one screen deeper
 * than the previous one and returns the activity started, taken with AppDriver.next. What the
 * server stored is read back through cases(), which asks the server for a disease's cases. photo()
 * writes a real PNG wherever a camera, editor or picker result is expected. The @Before method
 * clears the static login, and tests that need a user log in themselves or save one.
 */
package com.ralmetix.medicalimaging.lesion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralmetix.medicalimaging.AppDriver;
import com.ralmetix.medicalimaging.R;
import com.ralmetix.medicalimaging.StubServer;
import com.ralmetix.medicalimaging.activity.B0_CreateLesionCaseActivity;
import com.ralmetix.medicalimaging.activity.B0_LesionClassifyPartActivity;
import com.ralmetix.medicalimaging.activity.B0_LesionClassifyPartDetailActivity;
import com.ralmetix.medicalimaging.activity.B0_LesionGlarryActivity;
import com.ralmetix.medicalimaging.activity.B0_LesionSearchActivity;
import com.ralmetix.medicalimaging.activity.B0_PlayRecorderActivity;
import com.ralmetix.medicalimaging.activity.B0_SearchActivity;
import com.ralmetix.medicalimaging.activity.B0_SendLesionThreadActivity;
import com.ralmetix.medicalimaging.activity.B0_SoundRecorderActivity;
import com.ralmetix.medicalimaging.activity.SendActivity;
import com.ralmetix.medicalimaging.activity.SubJectDetailActivity;
import com.ralmetix.medicalimaging.activity.forum.ForumImagAct;
import com.ralmetix.medicalimaging.activity.forum.OtherUsersInfoAct;
import com.ralmetix.medicalimaging.app.App;
import com.ralmetix.medicalimaging.bean.usercenter.LoginResponse;
import com.ralmetix.medicalimaging.bean.usercenter.UserData;
import com.ralmetix.medicalimaging.db.CaseDatabaseHelper;
import com.ralmetix.medicalimaging.shareperf.CacheLesionClassify;
import com.ralmetix.medicalimaging.utils.Constants;
import com.ralmetix.medicalimaging.wdiget.imagepicker.PhotoInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** The lesion tab's jobs, each reached as a user reaches it (the notebook through its manifest entries). */
@RunWith(RobolectricTestRunner.class)
public class LesionJobsTest {

	@Before
	public void loggedOut() {
		// Clears the static login so no session carries over between tests.
		UserData.mInfoUtil = null;
	}

	/** Taps the 病灶 tab; returns the lesion fragment's view. */
	static View lesionTab(Activity main) throws Exception {
		main.findViewById(R.id.rl_tablesion).performClick();
		FragmentActivity host = (FragmentActivity) main;
		// The fragment and its view appear only after the tab's transaction runs, so the wait
		// covers both being non-null.
		AppDriver.waitFor(() -> fragment(host) != null && fragment(host).getView() != null);
		return fragment(host).getView();
	}

	private static Fragment fragment(FragmentActivity main) {
		// Finds the lesion fragment by the container id it is shown in.
		return main.getSupportFragmentManager().findFragmentById(R.id.fragment_lesion);
	}

	/** Logs in through the login form the logged-out start shows. */
	static void logIn(Activity main) throws Exception {
		AppDriver.logIn(main, "helper@example.com", "123456");
	}

	/** The lesion tab's anatomical part at gridPos (0 = 颅脑). */
	static B0_LesionClassifyPartActivity openPart(Activity main, int gridPos) throws Exception {
		GridView anatomy = (GridView) lesionTab(main).findViewById(R.id.gv_lesion_classify);
		// Waits until four cells are laid out, as getChildAt needs the cell to exist; gridPos must
		// therefore be below 4.
		AppDriver.waitFor(() -> anatomy.getChildCount() == 4);
		anatomy.performItemClick(anatomy.getChildAt(gridPos), gridPos, gridPos);
		// Peeking leaves the started intent in place for AppDriver.next; the intent only appears
		// after the tap animation ends.
		AppDriver.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null); // after the tap animation
		return AppDriver.next(main);
	}

	/** A disease (group, child) of an anatomical part. */
	static B0_LesionClassifyPartDetailActivity openDisease(Activity main, int gridPos, int group, int child) throws Exception {
		B0_LesionClassifyPartActivity part = openPart(main, gridPos);
		ExpandableListView diseases = (ExpandableListView) part.findViewById(R.id.phelv_lesion_classify_part);
		// More than one laid-out row means the group rows are expanded, so child rows exist to be
		// clicked.
		AppDriver.waitFor(() -> diseases.getExpandableListAdapter() != null && diseases.getChildCount() > 1);
		// Converts (group, child) to a row of the flat list; with group 0 expanded, its own row is
		// 0, so child 0 is row 1 and child 1 is row 2.
		int flat = diseases.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
		// getChildAt(flat) assumes the row is on screen, which holds for the first rows used here.
		diseases.performItemClick(diseases.getChildAt(flat), flat, 0);
		return AppDriver.next(part);
	}

	private static List<String> texts(Activity screen) {
		return AppDriver.texts(screen.getWindow().getDecorView());
	}

	/** The cases the server holds for a disease. */
	private static JSONArray cases(String diseaseId) {
		try {
			// The request is made as user 1; the disease's case list is read from the response
			// object.
			return AppDriver.ask("disease/disease", "1", new JSONObject().put("disease_id", diseaseId))
					.getJSONObject("response").getJSONArray("disease_case_content");
		} catch (Exception e) {
			// Checked exceptions are rethrown unchecked so the method can be called inside waitFor
			// lambdas.
			throw new IllegalStateException(e);
		}
	}

	private static File photo(File file) throws Exception {
		// The stream is closed by try-with-resources before the file is returned, so readers see a
		// complete 400 by 300 PNG.
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	@Test
	public void topicsListOpensTheTopicPageAndItsImageLinks() throws Exception {
		Activity main = AppDriver.launch();
		View tab = lesionTab(main);
		// rb_button1 switches the tab from the grids to the topic list.
		tab.findViewById(R.id.rb_button1).performClick();
		ListView list = (ListView) tab.findViewById(R.id.les_lv);
		assertEquals(View.VISIBLE, list.getVisibility());
		AppDriver.waitFor(() -> AppDriver.texts(tab).contains("胶质瘤分级的影像线索"));
		assertTrue(AppDriver.texts(tab).contains("急性脑梗死的CT与MRI表现")); // the banner's first title

		// the first plain row sits below the header row and the banner row
		list.performItemClick(list.getChildAt(2), 2, 2);
		SubJectDetailActivity page = AppDriver.next(main);
		WebView web = (WebView) page.findViewById(R.id.news_content);
		String url = shadowOf(web).getLastLoadedUrl();
		assertTrue(url, url.endsWith("/web/subject/3.html"));
		// A .png link from the page is handed to the WebViewClient as if the user tapped it, which
		// makes the page open the image screen instead of loading it.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url.replace(".html", ".png"));
		ForumImagAct image = AppDriver.next(page);
		assertEquals(url.replace(".html", ".png"), image.getIntent().getStringExtra("imageUrl"));
	}

	@Test
	public void classificationGridsComeFromTheServerAreCachedAndSwitchByCategory() throws Exception {
		Activity main = AppDriver.launch();
		View tab = lesionTab(main);
		GridView anatomy = (GridView) tab.findViewById(R.id.gv_lesion_classify);
		GridView systems = (GridView) tab.findViewById(R.id.gv_lesion_collection);
		// The anatomy grid is checked by laid-out children and the system grid by its adapter
		// count, each expecting four entries.
		AppDriver.waitFor(() -> anatomy.getChildCount() == 4 && systems.getAdapter() != null && systems.getAdapter().getCount() == 4);
		assertTrue(AppDriver.texts(tab).containsAll(Arrays.asList("颅脑", "胸部", "腹部", "脊柱")));
		// The cache keeps the raw server JSON under lesionJson and lesionSystemJson, which is why
		// plain substring checks suffice.
		CacheLesionClassify cache = new CacheLesionClassify(main);
		assertTrue(cache.read().get("lesionJson").contains("颅脑"));
		assertTrue(cache.readSystem().get("lesionSystemJson").contains("神经系统"));

		// The category icon opens a dialog; rl_system shows the system grid and hides the anatomy
		// grid, and rl_jiepo switches back.
		tab.findViewById(R.id.iv_category).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.rl_system).performClick();
		assertEquals(View.GONE, anatomy.getVisibility());
		AppDriver.waitFor(() -> AppDriver.texts(tab).contains("骨骼肌肉系统"));
		tab.findViewById(R.id.iv_category).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.rl_jiepo).performClick();
		assertEquals(View.VISIBLE, anatomy.getVisibility());
		assertEquals(View.GONE, systems.getVisibility());
	}

	@Test
	public void aPartListsItsDiseasesAndTheSearchBarFiltersThemLocally() throws Exception {
		B0_LesionClassifyPartActivity part = openPart(AppDriver.launch(), 0); // 颅脑
		AppDriver.waitFor(() -> texts(part).contains("胶质瘤"));
		assertTrue(texts(part).containsAll(Arrays.asList("颅脑", "脑血管病", "脑梗死", "Cerebral infarction", "颅内肿瘤")));

		// The part's search bar opens a screen that filters the diseases already loaded, matching
		// the English names as well.
		part.findViewById(R.id.rl_search).performClick();
		B0_SearchActivity search = AppDriver.next(part);
		EditText query = (EditText) search.findViewById(R.id.et_b0_search_point);
		query.setText("hemorrhage");
		AppDriver.waitFor(() -> texts(search).contains("脑出血"));
		assertFalse(texts(search).contains("脑梗死"));
		query.setText("肺");
		// A query with no match shows the empty view instead of rows.
		AppDriver.waitFor(() -> search.findViewById(R.id.tv_b0_search_none).getVisibility() == View.VISIBLE);
	}

	@Test
	public void theSearchIconFindsDiseasesOnTheServer() throws Exception {
		Activity main = AppDriver.launch();
		logIn(main);
		// The tab's search icon opens a dialog whose query is submitted from the keyboard and
		// answered by the server.
		lesionTab(main).findViewById(R.id.iv_right_image1).performClick();
		EditText query = (EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_search_text);
		query.setText("梗");
		query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		B0_LesionSearchActivity results = AppDriver.next(main);
		AppDriver.waitFor(() -> texts(results).contains("脑梗死"));
		assertTrue(texts(results).contains("颅脑")); // grouped by part: the grid shown was the anatomical one
		assertFalse(texts(results).contains("脑出血"));
	}

	@Test
	public void aDiseaseShowsItsAttributesCasesAndContributors() throws Exception {
		// Group 0, child 0 of the first part.
		B0_LesionClassifyPartDetailActivity detail = openDisease(AppDriver.launch(), 0, 0, 0); // 颅脑 / 脑梗死
		AppDriver.waitFor(() -> texts(detail).contains("左侧大脑中动脉供血区梗死"));
		assertTrue(texts(detail).containsAll(Arrays.asList("脑梗死", "1 of 2")));

		// a keyword in an attribute offers the web searches
		ListView content = (ListView) detail.findViewById(R.id.lv_lesion_classify_detail_content);
		// Row 1 of the content list holds the overview attribute.
		TextView overview = (TextView) content.getChildAt(1).findViewById(R.id.tv_disease_detail_item);
		assertTrue(overview.getText().toString().startsWith("概述:脑梗死是脑组织因血供中断发生缺血"));
		((Spanned) overview.getText()).getSpans(0, overview.length(), ClickableSpan.class)[0].onClick(overview);
		AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog platforms = ShadowDialog.getLatestDialog();
		assertEquals("搜索“缺血”", ((TextView) platforms.findViewById(R.id.tv_searched)).getText().toString());
		platforms.findViewById(R.id.rl_baidu).performClick();
		// The platform row starts a view intent whose URL carries the keyword as its query.
		assertEquals("http://www.baidu.com/s?wd=缺血", shadowOf(detail).getNextStartedActivity().getDataString());

		// a tap on the case's images opens them full screen
		View pager = detail.findViewById(R.id.ralmetix_lesion_detail_imgviewpager);
		// A down and an up at the same point 10 ms apart read as a tap rather than a swipe, so the
		// pager opens the gallery.
		pager.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 50, 0));
		pager.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 50, 50, 0));
		B0_LesionGlarryActivity gallery = AppDriver.next(detail);
		assertTrue(texts(gallery).containsAll(Arrays.asList("1 of 2", "CT平扫示左侧颞叶低密度灶")));

		// the contributors lead to the author's profile
		detail.findViewById(R.id.tv_footer_contributor).performClick();
		ListView contributors = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_contributes);
		// The contributors dialog lists one row, joining the case name and its author.
		AppDriver.waitFor(() -> contributors.getChildCount() == 1);
		assertEquals("左侧大脑中动脉供血区梗死 李医生", ((TextView) contributors.getChildAt(0)).getText().toString());
		contributors.performItemClick(contributors.getChildAt(0), 0, 0);
		// Picking a contributor starts the profile screen with the author's uid as an extra.
		Intent profile = shadowOf(detail).getNextStartedActivity();
		assertEquals(OtherUsersInfoAct.class.getName(), profile.getComponent().getClassName());
		assertEquals("2", profile.getStringExtra("uid"));
		// The case grid holds the one case plus the add cell.
		assertEquals("the case and the add cell", 2, ((GridView) detail.findViewById(R.id.gv_lesion_case)).getAdapter().getCount());
	}

	@Test
	public void aCaseTakenWithTheCameraIsSentAndShowsInTheDisease() throws Exception {
		// Mounted external storage with registered free blocks lets the app's storage check pass
		// before it takes the photo.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // a phone with room for the photo
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
		Activity main = AppDriver.launch();
		logIn(main);
		AppDriver.settle();
		// Group 0, child 1 has one case, so the add cell is at index 1.
		B0_LesionClassifyPartDetailActivity detail = openDisease(main, 0, 0, 1); // 颅脑 / 脑出血, one case
		GridView cells = (GridView) detail.findViewById(R.id.gv_lesion_case);
		AppDriver.waitFor(() -> cells.getChildCount() == 2); // the case and the add cell
		SendActivity send = fromCamera(detail, 1);
		ViewGroup firstRow = (ViewGroup) ((ViewGroup) send.findViewById(R.id.selected_img_lay)).getChildAt(0);
		assertEquals("the photo and the add tile", 2, firstRow.getChildCount());
		// a tap on the photo opens the editor; the file it saved and hands back takes the photo's place
		firstRow.getChildAt(0).performClick();
		Intent editor = shadowOf(send).getNextStartedActivityForResult().intent;
		File edited = photo(new File(send.getCacheDir(), "edited.png"));
		shadowOf(send).receiveResult(editor, 2007, new Intent().putExtra("saveUri", edited.getPath()));
		assertEquals(edited.getPath(), App.mApp.mSelectedImgs.get(0).getPathAbsolute());
		((EditText) send.findViewById(R.id.thread_content)).setText("右侧基底节区高密度影");
		// The right title button sends the case, and the screen finishes with RESULT_OK once the
		// server accepts it.
		send.findViewById(R.id.tvTitleBtnRightButton).performClick();
		AppDriver.waitFor(send::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(send).getResultCode());
		// The disease had one case, so a count of 2 means the new case is stored and sits at index
		// 1.
		AppDriver.waitFor(() -> cases("2").length() == 2);
		JSONObject image = cases("2").getJSONObject(1).getJSONArray("case_imgs").getJSONObject(0);
		assertEquals("右侧基底节区高密度影", image.getString("case_imgs_des"));
		// The stored image is served as JPEG although a PNG was taken.
		assertEquals("image/jpeg", new URL(image.getString("case_imgs")).openConnection().getContentType());

		// back on the disease, it shows the new case, and its name switches the pager to it
		AppDriver.returnTo(detail, send);
		AppDriver.waitFor(() -> texts(detail).contains("影像小助手的病例2") && cells.getChildCount() == 3);
		ViewPager pager = (ViewPager) detail.findViewById(R.id.ralmetix_lesion_detail_imgviewpager);
		// The old pager adapter is kept so the check below can show that picking a case installs a
		// new one.
		PagerAdapter before = pager.getAdapter();
		cells.performItemClick(cells.getChildAt(1), 1, 1);
		TextView picked = (TextView) cells.getChildAt(1).findViewById(R.id.btn_lesiono_case_name);
		// The picked case is marked by its name turning red.
		AppDriver.waitFor(() -> picked.getCurrentTextColor() == detail.getResources().getColor(R.color.tab_bar_text_red));
		assertTrue(pager.getAdapter() != before);

		// the next case taken with the camera holds only its own photo
		SendActivity next = fromCamera(detail, 2);
		assertEquals(2, ((ViewGroup) ((ViewGroup) next.findViewById(R.id.selected_img_lay)).getChildAt(0)).getChildCount());
	}

	/** Taps the disease's add cell, takes a photo with the camera and returns the case screen it opens. */
	private static SendActivity fromCamera(B0_LesionClassifyPartDetailActivity detail, int addCell) throws Exception {
		GridView cells = (GridView) detail.findViewById(R.id.gv_lesion_case);
		// addCell must be the index of the add cell, which follows the existing cases.
		cells.performItemClick(cells.getChildAt(addCell), addCell, addCell);
		ShadowDialog.getLatestDialog().findViewById(R.id.take_photo).performClick();
		Intent camera = shadowOf(detail).getNextStartedActivityForResult().intent;
		// The app reads the photo from the file named in EXTRA_OUTPUT, so a real PNG is written to
		// that path before the result is delivered.
		photo(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		// No result data is sent, since the photo is taken from the output file.
		shadowOf(detail).receiveResult(camera, Activity.RESULT_OK, null);
		return AppDriver.next(detail);
	}

	@Test
	public void theCaseNotebookKeepsPatientFieldsDatesAndVoiceNotes() throws Exception {
		// nothing in the app opens the notebook: it is started through its manifest entry
		B0_CreateLesionCaseActivity notebook = Robolectric.buildActivity(B0_CreateLesionCaseActivity.class).setup().get();
		((EditText) notebook.findViewById(R.id.et_lesion_case_name)).setText("右肺结节随访");
		((EditText) notebook.findViewById(R.id.et_lesion_case_pa_name)).setText("王某");
		((EditText) notebook.findViewById(R.id.et_lesion_case_pa_age)).setText("56");
		((EditText) notebook.findViewById(R.id.et_lesion_case_pa_tel)).setText("13912345678");
		notebook.findViewById(R.id.rl_lesion_sex).performClick();
		((ListView) shadowOf(notebook.getApplication()).getLatestPopupWindow().getContentView()).performItemClick(null, 1, 1);
		notebook.findViewById(R.id.rl_lesion_remind_date).performClick();
		// The date picker is a DialogFragment added by a transaction, so the wait lets it attach
		// before its dialog is read.
		AppDriver.waitFor(() -> notebook.getSupportFragmentManager().findFragmentByTag("datepicker") != null);
		DatePickerDialog picker = (DatePickerDialog) ((DialogFragment) notebook.getSupportFragmentManager().findFragmentByTag("datepicker")).getDialog();
		// DatePicker months are zero-based, so month 2 is written as 03, while the day is written
		// without padding.
		picker.getDatePicker().updateDate(2027, 2, 7);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TextView remind = (TextView) notebook.findViewById(R.id.tv_lesion_remind_date);
		AppDriver.waitFor(() -> remind.getText().toString().equals("2027-03-7"));

		// a voice note: record, 完成, and it is listed
		notebook.findViewById(R.id.btn_soundrecoder).performClick();
		B0_SoundRecorderActivity recorder = AppDriver.next(notebook);
		recorder.findViewById(R.id.recordButton).performClick();
		// Starting a recording shows the stop button; the finish control closes the recorder, and
		// returnTo hands its result back to the notebook.
		assertEquals(View.VISIBLE, recorder.findViewById(R.id.stopButton).getVisibility());
		recorder.findViewById(R.id.tv_soundrecoder_finish).performClick();
		AppDriver.returnTo(notebook, recorder);
		GridView notes = (GridView) notebook.findViewById(R.id.gv_sound_list);
		AppDriver.waitFor(() -> notes.getChildCount() == 1);
		String note = ((TextView) notes.getChildAt(0).findViewById(R.id.tv_lesion_case_sound_item)).getText().toString();
		// Recordings are named with a fixed prefix and an .amr extension.
		assertTrue(note, note.startsWith("录音") && note.endsWith(".amr"));

		// played back from the folder it was recorded into, with the reels turning
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Environment.getExternalStorageDirectory().getAbsolutePath()
				+ Constants.CASEDATAPATH + "/" + note), new ShadowMediaPlayer.MediaInfo(65000, 0));
		notes.performItemClick(notes.getChildAt(0), 0, 0);
		// As in openPart, the player starts only after the tap animation, so the wait peeks
		// without taking the intent.
		AppDriver.waitFor(() -> shadowOf(notebook).peekNextStartedActivity() != null); // after the tap animation
		B0_PlayRecorderActivity player = AppDriver.next(notebook);
		player.findViewById(R.id.playButton).performClick();
		assertEquals(View.VISIBLE, player.findViewById(R.id.pauseButton).getVisibility());
		assertEquals("01:05", ((TextView) player.findViewById(R.id.totaltime)).getText().toString());
		assertTrue("the reels turn", player.findViewById(R.id.wheel_left).getAnimation() != null);

		// Finishing the notebook writes the case, and the database is opened below by the same
		// name and version to read it back.
		notebook.findViewById(R.id.tv_create_lesion_case_finish).performClick();
		assertTrue(notebook.isFinishing());
		SQLiteDatabase db = new CaseDatabaseHelper(notebook, "lesioncase", null, 1).getReadableDatabase();
		// The case row and its sound row are joined on case_id and found by the case name typed
		// above.
		Cursor row = db.rawQuery("select case_pa_name, case_pa_sex, case_pa_age, case_remind_date, case_sound"
				+ " from message join sound using (case_id) where case_name = ?", new String[] { "右肺结节随访" });
		assertTrue(row.moveToFirst());
		assertEquals(Arrays.asList("王某", "女", "56", "2027-03-7", note),
				Arrays.asList(row.getString(0), row.getString(1), row.getString(2), row.getString(3), row.getString(4)));
		db.close();
	}

	@Test
	public void aLesionThreadIsRefusedWithoutAnImageAndSentWithOne() throws Exception {
		// The stub server is started directly because no launch happens in this test.
		StubServer.start();
		LoginResponse seeded = new LoginResponse(); // logged in as the seeded 影像小助手, as the login form leaves it
		seeded.setUser_id("1");
		seeded.setUsername("影像小助手");
		// Saving user id 1 into UserData makes the screen send as that account without going
		// through the login form.
		UserData.saveUserInfo(App.mApp, seeded);
		// nothing in the app opens this screen either: it is started through its manifest entry
		Intent intent = new Intent(App.mApp, B0_SendLesionThreadActivity.class).putExtra("disease_id", "5"); // 肺癌, no case yet
		B0_SendLesionThreadActivity send = Robolectric.buildActivity(B0_SendLesionThreadActivity.class, intent).setup().get();
		send.findViewById(R.id.tvTitleBtnRightButton).performClick();
		AppDriver.waitFor(() -> ShadowToast.getLatestToast() != null);
		// With no selected image the server refuses, a toast appears and the screen stays open.
		assertFalse("no image: the server refuses and the screen stays", send.isFinishing());

		// it sends the images picked before it opened (App.mApp.mSelectedImgs)
		PhotoInfo picked = new PhotoInfo();
		picked.setPathAbsolute(photo(new File(send.getCacheDir(), "IMG_0100.png")).getPath());
		// The screen reads the shared App.mApp.mSelectedImgs when it opens, so the image is added
		// before a fresh instance is built.
		App.mApp.mSelectedImgs.add(picked);
		B0_SendLesionThreadActivity again = Robolectric.buildActivity(B0_SendLesionThreadActivity.class, intent).setup().get();
		again.findViewById(R.id.tvTitleBtnRightButton).performClick();
		AppDriver.waitFor(again::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());
		// The stored case's author is the saved user.
		assertEquals("影像小助手", cases("5").getJSONObject(0).getString("case_author"));
	}
}
