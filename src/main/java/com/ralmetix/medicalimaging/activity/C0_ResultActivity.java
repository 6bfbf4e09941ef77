/*
 * Creates the result list fragment only once and sends the results for its four request codes back
 * to it.
 */
package com.ralmetix.medicalimaging.activity;

import android.content.Intent;
import android.os.Bundle;

import com.ralmetix.medicalimaging.BaseActivity;
import com.ralmetix.medicalimaging.R;
import com.ralmetix.medicalimaging.fragment.C0_ResultListFragment;
import com.ralmetix.medicalimaging.utils.ConfigUtil;

/**
 * Hosts C0_ResultListFragment: the extras ("search_query", or "type_id" and "thread_name") become
 * its arguments.
 */
public class C0_ResultActivity extends BaseActivity {

	private C0_ResultListFragment mFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.c0_result_activity);
		dismissPd();
		// After a configuration change the fragment manager restores the fragment, so a new one
		// with the intent's extras is made only when none is found.
		mFragment = (C0_ResultListFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
		if (mFragment == null) {
			mFragment = new C0_ResultListFragment();
			mFragment.setArguments(getIntent().getExtras());
			getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, mFragment).commit();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The fragment starts these through this activity, so they come back here.
		if (requestCode == ConfigUtil.REQUEST_CODE_CAMERA || requestCode == ConfigUtil.REQUEST_CODE_GALLERY || requestCode == ConfigUtil.REQUEST_CODE_SENDTHREAD || requestCode == ConfigUtil.REQUEST_CODE_THREADDETAIL) {
			// Results with other request codes stay in the activity. mFragment is always set in
			// onCreate, either found or newly added, before a result can come back.
			mFragment.onActivityResult(requestCode, resultCode, data);
		}
	}
}
