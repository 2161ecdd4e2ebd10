/*
 * Launch screen that reads the app's versionCode and checks a flag stored under that code in the
 * basic_info preferences. It opens FirstinActivity_ when the flag is unset or true, otherwise
 * AdsinActivity_, and then finishes.
 */
package com.bradevio.ee.us;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class WelcomeActivity extends Activity {
	boolean isFirst = true;
	private Intent intent;
	private SharedPreferences sf;

	/**
	 * Both branches store false under the version key, so only the first launch of each version
	 * code reaches the first-run pages. The returned false is ignored by onCreate.
	 */
	private boolean isFirstLoginApp(int versionCode){
		if(isFirst){
			sf.edit().putBoolean(""+versionCode, false).commit();
			intent.setClass(this, FirstinActivity_.class);
			startActivity(intent);
			finish();
		}else{
			sf.edit().putBoolean(""+versionCode, false).commit();
			intent.setClass(this, AdsinActivity_.class);
			startActivity(intent);
			finish();
		}
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		intent = new Intent();
		sf = getSharedPreferences("basic_info", MODE_PRIVATE);
		try {
			int versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
			// The key is the version code as text, so a new code has no entry and defaults to
			// true.
			isFirst =  sf.getBoolean(""+versionCode, true);
			isFirstLoginApp(versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
}
