/*
 * Drives the community screens end to end under Robolectric. Each test seeds posts, comments or
 * subscriptions with direct AppDriver.ask requests, logs in through the login form, then works the
 * feeds and the post detail with clicks and synthetic touch events and checks both the screen and
 * the server's answer. The package-private static helpers for posting, reading toasts, finding
 * rows and pulling lists can also be called from other classes in this package. Lists are
 * addressed after their header rows, and a feed counts as loaded once its adapter holds more than
 * two rows, because a header row and a footer row are counted too. A nanoTime suffix makes each
 * test's post text distinct.
 */
package com.ralmetix.medicalimaging.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.external.maxwin.view.XListView;
import com.ralmetix.medicalimaging.AppDriver;
import com.ralmetix.medicalimaging.R;
import com.ralmetix.medicalimaging.app.App;
import com.ralmetix.medicalimaging.bean.forum.CommentListResponse;
import com.ralmetix.medicalimaging.bean.forum.ThreadListResponse;
import com.ralmetix.medicalimaging.bean.usercenter.UserData;
import com.ralmetix.medicalimaging.wdiget.CustomProgressDialog;
import com.ralmetix.medicalimaging.wdiget.pullToRefreshView.PullToRefreshBase;

import java.time.Duration;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The community feeds, a post's detail and what a user does to a post: favourite, share, report, delete. */
@RunWith(RobolectricTestRunner.class)
public class FeedAndPostTest {

	/** A 1x1 PNG, sent base64 as the app sends a post's images. */
	private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==";

	@Before
	public void loggedOut() {
		// UserData.mInfoUtil is static, so it would carry one test's login into the next; clearing
		// it makes each test start logged out.
		UserData.mInfoUtil = null;
	}

	/** Posts as the app's send screen does (text and one image); returns the new post's id. */
	static String newPost(String uid, String message) throws Exception {
		// One image is the default, because the send screen refuses a post that has no image.
		return newPost(uid, message, 1);
	}

	static String newPost(String uid, String message, int images) throws Exception {
		// With images at 0 the array is sent empty, which gives a post with text only.
		JSONArray pngs = new JSONArray();
		for (int i = 0; i < images; i++)
			pngs.put(PNG);
		JSONObject request = new JSONObject().put("message", message).put("author_id", uid).put("aspect_ratio", "0.75")
				.put("images", pngs);
		// Throws JSONException if the reply has no response.post_id, so a rejected insert fails
		// the test at the point where it was seeded.
		return AppDriver.ask("forum/post/insert_post", uid, request).getJSONObject("response").getString("post_id");
	}

	/** Starts the app and logs in through the login form as a seeded user. */
	static Activity logIn(String email) throws Exception {
		// Every seeded user logs in with the same password.
		Activity main = AppDriver.launch();
		AppDriver.logIn(main, email, "123456");
		return main;
	}

	static void community(Activity main) throws Exception {
		main.findViewById(R.id.rl_tabcommunity).performClick();
		// The subscribed list view only exists after the community tab is shown, so it is the sign
		// that the switch is done.
		AppDriver.waitFor(() -> main.findViewById(R.id.pull_refresh_list_subscribe) != null);
	}

	static String toast() {
		// Returns null when no toast has been shown since the last ShadowToast.reset.
		Toast toast = ShadowToast.getLatestToast();
		if (toast == null)
			return null;
		// The app's toasts with a custom layout carry their text in R.id.toast_text; a plain toast
		// is read through the shadow.
		if (toast.getView() != null)
			return ((TextView) toast.getView().findViewById(R.id.toast_text)).getText().toString();
		return ShadowToast.getTextOfLatestToast();
	}

	static ThreadListResponse post(ListView list, int index) {
		// Adapter positions count the header rows, so index 0 is the first post; for example, with
		// one header, index 0 reads position 1.
		return (ThreadListResponse) list.getItemAtPosition(index + list.getHeaderViewsCount());
	}

	/** The on-screen row of the index-th post (after the list's header rows), laid out. */
	static View row(ListView list, int index) {
		// Idling the main looper for 100 ms lets pending layout and adapter updates run, so the
		// child views match the data.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// Child indexes start at the first visible position; a row that is scrolled off screen
		// gives null.
		return list.getChildAt(index + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
	}

	/** A finger drags the list down from its top by the given pixels and lets go. */
	static void pullDown(View view, int pixels) {
		// The four events share one down time and move 50 ms apart; with pixels at 400 the finger
		// goes from y 10 to 210 and then to 410 before it lifts.
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, 10 + pixels / 2, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 50, 10 + pixels, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 50, 10 + pixels, 0));
	}

	/** A finger scrolls the list to its very end, drags it further up and lets go: load more. */
	static void pullUp(PullToRefreshBase<?> pullToRefresh) {
		ListView list = (ListView) pullToRefresh.getRefreshableView();
		// Scrolls at most 50 times by 200 px, which is 10,000 px, and idles after each step so
		// isLastItemVisible sees the new position.
		for (int i = 0; i < 50 && !pullToRefresh.isLastItemVisible(); i++) {
			list.scrollListBy(200);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// The drag starts mid-height and moves up 30 px, then 400 px, so it pulls past the last
		// row.
		int y = pullToRefresh.getHeight() / 2;
		long t = SystemClock.uptimeMillis();
		pullToRefresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0));
		pullToRefresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, y - 30, 0));
		pullToRefresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 50, y - 400, 0));
		pullToRefresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 50, y - 400, 0));
	}

	static void tap(View view) {
		// A down and an up 50 ms apart at the same point make a tap, not a drag.
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 60, 40, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 60, 40, 0));
	}

	/** The subscribed feed, shown first, once its first page is in. */
	static XListView subscribedPosts(Activity main) throws Exception {
		XListView sub = (XListView) main.findViewById(R.id.pull_refresh_list_subscribe);
		// A count above two means at least one post besides the header and footer rows.
		AppDriver.waitFor(() -> sub.getAdapter() != null && sub.getAdapter().getCount() > 2);
		AppDriver.settle();
		return sub;
	}

	/** Shows the "all posts" feed and waits for its first page. */
	static XListView allPosts(Activity main) throws Exception {
		// rb_button2 switches the community tab from the subscribed feed to the all-posts feed.
		main.findViewById(R.id.rb_button2).performClick();
		XListView all = (XListView) main.findViewById(R.id.pull_refresh_list);
		AppDriver.waitFor(() -> all.getAdapter() != null && all.getAdapter().getCount() > 2);
		AppDriver.settle();
		return all;
	}

	static JSONObject serverPost(String uid, String id) throws Exception {
		// The post is read as uid sees it, so favorite_status is that user's own flag.
		return AppDriver.ask("forum/post/get_one_post_content", uid, new JSONObject().put("post_id", id));
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The popup window shown last (the post's more menu, the big image). */
	static PopupWindow popup() {
		// Popups are tracked on the application, so this finds the one opened last by any
		// activity.
		return shadowOf(App.mApp).getLatestPopupWindow();
	}

	@Test
	public void loggedOutTheFeedsAskForLogin() throws Exception {
		Activity main = AppDriver.launch();
		main.findViewById(R.id.rl_tabcommunity).performClick();
		// Without a login, opening the community tab shows a toast asking the user to log in
		// instead of loading a feed.
		AppDriver.waitFor(() -> "注册并登陆后可浏览！".equals(toast()));
		// Clears the toast record; otherwise the second wait would pass on the first tab's toast.
		ShadowToast.reset();
		main.findViewById(R.id.rb_button2).performClick();
		AppDriver.waitFor(() -> "注册并登陆后可浏览！".equals(toast()));
		// Neither list gets an adapter while logged out.
		assertNull(((ListView) main.findViewById(R.id.pull_refresh_list)).getAdapter());
		assertNull(((ListView) main.findViewById(R.id.pull_refresh_list_subscribe)).getAdapter());
		// and no "please wait" is left spinning over them
		for (Dialog dialog : ShadowDialog.getShownDialogs())
			assertFalse(dialog instanceof CustomProgressDialog && dialog.isShowing());
	}

	@Test
	public void aPostWithoutImagesIsSharedFromTheFeed() throws Exception {
		Activity main = logIn("helper@example.com");
		String words = "只有文字的帖子 " + System.nanoTime();
		// Zero images gives a post with text only, which the share button has to handle without a
		// picture.
		newPost("1", words, 0);
		community(main);
		XListView all = allPosts(main);
		assertEquals(words, post(all, 0).getMessage());
		row(all, 0).findViewById(R.id.share_layout).performClick();
		// The test expects the share failure toast after a tap on a text-only post.
		AppDriver.waitFor(() -> "分享失败".equals(toast()));
	}

	@Test
	public void feedsListSubscribedAndAllPostsWithPullToRefreshAndLoadMore() throws Exception {
		Activity main = logIn("helper@example.com");
		String subscribed = "订阅的帖子 " + System.nanoTime();
		// The author with uid 2 posts before the ten posts below, so this post is older than all
		// of them.
		newPost("2", subscribed);
		// Subscribes user 1 to type 201; the test relies on uid 2's post falling under that type
		// so that it reaches user 1's subscribed feed.
		AppDriver.ask("forum/rss/update", "1", new JSONObject().put("user_id", "1").put("type_id", "201"));
		for (int i = 0; i < 10; i++)
			newPost("1", "全部帖子 " + i);
		community(main);

		// the subscribed feed shows first: 李医生's post is in a subscribed specialty, one's own are not
		XListView sub = subscribedPosts(main);
		assertEquals(subscribed, post(sub, 0).getMessage());
		// The row shows author, relative time, message, then two counts that both start at 0.
		assertEquals(Arrays.asList("李医生", "刚刚", subscribed, "0", "0"), AppDriver.texts(row(sub, 0)));

		XListView all = allPosts(main);
		// Only one feed is shown at a time; switching to all posts hides the subscribed list.
		assertEquals(View.GONE, sub.getVisibility());
		assertEquals("全部帖子 9", post(all, 0).getMessage());
		// Ten posts fill the first page; the other two rows are the header and the footer.
		assertEquals(10, all.getAdapter().getCount() - 2);

		String fresh = "刚发的帖子 " + System.nanoTime();
		newPost("2", fresh);
		pullDown(all, 400);
		// A pull of 400 px reloads page one, and the newest post comes first.
		AppDriver.waitFor(() -> fresh.equals(post(all, 0).getMessage()));
		// The page still holds ten posts, so the newest post pushes the oldest of the ten off page
		// one.
		assertEquals(10, all.getAdapter().getCount() - 2);

		// the footer row under the last post loads the next page
		all.setSelection(all.getCount() - 2);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		all.scrollListBy(all.getHeight());
		// The last adapter position is the footer; its first child is the clickable "load more"
		// text.
		ViewGroup footer = (ViewGroup) row(all, all.getCount() - 1 - all.getHeaderViewsCount());
		assertEquals("查看更多", ((TextView) footer.getChildAt(0)).getText().toString());
		footer.getChildAt(0).performClick();
		AppDriver.waitFor(() -> all.getAdapter().getCount() - 2 > 10);
		// Page one held the fresh post and posts 9 down to 1, so the oldest of the ten, post 0,
		// opens page two at index 10.
		assertEquals("全部帖子 0", post(all, 10).getMessage());
	}

	@Test
	public void favouriteAndUnfavouriteUpdateTheCountInPlace() throws Exception {
		Activity main = logIn("helper@example.com");
		String word = "收藏" + System.nanoTime();
		String id = newPost("2", "这张片子值得收藏 " + word);
		AppDriver.ask("forum/rss/update", "1", new JSONObject().put("user_id", "1").put("type_id", "201"));
		community(main);
		XListView sub = subscribedPosts(main);
		// The subscribed feed shows the newest post first, so row 0 is the post created here.
		assertEquals(id, post(sub, 0).getId());

		// on the feed row
		row(sub, 0).findViewById(R.id.favorite_layout).performClick();
		// The count in the row changes in place after the server answers, without a reload of the
		// feed.
		AppDriver.waitFor(() -> "1".equals(text(row(sub, 0), R.id.favorite_num)));
		assertTrue(row(sub, 0).findViewById(R.id.favorite_layout).isSelected());
		// The server's favorite_status for user 1 must agree with the selected state on screen.
		assertEquals("1", serverPost("1", id).getJSONObject("response").getString("favorite_status"));
		row(sub, 0).findViewById(R.id.favorite_layout).performClick();
		AppDriver.waitFor(() -> "0".equals(text(row(sub, 0), R.id.favorite_num)));
		assertFalse(row(sub, 0).findViewById(R.id.favorite_layout).isSelected());
		assertEquals("0", serverPost("1", id).getJSONObject("response").getString("favorite_count"));

		// in the post's detail, opened from the row's comment button; back on the feed the row shows it
		row(sub, 0).findViewById(R.id.comment_layout).performClick();
		// The row's comment button opens the post's detail as a new activity.
		Activity detail = AppDriver.next(main);
		AppDriver.settle();
		detail.findViewById(R.id.favorite_layout).performClick();
		AppDriver.waitFor(() -> "1".equals(text(detail, R.id.favorite_num)));
		assertTrue(detail.findViewById(R.id.favorite_layout).isSelected());
		// The title bar's left button closes the detail.
		detail.findViewById(R.id.tvTitleBtnLeftButton).performClick();
		assertTrue(detail.isFinishing());
		// Resuming main must show the favourite made in the detail, so the row reads 1 and is
		// selected again.
		AppDriver.returnTo(main, detail);
		assertEquals("1", text(row(sub, 0), R.id.favorite_num));
		assertTrue(row(sub, 0).findViewById(R.id.favorite_layout).isSelected());

		// in the search results
		main.findViewById(R.id.iv_right_image1).performClick();
		AppDriver.settle();
		EditText box = (EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_search_text);
		box.setText(word);
		// The IME search action starts the search; the results come up in a new activity.
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		Activity results = AppDriver.next(main);
		ListView found = (ListView) ((PullToRefreshBase<?>) results.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		// The results are in once the adapter holds more rows than the header rows alone.
		AppDriver.waitFor(() -> found.getAdapter() != null && found.getAdapter().getCount() > found.getHeaderViewsCount());
		assertEquals("1", text(row(found, 0), R.id.favorite_num));
		row(found, 0).findViewById(R.id.favorite_layout).performClick();
		AppDriver.waitFor(() -> "0".equals(text(row(found, 0), R.id.favorite_num)));
		// Unfavouriting from the results must reach the server too.
		assertEquals("0", serverPost("1", id).getJSONObject("response").getString("favorite_status"));
	}

	@Test
	public void reportSomeoneElsesPostNeedsAReason() throws Exception {
		Activity main = logIn("helper@example.com");
		String id = newPost("2", "出售处方药，加微信 " + System.nanoTime());
		community(main);
		XListView all = allPosts(main);
		// The more button opens a popup whose single action depends on who wrote the post; for
		// another user's post it is report.
		row(all, 0).findViewById(R.id.more_layout).performClick();
		assertEquals("举报", text(popup().getContentView(), R.id.sure_text));
		popup().getContentView().findViewById(R.id.sure_layout).performClick();
		Activity report = AppDriver.next(main);

		report.findViewById(R.id.tvTitleBtnRightButton).performClick();
		// Submitting with no reason is refused with a toast and the screen stays open.
		assertEquals("请至少选择一项举报原因", toast());
		((CheckBox) report.findViewById(R.id.yingxiao_check_box)).setChecked(true);
		((EditText) report.findViewById(R.id.report_reason_edit)).setText("广告");
		report.findViewById(R.id.tvTitleBtnRightButton).performClick();
		// After a reason is ticked and typed, submitting closes the report screen.
		AppDriver.waitFor(() -> report.isFinishing());
		assertTrue(toast(), toast().startsWith("举报成功"));
		// Sending the same report directly shows the server refuses a second report of this post
		// by the same user.
		JSONObject again = AppDriver.ask("forum/post/insert_report", "1", new JSONObject().put("author_id", "1").put("post_id", id).put("type_id", "3"));
		assertEquals("您已举报过该帖", again.getJSONObject("result").getString("tips"));
	}

	@Test
	public void deleteOwnPostAndTheFeedRefreshes() throws Exception {
		Activity main = logIn("helper@example.com");
		String mine = "我自己的帖子 " + System.nanoTime();
		String id = newPost("1", mine);
		community(main);
		XListView all = allPosts(main);
		assertEquals(mine, post(all, 0).getMessage());
		row(all, 0).findViewById(R.id.more_layout).performClick();
		// For one's own post the popup's action is delete.
		assertEquals("删除", text(popup().getContentView(), R.id.sure_text));
		popup().getContentView().findViewById(R.id.sure_layout).performClick();
		AppDriver.waitFor(() -> "成功删除该帖".equals(toast()));
		// After a delete the feed reloads and its first row is no longer the deleted post.
		AppDriver.waitFor(() -> !mine.equals(post(all, 0).getMessage()));
		// The server now answers with a deleted-post message and no response body.
		assertEquals("该贴已被删除", serverPost("1", id).getJSONObject("result").getString("tips"));
		assertFalse(serverPost("1", id).has("response"));
	}

	@Test
	public void aPostDeletedElsewhereIsNotReportedAsDeletedByTheFeed() throws Exception {
		Activity main = logIn("helper@example.com");
		String mine = "在另一台设备上删掉的帖子 " + System.nanoTime();
		String id = newPost("1", mine);
		community(main);
		XListView all = allPosts(main);
		assertEquals(mine, post(all, 0).getMessage());
		// The post is deleted on the server while the feed still shows it.
		AppDriver.ask("forum/post/del_post", "1", new JSONObject().put("post_id", id));
		row(all, 0).findViewById(R.id.more_layout).performClick();
		popup().getContentView().findViewById(R.id.sure_layout).performClick();
		// The server reports that the post is already gone, and the toast shows that message.
		AppDriver.waitFor(() -> "该贴已被删除".equals(toast()));
		// That reply leaves the feed alone, so the row is not removed.
		assertEquals(mine, post(all, 0).getMessage());
	}

	@Test
	public void postDetailShowsThePostItsImagesAndPagedCommentsAndItsBarAnswersTaps() throws Exception {
		Activity main = logIn("helper@example.com");
		String message = "两个序列的MRI，请会诊 " + System.nanoTime();
		String id = newPost("2", message, 2);
		// Twelve comments are two more than one page of ten, so a second page exists.
		for (int i = 1; i <= 12; i++)
			AppDriver.ask("forum/post/insert_comment", "1", new JSONObject().put("post_id", id).put("author_id", "1")
					.put("is_replay", "0").put("message", "第" + i + "条评论"));
		community(main);
		XListView all = allPosts(main);
		// Position getHeaderViewsCount() is the first post, the one created here.
		all.performItemClick(row(all, 0), all.getHeaderViewsCount(), 0);
		Activity detail = AppDriver.next(main);
		PullToRefreshBase<?> pull = (PullToRefreshBase<?>) detail.findViewById(R.id.pull_refresh_list);
		ListView list = (ListView) pull.getRefreshableView();

		// the post, newest comments first, ten to a page
		AppDriver.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == list.getHeaderViewsCount() + 10);
		assertEquals("李医生", text(detail, R.id.tvTitleName));
		assertEquals(message, text(detail, R.id.thread_message));
		assertEquals("12", text(detail, R.id.comment_num));
		// Comments come newest first, so comment 12 leads the first page.
		assertEquals("第12条评论", ((CommentListResponse) list.getItemAtPosition(list.getHeaderViewsCount())).getMessage());

		// the image pager and the bigger image
		ViewPager pager = (ViewPager) detail.findViewById(R.id.ralmetix_forum_detail_imgviewpager);
		// The pager title shows the current image and the total, here 1 of 2.
		assertEquals("1 of 2", text(detail, R.id.ralmetix_picture_title));
		pager.setCurrentItem(1);
		assertEquals("2 of 2", text(detail, R.id.ralmetix_picture_title));
		// A tap on the pager opens the image larger in a popup window.
		tap(pager);
		PopupWindow big = popup();
		assertTrue(big.isShowing());
		ImageView image = (ImageView) big.getContentView().findViewById(R.id.image);
		AppDriver.waitFor(() -> image.getVisibility() == View.VISIBLE && image.getDrawable() != null);
		tap(image);
		// Half a second lets the popup's close run after the tap.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertFalse(big.isShowing());

		// pulling up at the end loads the next page of comments
		pullUp(pull);
		AppDriver.waitFor(() -> list.getAdapter().getCount() == list.getHeaderViewsCount() + 12);
		// Page two adds the two oldest comments, so the last item is comment 1.
		assertEquals("第1条评论", ((CommentListResponse) list.getItemAtPosition(list.getCount() - 1)).getMessage());

		// scrolled down, the bar under the comments answers taps
		AppDriver.waitFor(() -> detail.findViewById(R.id.home_comment_menu_bar).getVisibility() == View.VISIBLE);
		detail.findViewById(R.id.share_layout).performClick();
		AppDriver.waitFor(() -> "分享失败".equals(toast()));
		detail.findViewById(R.id.favorite_layout).performClick();
		AppDriver.waitFor(() -> "1".equals(text(detail, R.id.favorite_num)));
		// A favourite from the detail's bar is stored on the server, here as a count of 1.
		assertEquals("1", serverPost("1", id).getJSONObject("response").getString("favorite_count"));
		detail.findViewById(R.id.comment_layout).performClick();
		// The comment button opens the write bar with an empty box and its hint.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.bottom_write_layout).getVisibility());
		assertEquals("评论内容", ((EditText) detail.findViewById(R.id.status_new_content)).getHint().toString());
		detail.findViewById(R.id.report_layout).performClick();
		// User 1 did not write this post, so the more button in the bar offers report.
		assertEquals("举报", text(popup().getContentView(), R.id.sure_text));
	}
}
