// Stand-in for the push client library, which cannot run here: the list-activity base it looks for on
// the launcher activity.
package cn.jpush.android.api;

import android.app.ListActivity;

public class InstrumentedListActivity extends ListActivity {
}
