// Stand-in for the push client library, which cannot run here: the activity listing the received messages.
package cn.jpush.android.ui;

import android.app.Activity;

public class ListViewActivity extends Activity {
}
