/*
 * Variant of BaseMainFragment that uses the activity's fragment manager instead of the child one,
 * and turns on the action bar's home and up buttons.
 */
package com.bradevio.ee.us.ui;

import android.app.Activity;

public class BaseFragment extends BaseMainFragment {

	
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = getSherlockActivity();
		fm = mActivity.getSupportFragmentManager();
		bar = mActivity.getSupportActionBar();
		bar.setHomeButtonEnabled(true);
		bar.setDisplayHomeAsUpEnabled(true);
		setHasOptionsMenu(true);
	}
}
