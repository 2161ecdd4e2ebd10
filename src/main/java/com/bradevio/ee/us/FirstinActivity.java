/*
 * Shows the first-run pages in a full-screen ViewPager fed by FirstImageViewFragmentAdapter. It
 * opens the app database through DBManager on injection, and reports page start and end to
 * MobclickAgent on resume and pause.
 */
package com.bradevio.ee.us;

import android.support.v4.view.ViewPager;
import android.view.Window;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.bradevio.ee.us.adapter.FirstImageViewFragmentAdapter;
import com.bradevio.ee.us.db.DBManager;
import com.umeng.analytics.MobclickAgent;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Fullscreen;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.WindowFeature;

@EActivity(R.layout.activity_firstin)
@Fullscreen
@WindowFeature({ Window.FEATURE_NO_TITLE,Window.FEATURE_INDETERMINATE_PROGRESS })
public class FirstinActivity extends SherlockFragmentActivity {

	@ViewById
	ViewPager pager;

	private FirstImageViewFragmentAdapter adapter;

	// The adapter is attached here because the pager field is only bound after the views exist;
	// the fragments are managed by the support fragment manager.
	@AfterViews
	void afterViews(){
		adapter = new FirstImageViewFragmentAdapter(
				getSupportFragmentManager());
		pager.setAdapter(adapter);
	}


	@AfterInject
	void init(){
		// Only the openDatabase call matters here; the DBManager instance is not kept.
		new DBManager(this).openDatabase();
	}
	
	@Override
	public void onResume() {
	    super.onResume();
	    // onPageStart and onPageEnd are paired by the same page name across onResume and onPause.
	    MobclickAgent.onPageStart("FirstinActivity");
	    MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
	    super.onPause();
	    MobclickAgent.onPageEnd("FirstinActivity");
	    MobclickAgent.onPause(this);
	}
}
