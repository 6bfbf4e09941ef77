/*
 * Checks the app's core rules one helper at a time, with no screen involved. The wire codec is
 * driven in both directions the way a server would see it: bytes the app sends are XORed back and
 * inflated, and a reply built by hand is decoded by the app's own calls. The login tests go
 * through UserData against App.mApp's preferences. The list time text and the photo sample size
 * are checked with fixed inputs.
 */
package com.ralmetix.medicalimaging;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.ralmetix.medicalimaging.app.App;
import com.ralmetix.medicalimaging.bean.usercenter.LoginResponse;
import com.ralmetix.medicalimaging.bean.usercenter.UserData;
import com.ralmetix.medicalimaging.utils.DataUtils;
import com.ralmetix.medicalimaging.utils.PhotoUtil;
import com.ralmetix.medicalimaging.utils.TimeUtility;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.RandomAccessFile;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the jobs rest on: the wire codec, the logged-in state, the list time text, the photo sample size. */
@RunWith(RobolectricTestRunner.class)
public class CoreRulesTest {

	@Before
	public void freshPreferences() {
		// UserData keeps the preferences of the first app it saw, so this reset lets each test
		// start logged out.
		UserData.mInfoUtil = null;
	}

	@Test
	public void wireCodecDeflatesThenXorsWith0x5A() throws Exception {
		String json = "{\"command\":\"user/login\",\"用户\":\"张三\"}";
		byte[] sent = DataUtils.ecrypt(DataUtils.compressData(json.getBytes("UTF-8")));
		// what a server does: XOR 0x5A back, then inflate
		byte[] plain = new byte[sent.length];
		// XOR is its own inverse, so applying 0x5A again undoes ecrypt and leaves the raw deflate
		// stream.
		for (int i = 0; i < sent.length; i++)
			plain[i] = (byte) (sent[i] ^ 0x5A);
		Inflater inflater = new Inflater();
		inflater.setInput(plain);
		// The 1024-byte buffer holds the whole short JSON, so a single inflate call returns all of
		// it.
		byte[] buf = new byte[1024];
		int n = inflater.inflate(buf);
		assertEquals(json, new String(buf, 0, n, "UTF-8"));

		// and a server's reply comes back through decrypt + decompressData
		Deflater deflater = new Deflater();
		deflater.setInput("{\"result\":{\"code\":\"0\"}}".getBytes("UTF-8"));
		deflater.finish();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The same buffer is reused, and each deflate call adds at most 1024 compressed bytes
		// until the stream is finished.
		while (!deflater.finished())
			out.write(buf, 0, deflater.deflate(buf));
		byte[] reply = out.toByteArray();
		for (int i = 0; i < reply.length; i++)
			reply[i] ^= 0x5A;
		assertEquals("{\"result\":{\"code\":\"0\"}}", new String(DataUtils.decompressData(DataUtils.decrypt(reply)), "UTF-8"));
		// Empty input must decompress to an empty array rather than fail.
		assertArrayEquals(new byte[0], DataUtils.decompressData(new byte[0]));
	}

	@Test
	public void loggedInMeansAStoredUserIdAndLogoutClearsIt() {
		assertFalse(UserData.isLogged(App.mApp));
		LoginResponse login = new LoginResponse();
		login.setUser_id("42");
		login.setUsername("医生甲");
		UserData.saveUserInfo(App.mApp, login);
		assertTrue(UserData.isLogged(App.mApp));
		assertEquals("医生甲", UserData.getNickname(App.mApp));

		UserData.clearUserDetailInfo(App.mApp);
		assertTrue("clearing the details keeps the login", UserData.isLogged(App.mApp));
		// Only clearUserInfo removes the stored user id, which ends the login.
		UserData.clearUserInfo(App.mApp);
		assertFalse(UserData.isLogged(App.mApp));
	}

	@Test
	public void listTimeIsRelativeWithinADayThenADate() {
		long now = System.currentTimeMillis();
		// The times are 10 s, 5 min 1 s and 3 h 1 s before now, which give the just-now, minutes
		// and hours texts.
		assertEquals("刚刚", TimeUtility.getListTime(now - 10 * 1000));
		assertEquals("5分钟前", TimeUtility.getListTime(now - 5 * 60 * 1000 - 1000));
		assertEquals("3小时前", TimeUtility.getListTime(now - 3 * 3600 * 1000 - 1000));
		// GregorianCalendar months count from zero, so 1 is February and the date prints as
		// 2001-02-03.
		assertEquals("2001-02-03", TimeUtility.getListTime(new java.util.GregorianCalendar(2001, 1, 3).getTimeInMillis()));
		assertNotEquals("刚刚", TimeUtility.getListTime(now - 2L * 24 * 3600 * 1000));
	}

	@Test
	public void aPhotoOver3MBIsSampledInProportionToItsSize() throws Exception {
		File photo = File.createTempFile("photo", ".jpg");
		try (RandomAccessFile f = new RandomAccessFile(photo, "rw")) {
			// A 3,024,000-byte file must give sample size 4, and a 4,000,000-byte file must give
			// 5.
			f.setLength(3024000);
		}
		assertEquals(4, PhotoUtil.getSampleSize(App.mApp, photo.getPath()));
		try (RandomAccessFile f = new RandomAccessFile(photo, "rw")) {
			f.setLength(4000000);
		}
		assertEquals(5, PhotoUtil.getSampleSize(App.mApp, photo.getPath()));
		photo.delete();
	}
}
