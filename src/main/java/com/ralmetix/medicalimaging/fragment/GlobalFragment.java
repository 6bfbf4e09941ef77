/*
 * Keeps one progress dialog per fragment: onCreate builds a hidden one, and showProgress replaces
 * it with a new one that is shown.
 */
package com.ralmetix.medicalimaging.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ralmetix.medicalimaging.R;
import com.ralmetix.medicalimaging.wdiget.CustomProgressDialog;

/**
 * 各Tab页Fragment的基类，提供进度条
 */
public class GlobalFragment extends Fragment {

	// 进度条：子类直接读取，创建时即准备好（不显示）
	protected CustomProgressDialog progressDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Built in onCreate, so after onCreate subclasses find progressDialog non-null.
		progressDialog = new CustomProgressDialog(getActivity(), getString(R.string.hold_on));
	}

	/**
	 * 显示进度条，与 BaseActivity.showProgress 相同
	 */
	public void showProgress(int message, boolean cancelable) {
		try {
			// The old dialog is cancelled first so that two dialogs never stack.
			if (progressDialog != null)
				progressDialog.cancel();
			// Skips showing when the fragment is detached or its activity is finishing.
			if (getActivity() == null || getActivity().isFinishing())
				return;
			progressDialog = new CustomProgressDialog(getActivity(), getResources().getString(message));
			progressDialog.setCancelable(cancelable);
			// Any exception here is caught and dropped, so the call never throws to the caller.
			progressDialog.show();
		} catch (Exception e) {

		}
	}
}
