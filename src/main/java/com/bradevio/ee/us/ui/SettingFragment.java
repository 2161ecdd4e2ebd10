/*
 * Settings screen wired by annotations. After injection it sets the bar title; once the views
 * exist it shows the cache size, the stored Wi-Fi picture switch and the installed version name.
 * Each click handler runs one action: notification share settings, cache clearing, the picture
 * toggle, feedback, an update check, the about page or the dialer. The picture switch is held only
 * in isWPic until onPause writes it to the "basic_info" preferences, so sf must have been set in
 * afterViews before the fragment pauses.
 */
package com.bradevio.ee.us.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bradevio.ee.us.R;
import com.bradevio.ee.us.util.Util;
import com.umeng.fb.FeedbackAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * 设置
 * 
 */
@EFragment(R.layout.fragment_setting)
public class SettingFragment extends BaseFragment {
	@ViewById
	LinearLayout clear_cache, version_update, contact;
	@ViewById
	TextView cache_size, version_name, about_guomaotuan, setting_pic,
			settings_feedback, settings_notif_title;
	private SharedPreferences sf;
	private boolean isWPic;

	@AfterInject
	void afterInject() {
		bar.setTitle("设置");
	}

	@AfterViews
	void afterViews() {

		String cacheSize = Util.getCacheSize(mActivity);
		cache_size.setText(cacheSize);

		sf = mActivity.getSharedPreferences("basic_info",
				BaseActivity.MODE_PRIVATE);
		// Defaults to true when the key has never been written.
		isWPic = sf.getBoolean("set_wifi_pic", true);

		Util.setViewStatus(setting_pic, isWPic);

		// Stays "0" on screen when the package lookup fails.
		String appVersion = "0";
		PackageManager manager = mActivity.getPackageManager();
		PackageInfo info;
		try {
			info = manager.getPackageInfo(mActivity.getPackageName(), 0);
			appVersion = info.versionName; // 版本名
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		version_name.setText(appVersion);
	}

	@Click
	void settings_notif_titleClicked() {
		Intent intent = new Intent(mActivity, ShareSetActivity.class);
		startActivity(intent);
	}

	@Click
	void cache_sizeClicked() {
		loadingShow("清空缓存中,请稍候~");
		Util.clearAppCache(mActivity);
		// The label is set to a fixed "0kb" instead of measuring the cache again after clearing.
		cache_size.setText("0kb");
		loadingCancel();
	}

	@Click
	void setting_picClicked() {
		// Only the in-memory flag and the view change here; the value reaches storage in onPause.
		isWPic = !isWPic;
		Util.setViewStatus(setting_pic, isWPic);
	}

	@Click
	void settings_feedbackClicked() {
		FeedbackAgent agent = new FeedbackAgent(mActivity);
		agent.startFeedbackActivity();
	}

	@Click
	void version_updateClicked() {
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		// Auto popup is off so the listener below decides what to show for each status. The
		// listener is registered before update() so the result is delivered to it.
		UmengUpdateAgent.setUpdateAutoPopup(false);
		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
			@Override
			public void onUpdateReturned(int updateStatus,
					UpdateResponse updateInfo) {
				switch (updateStatus) {
				case 0: // has update
					UmengUpdateAgent.showUpdateDialog(mActivity, updateInfo);
					break;
				case 1: // has no update
					Toast.makeText(mActivity, "您当前是最新版本~", Toast.LENGTH_SHORT)
							.show();
					break;
				case 2: // none wifi
					Toast.makeText(mActivity, "没有wifi连接， 只在wifi下更新",
							Toast.LENGTH_SHORT).show();
					break;
				case 3: // time out
					Toast.makeText(mActivity, "网络连接超时~", Toast.LENGTH_SHORT)
							.show();
					break;
				}
			}
		});
		UmengUpdateAgent.update(mActivity);
	}

	@Click
	void about_guomaotuanClicked() {
		BaseFragment f = new AboutUsFragment_();
		pop(f);
	}

	@Click
	void contactClicked() {
		Intent callIntent = new Intent(Intent.ACTION_DIAL,
				Uri.parse("tel:4000000000"));
		startActivity(callIntent);
	}

	@Override
	public void onPause() {
		super.onPause();
		SharedPreferences.Editor editor = sf.edit();
		editor.putBoolean("set_wifi_pic", isWPic);
		// commit() writes synchronously, so the saved switch is on disk by the time onPause
		// returns.
		editor.commit();
	}
}
