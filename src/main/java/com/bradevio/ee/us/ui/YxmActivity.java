/*
 * Hosts a tab strip over a ViewPager whose pages come from YxAdapter, with an up button that
 * closes the screen. AndroidAnnotations injects pager and indicator from the layout, calls init
 * after injection and calls initViews once the views are bound, so the views are usable from
 * initViews onward. Resume and pause are reported to MobclickAgent.
 */
package com.bradevio.ee.us.ui;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.bradevio.ee.us.MyApplication;
import com.bradevio.ee.us.R;
import com.bradevio.ee.us.adapter.YxAdapter;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.TabPageIndicator;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_yxm)
public class YxmActivity extends SherlockFragmentActivity {

	@ViewById
	ViewPager pager;

	@ViewById
	TabPageIndicator indicator;

	/**
	 * Runs before the views are bound, so it only configures the action bar.
	 */
	@AfterInject
	void init() {
		ActionBar bar = getSupportActionBar();
		bar.setTitle("优享码列表");
		bar.setHomeButtonEnabled(true);
		bar.setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean r = false;
		switch (item.getItemId()) {
		// The up button closes this screen and consumes the event; other items go to the
		// superclass.
		case android.R.id.home:
			finish();
			r = true;
			break;
		default:
			r = super.onOptionsItemSelected(item);
		}
		return r;
	}

	@AfterViews
	void initViews() {
		YxAdapter adapter = new YxAdapter(getSupportFragmentManager());
		pager.setAdapter(adapter);
		indicator.setViewPager(pager);
		// Keeps up to two pages on each side of the current one alive.
		pager.setOffscreenPageLimit(2);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		MyApplication applicationContext = (MyApplication) getApplication();
		// When the application reports this as its only activity, MainActivity2 is started; in
		// every case the activity finishes.
		if (applicationContext.activitySize() == 1) {
			Intent intent = new Intent(YxmActivity.this, MainActivity2.class);
			startActivity(intent);
		} else {
			finish();
		}
		finish();
	}
}
