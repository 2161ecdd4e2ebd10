/*
 * Hosts a single RegisterFragment_ as the whole content of the activity.
 */
package com.bradevio.ee.us.ui;

import android.os.Bundle;

public class RegisterActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseFragment fragment = new RegisterFragment_();
		setContent(fragment);
	}
}
