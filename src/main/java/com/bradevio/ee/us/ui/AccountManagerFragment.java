/*
 * Lists the signed-in user's account details and routes each row to its editor. Every row click
 * sends that row's view id to AccountManager2Activity, so those ids and that activity's switch
 * cases must stay in step. Logging out clears the stored login and tells other screens by
 * broadcast.
 */
package com.bradevio.ee.us.ui;

import android.content.Intent;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.bradevio.ee.us.R;
import com.bradevio.ee.us.config.AppConfig;
import com.bradevio.ee.us.config.LoginUtil;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_account_manager)
public class AccountManagerFragment extends BaseFragment {
	@ViewById
	LinearLayout usernameLayout;
	@ViewById
	LinearLayout pwdLayout;
	@ViewById
	LinearLayout addressLayout;
	@ViewById
	LinearLayout phoneLayout;
	@ViewById
	LinearLayout mailLayout;
	@ViewById
	TextView username;
	@ViewById
	TextView pwdLevel;
	@ViewById
	TextView phone;
	@ViewById
	TextView mail;
	@ViewById
	Button logout;
	
	@Click
	void usernameLayoutClicked() {
		Intent intent=new Intent(mActivity, AccountManager2Activity.class);
		intent.putExtra("id", usernameLayout.getId());
		startActivity(intent);		
	}
	
	@Click
	void pwdLayoutClicked() {
		Intent intent=new Intent(mActivity, AccountManager2Activity.class);
		intent.putExtra("id", pwdLayout.getId());
		startActivity(intent);		
	}	

	@Click
	void addressLayoutClicked() {
		Intent intent=new Intent(mActivity, AccountManager2Activity.class);
		intent.putExtra("id", addressLayout.getId());
		startActivity(intent);		
	}
	
	@Click
	void phoneLayoutClicked() {
		Intent intent=new Intent(mActivity, AccountManager2Activity.class);
		intent.putExtra("id", phoneLayout.getId());
		startActivity(intent);		
	}
	
	@Click
	void mailLayoutClicked() {
		Intent intent=new Intent(mActivity, AccountManager2Activity.class);
		intent.putExtra("id", mailLayout.getId());
		startActivity(intent);		
	}	
	
	@Click
	void logoutClicked() {
		// The uid is blanked and the login flag cleared before the broadcast, so any receiver that
		// rereads LoginUtil on it sees the signed-out state.
		LoginUtil.getInstance().setUid(mActivity, "");
		LoginUtil.getInstance().setLogin(mActivity, false);
		Intent it = new Intent(AppConfig.BROAD_UPDATE_MINE);
		mActivity.sendBroadcast(it);
		// Replaces the push alias tied to this device with "0" on logout.
		JPushInterface.setAlias(mActivity, "0", null);
		back();
	}

	@Override
	public void onResume() {
		super.onResume();
		bar.setTitle("账户管理");
		String user = LoginUtil.getInstance().getUser(mActivity);
		username.setText(user);

		String phoneS = LoginUtil.getInstance().getPhone(mActivity);
		phone.setText(phoneS);
		
		String mails = LoginUtil.getInstance().getMail(mActivity);
		mail.setText(mails);
	}
}
