/*
 * Hosts SettingFragment_ as the screen's content and sets the bar title.
 */
package com.bradevio.ee.us.ui;

import android.os.Bundle;

public class SettingActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseFragment fragment = new SettingFragment_();
		setContent(fragment);
		bar.setTitle("设置");
	}

}
