/*
 * Drives the writing side of the community under Robolectric: a new post with album photos, an
 * edited image and a friend to remind; the rule that a post needs both text and an image;
 * additions to one's own post; and comments and replies with a picture. Album is a content
 * provider registered under the MediaStore authority so that the photo picker lists test photos,
 * and takePhoto answers camera intents by writing a file where the intent asked. The runner draws
 * with native graphics at a fixed 360x640 dp xhdpi screen, so bitmaps are really encoded and rows
 * have real sizes for touch events. Each test logs in as uid 2 through the form, opens the
 * community tab and then checks the server's copy through AppDriver.ask.
 */
package com.ralmetix.medicalimaging.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralmetix.medicalimaging.AppDriver;
import com.ralmetix.medicalimaging.R;
import com.ralmetix.medicalimaging.activity.forum.ForumDetailActivity;
import com.ralmetix.medicalimaging.activity.forum.ForumImagAct;
import com.ralmetix.medicalimaging.activity.forum.SelectFriendsActivity;
import com.ralmetix.medicalimaging.activity.forum.SendThreadActivity;
import com.ralmetix.medicalimaging.app.App;
import com.ralmetix.medicalimaging.bean.forum.ThreadListResponse;
import com.ralmetix.medicalimaging.bean.usercenter.UserData;
import com.ralmetix.medicalimaging.wdiget.cropview.DecorateImageActivity;
import com.ralmetix.medicalimaging.wdiget.imagepicker.LocalPhotoActivity;
import com.ralmetix.medicalimaging.wdiget.pullToRefreshView.PullToRefreshBase;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/** Writing in the community: a new post, additions to one's own post, comments and replies with a picture. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PostsAndCommentsTest {

	/** The phone's photo album, as LocalPhotoActivity reads it from MediaStore. */
	public static class Album extends ContentProvider {
		/**
		 * Paths of the photos the album lists, in the order they were added.
		 */
		final List<String> photos = new ArrayList<String>();

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// The cursor takes the caller's projection; each row is a path and the "Camera" folder
			// name, so the projection is taken to ask for two columns in that order. Selection and
			// sort order are ignored.
			MatrixCursor cursor = new MatrixCursor(projection);
			for (String photo : photos)
				cursor.addRow(new Object[] { photo, "Camera" });
			return cursor;
		}

		@Override
		public boolean onCreate() {
			// Nothing to set up; true tells the system the provider loaded.
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Before
	public void loggedOutWithAnSdCard() {
		// Clears the static login left by an earlier test, so each test starts logged out.
		UserData.mInfoUtil = null;
		// Reports the external storage as mounted, and registers 1000 blocks with 1000 free and
		// available, so the app sees space for camera and edited images.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
	}

	/** A 400x300 photo of one colour, written where a camera or the album keeps it. */
	private static String photo(File file, int color) throws Exception {
		// The directory is created first so that the stream can be opened inside it.
		file.getParentFile().mkdirs();
		Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality of 100 has no effect on the output.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file.getPath();
	}

	/** Logs in through the login form as the seeded 李医生 (uid 2, who follows 影像小助手). */
	private static Activity logIn() throws Exception {
		Activity main = AppDriver.launch();
		AppDriver.logIn(main, "doctor.li@example.com", "123456");
		// the user centre it lands on loads its parts one request after another, 100 ms apart; the
		// last is the followings list (李医生 follows one). A user reads it before moving on.
		ListView followings = (ListView) main.findViewById(R.id.list_followings);
		// Each poll idles 100 ms so the user centre's chained requests can advance; the wait ends
		// once the followings list has at least one row.
		AppDriver.waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return followings.getAdapter() != null && followings.getAdapter().getCount() > 0;
		});
		return main;
	}

	private static Activity community(Activity main) throws Exception {
		main.findViewById(R.id.rl_tabcommunity).performClick();
		// The camera icon on the community title bar marks that the tab is showing.
		AppDriver.waitFor(() -> main.findViewById(R.id.iv_right_image2) != null);
		return main;
	}

	/** Taps the camera icon and picks {@code choice} (take_photo / select_fromalbum) in the sheet it opens. */
	private static void pickImagesVia(Activity main, int choice) throws Exception {
		main.findViewById(R.id.iv_right_image2).performClick();
		// The sheet is the dialog shown last; choice is the id of one of its buttons.
		ShadowDialog.getLatestDialog().findViewById(choice).performClick();
	}

	/** Answers the camera {@code activity} opened with a photo in the file the camera was asked to fill. */
	private static void takePhoto(Activity activity) throws Exception {
		// The camera was started for a result; taking it here also removes it from the record of
		// started activities.
		Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The photo goes to the path in EXTRA_OUTPUT, not to the intent's data, so the app must
		// read back the file it named.
		photo(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), Color.GRAY);
		// Result data is null, as a camera gives when it wrote to EXTRA_OUTPUT.
		shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
	}

	private static List<String> feed(Activity main) {
		// Every text in the all-posts list, in display order.
		return AppDriver.texts(main.findViewById(R.id.pull_refresh_list));
	}

	/** Taps the post with this text in the community's all-posts feed and returns the detail screen. */
	private static ForumDetailActivity open(Activity main, String message) throws Exception {
		main.findViewById(R.id.rb_button2).performClick();
		// Waits until the post is listed before searching adapter positions for it.
		AppDriver.waitFor(() -> feed(main).contains(message));
		ListView list = (ListView) main.findViewById(R.id.pull_refresh_list);
		// Walks every adapter position, header rows included, and clicks each item whose message
		// matches; the null view is allowed because only the position is used.
		for (int i = 0; i < list.getCount(); i++) {
			Object item = list.getItemAtPosition(i);
			if (item instanceof ThreadListResponse && message.equals(((ThreadListResponse) item).getMessage()))
				list.performItemClick(null, i, i);
		}
		return AppDriver.next(main);
	}

	/** A post the server already holds (written earlier, elsewhere), with one picture; returns its id. */
	private static String postBy(String uid, String message) throws Exception {
		// The same image payload as in the feed tests.
		String png = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==";
		JSONObject post = new JSONObject().put("message", message).put("images", new JSONArray().put(png));
		// Unlike the feed tests' post helper, no author_id is sent; the post is made as the uid
		// passed to ask.
		return AppDriver.ask("forum/post/insert_post", uid, post).getJSONObject("response").getString("post_id");
	}

	private static List<String> comments(String postId) throws Exception {
		// Read with an empty uid; only the message of each comment is kept, in the server's order.
		JSONArray list = AppDriver.ask("forum/post/get_comment_list", "", new JSONObject().put("post_id", postId)).getJSONArray("response");
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < list.length(); i++)
			out.add(list.getJSONObject(i).getString("message"));
		return out;
	}

	@Test
	public void postWithAlbumImagesOneEditedAndAFriendShowsInTheFeed() throws Exception {
		// Registering under MediaStore.AUTHORITY routes the picker's MediaStore queries to this
		// provider.
		Album album = Robolectric.setupContentProvider(Album.class, MediaStore.AUTHORITY);
		File dcim = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
		album.photos.add(photo(new File(dcim, "IMG_0001.png"), Color.BLUE));
		album.photos.add(photo(new File(dcim, "IMG_0002.png"), Color.GREEN));
		Activity main = community(logIn());

		pickImagesVia(main, R.id.select_fromalbum);
		LocalPhotoActivity picker = AppDriver.next(main);
		GridView grid = (GridView) picker.findViewById(R.id.myGrid);
		// Both album photos show in the picker grid.
		assertEquals(2, grid.getAdapter().getCount());
		grid.performItemClick(null, 0, 0);
		grid.performItemClick(null, 1, 1);
		picker.findViewById(R.id.ok_button).performClick();
		// The picker closes and main receives its result; main then starts the send screen.
		AppDriver.returnTo(main, picker);

		SendThreadActivity send = AppDriver.next(main);
		LinearLayout tiles = (LinearLayout) send.findViewById(R.id.selected_img_lay);
		// The first row of tiles holds the two photos followed by the add tile.
		assertEquals("two photos and the add tile", 3, ((LinearLayout) tiles.getChildAt(0)).getChildCount());

		// the first photo: a red stroke in the editor, then 完成
		((LinearLayout) tiles.getChildAt(0)).getChildAt(0).performClick();
		DecorateImageActivity editor = AppDriver.next(send);
		((CheckBox) editor.findViewById(R.id.cb_edit_draw)).setChecked(true);
		View canvas = editor.findViewById(R.id.mosaic_view);
		// Waits for layout; until then the canvas has no size to draw on.
		AppDriver.waitFor(() -> canvas.getWidth() > 0);
		float y = canvas.getHeight() / 2f;
		// A horizontal drag at half height, from x 100 through 300 to 500.
		canvas.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, y, 0));
		canvas.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 300, y, 0));
		canvas.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 500, y, 0));
		assertEquals(View.VISIBLE, editor.findViewById(R.id.tvTitleName).getVisibility());
		editor.findViewById(R.id.tvTitleBtnRightButton).performClick();
		// The finish button ends the editor with result code 2007.
		assertEquals(2007, shadowOf(editor).getResultCode());
		AppDriver.returnTo(send, editor);
		String edited = App.mApp.mSelectedImgs.get(0).getPathAbsolute();
		// The first selected image now points at the editor's output file, which is non-empty.
		assertTrue(edited, edited.endsWith("croped_image.jpg") && new File(edited).length() > 0);

		// remind 影像小助手, whom 李医生 follows
		send.findViewById(R.id.ll_at_names).performClick();
		SelectFriendsActivity friends = AppDriver.next(send);
		ListView list = (ListView) friends.findViewById(android.R.id.list);
		// The friend list fills from a request, so rows appear only once it answers.
		AppDriver.waitFor(() -> list.getChildCount() > 0);
		assertEquals("影像小助手", ((TextView) list.getChildAt(0).findViewById(R.id.item_tv)).getText().toString());
		list.getChildAt(0).findViewById(R.id.item_cb).performClick();
		friends.findViewById(R.id.tv_done).performClick();
		AppDriver.returnTo(send, friends);
		// Each chosen name is shown followed by "、".
		assertEquals("影像小助手、", ((TextView) send.findViewById(R.id.tv_names)).getText().toString());

		String text = "髋关节MRI，请大家看看 " + System.nanoTime();
		((EditText) send.findViewById(R.id.thread_content)).setText(text);
		send.findViewById(R.id.tvTitleBtnRightButton).performClick();
		// Sending closes the send screen with RESULT_OK.
		AppDriver.waitFor(send::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(send).getResultCode());
		AppDriver.waitFor(() -> feed(main).contains(text));

		// Page 1 of all posts lists the newest first, so entry 0 is this post.
		JSONObject post = AppDriver.ask("forum/post/all_post_list", UserData.getUid(main), new JSONObject().put("page", 1))
				.getJSONArray("response").getJSONObject(0);
		assertEquals(text, post.getString("message"));
		assertEquals("李医生", post.getString("author_name"));
		// The server stores the reminded friend with an "@" in front of the name.
		assertEquals("@影像小助手", post.getString("at_friend_list"));
		JSONArray images = post.getJSONArray("post_imgs");
		assertEquals(2, images.length());
	}

	@Test
	public void aPostNeedsBothTextAndAnImage() throws Exception {
		Activity main = community(logIn());
		pickImagesVia(main, R.id.take_photo);
		takePhoto(main);
		SendThreadActivity send = AppDriver.next(main);
		// Counts the posts before both attempts so that the end can show nothing was added.
		int before = AppDriver.ask("forum/post/all_post_list", "", new JSONObject()).getJSONArray("response").length();

		// the photo alone
		send.findViewById(R.id.tvTitleBtnRightButton).performClick();
		// With a photo but no text, sending is refused with a toast that asks for both.
		assertEquals("[请输入内容并添加图片]", AppDriver.texts(ShadowToast.getLatestToast().getView()).toString());
		// text alone: the photo's delete badge first
		LinearLayout row = (LinearLayout) ((LinearLayout) send.findViewById(R.id.selected_img_lay)).getChildAt(0);
		// The delete badge removes the only photo, which empties the app-wide selection.
		row.getChildAt(0).findViewById(R.id.del_btn).performClick();
		assertTrue(App.mApp.mSelectedImgs.isEmpty());
		((EditText) send.findViewById(R.id.thread_content)).setText("只有文字");
		// Clears the first toast so the next assertion reads a new one.
		ShadowToast.reset();
		send.findViewById(R.id.tvTitleBtnRightButton).performClick();
		assertEquals("[请输入内容并添加图片]", AppDriver.texts(ShadowToast.getLatestToast().getView()).toString());
		// Idles so that a delayed finish would have run before the check.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(send.isFinishing());
		// The server holds as many posts as before, so neither refused attempt reached it.
		assertEquals(before, AppDriver.ask("forum/post/all_post_list", "", new JSONObject()).getJSONArray("response").length());
	}

	@Test
	public void addTextAndAPhotoToOwnPost() throws Exception {
		String text = "膝关节积液 " + System.nanoTime();
		Activity main = logIn();
		// The post belongs to uid 2, the logged-in user, so its menu offers an addition.
		String id = postBy("2", text);
		community(main);
		ForumDetailActivity detail = open(main, text);

		// 更多 -> 补充 -> 拍照
		detail.findViewById(R.id.report_layout).performClick();
		shadowOf(App.mApp).getLatestPopupWindow().getContentView().findViewById(R.id.add_lay).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.take_photo).performClick();
		takePhoto(detail);
		SendThreadActivity send = AppDriver.next(detail);
		// addType 1 tells the send screen to add to an existing post instead of starting a new
		// one.
		assertEquals(1, send.getIntent().getIntExtra("addType", 0));
		((EditText) send.findViewById(R.id.thread_content)).setText("复查片子");
		send.findViewById(R.id.tvTitleBtnRightButton).performClick();
		AppDriver.waitFor(send::isFinishing);

		// The addition is shown under the original text after a line break and a bracketed label.
		AppDriver.waitFor(() -> AppDriver.texts(detail.getWindow().getDecorView()).contains(text + "\n【补充】复查片子"));
		JSONObject post = AppDriver.ask("forum/post/get_one_post_content", "2", new JSONObject().put("post_id", id)).getJSONObject("response");
		// The added photo joins the original picture, giving two.
		assertEquals(2, post.getJSONArray("post_imgs").length());
	}

	@Test
	public void commentReplyWithAPhotoSeeItFullScreenAndSwipeAwayOwnComment() throws Exception {
		String text = "肺结节随访 " + System.nanoTime();
		Activity main = logIn();
		String id = postBy("2", text);
		// One comment exists before the detail opens, written by uid 1.
		AppDriver.ask("forum/post/insert_comment", "1", new JSONObject().put("post_id", id).put("message", "建议薄层CT"));
		community(main);
		ForumDetailActivity detail = open(main, text);
		ListView list = (ListView) ((PullToRefreshBase<?>) detail.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		AppDriver.waitFor(() -> AppDriver.texts(list).contains("建议薄层CT"));

		// a comment on the post (the count under the post goes up once the server took it, the list reloads a second later)
		TextView count = (TextView) detail.findViewById(R.id.comment_num);
		detail.findViewById(R.id.comment_layout).performClick();
		EditText box = (EditText) detail.findViewById(R.id.status_new_content);
		assertEquals(View.VISIBLE, detail.findViewById(R.id.bottom_write_layout).getVisibility());
		box.setText("同意");
		detail.findViewById(R.id.send_btn).performClick();
		// The count goes from 1 to 2 once the server has the new comment.
		AppDriver.waitFor(() -> "2".equals(count.getText().toString()));
		// The list reloads a second after the send, so the clock moves one second before the wait.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		AppDriver.waitFor(() -> AppDriver.texts(list).contains("同意"));

		// a reply to 影像小助手's comment, with a photo passed through the editor
		// rows: pull header, post header, then the comments newest first
		list.performItemClick(null, 2 + 1, 0);
		// Selecting a comment turns the box into a reply to its author.
		assertEquals("回复 影像小助手:", box.getHint().toString());
		detail.findViewById(R.id.iv_choose_pic_comment).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.take_photo).performClick();
		takePhoto(detail);
		DecorateImageActivity editor = AppDriver.next(detail);
		AppDriver.waitFor(() -> editor.findViewById(R.id.mosaic_view).getWidth() > 0);
		// Finishing the editor without a change still hands the photo back to the detail.
		editor.findViewById(R.id.tvTitleBtnRightButton).performClick();
		AppDriver.returnTo(detail, editor);
		// append keeps the reply prefix the box already holds.
		box.append("见图");
		detail.findViewById(R.id.send_btn).performClick();
		AppDriver.waitFor(() -> "3".equals(count.getText().toString()));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// The list shows the reply with the name of the replied-to author before the text.
		AppDriver.waitFor(() -> AppDriver.texts(list).contains("回复影像小助手: 见图"));

		// the reply's picture, full screen; a tap closes it
		View row = rowWith(list, "回复影像小助手: 见图");
		row.findViewById(R.id.iv_reply_image).performClick();
		ForumImagAct full = AppDriver.next(detail);
		ImageView photo = (ImageView) full.findViewById(R.id.image);
		AppDriver.waitFor(() -> photo.getVisibility() == View.VISIBLE && photo.getDrawable() != null);
		photo.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
		// A down and up at one point within 50 ms count as a tap, which closes the full-screen
		// image.
		photo.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 100, 100, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(full.isFinishing());

		// scroll to one's own comment (below the reply), swipe it to the left and tap its delete button
		list.setSelection(2 + 1);
		AppDriver.waitFor(() -> AppDriver.texts(list).contains("同意"));
		row = rowWith(list, "同意");
		float y = row.getTop() + row.getHeight() / 2f;
		// At xhdpi the screen is 720 px wide; the drag goes from x 600 to 100, to the left, at the
		// row's middle height.
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 600, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 400, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 40, MotionEvent.ACTION_MOVE, 100, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 60, MotionEvent.ACTION_UP, 100, y, 0));
		// A scrollX above zero shows the row slid left to reveal its second child, the delete
		// button.
		assertTrue(row.getScrollX() > 0);
		((ViewGroup) row).getChildAt(1).performClick();
		AppDriver.waitFor(() -> !AppDriver.texts(list).contains("同意"));
		assertFalse(comments(id).contains("同意"));
		// The server keeps the reply's text without the prefix the list adds.
		assertTrue(comments(id).contains("见图"));
	}

	/** The list row (as the list shows it) whose texts include this one. */
	private static View rowWith(ListView list, String text) {
		// Only rows that are laid out now are searched; an off-screen row is not found.
		for (int i = 0; i < list.getChildCount(); i++)
			if (AppDriver.texts(list.getChildAt(i)).contains(text))
				return list.getChildAt(i);
		// Fails with every text in the list, so a missing row shows what was there instead.
		throw new AssertionError(text + " not in " + AppDriver.texts(list));
	}
}
