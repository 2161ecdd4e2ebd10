/*
 * Hosts MemberinfoAddFragment, passing the "thumb" string extra of the launching intent on as the
 * fragment's argument.
 */
package com.bradevio.ee.us.ui;

import android.os.Bundle;

public class MemberinfoAddActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String thumb = getIntent().getStringExtra("thumb");
		BaseFragment fragment = MemberinfoAddFragment.getInstance(thumb);
		setContent(fragment);
	}
}
