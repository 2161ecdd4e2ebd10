/*
 * Shows an Hd2Fragment as its whole content when created and has no other behaviour.
 */
package com.bradevio.ee.us.ui;

import android.os.Bundle;

/**
 * 我的活动列表
 */
public class Hd2Activity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseFragment fragment = new Hd2Fragment();
		setContent(fragment);
	}

}
