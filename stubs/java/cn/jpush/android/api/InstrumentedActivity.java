// Stand-in for the push client library, which cannot run here: the activity base it looks for on the
// launcher activity.
package cn.jpush.android.api;

import android.app.Activity;

public class InstrumentedActivity extends Activity {
}
