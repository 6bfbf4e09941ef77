/*
 * Opens the push message behind a tapped row: the position indexes the shared list, the message is
 * marked read, and an intent built by PushUtils starts the next screen from the activity.
 */
package cn.jpush.android.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.jpush.android.data.PushMessage;
import cn.jpush.android.util.PushUtils;

import java.util.List;

final class ItemClickListener implements AdapterView.OnItemClickListener {
	final ListViewActivity activity;
	final List dataList;

	ItemClickListener(ListViewActivity activity, List list) {
		this.activity = activity;
		this.dataList = list;
	}

	@Override
	public final void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
        PushMessage message = (PushMessage) dataList.get(position);
        message.unread=false;
		Intent intent = PushUtils.createPushIntent(activity, message, false);
		activity.startActivity(intent);
	}
}
