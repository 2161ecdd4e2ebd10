/*
 * Hosts XzbDuihuanListFragment as its only content, passed to the base activity's setContent.
 */
package com.bradevio.ee.us.ui;

import android.os.Bundle;

public class XzbDuihuanActivity extends BaseActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		BaseFragment fragment = new XzbDuihuanListFragment() ;
		setContent(fragment) ;
		
	}
}
