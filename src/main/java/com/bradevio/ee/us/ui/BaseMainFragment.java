/*
 * Common base for the app's fragments. onAttach caches the host activity, a fragment manager and
 * the action bar, and onCreate builds a full-screen loading dialog. On top of these it offers
 * helpers for toasts, dialogs, loading and swapping fragments in R.id.content. The helpers depend
 * on onAttach having run before they touch mActivity, fm or bar, and on onCreate before the
 * loading helpers do anything.
 */
package com.bradevio.ee.us.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.bradevio.ee.us.MyApplication;
import com.bradevio.ee.us.R;
import com.bradevio.ee.us.util.IPositive;
import com.bradevio.ee.us.util.LightProgressDialog;
import com.bradevio.ee.us.util.SimpleDialog;
import com.umeng.analytics.MobclickAgent;

public class BaseMainFragment extends SherlockFragment implements
		FragmentManager.OnBackStackChangedListener {

	protected SherlockFragmentActivity mActivity;
	protected FragmentManager fm;
	protected ActionBar bar;
	private Dialog loadingFull;
	/**
	 * Ready-made dialog callbacks: this one finishes the host activity, while nullIPositive does
	 * nothing.
	 */
	protected IPositive closeIPositive = new IPositive() {
		@Override
		public void onClicked() {
			mActivity.finish();
		}
	};
	protected IPositive nullIPositive = new IPositive() {
		@Override
		public void onClicked() {
		}
	};

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = getSherlockActivity();
		fm = getChildFragmentManager();
		bar = mActivity.getSupportActionBar();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadingFull = LightProgressDialog.createFillScreen(mActivity);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Every subclass reports page views under this same fixed name, paired with onPageEnd in
		// onPause.
		MobclickAgent.onPageStart("BaseFragment"); // 统计页面
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("BaseFragment");
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;

		if (item.getItemId() == android.R.id.home) {
			back();
			result = true;
		} else {
			result = super.onOptionsItemSelected(item);
		}

		return result;
	}

	@Override
	public void onBackStackChanged() {
		back();
	}

	/**
	 * When the application reports exactly one activity, MainActivity2 is started first, so
	 * closing the current screen leads back to it. app.finishActivity runs in either case.
	 */
	public void back() {
		MyApplication app = (MyApplication) mActivity.getApplication();
		if (app.activitySize() == 1) {
			Intent i = new Intent(mActivity, MainActivity2.class);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					|Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
		}
		app.finishActivity();
	}

	public void popback() {
		fm.popBackStack();
	}

	/**
	 * pop puts the swap on the back stack so popback can undo it; replace does not. Both commit
	 * with state loss allowed, so a commit after the state is saved does not throw, but that
	 * change is not restored.
	 */
	public void pop(Fragment fragment) {
		FragmentTransaction fragmentTransaction = fm.beginTransaction();
		fragmentTransaction.replace(R.id.content, fragment, "content");
		fragmentTransaction.addToBackStack(null);
		fragmentTransaction.commitAllowingStateLoss();
	}

	public void replace(Fragment fragment) {
		FragmentTransaction fragmentTransaction = fm.beginTransaction();
		fragmentTransaction.replace(R.id.content, fragment, "content");
		fragmentTransaction.commitAllowingStateLoss();
	}

	protected void netErrorDialog(String msg) {
		SimpleDialog.showAlertDialog(mActivity, "网络请求失败", msg, "确定");
	}

	protected void netErrorToast() {
		Toast.makeText(mActivity, "亲，您的网络不给力哦！", Toast.LENGTH_SHORT).show();
	}

    protected void loadingCancel(){
        // Skips a null dialog (before onCreate), one already closed, and a missing or finishing
        // activity, so a late network callback does not touch a window that is going away.
        if(!(loadingFull==null||!loadingFull.isShowing()||mActivity==null||mActivity.isFinishing()))
                loadingFull.cancel();
    }

	protected void loadingShowFullScreen() {
		// Does nothing before onCreate has built the dialog, or while it already shows.
		if (!(loadingFull == null || loadingFull.isShowing()))
			loadingFull.show();
	}

	protected void loadingShow() {

	}

	protected void loadingShow(String msg) {
        loadingShow();
	}

	protected void setLoadingPost() {

	}
    protected void logining(){
        Intent intent = new Intent(mActivity, LoginActivity.class);
        startActivity(intent);
    }

}
