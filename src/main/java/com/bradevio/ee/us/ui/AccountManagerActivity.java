/*
 * Hosts the account management fragment and sets the bar title after the content is in place.
 */
package com.bradevio.ee.us.ui;

import android.os.Bundle;

public class AccountManagerActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseFragment fragment = new AccountManagerFragment_();
		setContent(fragment);
		bar.setTitle("我的账户");
	}
}
