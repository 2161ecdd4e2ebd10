/*
 * Hosts ZhuangtiFragment for the topic id given by the starting intent.
 */
package com.bradevio.ee.us.ui;

import android.os.Bundle;

public class ZhuantiActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without an "id" extra the fragment shows its default topic.
		setContent(ZhuangtiFragment.getInstance(getIntent().getIntExtra("id", 2)));
	}

}
