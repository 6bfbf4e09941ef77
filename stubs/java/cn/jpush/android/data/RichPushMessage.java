// Stand-in for the push client library, which cannot run here: a message whose content is a web page.
package cn.jpush.android.data;

import java.util.ArrayList;

public class RichPushMessage extends PushMessage {
	private static final long serialVersionUID = 1L;

	public String richContent = "";
	public String contentUrl = "";
	/** The page's resources saved beside it. */
	public ArrayList<String> resourceNames;

	@Override
	public boolean isRichPush() {
		return true;
	}
}
