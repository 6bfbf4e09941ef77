package com.ralmetix.medicalimaging.atlas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ralmetix.medicalimaging.AppDriver;
import com.ralmetix.medicalimaging.R;
import com.ralmetix.medicalimaging.StubServer;
import com.ralmetix.medicalimaging.activity.A0_NormalResourceActivity;
import com.ralmetix.medicalimaging.adapter.A0_NormalGridAdapter;
import com.ralmetix.medicalimaging.bean.usercenter.UserData;
import com.ralmetix.medicalimaging.queue.DownloadTaskManager;
import com.ralmetix.medicalimaging.utils.SDCardUtils;
import com.ralmetix.medicalimaging.utils.ZipExtractorTask;

import cn.sharesdk.framework.ShareSDK;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Arrays;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The "normal" tab's packages: the download centre, share-to-unlock and the downloaded grid. */
@RunWith(RobolectricTestRunner.class)
public class AtlasPackagesTest {

	/**
	 * Storage: the adapters keep its path in static fields from the first test (of any class) that
	 * used them, so this run keeps to that folder, emptied; download tasks live in a static map for
	 * the process, so it is emptied too.
	 */
	@Before
	public void freshDevice() throws Exception {
		UserData.mInfoUtil = null;
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowEnvironment.setExternalStorageDirectory(Paths.get("target", "atlas-sd").toAbsolutePath());
		Field dataPath = A0_NormalGridAdapter.class.getDeclaredField("DATA_PATH");
		dataPath.setAccessible(true);
		File sdCard = new File((String) dataPath.get(null)).getParentFile().getParentFile();
		sdCard.mkdirs();
		ShadowEnvironment.setExternalStorageDirectory(sdCard.toPath());
		deleteTree(new File(sdCard, "QingYingYiXueSystem"));
		Field tasks = DownloadTaskManager.class.getDeclaredField("mMap");
		tasks.setAccessible(true);
		((Map<?, ?>) tasks.get(null)).clear();
	}

	@After
	public void sharesFailAgain() {
		ShareSDK.setOutcomeForTest(1);
	}

	static void deleteTree(File f) {
		File[] children = f.listFiles();
		for (int i = 0; children != null && i < children.length; i++)
			deleteTree(children[i]);
		f.delete();
	}

	static File dataFolder(String keyword) {
		return new File(SDCardUtils.getSDCardPath() + "QingYingYiXueSystem/data/" + ZipExtractorTask.toHexString(keyword));
	}

	static File cachedZip(String keyword) {
		return new File(SDCardUtils.getSDCardPath() + "QingYingYiXueSystem/cache/" + keyword + ".zip");
	}

	/** Launch, the 解剖 tab. */
	static Activity normalTab() throws Exception {
		Activity main = AppDriver.launch();
		main.findViewById(R.id.rl_tabnormal).performClick();
		AppDriver.waitFor(() -> main.findViewById(R.id.iv_download_resource) != null);
		return main;
	}

	/** The cloud icon of the 解剖 tab, and the server's package list shown. */
	static A0_NormalResourceActivity downloadCentre(Activity main) throws Exception {
		main.findViewById(R.id.iv_download_resource).performClick();
		A0_NormalResourceActivity centre = AppDriver.next(main);
		ListView list = (ListView) centre.findViewById(R.id.lv_net_resource);
		AppDriver.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2 && list.getChildCount() == 2);
		return centre;
	}

	/** The text of the last ToastView shown. */
	static String toast() {
		Toast toast = ShadowToast.getLatestToast();
		return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.toast_text)).getText().toString();
	}

	static void tap(AbsListView list, int position) {
		list.performItemClick(list.getChildAt(position), position, position);
	}

	/** From the start: the 解剖 tab, the download centre, the brain atlas downloaded and unpacked. */
	static Activity withBrainAtlas() throws Exception {
		Activity main = normalTab();
		A0_NormalResourceActivity centre = downloadCentre(main);
		tap((ListView) centre.findViewById(R.id.lv_net_resource), 0);
		AppDriver.waitFor(() -> dataFolder("brainmri").isDirectory() && !cachedZip("brainmri").exists()
				&& ((GridView) main.findViewById(R.id.gv_normal)).getChildCount() == 1);
		return main;
	}

	@Test
	public void freePackageDownloadsUnpacksAndJoinsTheGrid() throws Exception {
		Activity main = normalTab();
		A0_NormalResourceActivity centre = downloadCentre(main);
		ListView list = (ListView) centre.findViewById(R.id.lv_net_resource);
		assertTrue(AppDriver.texts(list).containsAll(Arrays.asList("颅脑MRI断层解剖", "胸部CT断层解剖", "免费")));

		tap(list, 0);
		// the zip comes down, ZipExtractorTask unpacks it (hex names) and deletes it, then
		// DECOMPRESS_RES_FINISH makes the grid of the 解剖 tab show the package
		GridView grid = (GridView) main.findViewById(R.id.gv_normal);
		AppDriver.waitFor(() -> grid.getChildCount() == 1);
		assertTrue(new File(dataFolder("brainmri"), ZipExtractorTask.toHexString("brainmri.db")).isFile());
		assertFalse(cachedZip("brainmri").exists());
		assertEquals("资源加载完成", toast());
		assertEquals("颅脑MRI断层解剖", ((TextView) grid.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
		assertEquals(View.GONE, grid.getChildAt(0).findViewById(R.id.iv_mask).getVisibility());
		AppDriver.waitFor(() -> AppDriver.texts(list.getChildAt(0)).contains("下载完成"));
	}

	@Test
	public void sharePackageAsksForLoginAndStaysLockedUntilTheShareCompletes() throws Exception {
		Activity main = normalTab();
		A0_NormalResourceActivity centre = downloadCentre(main);
		ListView list = (ListView) centre.findViewById(R.id.lv_net_resource);
		tap(list, 1);
		assertEquals("该资源需要登录后下载", toast());

		// log in through the login form (the 我的 tab), then back to the centre and try again
		main.findViewById(R.id.rl_tabuser).performClick();
		((EditText) main.findViewById(R.id.login_user_name)).setText("doctor.li@example.com");
		((EditText) main.findViewById(R.id.login_password)).setText("123456");
		main.findViewById(R.id.login_bt).performClick();
		AppDriver.waitFor(() -> UserData.isLogged(main));
		tap(list, 1);
		View shareArea = centre.findViewById(R.id.ll_share_area);
		GridView platforms = (GridView) centre.findViewById(R.id.gv_share_platform);
		assertEquals(View.VISIBLE, shareArea.getVisibility());
		AppDriver.waitFor(() -> platforms.getChildCount() == 3);
		assertEquals("朋友圈", AppDriver.texts(platforms).get(0));

		// the share fails: nothing is downloaded and the package stays locked
		tap(platforms, 0);
		AppDriver.waitFor(() -> "分享失败".equals(toast()));
		assertEquals(View.GONE, shareArea.getVisibility());
		assertFalse(cachedZip("chestct").exists() || dataFolder("chestct").exists());
		tap(list, 1);
		assertEquals(View.VISIBLE, shareArea.getVisibility());

		// the share completes: the package downloads
		ShareSDK.setOutcomeForTest(0);
		tap(platforms, 0);
		AppDriver.waitFor(() -> dataFolder("chestct").isDirectory() && !cachedZip("chestct").exists());
	}

	@Test
	public void aDownloadThatCannotBeUnpackedKeepsItsZipAndSaysSo() throws Exception {
		Activity main = AppDriver.launch();
		// a cut-off download whose first 2000 bytes were lost on the card
		cachedZip("brainmri").getParentFile().mkdirs();
		Files.write(cachedZip("brainmri").toPath(), new byte[2000]);
		main.findViewById(R.id.rl_tabnormal).performClick();
		AppDriver.waitFor(() -> main.findViewById(R.id.gv_normal) != null
				&& ((GridView) main.findViewById(R.id.gv_normal)).getChildCount() == 1);
		((GridView) main.findViewById(R.id.gv_normal)).getChildAt(0).findViewById(R.id.iv_mask).performClick();
		AppDriver.waitFor(() -> "资源解压失败".equals(toast()) || "资源加载完成".equals(toast()));
		assertEquals("资源解压失败", toast());
		assertTrue(cachedZip("brainmri").length() > 2000);
	}

	@Test
	public void gridPausesAndResumesADownloadAndDeletesInEditMode() throws Exception {
		Activity main = AppDriver.launch();
		// a download cut off after its first 2000 bytes (the app was closed while it ran)
		HttpURLConnection http = (HttpURLConnection) new URL(System.getProperty(StubServer.PROPERTY) + "/pkg/brainmri.zip").openConnection();
		http.setRequestProperty("Range", "bytes=0-1999");
		cachedZip("brainmri").getParentFile().mkdirs();
		try (InputStream in = http.getInputStream()) {
			Files.copy(in, cachedZip("brainmri").toPath());
		}
		main.findViewById(R.id.rl_tabnormal).performClick();
		AppDriver.waitFor(() -> main.findViewById(R.id.gv_normal) != null
				&& ((GridView) main.findViewById(R.id.gv_normal)).getChildCount() == 1);
		GridView grid = (GridView) main.findViewById(R.id.gv_normal);
		View mask = grid.getChildAt(0).findViewById(R.id.iv_mask);
		ProgressBar progress = (ProgressBar) grid.getChildAt(0).findViewById(R.id.pb_progress);
		assertEquals(View.VISIBLE, mask.getVisibility());
		assertTrue("paused", mask.isSelected());
		assertTrue(progress.getProgress() > 0);

		// a tap on the mask resumes it (from byte 2000), a second one pauses it again at once
		mask.performClick();
		assertFalse(mask.isSelected());
		mask.performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue("paused", mask.isSelected());
		assertFalse(dataFolder("brainmri").exists());
		// a third resumes it to the end, then it unpacks
		mask.performClick();
		AppDriver.waitFor(() -> dataFolder("brainmri").isDirectory() && mask.getVisibility() == View.GONE);

		// long press: edit mode shows the delete icon; a tap leaves edit mode
		grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, 0);
		AppDriver.waitFor(() -> grid.getChildAt(0).findViewById(R.id.iv_delete_icon).getVisibility() == View.VISIBLE);
		tap(grid, 0);
		AppDriver.waitFor(() -> grid.getChildAt(0).findViewById(R.id.iv_delete_icon).getVisibility() == View.GONE);
		// edit mode again, and delete: folder gone, grid empty
		grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, 0);
		AppDriver.waitFor(() -> grid.getChildAt(0).findViewById(R.id.iv_delete_icon).getVisibility() == View.VISIBLE);
		grid.getChildAt(0).findViewById(R.id.iv_delete_icon).performClick();
		AppDriver.waitFor(() -> grid.getChildCount() == 0);
		assertFalse(dataFolder("brainmri").exists());
	}
}
