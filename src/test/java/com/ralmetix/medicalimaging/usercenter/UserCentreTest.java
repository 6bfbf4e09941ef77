/*
 * Exercises the user centre's dashboard and the list screens it opens against a running server.
 * Data is created by direct server requests (ask and the Accounts helpers), and the user tab is
 * opened with openUserCentre. launchAndLogIn stores the new account's uid in the uid field, which
 * later requests and followings() use, so it must run before them. Chained list loads are waited
 * on with Accounts.waitWithClock, and further pages are requested by pullUp's drag.
 */
package com.ralmetix.medicalimaging.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.ralmetix.medicalimaging.AppDriver;
import com.ralmetix.medicalimaging.R;
import com.ralmetix.medicalimaging.activity.FollowingsListActivity;
import com.ralmetix.medicalimaging.activity.FollowsListActivity;
import com.ralmetix.medicalimaging.activity.forum.ForumDetailActivity;
import com.ralmetix.medicalimaging.app.App;
import com.ralmetix.medicalimaging.bean.forum.ThreadListResponse;
import com.ralmetix.medicalimaging.activity.D0_SysMsgCenterActivity;
import com.ralmetix.medicalimaging.bean.usercenter.LoginBean;
import com.ralmetix.medicalimaging.bean.usercenter.LoginResponse;
import com.ralmetix.medicalimaging.bean.usercenter.UserData;
import com.ralmetix.medicalimaging.fragment.D0_UserFragment;
import com.ralmetix.medicalimaging.wdiget.pullToRefreshView.PullToRefreshBase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.alibaba.fastjson.JSON;

/** The user centre's dashboard, its lists of posts, comments and favourites, the follow lists. */
@RunWith(RobolectricTestRunner.class)
public class UserCentreTest {

	/**
	 * Set by launchAndLogIn; the dashboard test never sets it and uses the seeded uid "2" instead.
	 */
	private String uid;

	@Before
	public void loggedOut() {
		UserData.mInfoUtil = null;
	}

	/** Starts the app, then logs a new account in through the app's own login request (the form is AccountTest's job). */
	private Activity launchAndLogIn() throws Exception {
		Activity main = AppDriver.launch();
		String email = Accounts.register(Accounts.unique("医生"));
		uid = Accounts.uid(email);
		// The login reply is parsed as a LoginBean, and its response is saved with saveUserInfo,
		// which stores the login without driving the form.
		String reply = Accounts.call(m -> m.getLoginResult(App.mApp, email, Accounts.PASSWORD));
		UserData.saveUserInfo(App.mApp, JSON.parseObject(reply, LoginBean.class).getResponse());
		return main;
	}

	/** Taps the user tab and waits for the last list of the centre's request chain, the followings. */
	private static void openUserCentre(Activity main, int followings) throws Exception {
		main.findViewById(R.id.rl_tabuser).performClick();
		AppDriver.waitFor(() -> ((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.user_center) instanceof D0_UserFragment);
		// The row count is compared exactly: followListsFollowAndUnfollow creates seven followings
		// yet waits here for six rows.
		Accounts.waitWithClock(() -> ((ListView) main.findViewById(R.id.list_followings)).getCount() == followings);
	}

	private static int visibility(Activity a, int id) {
		return a.findViewById(id).getVisibility();
	}

	/**
	 * Sends one command as the given uid with a single-key JSON body.
	 */
	private static JSONObject ask(String command, String uid, String key, String value) throws Exception {
		return AppDriver.ask(command, uid, new JSONObject().put(key, value));
	}

	@Test
	public void dashboardShowsTheProfileTheThreeListsTheFollowsAndTheUnreadBadge() throws Exception {
		// the seeded 李医生 (uid 2, one post, follows 影像小助手) comes back to the app already logged in
		LoginResponse li = new LoginResponse();
		// Only the id and name are saved; the other profile details asserted below, such as the
		// email and specialty, come from the server.
		li.setUser_id("2");
		li.setUsername("李医生");
		UserData.saveUserInfo(App.mApp, li);
		Activity main = AppDriver.launch();
		AppDriver.waitFor(() -> main.findViewById(R.id.iv_message).getVisibility() == View.VISIBLE);
		// The unread count is read before the centre opens so it can be matched against the badge
		// text.
		String unread = ask("message/notification", "2", "user_id", "2").getJSONObject("response").getString("count");
		AppDriver.ask("forum/post/insert_comment", "2", new JSONObject().put("post_id", "1").put("message", "学习了"));
		ask("forum/favorite/add_favorite", "2", "post_id", "1");
		// Sent as uid 1 with followers "2"; afterwards the follows and the followings panels both
		// list the same single user.
		ask("forum/follow/add_follow", "1", "followers", "2");

		openUserCentre(main, 1);
		View centre = main.findViewById(R.id.user_center);
		assertTrue(AppDriver.texts(centre).containsAll(Arrays.asList(unread, "李医生", "doctor.li@example.com", "神经内科", "未认证")));
		// With one post, only the first picture slot of each list shows; the second slot, the
		// empty tip, the more link and the follows panel are gone.
		for (int id : new int[] { R.id.fatie_img1, R.id.comment_img1, R.id.collection_img1 })
			assertEquals(View.VISIBLE, visibility(main, id));
		for (int id : new int[] { R.id.fatie_img2, R.id.fatie_null_tip, R.id.fatie_more, R.id.get_my_follows_lay })
			assertEquals(View.GONE, visibility(main, id));

		main.findViewById(R.id.rb_attention_center).performClick();
		// The attention tab hides the posts panel, and its follows panels fill in only after that.
		assertEquals(View.GONE, visibility(main, R.id.user_fatie_lay));
		Accounts.waitWithClock(() -> AppDriver.texts(main.findViewById(R.id.get_my_follows_lay)).size() > 0);
		assertEquals(Arrays.asList("影像小助手", "放射科"), AppDriver.texts(main.findViewById(R.id.get_my_follows_lay)));
		assertEquals(Arrays.asList("影像小助手", "放射科"), AppDriver.texts(main.findViewById(R.id.get_my_followings_lay)));

		main.findViewById(R.id.rb_post_center).performClick();
		main.findViewById(R.id.fatie_img1).performClick();
		// The first post's tap starts its detail with the post as a serialized ThreadListResponse;
		// the seeded post has id "2".
		assertEquals("2", ((ThreadListResponse) shadowOf(main).getNextStartedActivity().getSerializableExtra("forum_item")).getId());
		main.findViewById(R.id.iv_message_jump).performClick();
		assertEquals(D0_SysMsgCenterActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// Opening the message centre hides the unread badge.
		assertEquals(View.GONE, visibility(main, R.id.tv_message_number));
	}

	@Test
	public void aPostWithoutImagesStillLetsTheCentreLoadItsLists() throws Exception {
		Activity main = launchAndLogIn();
		// A text-only post with an aspect_ratio and one following; the followings count being
		// reached shows the chain ran past the posts list.
		AppDriver.ask("forum/post/insert_post", uid, new JSONObject().put("message", "只有文字").put("author_id", uid).put("aspect_ratio", "0.75"));
		ask("forum/follow/add_follow", uid, "followers", "1");
		openUserCentre(main, 1);
		assertEquals(View.VISIBLE, visibility(main, R.id.fatie_img1));
	}

	/** Drags the grid up from its bottom, as a user asks for the next page. */
	private static void pullUp(Activity screen) {
		// The drag starts 10 px above the bottom and goes up to y 10 in four events 50 ms apart
		// (down, a 40 px move, a long move, up). For a view 1000 px tall that is y 990, 950, 10,
		// 10.
		View pull = screen.findViewById(R.id.pull_refresh_list);
		long t = SystemClock.uptimeMillis();
		float x = pull.getWidth() / 2f, y = pull.getHeight() - 10;
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		float[] ys = { y, y - 40, 10, 10 };
		for (int i = 0; i < actions.length; i++)
			pull.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, actions[i], x, ys[i], 0));
	}

	@Test
	public void moreOpensPagedListsOfPostsCommentsAndFavouritesAndAnItemOpensItsPost() throws Exception {
		Activity main = launchAndLogIn();
		List<String> posts = new ArrayList<String>();
		// Thirteen posts, each commented on and favourited by the same user, make every list one
		// item longer than a first page of 12.
		for (int i = 0; i < 13; i++) {
			posts.add(Accounts.post(uid, "第" + i + "帖"));
			AppDriver.ask("forum/post/insert_comment", uid, new JSONObject().put("post_id", posts.get(i)).put("message", "评论" + i));
			ask("forum/favorite/add_favorite", uid, "post_id", posts.get(i));
		}
		ask("forum/follow/add_follow", uid, "followers", "1");
		openUserCentre(main, 1);
		for (int more : new int[] { R.id.fatie_more, R.id.comment_more, R.id.collection_more }) {
			main.findViewById(more).performClick();
			Activity list = AppDriver.next(main);
			GridView grid = (GridView) ((PullToRefreshBase<?>) list.findViewById(R.id.pull_refresh_list)).getRefreshableView();
			AppDriver.waitFor(() -> grid.getCount() == 12);
			pullUp(list);
			AppDriver.waitFor(() -> grid.getCount() == 13);
			// newest first: the oldest post comes last, on the second page
			grid.performItemClick(null, 12, 12);
			ForumDetailActivity detail = AppDriver.next(list);
			// Position 12 is the thirteenth item and must be the first post created; the detail
			// then loads its text.
			assertEquals(posts.get(0), ((ThreadListResponse) detail.getIntent().getSerializableExtra("forum_item")).getId());
			AppDriver.waitFor(() -> AppDriver.texts(detail.getWindow().getDecorView()).contains("第0帖"));
		}
	}

	private int followings() throws Exception {
		// Reads the account's followings count from the server, to confirm that an icon's toggle
		// reached it.
		return ask("forum/follow/get_my_followings", uid, "user_id", uid).getJSONObject("response").getInt("count");
	}

	@Test
	public void followListsFollowAndUnfollow() throws Exception {
		Activity main = launchAndLogIn();
		List<String> fans = new ArrayList<String>();
		// Seven fans, each followed back by uid, so every follower row starts with its icon
		// selected.
		for (int i = 0; i < 7; i++) {
			fans.add(Accounts.fanOf(uid));
			ask("forum/follow/add_follow", uid, "followers", Accounts.uid(fans.get(i)));
		}
		openUserCentre(main, 6);
		main.findViewById(R.id.rb_attention_center).performClick();

		main.findViewById(R.id.text_follows_more).performClick();
		FollowsListActivity followers = AppDriver.next(main);
		ListView list = (ListView) followers.findViewById(R.id.list_follows_activity);
		Accounts.waitWithClock(() -> AppDriver.texts(list).size() > 0);
		assertEquals(7, list.getCount());
		// The full screen lists all seven followers; the last three fans must be among the
		// rendered texts.
		assertTrue(AppDriver.texts(list).containsAll(fans.subList(4, 7)));
		// Clicking the selected icon unfollows (count 6) and clicking again refollows (7); each
		// change is awaited on the icon before the server is asked.
		View icon = list.getChildAt(0).findViewById(R.id.image);
		assertTrue("a fan followed back", icon.isSelected());
		icon.performClick();
		AppDriver.waitFor(() -> !icon.isSelected());
		assertEquals(6, followings());
		icon.performClick();
		AppDriver.waitFor(icon::isSelected);
		assertEquals(7, followings());

		// The followings screen is opened from main; unfollowing its first row deselects the icon
		// but keeps the row, while the server count drops to 6.
		main.findViewById(R.id.text_followings_more).performClick();
		FollowingsListActivity followings = AppDriver.next(main);
		ListView list2 = (ListView) followings.findViewById(R.id.list_followings_activity);
		Accounts.waitWithClock(() -> AppDriver.texts(list2).size() > 0);
		View icon2 = list2.getChildAt(0).findViewById(R.id.image);
		icon2.performClick();
		AppDriver.waitFor(() -> !icon2.isSelected());
		assertEquals("the row stays", 7, list2.getCount());
		assertEquals(6, followings());
	}
}
