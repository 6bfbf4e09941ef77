/*
 * Tests the drawing board reached by downloading the brain atlas and tapping its grid tile. Most
 * assertions read the board's title, its pin list, or pixel colours of the rendered window, which
 * native graphics mode makes meaningful. board() builds the route to the board. paintView, title
 * and pinNames read its state, screen renders the decor view into a bitmap, and touch dispatches
 * synthetic MotionEvents. onScreen and pinHead turn image coordinates into window pixels, so
 * colour checks can land on a pin. Every test repeats the full download, after freshDevice has
 * emptied storage and the download tasks.
 */
package com.ralmetix.medicalimaging.atlas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralmetix.medicalimaging.AppDriver;
import com.ralmetix.medicalimaging.R;
import com.ralmetix.medicalimaging.activity.A0_DataActivity;
import com.ralmetix.medicalimaging.activity.A0_DrawingBoardActivity;
import com.ralmetix.medicalimaging.activity.A0_DrawingBoardNoSearchActivity;
import com.ralmetix.medicalimaging.activity.A0_PointLabelActivity;
import com.ralmetix.medicalimaging.activity.A0_PopupViewDetailActivity;
import com.ralmetix.medicalimaging.activity.A0_ReportProblemActivity;
import com.ralmetix.medicalimaging.activity.A0_SearchActivity;
import com.ralmetix.medicalimaging.activity.A0_SearchPointMainActivity;
import com.ralmetix.medicalimaging.activity.A0_SearchResultActivity;
import com.ralmetix.medicalimaging.bean.PointPosition;
import com.ralmetix.medicalimaging.utils.ScreenUtils;
import com.ralmetix.medicalimaging.wdiget.PaintView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The drawing board of a downloaded package: images, sequences, pins, pen, and what it opens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawingBoardTest {

	@Before
	public void freshDevice() throws Exception {
		// Reuses the atlas tests' reset: the same storage folder emptied, download tasks cleared
		// and the user logged out. Without it a package left by an earlier test would change the
		// grid.
		new AtlasPackagesTest().freshDevice();
	}

	/** From the start: the brain atlas downloaded, then its tile in the grid tapped. */
	static A0_DrawingBoardActivity board() throws Exception {
		// withBrainAtlas returns only once the package is unpacked and the grid shows exactly one
		// tile, so index 0 below is that tile.
		Activity main = AtlasPackagesTest.withBrainAtlas();
		GridView grid = (GridView) main.findViewById(R.id.gv_normal);
		AtlasPackagesTest.tap(grid, 0);
		// the board opens when the tile's scale animation ends
		for (int i = 0; i < 20 && shadowOf(main).peekNextStartedActivity() == null; i++)
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// By now the loop above has idled at most 20 × 100 ms = 2 s of main-looper time, waiting
		// for the tile's animation to record the board's start.
		A0_DrawingBoardActivity board = AppDriver.next(main);
		// The PaintView is added to its container after the board starts, and paintView returns
		// null until then.
		AppDriver.waitFor(() -> paintView(board) != null);
		return board;
	}

	static PaintView paintView(Activity board) {
		ViewGroup box = (ViewGroup) board.findViewById(R.id.rl_contain_paintview);
		// Returning null for an empty container lets waitFor conditions test for the view without
		// throwing.
		return box.getChildCount() == 0 ? null : (PaintView) box.getChildAt(0);
	}

	static String title(Activity board) {
		return ((TextView) board.findViewById(R.id.tv_drawingboard_title)).getText().toString();
	}

	static List<String> pinNames(Activity board) {
		List<String> names = new ArrayList<String>();
		// Names keep the order of the current image's pin list, which the tests compare with exact
		// lists.
		for (PointPosition p : paintView(board).getCurrentPointPosition())
			names.add(p.getCh_name());
		return names;
	}

	/** The screen as drawn now. */
	static Bitmap screen(Activity activity) {
		View v = activity.getWindow().getDecorView();
		// The bitmap matches the whole decor view, so getPixel coordinates are window coordinates.
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		return b;
	}

	static void touch(View v, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Down time and event time are both now, with no meta state; the event is recycled once
		// dispatched because nothing keeps it.
		MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	@Test
	public void boardShowsTheMiddleImageMovesWithTheSeekBarAndSwitchesSequence() throws Exception {
		A0_DrawingBoardActivity board = board();
		// 2 images in T1WI: the middle one (index 1) first, with its pins
		assertEquals("T1WI 2", title(board));
		assertEquals(Arrays.asList("侧脑室", "小脑"), pinNames(board));

		// seek bar: pressed shows the cut thumbnail, dragged to the start shows image 1
		View seekBar = board.findViewById(R.id.sb);
		View cut = board.findViewById(R.id.cv_showcutview);
		// x = 0 is the left end of the bar; with two images, lifting there selects image 1, which
		// has a different pin list.
		touch(seekBar, MotionEvent.ACTION_DOWN, 0, 5);
		assertEquals(View.VISIBLE, cut.getVisibility());
		touch(seekBar, MotionEvent.ACTION_UP, 0, 5);
		assertEquals(View.GONE, cut.getVisibility());
		assertEquals("T1WI 1", title(board));
		assertEquals(Arrays.asList("额叶", "侧脑室"), pinNames(board));

		// the sequence picker: T2WI
		board.findViewById(R.id.ll_drawingboard_title).performClick();
		Dialog picker = ShadowDialog.getLatestDialog();
		ListView sequences = (ListView) picker.findViewById(R.id.lv_sequence);
		// Waits until both sequence rows are laid out before reading their texts.
		AppDriver.waitFor(() -> sequences.getChildCount() == 2);
		assertEquals(Arrays.asList("T1WI", "T2WI"), AppDriver.texts(sequences));
		// Row 1 is T2WI; switching sequence starts at its image 1, which has only one pin.
		AtlasPackagesTest.tap(sequences, 1);
		AppDriver.waitFor(() -> "T2WI 1".equals(title(board)));
		assertEquals(Arrays.asList("额叶"), pinNames(board));
	}

	@Test
	public void aSeekBarFlickShowsTheImageWhereTheFingerLeavesTheBar() throws Exception {
		A0_DrawingBoardActivity board = board();
		View seekBar = board.findViewById(R.id.sb);
		// The finger goes down at the right end, moves to the middle and lifts at 0. Image 1 shows
		// that the lift point decides, not where the touch began or last moved.
		touch(seekBar, MotionEvent.ACTION_DOWN, seekBar.getWidth(), 5);
		touch(seekBar, MotionEvent.ACTION_MOVE, seekBar.getWidth() / 2f, 5);
		touch(seekBar, MotionEvent.ACTION_UP, 0, 5);
		assertEquals("T1WI 1", title(board));
	}

	/** Where the board shows a point of its image: scaled from 768 px wide to the screen width, 70 px down. */
	static float[] onScreen(Activity board, float x, float y) {
		// For example, a 720 px wide screen gives scale 720/768 = 0.9375, so image point (256,
		// 256) maps to (240, 305.625).
		float scale = ScreenUtils.getScreenWidth(board) / 768f;
		return new float[] { x * scale, (y + 70) * scale };
	}

	/** The colour drawn at a pin's head (the pin stands on its point). */
	static int pinHead(Activity board, PointPosition p) {
		float[] at = onScreen(board, p.getCoord_x(), p.getCoord_y());
		// Samples two thirds of the unclicked pin bitmap's height above the point. With a 48 px
		// tall bitmap that is 32 px up, inside the pin's head.
		return screen(board).getPixel((int) at[0], (int) at[1] - paintView(board).normalUnClickedBmp.getHeight() * 2 / 3);
	}

	/**
	 * The exact head colours the tests expect for a pin that is not selected (red) and one that is
	 * selected (blue).
	 */
	static final int RED_PIN = Color.rgb(224, 32, 32), BLUE_PIN = Color.rgb(32, 96, 224);

	@Test
	public void pinsHideAndShowAndTheExtraImageCoversThem() throws Exception {
		A0_DrawingBoardActivity board = board();
		PointPosition ventricle = paintView(board).getCurrentPointPosition().get(0);
		assertEquals(RED_PIN, pinHead(board, ventricle));
		CheckBox hide = (CheckBox) board.findViewById(R.id.cb_drawingboard_label_1);
		// The checkbox text names what the next tap will do, so it reads 显示 while the pins are
		// hidden.
		hide.performClick();
		assertEquals("显示", hide.getText().toString());
		assertNotEquals(RED_PIN, pinHead(board, ventricle));
		hide.performClick();
		assertEquals("隐藏", hide.getText().toString());
		assertEquals(RED_PIN, pinHead(board, ventricle));

		// the extra image of this image (a triangle in the atlas colour) over the middle, pins hidden
		float[] middle = onScreen(board, 256, 256);
		// Before the extra image is switched on, the middle of the image is grey.
		assertEquals(Color.rgb(0xc0, 0xc0, 0xc0), screen(board).getPixel((int) middle[0], (int) middle[1]));
		board.findViewById(R.id.cb_drawingboard_label_3).performClick();
		// After the switch the same pixel takes the triangle's colour and the pin head is covered.
		assertEquals(Color.rgb(0x8c, 0x6b, 0xb1), screen(board).getPixel((int) middle[0], (int) middle[1]));
		assertNotEquals(RED_PIN, pinHead(board, ventricle));
	}

	@Test
	public void pinListSortedByPinyinHighlightsTheChosenPin() throws Exception {
		A0_DrawingBoardActivity board = board();
		board.findViewById(R.id.cb_drawingboard_label_2).performClick();
		// The pin list opens as its own activity. 侧脑室 (ce) sorts before 小脑 (xiao) by pinyin, each
		// row giving the Chinese then the English name.
		A0_PointLabelActivity labels = AppDriver.next(board);
		ListView list = (ListView) labels.findViewById(R.id.lv_pointlabel);
		AppDriver.waitFor(() -> list.getChildCount() == 2);
		assertEquals(Arrays.asList("侧脑室", "Lateral ventricle", "小脑", "Cerebellum"), AppDriver.texts(list));

		PointPosition cerebellum = paintView(board).getCurrentPointPosition().get(1);
		assertEquals(RED_PIN, pinHead(board, cerebellum));
		// Tapping the cerebellum row finishes the list; once back on the board that pin is drawn
		// selected, in blue.
		AtlasPackagesTest.tap(list, 1);
		assertTrue(labels.isFinishing());
		AppDriver.returnTo(board, labels);
		assertEquals(BLUE_PIN, pinHead(board, cerebellum));
	}

	@Test
	public void gradingTableOpensItsStandardOnTap() throws Exception {
		A0_DrawingBoardActivity board = board();
		board.findViewById(R.id.cb_drawingboard_label_4).performClick();
		// The grading table opens as its own activity; the tap below expands the row to show its
		// standard text.
		A0_DataActivity table = AppDriver.next(board);
		ListView list = (ListView) table.findViewById(R.id.lv_data);
		AppDriver.waitFor(() -> list.getChildCount() == 1);
		assertEquals(Arrays.asList("脑白质病变Fazekas分级"), AppDriver.texts(list));
		AtlasPackagesTest.tap(list, 0);
		assertEquals("0级：无\n\n1级：点状\n\n2级：斑片状融合开始\n\n3级：大片融合。",
				((TextView) list.getChildAt(0).findViewById(R.id.tv_standard_content)).getText().toString());
		assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.tv_standard_content).getVisibility());
	}

	@Test
	public void penDrawsUndoesRedoesClearsTakesAColourAndSharesTheSnapshot() throws Exception {
		A0_DrawingBoardActivity board = board();
		PaintView paint = paintView(board);
		board.findViewById(R.id.cb_drawingboard_edit).performClick();
		// Edit mode swaps the seek bar for the edit tools and shows the share button.
		assertEquals(View.VISIBLE, board.findViewById(R.id.ll_drawing_edit_area).getVisibility());
		assertEquals(View.GONE, board.findViewById(R.id.sb).getVisibility());
		assertEquals(View.VISIBLE, board.findViewById(R.id.iv_drawingboard_share).getVisibility());

		// a white stroke across y = 300, below the image
		touch(paint, MotionEvent.ACTION_DOWN, 40, 300);
		touch(paint, MotionEvent.ACTION_MOVE, 100, 300);
		touch(paint, MotionEvent.ACTION_MOVE, 160, 300);
		touch(paint, MotionEvent.ACTION_UP, 160, 300);
		// Pixel (80, 300) lies on the stroke drawn from x = 40 to 160, so undo, redo and clear can
		// each be checked at the same point.
		assertEquals(Color.WHITE, screen(board).getPixel(80, 300));
		board.findViewById(R.id.ll_undo).performClick();
		assertNotEquals(Color.WHITE, screen(board).getPixel(80, 300));
		board.findViewById(R.id.ll_redo).performClick();
		assertEquals(Color.WHITE, screen(board).getPixel(80, 300));
		board.findViewById(R.id.ll_clear).performClick();
		assertNotEquals(Color.WHITE, screen(board).getPixel(80, 300));

		// the colour picker: a touch on the board of colours gives the pen its colour
		board.findViewById(R.id.ll_color).performClick();
		Dialog picker = ShadowDialog.getLatestDialog();
		View colours = picker.findViewById(R.id.iv_color_range);
		AppDriver.waitFor(() -> colours.getWidth() > 0);
		// x = 2 touches the left edge of the colour board. The chosen colour's red channel must
		// come out within 40 of 255, which the delta argument below allows.
		touch(colours, MotionEvent.ACTION_DOWN, 2, colours.getHeight() / 2);
		touch(colours, MotionEvent.ACTION_UP, 2, colours.getHeight() / 2);
		assertFalse(picker.isShowing());
		int colour = ((ColorDrawable) board.findViewById(R.id.tv_showpaintcolor).getBackground()).getColor();
		assertEquals(255, Color.red(colour), 40);
		touch(paint, MotionEvent.ACTION_DOWN, 40, 320);
		touch(paint, MotionEvent.ACTION_MOVE, 100, 320);
		touch(paint, MotionEvent.ACTION_UP, 160, 320);
		// The second stroke, at y = 320, must carry exactly the colour shown in the swatch.
		assertEquals(colour, screen(board).getPixel(80, 320));

		// share: the snapshot is saved for the share sheet
		board.findViewById(R.id.iv_drawingboard_share).performClick();
		// The decoded snapshot has the paint view's width and the second stroke's colour at (80,
		// 320), so it is taken from the paint view.
		Bitmap shared = BitmapFactory.decodeFile(board.getStrokeFilePath());
		assertEquals(paint.getWidth(), shared.getWidth());
		assertEquals(colour, shared.getPixel(80, 320));
	}

	@Test
	public void pinPopupOpensTheDetailWhoseReportIsRefusedEmptyAndSentChecked() throws Exception {
		A0_DrawingBoardActivity board = board();
		PaintView paint = paintView(board);
		PointPosition ventricle = paint.getCurrentPointPosition().get(0);
		float[] pin = onScreen(board, ventricle.getCoord_x(), ventricle.getCoord_y());
		// a tap on the pin selects it and draws its name popup above it; a tap on the popup opens the detail
		touch(paint, MotionEvent.ACTION_DOWN, pin[0], pin[1] - 4);
		touch(paint, MotionEvent.ACTION_UP, pin[0], pin[1] - 4);
		assertEquals(BLUE_PIN, pinHead(board, ventricle));
		// The popup sits above the selected pin, its bottom one clicked-bitmap height above the
		// point; a touch 4 px higher hits the popup.
		float popupBottom = pin[1] - paint.normalClickedBmp.getHeight();
		touch(paint, MotionEvent.ACTION_DOWN, pin[0], popupBottom - 4);
		touch(paint, MotionEvent.ACTION_UP, pin[0], popupBottom - 4);
		A0_PopupViewDetailActivity detail = AppDriver.next(board);
		assertEquals(Arrays.asList("侧脑室", "结构名称", "Lateral ventricle", "描述", "左右各一，内含脑脊液，经室间孔与第三脑室相通。"),
				AppDriver.texts(detail.findViewById(R.id.sv_popupview)).subList(0, 5));
		detail.findViewById(R.id.ib_popupview_baike).performClick();
		// The encyclopedia button starts a view intent whose URL carries the structure's Chinese
		// name as the search word.
		assertEquals("http://baike.baidu.com/search/word?word=侧脑室", shadowOf(detail).getNextStartedActivity().getDataString());

		detail.findViewById(R.id.tv_popupview_report_problem).performClick();
		A0_ReportProblemActivity report = AppDriver.next(detail);
		// no error type checked: submit does nothing
		report.findViewById(R.id.tv_report_submit).performClick();
		// Idling a full second would let any delayed finish happen, so the report screen staying
		// open proves the empty submit was refused.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertFalse(report.isFinishing());
		((CheckBox) report.findViewById(R.id.cb_report_err_location)).setChecked(true);
		((EditText) report.findViewById(R.id.et_report_err_add)).setText("位置偏左");
		report.findViewById(R.id.tv_report_submit).performClick();
		// With one error type checked and a note added, submit finishes the screen.
		AppDriver.waitFor(report::isFinishing);
		// the server counted one report for this structure: the empty one never went out
		assertEquals("感谢您的反馈，该结构已收到1条纠错", AtlasPackagesTest.toast());
	}

	@Test
	public void searchFindsTheImagesOfAStructureAndOpensTheBoardOnOneWithItHighlighted() throws Exception {
		A0_DrawingBoardActivity board = board();
		board.findViewById(R.id.iv_drawingboard_search).performClick();
		A0_SearchPointMainActivity all = AppDriver.next(board);
		ListView names = (ListView) all.findViewById(R.id.lv_search_point);
		// The search screen first lists all three structures of the package.
		AppDriver.waitFor(() -> names.getChildCount() == 3);
		assertEquals(Arrays.asList("侧脑室", "Lateral ventricle", "额叶", "Frontal lobe", "小脑", "Cerebellum"), AppDriver.texts(names));

		all.findViewById(R.id.rl_search).performClick();
		A0_SearchActivity search = AppDriver.next(all);
		EditText query = (EditText) search.findViewById(R.id.et_search_point);
		ListView found = (ListView) search.findViewById(R.id.lv_search);
		query.setText("xyz");
		AppDriver.waitFor(() -> search.findViewById(R.id.tv_search_none).getVisibility() == View.VISIBLE);
		// An upper-case fragment of the English name finds exactly the cerebellum, while "xyz"
		// before it shows the empty notice.
		query.setText("CEREB");
		AppDriver.waitFor(() -> found.getVisibility() == View.VISIBLE && found.getChildCount() == 1);
		assertEquals(Arrays.asList("小脑", "Cerebellum"), AppDriver.texts(found));

		AtlasPackagesTest.tap(found, 0);
		A0_SearchResultActivity results = AppDriver.next(search);
		ListView images = (ListView) results.findViewById(R.id.lv_search_result);
		AppDriver.waitFor(() -> images.getChildCount() == 2);
		// Each row gives a sequence name and the image number, one row per sequence where the
		// structure appears.
		assertEquals(Arrays.asList("T1加权像", "2", "T2加权像", "2"), AppDriver.texts(images));

		AtlasPackagesTest.tap(images, 1);
		A0_DrawingBoardNoSearchActivity shown = AppDriver.next(results);
		AppDriver.waitFor(() -> paintView(shown) != null);
		// The board opened from a search result shows the chosen sequence and image, with the
		// searched structure's pin drawn selected.
		assertEquals("T2WI 2", ((TextView) shown.findViewById(R.id.tv_drawingboard_nosearch_title)).getText().toString());
		PointPosition cerebellum = paintView(shown).getCurrentPointPosition().get(1);
		assertEquals("小脑", cerebellum.getCh_name());
		assertEquals(BLUE_PIN, pinHead(shown, cerebellum));
	}
}
