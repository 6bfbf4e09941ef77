/*
 * Builds a top-anchored search dialog around a text field. Typing forwards the trimmed query to a
 * PopupWindowManager, when one exists, whose adapter filters hot words into a dropdown. Tapping a
 * word or pressing the keyboard's search key goes through doSearchQuery. doSearchQuery closes the
 * dialog and dropdown, checks login, and starts the lesion search activity with the query and the
 * type given at construction. The dialog is built in the constructor, but nothing appears until
 * show is called.
 */
package com.ralmetix.medicalimaging.wdiget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.common.collect.Lists;
import com.ralmetix.medicalimaging.R;
import com.ralmetix.medicalimaging.activity.B0_LesionSearchActivity;
import com.ralmetix.medicalimaging.bean.usercenter.SearchHotWordBean;
import com.ralmetix.medicalimaging.bean.usercenter.UserData;
import com.ralmetix.medicalimaging.utils.AppUtils;
import com.ralmetix.medicalimaging.utils.L;
import com.ralmetix.medicalimaging.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

public class SearchLesionManager {

	private Context mContext;
	/**
	 * Root of the dialog content, also used as the anchor when filter re-shows the dropdown.
	 */
	private View mView;
	private EditText mSearchText;
	/**
	 * May be null; the text watcher and dismiss both check for this before using it.
	 */
	private PopupWindowManager mManager;
	private SearchDialog mDialog;
	private String mType;

	public SearchLesionManager(Context context, String type) {
		mContext = context;
		mType = type;
		initUI();
	}
	
	/**
	 * Owns the dropdown of hint words; the constructor shows it under the given view straight
	 * away.
	 */
	private class PopupWindowManager {
		private PopupWindow mWindow;
		private ListView mListView;
		private SearchHintAdapter mAdapter;
		public PopupWindowManager(SearchHotWordBean data, View view) {
			mAdapter = new SearchHintAdapter(mContext, data);
			mListView = (ListView) LayoutInflater.from(mContext).inflate(
					R.layout.search_hint_list_view, null);
			mListView.setAdapter(mAdapter);
			
			// Width comes from AppUtils.getWidth and height wraps the list rows.
			mWindow = new PopupWindow(mListView, AppUtils.getWidth(mContext),
					LayoutParams.WRAP_CONTENT);
			mWindow.showAsDropDown(view);
		}
		
		public void dismiss() {
			mWindow.dismiss();
		}
		
		public void filter(String query) {
			mAdapter.filter(query);
		}
	}
	
	private class SearchHintAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		/**
		 * Current matches only; it starts empty, so the list shows no rows until filter runs.
		 */
		private ArrayList<String> mList;
		private SearchHotWordBean mData;
		public SearchHintAdapter(Context context, SearchHotWordBean data) {
			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			mData = data;
			mList = Lists.newArrayList();
		}

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows skip inflation, but bindView always runs so reused rows get fresh text
			// and a fresh listener.
			if (convertView == null) {
				convertView = newView(position, parent);
			}
			bindView(position, convertView, parent);
			return convertView;
		}
		
		protected View newView(final int position, ViewGroup parent) {
			View v = mInflater.inflate(R.layout.search_hint_item, parent, false);
			ViewHolder holder = new ViewHolder(v);
			v.setTag(holder);
			return v;
		}
		
		protected void bindView(final int position, View view, ViewGroup parent) {
			final String listItem = String.valueOf(getItem(position));
			ViewHolder holder = (ViewHolder) view.getTag();
			holder.mTitle.setText(listItem);
			// The click reads getItem(position) when tapped, so it uses whatever the list holds at
			// that position then.
			holder.mTitle.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					String query = String.valueOf(getItem(position));
					L.e("onItemClick\t" + query);
					doSearchQuery(query);
				}
			});
		}
		
		/**
		 * Case-sensitive substring match rebuilt from scratch on each call: hot words "lung
		 * nodule", "nodule", "liver" with query "nod" keep the first two. With no hot words, the
		 * list is left cleared.
		 */
		public void filter(String query) {
			mList.clear();
			ArrayList<String> hotWords = mData.getHotWords();
			if(hotWords == null || hotWords.size() == 0) {
				return;
			}
			for(String word : hotWords) {
				if(word.contains(query)) {
					mList.add(word);
				}
			}
			// Re-shows the dropdown under mView if it was dismissed, for example after the text
			// was cleared, and matches exist.
			if(mList != null && mList.size() > 0) {
				if(!mManager.mWindow.isShowing()) {
					mManager.mWindow.showAsDropDown(mView);
				}
			}
			notifyDataSetChanged();
		}
	}
	
	/**
	 * Cached in the row's tag so bindView avoids a findViewById on each bind.
	 */
	private static class ViewHolder {
		private TextView mTitle;
		
		public ViewHolder(View view) {
			mTitle = (TextView) view.findViewById(R.id.title);
		}
	}
	
	/**
	 * Dismissal happens first, so a user who is not logged in gets the centered login toast with
	 * the dialog already closed.
	 */
	private void doSearchQuery(String query) {
		dismiss();
		if (!UserData.isLogged(mContext)) {
			new ToastView(mContext, "您还没有登录,请先登录").showCenter();
			return;
		}
		L.e("跳转了  " + mType + "  " + query);
		Intent intent = new Intent(mContext, B0_LesionSearchActivity.class);
		// The query and the construction-time type travel as the "search_query" and "type" extras.
		intent.putExtra("search_query", query);
		intent.putExtra("type", mType);
		mContext.startActivity(intent);
	}
	
	private void initUI() {
		mView = LayoutInflater.from(mContext).inflate(
				R.layout.ralmetix_search_postthread_dialog,null);
		LinearLayout searchLayout = (LinearLayout) mView.findViewById(R.id.ll_search_box);
		// The search box is forced to the full screen width.
		LayoutParams layoutParams = new LayoutParams(ScreenUtils.getScreenWidth(mContext), LayoutParams.WRAP_CONTENT);
		searchLayout.setLayoutParams(layoutParams);
		mSearchText = (EditText) mView.findViewById(R.id.et_search_text);
		mSearchText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if(mManager == null)return;
				// The query is trimmed, so text of only spaces counts as empty and closes the
				// dropdown.
				String query = mSearchText.getText().toString().trim();
				if(TextUtils.isEmpty(query)) {
					mManager.dismiss();
				} else {
					mManager.filter(query);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}
			
			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		mSearchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Returns true for every action, consuming it; only the search key with non-empty
				// text starts a search.
				if(actionId == EditorInfo.IME_ACTION_SEARCH) {
					String query = mSearchText.getText().toString().trim();
					if(!TextUtils.isEmpty(query)) {
						doSearchQuery(query);
						return true;
					}
				}
				return true;
			}
		});
		// The dialog is cancelled by a touch outside it, and top gravity makes the x/y passed to
		// show offsets from the top of the screen.
		mDialog = new SearchDialog(mContext, R.style.dialog);
		mDialog.setContentView(mView);
        mDialog.setCanceledOnTouchOutside(true);
		mDialog.getWindow().setGravity(Gravity.TOP);
	}
	
	/**
	 * The x and y offsets go straight into the window's layout params before the dialog appears.
	 */
	public void show(int x, int y) {
		if(mDialog != null) {
			mDialog.showDialog(x, y);
		}
		mSearchText.requestFocus();
		// The keyboard is requested 300 ms after showing, on the timer's thread; the timer cancels
		// itself after its single run, so its thread ends.
		final Timer timer = new Timer();  
        timer.schedule(new TimerTask() {  
            public void run() {  
                InputMethodManager inputManager = (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            	inputManager.showSoftInput(mSearchText, 0);
            	timer.cancel();
            }  
         }, 300);
		
	}
	
	/**
	 * Safe to call when either the dialog or the dropdown is absent; each is null-checked.
	 */
	private void dismiss() {
		if(mDialog != null) {
			mDialog.dismiss();
		}
		if(mManager != null) {
			mManager.dismiss();
		}
	}
	
	/**
	 * A Dialog that writes the given offsets into its window attributes before each show.
	 */
	public static class SearchDialog extends Dialog {
        private Window window = null;
       
        
        public SearchDialog(Context context, int theme) {
                super(context, theme);
        }
        
        public void showDialog(int x, int y) {
            windowDeploy(x, y);
            show();
        }
       
        // 设置窗口显示
        public void windowDeploy(int x, int y) {
            window = getWindow(); // 得到对话框
            window.setWindowAnimations(R.anim.push_top_in); // 设置窗口弹出动画
            WindowManager.LayoutParams wl = window.getAttributes();
           // 根据x，y坐标设置窗口需要显示的位置
            wl.windowAnimations = R.style.dialog_search;
            wl.x = x; // x小于0左移，大于0右移
            wl.y = y; // y小于0上移，大于0下移
            // The animation that applies is the wl.windowAnimations style set above, since these
            // attributes are written after setWindowAnimations.
            window.setAttributes(wl);
        }
}
}
