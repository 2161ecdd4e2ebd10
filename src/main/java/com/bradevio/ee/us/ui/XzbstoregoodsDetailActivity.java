/*
 * Shows XzbStoreDetailFragment for the intent's id extra, or 0 when the extra is missing.
 */
package com.bradevio.ee.us.ui;

import android.os.Bundle;

public class XzbstoregoodsDetailActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(XzbStoreDetailFragment.getInstance(getIntent().getIntExtra("id", 0)));
	}

}
