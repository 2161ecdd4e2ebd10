package com.bradevio.ee.us.ui;

import android.os.Bundle;

public class MemberinfoAddActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String thumg = getIntent().getStringExtra("thumb");
		BaseFragment fragment = MemberinfoAddFragment.getInstance(thumg);
		setContent(fragment);
	}
}
