// Stand-in for the push client library, which cannot run here: a message shown in the list with its
// picture (media, saved at localPath).
package cn.jpush.android.data;

import java.io.Serializable;

public class RichMessage extends PushMessage {
	private static final long serialVersionUID = 1L;

	public Media media = new Media();

	public static class Media implements Serializable {
		private static final long serialVersionUID = 1L;

		public String localPath;
	}
}
