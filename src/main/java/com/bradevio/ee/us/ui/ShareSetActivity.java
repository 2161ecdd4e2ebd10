/*
 * Keeps the push switch and JPush in step. The box starts from the stored flag, which is true when
 * nothing is stored, and every change is saved before JPush is resumed or stopped.
 */
package com.bradevio.ee.us.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import cn.jpush.android.api.JPushInterface;

import com.bradevio.ee.us.R;

/**
 * Notification settings: one switch that turns push messages on or off, kept in "basic_info".
 */
public class ShareSetActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Replaces the layout that BaseActivity.onCreate set.
		setContentView(R.layout.activity_shareset);
		bar.setTitle("通知设置");
		final SharedPreferences sf = getSharedPreferences("basic_info", MODE_PRIVATE);
		CheckBox push = (CheckBox) findViewById(R.id.push);
		push.setChecked(sf.getBoolean("set_push", true));
		push.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// commit writes synchronously, so the flag is stored before the push service is
				// touched.
				sf.edit().putBoolean("set_push", isChecked).commit();
				if (isChecked) {
					JPushInterface.resumePush(getApplicationContext());
				} else {
					JPushInterface.stopPush(getApplicationContext());
				}
			}
		});
	}
}
