// Stand-in for the push client library, which cannot run here: the activity that shows a message's page.
package cn.jpush.android.ui;

import android.app.Activity;

public class PushActivity extends Activity {
}
