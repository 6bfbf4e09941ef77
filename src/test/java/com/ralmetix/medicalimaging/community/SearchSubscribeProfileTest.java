/*
 * Drives the community tab under Robolectric to check hot-word hints, the search result screen,
 * and follow toggles. It also covers the logged-out refusal, topic subscriptions and another
 * user's profile with its paging. Each test starts logged out, because the @Before method clears
 * UserData.mInfoUtil. A test that needs a session logs in through FeedAndPostTest. The helpers
 * build on each other: community() logs in and settles, searchBox() opens the search dialog, and
 * search() submits a query and returns the result screen once its list has an adapter. Server-side
 * effects are checked with AppDriver.ask rather than through the UI alone, so each assertion
 * confirms what the server stored.
 */
package com.ralmetix.medicalimaging.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralmetix.medicalimaging.AppDriver;
import com.ralmetix.medicalimaging.R;
import com.ralmetix.medicalimaging.activity.forum.ForumDetailActivity;
import com.ralmetix.medicalimaging.adapter.forum.UserInfoAdapter;
import com.ralmetix.medicalimaging.app.App;
import com.ralmetix.medicalimaging.bean.forum.ThreadListResponse;
import com.ralmetix.medicalimaging.bean.usercenter.UserData;
import com.ralmetix.medicalimaging.wdiget.pullToRefreshView.PullToRefreshBase;

import java.time.Duration;
import java.util.List;
import java.util.function.Supplier;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Search (users and posts), subscriptions, and another user's profile, from the community tab. */
@RunWith(RobolectricTestRunner.class)
public class SearchSubscribeProfileTest {

	/**
	 * Message of the seeded welcome post; it is expected in the search results and as the oldest
	 * post on a profile's second page.
	 */
	private static final String WELCOME = "欢迎来到影像讨论区！发帖时可附上影像图片，请隐去患者信息。";

	@Before
	public void loggedOut() {
		// Clears the static login so one test's session cannot leak into the next.
		UserData.mInfoUtil = null;
	}

	/** 李医生 (who follows 影像小助手) logged in through the form, on the community tab, all first requests answered. */
	private static Activity community() throws Exception {
		Activity main = FeedAndPostTest.logIn("doctor.li@example.com");
		// Settling between login and the tab switch lets the login's own requests finish first;
		// the second settle does the same for the community tab's first requests.
		AppDriver.settle();
		FeedAndPostTest.community(main);
		AppDriver.settle();
		return main;
	}

	/** Opens the search box from the community's search icon once its hot words are in. */
	private static EditText searchBox(Activity main) throws Exception {
		// The popup seen before the tap is kept so the wait below ends only when a newer popup
		// appears, not on an older one.
		PopupWindow before = shadowOf(App.mApp).getLatestPopupWindow();
		main.findViewById(R.id.iv_right_image1).performClick();
		AppDriver.waitFor(() -> shadowOf(App.mApp).getLatestPopupWindow() != before);
		// The search field lives in the latest dialog, which is separate from the popup waited on
		// above.
		return (EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_search_text);
	}

	/** Searches from the keyboard and returns the result screen once its list is filled. */
	private static Activity search(Activity main, EditText box, String query) throws Exception {
		box.setText(query);
		// Fires the keyboard's search action the way the soft keyboard would, so the editor
		// listener runs instead of a button click.
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		Activity result = AppDriver.next(main);
		// The result screen exists as soon as it is started, but its list only gets an adapter
		// once the search response arrives.
		AppDriver.waitFor(() -> list(result).getAdapter() != null);
		return result;
	}

	private static ListView list(Activity activity) {
		// The pull-to-refresh wrapper holds the real ListView, which carries the adapter, headers
		// and rows.
		return (ListView) ((PullToRefreshBase<?>) activity.findViewById(R.id.pull_refresh_list)).getRefreshableView();
	}

	private static int icon(View image) {
		// Gives the resource id the drawable was built from, so icons compare against R.drawable
		// ids; this only works for drawables created from a resource.
		return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
	}

	/** The laid-out cell of a subscription grid whose title is {@code title}, or null. */
	private static View topic(Activity activity, String title) {
		// Idling 100 ms lets posted layout work run, so the grid's cells exist before they are
		// searched.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		return find(activity.findViewById(R.id.list), title);
	}

	private static View find(View view, String title) {
		// Depth-first search that returns the parent of the first TextView whose text matches,
		// that is, the cell holding the title and its sibling views such as iv_image.
		if (view instanceof TextView && title.equals(((TextView) view).getText().toString()))
			return (View) view.getParent();
		// The instanceof test in the loop condition makes leaf views skip the loop and fall
		// through to null.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), title);
			if (found != null)
				return found;
		}
		return null;
	}

	private static String followStatus(String observer, String uid) throws Exception {
		// Asks the server, as the observer user, about the uid's profile and returns its
		// follow_status string unparsed.
		return AppDriver.ask("user/userinfo", observer, new JSONObject().put("author_id", uid)).getString("follow_status");
	}

	@Test
	public void searchSuggestsHotWordsThenListsUsersToFollowAndPosts() throws Exception {
		Activity main = community();
		// User 1 follows user 2 back on the server, so the relationship is mutual before the
		// search runs.
		AppDriver.ask("forum/follow/add_follow", "1", new JSONObject().put("followers", "2")); // 影像小助手 follows back
		EditText box = searchBox(main);
		box.setText("脑");
		// Typing a single character is enough to open the hint popup; no search is submitted yet.
		PopupWindow hints = shadowOf(App.mApp).getLatestPopupWindow();
		assertTrue(hints.isShowing());
		assertEquals("脑梗死", ((ListView) hints.getContentView()).getAdapter().getItem(0));

		Activity result = search(main, box, "影像");
		List<String> shown = AppDriver.texts(result.getWindow().getDecorView());
		// The result screen's title echoes the query.
		assertEquals("影像", ((TextView) result.findViewById(R.id.tv_title)).getText().toString());
		assertTrue(shown.toString(), shown.contains("影像小助手") && shown.contains(WELCOME));

		// the user row's icon shows the mutual follow; one tap unfollows, the next follows again, the next unfollows
		ListView list = list(result);
		// The row is looked up again on every call, because the list may rebuild its rows after
		// each toggle and a kept view could be stale.
		Supplier<View> follow = () -> FeedAndPostTest.row(list, 0).findViewById(R.id.image);
		assertEquals(R.drawable.favorite_each, icon(follow.get()));
		follow.get().performClick();
		AppDriver.waitFor(() -> icon(follow.get()) == R.drawable.user_favorite_n);
		// After each tap the server-side status seen by user 2 alternates between the same two
		// values, matching the icon.
		assertEquals("2", followStatus("2", "1"));
		follow.get().performClick();
		AppDriver.waitFor(() -> icon(follow.get()) == R.drawable.user_favorite_p);
		assertEquals("3", followStatus("2", "1"));
		follow.get().performClick();
		AppDriver.waitFor(() -> icon(follow.get()) == R.drawable.user_favorite_n);
		assertEquals("2", followStatus("2", "1"));

		// a post row opens the post
		int post = list.getHeaderViewsCount() + 1;
		list.performItemClick(FeedAndPostTest.row(list, 1), post, post);
		// Reads the started intent without running the detail screen.
		Intent detail = shadowOf(result).getNextStartedActivity();
		assertEquals(ForumDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertTrue(((ThreadListResponse) detail.getSerializableExtra("forum_item")).getMessage().contains("影像"));
	}

	@Test
	public void aPostDeletedElsewhereIsNotReportedAsDeletedBySearch() throws Exception {
		Activity main = FeedAndPostTest.logIn("helper@example.com");
		AppDriver.settle();
		FeedAndPostTest.community(main);
		AppDriver.settle();
		// A nanoTime suffix makes the message unique, so the search returns only this post and it
		// sits in row 0.
		String mine = "搜索到的帖子" + System.nanoTime();
		String id = FeedAndPostTest.newPost("1", mine);
		ListView list = list(search(main, searchBox(main), mine));
		// The post is deleted on the server after the results are shown, so the list still holds
		// it when its menu is used.
		AppDriver.ask("forum/post/del_post", "1", new JSONObject().put("post_id", id));
		FeedAndPostTest.row(list, 0).findViewById(R.id.more_layout).performClick();
		FeedAndPostTest.popup().getContentView().findViewById(R.id.sure_layout).performClick();
		AppDriver.waitFor(() -> "该贴已被删除".equals(FeedAndPostTest.toast()));
		// Data rows are the adapter count minus headers and footers; the deleted post is still
		// listed after the toast.
		assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
	}

	@Test
	public void loggedOutSearchAsksToLogInFirst() throws Exception {
		// Launching without logging in leaves UserData cleared by the @Before method.
		Activity main = AppDriver.launch();
		main.findViewById(R.id.rl_tabcommunity).performClick();
		AppDriver.settle();
		EditText box = searchBox(main);
		Dialog dialog = ShadowDialog.getLatestDialog();
		box.setText("影像");
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals("您还没有登录,请先登录", FeedAndPostTest.toast());
		// A refused search also closes the search dialog and starts no result screen.
		assertFalse(dialog.isShowing());
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void aSubscriptionIsKeptAndATopicOpensItsPosts() throws Exception {
		Activity main = community();
		// The left icon of the community bar opens the subscription screen.
		main.findViewById(R.id.iv_left_image1).performClick();
		Activity topics = AppDriver.next(main);
		AppDriver.waitFor(() -> topic(topics, "超声科") != null);
		assertFalse(topic(topics, "超声科").findViewById(R.id.iv_image).isSelected());
		// The cell found is the parent of the title, so its iv_image is the subscribe toggle; its
		// selected state changes once the server answers.
		topic(topics, "超声科").findViewById(R.id.iv_image).performClick();
		AppDriver.waitFor(() -> topic(topics, "超声科").findViewById(R.id.iv_image).isSelected());

		// the server keeps it: the screen opened again shows it subscribed; a second tap removes it
		main.findViewById(R.id.iv_left_image1).performClick();
		Activity again = AppDriver.next(main);
		AppDriver.waitFor(() -> topic(again, "超声科") != null);
		assertTrue(topic(again, "超声科").findViewById(R.id.iv_image).isSelected());
		topic(again, "超声科").findViewById(R.id.iv_image).performClick();
		AppDriver.waitFor(() -> !topic(again, "超声科").findViewById(R.id.iv_image).isSelected());

		// a body part's topic lists the posts about it
		again.findViewById(R.id.rb_button1).performClick();
		topic(again, "颅脑").performClick();
		Activity posts = AppDriver.next(again);
		AppDriver.waitFor(() -> list(posts).getAdapter() != null);
		assertEquals("颅脑", ((TextView) posts.findViewById(R.id.tv_title)).getText().toString());
		assertTrue(AppDriver.texts(list(posts)).contains("颅脑CT：左侧颞叶片状低密度，考虑脑梗死吗？请各位老师指点。"));
	}

	@Test
	public void anotherUsersProfilePagesItsPostsShowsItsCommentsAndFollows() throws Exception {
		Activity main = community();
		// Twelve new posts by user 1 plus the seeded welcome post make 13; the first page shows
		// 12, so the oldest, the welcome post, lands on the second page.
		for (int i = 0; i < 12; i++)
			FeedAndPostTest.newPost("1", "随访病例" + i);
		Activity result = search(main, searchBox(main), "影像小助手");
		ListView found = list(result);
		// The user is the first data row, so its list position equals the header count.
		int user = found.getHeaderViewsCount();
		found.performItemClick(FeedAndPostTest.row(found, 0), user, user);
		Activity profile = AppDriver.next(result);
		ListView list = list(profile);
		AppDriver.waitFor(() -> list.getAdapter() != null);
		assertEquals("影像小助手", ((TextView) profile.findViewById(R.id.tvTitleName)).getText().toString());
		assertTrue(AppDriver.texts(list).contains("放射科"));
		// The header wrapper is unwrapped so item counts and items exclude header views.
		UserInfoAdapter cells = (UserInfoAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		assertEquals(12, cells.getItemCount());

		// the list stopping at its end fetches the next page, which ends with the oldest post
		list.setSelection(list.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		((PullToRefreshBase<?>) profile.findViewById(R.id.pull_refresh_list)).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		AppDriver.waitFor(() -> cells.getItemCount() == 13);
		// With 13 items, index 12 is the last one, the oldest post.
		assertEquals(WELCOME, cells.getItem(12).getMessage());

		// the comments column shows the posts the user commented on
		profile.findViewById(R.id.comment).performClick();
		// Switching to the comments column is checked without waiting.
		assertEquals(1, cells.getItemCount());
		assertTrue(cells.getItem(0).getMessage().startsWith("颅脑CT"));

		// the header's icon shows the follow, unfollows, and follows again
		View follow = profile.findViewById(R.id.iv_attention);
		// The header icon shows an existing follow from the logged-in user; each tap flips it, and
		// the server status is checked after each.
		assertEquals(R.drawable.user_favorite_p, icon(follow));
		follow.performClick();
		AppDriver.waitFor(() -> icon(follow) == R.drawable.user_favorite_n);
		assertEquals("0", followStatus("2", "1"));
		follow.performClick();
		AppDriver.waitFor(() -> icon(follow) == R.drawable.user_favorite_p);
		assertEquals("1", followStatus("2", "1"));
	}
}
