// Stand-in for the push client library, which cannot run here: where a message's files are kept
// (one folder per message id under the app's files).
package cn.jpush.android.util;

import android.content.Context;

import java.io.File;

public final class StorageUtil {
	/** The message's folder, created if needed, ending with a separator. */
	public static String getMessageDir(Context context, String messageId) {
		File dir = new File(context.getFilesDir(), "push" + File.separator + messageId);
		dir.mkdirs();
		return dir.getAbsolutePath() + File.separator;
	}

	/** The same folder as a file: address. */
	public static String getMessageUrlPrefix(Context context, String messageId) {
		return "file://" + getMessageDir(context, messageId);
	}
}
