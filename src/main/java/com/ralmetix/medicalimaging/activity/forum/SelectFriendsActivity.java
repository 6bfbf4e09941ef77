/*
 * Shows the user's friends as a checkable list and returns the chosen ones to the caller. onCreate
 * starts a friend-list request, and its callback fills the list and attaches the adapter. Each
 * row's checkbox writes to a position-keyed selection map, with a cap of 10 selected rows. Tapping
 * Done removes the unselected friends from the list and returns the rest under "selectFriends"
 * with RESULT_OK.
 */
package com.ralmetix.medicalimaging.activity.forum;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.ralmetix.medicalimaging.BaseActivity;
import com.ralmetix.medicalimaging.R;
import com.ralmetix.medicalimaging.bean.forum.MyFriendsBean;
import com.ralmetix.medicalimaging.parse.MyFriendParser;
import com.ralmetix.medicalimaging.request.BaseParser;
import com.ralmetix.medicalimaging.request.HttpParams;
import com.ralmetix.medicalimaging.request.HttpUtil;
import com.ralmetix.medicalimaging.request.ICallBack;
import com.ralmetix.medicalimaging.request.MedicalRequest;
import com.ralmetix.medicalimaging.utils.ConstantsNew;
import com.ralmetix.medicalimaging.utils.L;
import com.ralmetix.medicalimaging.wdiget.ToastView;

import java.util.ArrayList;
import java.util.Iterator;

public class SelectFriendsActivity extends BaseActivity{
	
	private ListView mListView;
	private TextView mTvDone;
	private FriendAdapter mAdapter;
	
	/**
	 * Replaced as a whole by a non-empty response. On Done it is pruned in place, so the object
	 * placed in the result holds only the selected friends.
	 */
	private ArrayList<MyFriendsBean> list = new ArrayList<>();
	
	/**
	 * Keyed by adapter position, so it relies on the list order staying the same between selection
	 * and Done. Deselecting stores false instead of removing the key.
	 */
	private SparseBooleanArray isSelected = new SparseBooleanArray();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_friends_activity);
		mListView = (ListView) findViewById(android.R.id.list);
		mTvDone = (TextView) findViewById(R.id.tv_done);
		mTvDone.setOnClickListener(this);
		requestData();
	}
	
	/**
	 * 刷新listview数据
	 */
	private void refreshData(MyFriendParser parser){
		dismissPd();
		// A null or empty response leaves the list as it was (empty at first) and sets no adapter,
		// so the screen stays blank and Done just finishes.
		if(parser.getList() != null && parser.getList().size() != 0){
			list = parser.getList();
			if(mAdapter == null){
				mAdapter = new FriendAdapter();
				mListView.setAdapter(mAdapter);
			}
		}
	}
	
	/**
	 * 获取好友列表
	 */
	private void requestData(){
		MedicalRequest request = new MedicalRequest(ConstantsNew.BASE_URL + ConstantsNew.USER_MYFRIEND, HttpParams.getRequestJsonString("user/myfriend", null), new MyFriendParser(), new ICallBack() {
			
			@Override
			public void onRespose(BaseParser parser) {
				MyFriendParser myFriendParser = (MyFriendParser) parser;
				refreshData(myFriendParser);
			}
		});
		HttpUtil.addRequest(request);
	}
	
	/**
	 * 已选中的好友数量
	 */
	private int getSelectedCount(){
		int count = 0;
		// Counts only true values, because deselected keys remain as false. For example, {0:true,
		// 3:false, 5:true} gives 2.
		for(int i = 0; i < isSelected.size(); i++){
			if(isSelected.valueAt(i)){
				count++;
			}
		}
		return count;
	}
	
	private class FriendAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final MyFriendsBean myFriendsBean = list.get(position);
			L.e("myFriendsBean " + myFriendsBean.getUsername());
			ViewHolder holder;
			if(convertView == null){
				holder = new ViewHolder();
				convertView = View.inflate(SelectFriendsActivity.this, R.layout.myfriend_list_item, null);
				holder.mCheckBox = (CheckBox) convertView.findViewById(R.id.item_cb);
				holder.mTextView = (TextView) convertView.findViewById(R.id.item_tv);
				convertView.setTag(holder);
			}
			else{
				holder = (ViewHolder) convertView.getTag();
			}
			if(myFriendsBean != null){
				holder.mTextView.setText(myFriendsBean.getUsername());
			}
			// Rebuilt on every bind because the listener captures position. A recycled row would
			// otherwise toggle the position it was first bound to.
			holder.mCheckBox.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// 最多选择10个，取消选择不受限制
					if(!isSelected.get(position, false) && getSelectedCount() >= 10){
						new ToastView(SelectFriendsActivity.this, "最多只能选择10个").showCenter();
						((CheckBox) v).setChecked(false);
						return;
					}
					if(!isSelected.get(position, false)){
						isSelected.put(position, true);
					}
					else{
						isSelected.put(position, false);
					}
				}
			});
			// Restores the row from the map after the listener is set. setChecked does not fire an
			// OnClickListener, so this cannot change the selection.
			if(isSelected.get(position, false)){
				holder.mCheckBox.setChecked(true);
			}
			else{
				holder.mCheckBox.setChecked(false);
			}
			return convertView;
		}
		
	}
	
	private static class ViewHolder{
		CheckBox mCheckBox;
		TextView mTextView;
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_done:
			if(list.size() == 0){
				finish();
				return;
			}
			Intent intent = new Intent();
			// The index i follows the original positions, and removal goes through the iterator.
			// For example, four friends with positions 1 and 3 selected leave just those two.
			Iterator<MyFriendsBean> iterator = list.iterator();
			int i = 0;
			while(iterator.hasNext()){
				iterator.next();
				if(!isSelected.get(i, false)){
					iterator.remove();
				}
				i++;
			}
			intent.putExtra("selectFriends", list);
			setResult(RESULT_OK, intent);
			finish();
			break;

		default:
			break;
		}
	}
}
