/*
 * Logs in a new user, then seeds the server with a comment on that user's post and a post by a
 * doctor the user follows. It then opens each message-centre tab and checks which screen each row
 * opens. Rows are found by their visible text. A tap waits until the row is listed and then until
 * an activity has been started, and the started intent is inspected or turned into the next
 * screen. Finally, the server's unread counts for all three tabs must be zero.
 */
package com.ralmetix.medicalimaging.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.ralmetix.medicalimaging.AppDriver;
import com.ralmetix.medicalimaging.R;
import com.ralmetix.medicalimaging.activity.D0_SysMsgCenterActivity;
import com.ralmetix.medicalimaging.activity.D0_SysMsgTextActivity;
import com.ralmetix.medicalimaging.activity.D0_SysMsgWebActivity;
import com.ralmetix.medicalimaging.activity.forum.ForumDetailActivity;
import com.ralmetix.medicalimaging.app.App;
import com.ralmetix.medicalimaging.bean.forum.ThreadListResponse;
import com.ralmetix.medicalimaging.bean.usercenter.UserData;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The message centre's personal, attention and system tabs. */
@RunWith(RobolectricTestRunner.class)
public class MessageCentreTest {

	@Before
	public void loggedOut() {
		// Clears the static user record so that the login inside the test decides the user.
		UserData.mInfoUtil = null;
	}

	/** The row of a list on screen whose texts include {@code text}, or null while there is none. */
	static View row(Activity screen, int list, String text) {
		// A list view holds only the rows currently laid out, so a row that is off screen is not
		// found.
		ViewGroup rows = (ViewGroup) screen.findViewById(list);
		for (int i = 0; i < rows.getChildCount(); i++)
			if (AppDriver.texts(rows.getChildAt(i)).toString().contains(text))
				return rows.getChildAt(i);
		return null;
	}

	/** Taps the row showing {@code text} once it is listed and waits for the screen the tap starts. */
	private static void tap(Activity centre, int list, String text) throws Exception {
		AppDriver.waitFor(() -> row(centre, list, text) != null);
		row(centre, list, text).performClick();
		// Peeking leaves the started intent queued, so the caller can still take it or build the
		// next screen from it.
		AppDriver.waitFor(() -> shadowOf(centre).peekNextStartedActivity() != null);
	}

	private static String openedPost(Activity centre, int list, String text) throws Exception {
		tap(centre, list, text);
		// Taking the intent removes it from the queue. The post travels as a serialized
		// ThreadListResponse under forum_item, and its message identifies which post it is.
		Intent post = shadowOf(centre).getNextStartedActivity();
		assertEquals(ForumDetailActivity.class.getName(), post.getComponent().getClassName());
		return ((ThreadListResponse) post.getSerializableExtra("forum_item")).getMessage();
	}

	@Test
	public void messagesOpenTheirPostAndNoticesTheirTextOrPage() throws Exception {
		Activity main = ProfileTest.logIn(Accounts.unique("消息"));
		String uid = UserData.getUid(App.mApp);
		// a seeded doctor comments on the user's post; the doctor the user follows posts
		String postId = Accounts.post(uid, "我的病例");
		// User 1 comments and user 2 posts; the expected row texts below carry these users'
		// nicknames.
		AppDriver.ask("forum/post/insert_comment", "1", new JSONObject().put("post_id", postId).put("message", "看DWI"));
		AppDriver.ask("forum/follow/add_follow", uid, new JSONObject().put("followers", "2"));
		Accounts.post("2", "新的病例");

		main.findViewById(R.id.iv_message_jump).performClick();
		Activity centre = AppDriver.next(main);
		assertTrue(centre instanceof D0_SysMsgCenterActivity);
		assertEquals("我的病例", openedPost(centre, R.id.lv_sysmsgcenter, "影像小助手评论了你的帖子：看DWI"));

		centre.findViewById(R.id.rb_attention).performClick();
		assertEquals("新的病例", openedPost(centre, R.id.lv_sysmsattention, "李医生发布了新帖：新的病例"));

		centre.findViewById(R.id.rb_message_system).performClick();
		// System notices open either a plain text screen or a web page, depending on the notice.
		tap(centre, R.id.lv_sysmshelp, "欢迎使用");
		Activity text = AppDriver.next(centre);
		assertTrue(text instanceof D0_SysMsgTextActivity);
		assertTrue(((TextView) text.findViewById(R.id.tv_msgcontent)).getText().toString().startsWith("欢迎加入医学影像交流社区"));
		tap(centre, R.id.lv_sysmshelp, "新版图谱上线");
		Activity web = AppDriver.next(centre);
		assertTrue(web instanceof D0_SysMsgWebActivity);
		assertTrue(shadowOf((WebView) web.findViewById(R.id.news_content)).getLastLoadedUrl().endsWith("/web/notice/2.html"));

		// everything shown counts as read now
		JSONObject notice = AppDriver.ask("message/notification", uid, new JSONObject()).getJSONObject("notice");
		assertEquals("0", notice.getString("personal"));
		assertEquals("0", notice.getString("attention"));
		assertEquals("0", notice.getString("system"));
	}
}
