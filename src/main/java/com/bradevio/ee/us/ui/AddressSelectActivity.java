package com.bradevio.ee.us.ui;

import android.os.Bundle;

public class AddressSelectActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseFragment fragment = new AddressSelectFragment_();
		setContent(fragment);
	}
}
