/*
 * Activity shell that hosts a new ChargeListFragment through the inherited setContent.
 */
package com.bradevio.ee.us.ui;

import android.os.Bundle;

public class ChargeListActivity extends BaseActivity {
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseFragment fragment = new ChargeListFragment();
		setContent(fragment);
	}
}
