/*
 * Hosts a new SigninFragment as its whole content through the base activity's setContent.
 */
package com.bradevio.ee.us.ui;

import android.os.Bundle;

public class SigninActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		BaseFragment fragment = new SigninFragment();
		setContent(fragment);
	}
}
