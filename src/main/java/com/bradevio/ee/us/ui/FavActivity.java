/*
 * Hosts a FavFragment as the activity's only content.
 */
package com.bradevio.ee.us.ui;

import android.os.Bundle;

public class FavActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseFragment f=new FavFragment();
		setContent(f);
	}
}
