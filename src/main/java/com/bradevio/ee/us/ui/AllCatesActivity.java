/*
 * Hosts a new AllCatesFragment as this activity's only content.
 */
package com.bradevio.ee.us.ui;

import android.os.Bundle;

public class AllCatesActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseFragment fragment = new AllCatesFragment();
		setContent(fragment);
	}
}
