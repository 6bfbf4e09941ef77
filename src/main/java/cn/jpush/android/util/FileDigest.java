/*
 * Checks a file against an expected digest string: digestFile streams the file through a
 * MessageDigest, digestToHex turns the bytes into lowercase hex, and verifyFileDigest compares
 * that text with the expected value. A read or close failure yields an empty hex string, which
 * never matches a non-empty expected value.
 */
package cn.jpush.android.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

public final class FileDigest {
	private static final String strings[];

	/**
	 * Checks whether the hex digest of the file equals the expected one.
	 * An empty expected digest always passes; a missing or empty file never does.
	 */
	public static boolean verifyFileDigest(String paramString, File paramFile)
	{
		new StringBuilder(strings[1]).append(paramString).toString();
		Logger.debug();
		if ((paramString == null) || ("".equals(paramString))) {
			new StringBuilder(strings[2]).append(paramString).append(strings[0]).toString();
			Logger.debug();
			return true;
		}
		if ((!paramFile.exists()) || (paramFile.length() == 0L))
			return false;
		String str = digestToHex(paramFile);
		new StringBuilder(strings[3]).append(str).toString();
		Logger.debug();
		// The comparison is exact and case-sensitive, so an expected digest written in uppercase
		// hex does not match.
		if ((str == null) || ("".equals(str)) || (!str.equals(paramString))) {
			Logger.debug();
			return false;
		}
		Logger.debug();
		return true;
	}

	/**
	 * Computes the digest of a file's content.
	 *
	 * @return the digest bytes, or null if the file cannot be read or closed
	 */
	private static byte[] digestFile(File paramFile)
	{
		InputStream localObject = null;
		try {
			localObject = new FileInputStream(paramFile);
			byte[] arrayOfByte = new byte[1024];
			MessageDigest localMessageDigest = MessageDigest.getInstance(strings[4]);
			int i;
			// Reads in 1024-byte chunks until read returns -1; only positive counts are fed to the
			// digest.
			do {
				i = localObject.read(arrayOfByte);
				if (i > 0) {
					localMessageDigest.update(arrayOfByte, 0, i);
				}
			} while (i != -1);
			return localMessageDigest.digest();
		} catch (Exception localException) {
			Logger.error();
			return null;
		} finally {
			if (localObject != null) {
				try {
					localObject.close();
				} catch (IOException localIOException) {
					Logger.error();
					return null;
				}
			}
		}
	}

	private static String digestToHex(File paramFile)
	{
		StringBuilder localStringBuilder = new StringBuilder("");
		byte[] ds = digestFile(paramFile);
		if ((ds == null) || (ds.length <= 0))
			return localStringBuilder.toString();
		for (int i = 0; i < ds.length; i++)
		  localStringBuilder.append(Integer.toString(0x100 + (0xFF & ds[i]), 16).substring(1));
		return localStringBuilder.toString();
	}

	/**
	 * Same cyclic XOR scheme as the other decode helpers, with its own five-entry key.
	 */
	private static String decode(String encoded)
	{
		int[] key = {122, 110, 121, 117, 120};
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			chars[index] = (char) (chars[index] ^ key[index % key.length]);
		}
		return new String(chars).intern();
	}

	static {
		strings = new String[] { decode(""), decode(""), decode(""), decode(""), decode("") };
	}
}
