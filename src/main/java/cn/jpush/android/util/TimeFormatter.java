/*
 * Formats the current time as text using a pattern string built once when the class loads; each
 * call creates its own SimpleDateFormat, so no formatter is shared between threads.
 */
package cn.jpush.android.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class TimeFormatter {
	private static final String datePattern;
	public static String label;
  
  /**
   * <p>Formats the current time with the class's date pattern.</p>
   */
  public static String currentTimestamp() {
	  SimpleDateFormat sdf = new SimpleDateFormat(TimeFormatter.datePattern);
	  return sdf.format(new Date());
  }

  private static String decode(String encoded) {
	  int[] key = {78, 21, 120, 127, 37};
	  char[] chars = encoded.toCharArray();
	  for (int index = 0; index < chars.length; index++) {
		  chars[index] = (char) (chars[index] ^ key[index % key.length]);
	  }
	  return new String(chars).intern();
  }

  static {
	  // Both strings come from the same cyclic XOR decode, using this class's own key.
	  datePattern = decode("");
	  label = decode("");
  }
}
