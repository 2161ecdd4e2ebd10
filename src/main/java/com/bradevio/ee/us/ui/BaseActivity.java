/*
 * Every screen built on this class shares one layout whose R.id.content holds the current
 * fragment. Each screen stays registered in MyApplication from onCreate to onDestroy and reports
 * resume and pause to MobclickAgent.
 */
package com.bradevio.ee.us.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.bradevio.ee.us.MyApplication;
import com.bradevio.ee.us.R;
import com.umeng.analytics.MobclickAgent;

/**
 * Host of the BaseFragment screens: one R.id.content container, the action bar, a loading
 * dialog, and its place in MyApplication's activity stack.
 */
public class BaseActivity extends SherlockFragmentActivity {

	/**
	 * Set in onCreate, so subclasses may use it only after they call super.onCreate.
	 */
	protected ActionBar bar;
	private ProgressDialog loading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_base);
		bar = getSupportActionBar();
		((MyApplication) getApplication()).addActivity(this);
	}

	@Override
	protected void onDestroy() {
		((MyApplication) getApplication()).removeActivity(this);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * A null fragment is ignored. commitAllowingStateLoss lets the swap run even after state is
	 * saved, but the swap is lost if the activity is then recreated.
	 */
	public void setContent(Fragment fragment) {
		if (fragment != null) {
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.content, fragment).commitAllowingStateLoss();
		}
	}

	protected void loadingShow(String msg) {
		// The dialog is created once and reused, so later calls only change its message.
		if (loading == null) {
			loading = new ProgressDialog(this);
		}
		loading.setMessage(msg);
		// The dialog is not shown on a finishing activity's window, and a second show is skipped
		// while one is already up.
		if (!isFinishing() && !loading.isShowing()) {
			loading.show();
		}
	}

	protected void loadingCancel() {
		if (loading != null && loading.isShowing() && !isFinishing()) {
			loading.cancel();
		}
	}

	protected void netErrorToast() {
		Toast.makeText(this, "亲，您的网络不给力哦！", Toast.LENGTH_SHORT).show();
	}
}
