/*
 * Shows a new NotifyFragment as this BaseActivity's content, without passing any intent extras to
 * it.
 */
package com.bradevio.ee.us.ui;

import android.os.Bundle;

public class NotifyActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		BaseFragment fragment = new NotifyFragment();
		setContent(fragment);
	}
}
