/*
 * Reads the "orderid" extra, defaulting to 0, and hosts a XzbDuihuanDetailFragment created for
 * that order.
 */
package com.bradevio.ee.us.ui;

import android.os.Bundle;

public class XzbDuihuanDetailActivity extends BaseActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int id = getIntent().getIntExtra("orderid", 0) ;

		BaseFragment fragment = XzbDuihuanDetailFragment.getInstance(id) ;
		setContent(fragment) ;
		
	}

}
