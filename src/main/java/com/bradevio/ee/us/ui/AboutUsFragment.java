/*
 * Shows the about screen: it fills the version label from the package manager, opens the user
 * agreement in WebActivity on one tap and the phone dialer on another. It also sets the shared bar
 * title each time the fragment resumes.
 */
package com.bradevio.ee.us.ui;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.TextView;

import com.bradevio.ee.us.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_aboutus)
public class AboutUsFragment extends BaseFragment {
	@ViewById
	TextView version, xy, kf;

	@AfterViews
	void afterViews() {
		// Kept as the label's value when the package lookup throws.
		String appVersion = "0";
		PackageManager manager = mActivity.getPackageManager();
		try {
			PackageInfo info = manager.getPackageInfo(mActivity.getPackageName(), 0);
			appVersion = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		version.setText("优享团" + appVersion);
	}

	@Click
	void xyClicked() {
		Intent intent = new Intent();
		intent.setClass(mActivity, WebActivity.class);
		intent.putExtra("url", "http://www.company.example/policy.html");
		intent.putExtra("title", "用户协议");
		startActivity(intent);
	}
	
	@Click
	void kfClicked() {
		// ACTION_DIAL only opens the dialer with the number filled in, and the user still places
		// the call, so no call permission is needed.
		Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000"));
		startActivity(callIntent);		
	}

	@Override
	public void back() {
		popback();
	}

	@Override
	public void onResume() {
		super.onResume();
		bar.setTitle("关于我们");
	}
}
