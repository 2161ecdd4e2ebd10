/*
 * Shows HdSuccessFragment with the type, title and json extras of the starting intent; a missing
 * type defaults to 0.
 */
package com.bradevio.ee.us.ui;

import android.content.Intent;
import android.os.Bundle;

public class HdSuccessActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fragment sets its own title for every type but 4.
		bar.setTitle("活动参与成功");
		Intent intent = getIntent();
		setContent(HdSuccessFragment.getInstance(intent.getIntExtra("type", 0),
				intent.getStringExtra("title"), intent.getStringExtra("json")));
	}

}
