/*
 * Takes the Hd2 passed as the "hd2" intent extra and shows it through a Hd2DetailFragment built by
 * getInstance.
 */
package com.bradevio.ee.us.ui;

import android.os.Bundle;

import com.bradevio.ee.us.beans.Hd2;

/**
 * 活动详情
 */
public class Hd2DetailActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Hd2 hd2 = (Hd2) getIntent().getSerializableExtra("hd2");
		BaseFragment f = Hd2DetailFragment.getInstance(hd2);
		setContent(f);
	}

}
