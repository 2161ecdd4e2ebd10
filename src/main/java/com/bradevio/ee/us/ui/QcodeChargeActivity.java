/*
 * Reads an optional "qcode" string extra, using an empty string when it is absent, and shows it in
 * a QcodeChargeFragment as the activity's content.
 */
package com.bradevio.ee.us.ui;

import android.content.Intent;
import android.os.Bundle;

public class QcodeChargeActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String qcode="";
        Intent intent=getIntent();
        if(intent.hasExtra("qcode")){
        	qcode=intent.getStringExtra("qcode");
        }
		BaseFragment fragment = QcodeChargeFragment.getInstance(qcode);
		setContent(fragment);
	}

	
}
