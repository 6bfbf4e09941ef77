/*
 * Shows a top-anchored search dialog with a text field and a drop-down list of hot-word
 * suggestions. The constructor requests hot words through the forum control object and then builds
 * the dialog. A successful response creates the popup manager, whose adapter narrows the hot words
 * by substring as the user types. Pressing the keyboard's search key or tapping a suggestion
 * closes the dialog and popup, then opens the result activity with the query only if the user is
 * logged in. Callers position and display the dialog with show(x, y).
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
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.alibaba.fastjson.JSON;
import com.google.common.collect.Lists;
import com.ralmetix.medicalimaging.R;
import com.ralmetix.medicalimaging.activity.C0_ResultActivity;
import com.ralmetix.medicalimaging.bean.usercenter.SearchHotWordBean;
import com.ralmetix.medicalimaging.bean.usercenter.UserData;
import com.ralmetix.medicalimaging.internet.control.MLControlObject_Forum;
import com.ralmetix.medicalimaging.net.MLApi_ResonpseHandler;
import com.ralmetix.medicalimaging.utils.AppUtils;
import com.ralmetix.medicalimaging.utils.L;
import com.ralmetix.medicalimaging.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

public class SearchManager {

	private Context mContext;
	private View mView;
	private EditText mSearchText;
	/**
	 * Stays null until a hot-word response succeeds, so typing does nothing to suggestions before
	 * then.
	 */
	private PopupWindowManager mManager;
	private  SearchDialog  mDialog ;
	private MLControlObject_Forum mlco;

	public SearchManager(Context context, MLControlObject_Forum mlco) {
		this.mContext = context;
		this.mlco = mlco;
		// initUI assigns mView, which the hot-word handler later passes to the popup as its anchor
		// view.
		doSearchHotWord();
		initUI();
	}

	/**
	 * Closes the dialog and the popup, either of which may be null; the popup exists only after a
	 * successful hot-word response.
	 */
	private void dismiss() {
		if (mDialog != null)
			mDialog.dismiss();
		if (mManager != null)
			mManager.dismiss();
	}


	private void doSearchHotWord(){
		// The handler is attached before the request so the result of this call is delivered to
		// it.
		mlco.setResonpseHandler(getSearchHotWordRequestHandler());
		mlco.doSearchHotWordResult(mContext);
	}

	// 搜索
	private void doSearchQuery(String query) {

		// Both windows close before the login check, so a logged-out user sees the toast with the
		// search UI already gone.
		dismiss();
		if(!UserData.isLogged(mContext)){
			ToastView tv = new ToastView(mContext, "您还没有登录,请先登录");
			tv.showCenter();
			return ;
		}

		Intent intent = new Intent(mContext, C0_ResultActivity.class);
		intent.putExtra("search_query", query);
		mContext.startActivity(intent);
	}


	private MLApi_ResonpseHandler getSearchHotWordRequestHandler(){

		return new MLApi_ResonpseHandler() {

			@Override
			public void onError(int retcode, String errMsg) {
				ToastView tv = new ToastView(mContext,errMsg);
				tv.showCenter();
			}

			@Override
			public void onResult(int retcode, String result) {
				System.out.println("热词api返回结果数据是："+result);
				SearchHotWordBean shwb=JSON.parseObject(result,SearchHotWordBean.class);
				// On failure, the tips text from the parsed result is shown as a toast instead of
				// suggestions.
				if(shwb.isSuccess()){
					// Creating the manager shows the popup below mView once mView is attached to a window.
					mManager = new PopupWindowManager(shwb,mView);
				}else{
					ToastView tv = new ToastView(mContext, shwb.getResult().getTips());
					tv.showCenter();
				}

			}
		};
	}


	private void initUI() {

		// Inflated without a parent, so the search box width is set explicitly to the screen width
		// below.
		mView = LayoutInflater.from(mContext).inflate(R.layout.ralmetix_search_postthread_dialog, null);
		LinearLayout main= (LinearLayout) mView.findViewById(R.id.ll_search_box);
		LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(mContext),LinearLayout.LayoutParams.WRAP_CONTENT);
		main.setLayoutParams(params);
		mSearchText = (EditText) mView.findViewById(R.id.et_search_text);
		mSearchText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(mManager==null){
					return;
				}
				// Reads the whole trimmed field rather than the changed span; all-blank input
				// hides the popup, while "  mr " filters by "mr".
				String filter = mSearchText.getText().toString().trim();
				if (TextUtils.isEmpty(filter)) {
					mManager.dismiss();
				} else {
					mManager.filter(filter);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {}
		});

		mSearchText.setOnEditorActionListener(new OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Blank queries are ignored, but the search key event is still reported as
				// handled.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					String query = mSearchText.getText().toString().trim();
					if (!TextUtils.isEmpty(query)) {
						doSearchQuery(query);
					}
					return true;
				}
				// Every other editor action is also reported as handled.
				return true;
			}
		});

		mDialog = new SearchDialog(mContext, R.style.dialog);
		mDialog.setContentView(mView);
		mDialog.setCanceledOnTouchOutside(true);

		// Top gravity makes the x and y later given to showDialog offsets from the top of the
		// screen.
		mDialog.getWindow().setGravity(Gravity.TOP);

	}



	/**
	 * Focuses the field and asks for the soft keyboard 300 ms later on a Timer thread; the timer
	 * cancels itself after its single run so its thread ends.
	 */
	public void show(int x, int y) {
		if (mDialog != null) {
			mDialog.showDialog(x, y);
		}
		
		mSearchText.requestFocus();
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			
			@Override
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(mSearchText, 0);
				timer.cancel();
			} 
		}, 300);
	}
	/**
	 * Owns the suggestion popup: a ListView backed by SearchHintAdapter in a PopupWindow sized by
	 * AppUtils.getWidth.
	 */
	private class PopupWindowManager{
		private ListView mListView;
		private PopupWindow mWindow;
		private  SearchHintAdapter mAdapter;

		public PopupWindowManager(SearchHotWordBean data,final View view){
			// The adapter starts with no matches, so the first popup shows an empty list until
			// filter runs.
			mAdapter = new SearchHintAdapter(mContext,data);
			mListView = (ListView) LayoutInflater.from(mContext).inflate(R.layout.search_hint_list_view, null);
			mListView.setAdapter(mAdapter);
			int width = AppUtils.getWidth(mContext);
			mWindow = new PopupWindow(mListView, width, ViewGroup.LayoutParams.WRAP_CONTENT);
			// Shown once the dialog's view is attached, when posted actions run; never under a
			// view with no window token, which throws a bad-token crash.
			view.post(new Runnable() {
				public void run() {
					// Skipped if the anchor has no window token by then; filter can show the popup
					// later.
					if (view.getWindowToken() != null) {
						mWindow.showAsDropDown(view);
					}
				}
			});
		}

		public void dismiss() {
			mWindow.dismiss();
		}

		public void filter(String str) {
			mAdapter.filter(str);
		}

	}
	/**
	 * Dialog whose window position and animation are set each time before it is shown.
	 */
	public static class SearchDialog extends Dialog {

		private Window window = null;

		public SearchDialog(Context context, int theme) {
			super(context, theme);
		}
		/**
		 * 显示dialog的方法
		 *
		 * @param deX
		 *            ：Dialog在x轴的偏移量
		 * @param deY
		 *            ：Dialog在y轴的偏移量
		 */
		public void showDialog(int deX,int deY) {
			windowDeploy(deX, deY);
			show();
		};


		// 设置窗口显示
		public void windowDeploy(int x, int y) {
			window = getWindow(); // 得到对话框
			// Both this call and wl.windowAnimations write the same attribute, so
			// R.style.dialog_search is the value applied by setAttributes.
			window.setWindowAnimations(R.anim.push_top_in); // 设置窗口弹出动画
			WindowManager.LayoutParams wl = window.getAttributes();
			wl.windowAnimations = R.style.dialog_search;  //设置动画
			// These are offsets from the gravity set on the window, not absolute screen
			// coordinates.
			wl.x = x; // 设置x、y初始值
			wl.y = y;
			window.setAttributes(wl);
		}
	}

	/**
	 * mData keeps every hot word; mList holds only the current matches that the list displays.
	 */
	private class SearchHintAdapter extends BaseAdapter {

		private LayoutInflater mInflater;
		private SearchHotWordBean  mData;
		private ArrayList<String> mList;

		public SearchHintAdapter(Context context,SearchHotWordBean data) {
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
			View v;
			if (convertView == null)
				v = newView(position, parent);
			else
				v = convertView;
			bindView(position, v, parent);
			return v;
		}

		protected View newView(int position, ViewGroup parent) {
			View convertView = mInflater.inflate(R.layout.search_hint_item,
					parent, false);
			// Caching the holder as the tag avoids a findViewById on every rebind.
			convertView.setTag(new ViewHolder(convertView));
			return convertView;
		}

		protected void bindView(final int position, View convertView, ViewGroup parent) {
			String str = String.valueOf(getItem(position));
			ViewHolder holder = (ViewHolder) convertView.getTag();
			holder.mTitle.setText(str);
			// A new listener is set on each bind, so a recycled row searches for the item at its
			// current position.
			holder.mTitle.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					String query = String.valueOf(getItem(position));
					L.e("onItemClick\t" + query);
					doSearchQuery(query);
				}
			});
		}

		// 实现数据过滤的方法
		public void filter(String charSequence) {
			// Cleared first so that no match, or no hot words at all, leaves the list empty.
			mList.clear();
			ArrayList data = mData.getHotWords();
			if(data==null||data.size()==0){
				return;
			}
			Iterator iterator = data.iterator();
			while (iterator.hasNext()) {
				String d = (String) iterator.next();
				if (d.contains(charSequence)) {
					mList.add(d);
				}
			}
			// Reopens the popup under mView when blank input had closed it and there are matches
			// again.
			if (mList != null && mList.size() > 0
					&& !mManager.mWindow.isShowing()) {
				mManager.mWindow.showAsDropDown(mView);
			}

			notifyDataSetChanged();
		}
	}

	/**
	 * Holds the title view of one suggestion row.
	 */
	private static class ViewHolder {
		private TextView mTitle;

		public ViewHolder(View convertView) {
			mTitle = (TextView) convertView.findViewById(R.id.title);
		}
	}

}
