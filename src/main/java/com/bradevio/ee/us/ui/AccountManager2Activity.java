/*
 * Opens one account-editing fragment chosen by the "id" extra, which AccountManagerFragment fills
 * with the clicked row's view id. The value 1234 also selects the phone fragment, and an id
 * matching no case leaves fragment null when it is passed to setContent.
 */
package com.bradevio.ee.us.ui;

import android.os.Bundle;

import com.bradevio.ee.us.R;

public class AccountManager2Activity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int id = getIntent().getIntExtra("id", 0);
		BaseFragment fragment = null;
		switch (id) {
		case R.id.usernameLayout:
			fragment = new ManageNameFragment_();
			break;
		case R.id.pwdLayout:
			fragment = new ManagePwdFragment_();
			break;
		case R.id.addressLayout:
			fragment = new ManageAddressFrgment_();
			break;
		case R.id.phoneLayout:
		case 1234:
			fragment = new ManagePhoneFragment_();
			break;			
		case R.id.mailLayout:
			fragment = new ManageMailFragment_();
			break;			
		}
		setContent(fragment);
	}
}
