/*
 * Hosts the app's four main tabs as radio buttons over one FrameLayout and swaps the shown
 * fragment when a button becomes checked. Each button's view id doubles as the position passed to
 * the FragmentPagerAdapter, whose getItem maps those ids to the home, worth-buy, store and account
 * fragments. currentId tracks the checked tab, so Back either returns to home or, on home, asks
 * before logging out and closing the app's activities. onCreate attaches the check listeners
 * before clicking home so that the first fragment loads, and onResume and onPause report page time
 * to Umeng analytics and run a silent update check.
 */
package com.bradevio.ee.us.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.KeyEvent;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.RadioButton;

import cn.sharesdk.framework.ShareSDK;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.bradevio.ee.us.MyApplication;
import com.bradevio.ee.us.R;
import com.bradevio.ee.us.config.LoginUtil;
import com.bradevio.ee.us.util.IPositive;
import com.bradevio.ee.us.util.SimpleDialog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;
import com.umeng.update.UmengUpdateAgent;

public class MainActivity2 extends SherlockFragmentActivity implements
		CompoundButton.OnCheckedChangeListener {

	private MyApplication application;

	RadioButton home;

	RadioButton mine;

	RadioButton store;


	RadioButton xinbai;

	private FrameLayout mContainer;

	/**
	 * Confirm action of the exit dialog: clears the stored login flag, then asks the application
	 * to finish its tracked activities through finishAllActivity.
	 */
	private IPositive exitIPositive = new IPositive() {

		@Override
		public void onClicked() {
			LoginUtil.getInstance().setLogin(
					MainActivity2.this, false);
			MyApplication app = (MyApplication) getApplication();
			app.finishAllActivity();
		}
	};

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			currentId = buttonView.getId();
			transTextview(buttonView.getId());
			// instantiateItem reuses the fragment the fragment manager already holds for this id
			// or creates one through getItem; setPrimaryItem marks it as the visible item and
			// finishUpdate commits the pending transaction, without which nothing is shown.
			Fragment fragment = (Fragment) mFragmentPagerAdapter
					.instantiateItem(mContainer, buttonView.getId());
			mFragmentPagerAdapter.setPrimaryItem(mContainer, 0, fragment);
			mFragmentPagerAdapter.finishUpdate(mContainer);
		}
	}

	// The radio button id is used as the item position
	private FragmentPagerAdapter mFragmentPagerAdapter = new FragmentPagerAdapter(
			getSupportFragmentManager()) {

		@Override
		public int getCount() {
			return 4;
		}

		@Override
		public Fragment getItem(int position) {
			BaseMainFragment fragment = null;
			switch (position) {
			case R.id.radio_button0:
				fragment = new HomeFragment();
				break;
			case R.id.radio_button1:
				fragment = new WorthBuyFragment_();
				break;
			case R.id.radio_button2:
				fragment = new XzbStoreFragment_();
				break;
			case R.id.radio_button3:
				fragment = new UserAccountFragment_();
				break;
			}
			return fragment;
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b;
		// Only a first Back press (repeat count 0) is handled here, and it is consumed by
		// returning true; other keys get the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			// currentId follows the checked tab, so Back on home asks to exit.
			if (currentId == home.getId()) {
				SimpleDialog.showAlertDialog(this, "退出", "确定要退出优享团？", "确定",
						exitIPositive, "取消", cancelIPositive);
			} else {
				// performClick checks the home button, which runs onCheckedChanged and switches
				// the fragment.
				home.performClick();
				currentId = home.getId();
			}
			b = true;
		} else {
			b = super.onKeyDown(keyCode, event);
		}
		return b;
	}

	/**
	 * Cancel callback for the exit dialog; it does nothing, so the user stays on the home tab.
	 */
	private IPositive cancelIPositive = new IPositive() {
		@Override
		public void onClicked() {
		}
	};

	/**
	 * View id of the checked tab, which onKeyDown compares against home's id.
	 */
	private int currentId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ShareSDK.initSDK(this);
		setContentView(R.layout.activity_main4);
		application = (MyApplication) getApplication();
		// Registering with MyApplication lets exitIPositive close this activity along with the
		// others.
		application.addActivity(this);
		home = (RadioButton) findViewById(R.id.radio_button0);
		xinbai = (RadioButton) findViewById(R.id.radio_button1);
		store = (RadioButton) findViewById(R.id.radio_button2);
		mine = (RadioButton) findViewById(R.id.radio_button3);

		mContainer = (FrameLayout) findViewById(R.id.container);
		home.setOnCheckedChangeListener(this);
		xinbai.setOnCheckedChangeListener(this);
		store.setOnCheckedChangeListener(this);
		mine.setOnCheckedChangeListener(this);
		// This must come after the listeners are attached, because checking home here is what
		// loads the first fragment and sets currentId.
		home.performClick();
		FeedbackAgent agent = new FeedbackAgent(this);
		agent.sync();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MainActivity2"); // 手动统计页面
		MobclickAgent.onResume(this); // 统计时长
		UmengUpdateAgent.setUpdateOnlyWifi(false); // 非Wi-Fi下也提示更新
		UmengUpdateAgent.silentUpdate(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MainActivity2"); // 保证 onPageEnd 在onPause
													// 之前调用,因为 onPause
													// 中会保存信息
		MobclickAgent.onPause(this);
	}

	/**
	 * Restyles all four buttons for the given id: the checked one gets its pressed icon and black
	 * text, and the other three get their off icons and white text; an unknown id changes nothing.
	 */
	private void transTextview(int id) {
		switch (id) {
		case R.id.radio_button0:
			home.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.ic_home_white_pressed, 0, 0);
			xinbai.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.ic_menu_mall_off, 0, 0);
			store.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.ic_menu_store_off, 0, 0);
			mine.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.ic_menu_user_off, 0, 0);

			home.setTextColor(Color.parseColor("#000000"));
			xinbai.setTextColor(Color.parseColor("#ffffff"));
			store.setTextColor(Color.parseColor("#ffffff"));
			mine.setTextColor(Color.parseColor("#ffffff"));
			break;
		case R.id.radio_button1:
			home.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.ic_menu_home_off, 0, 0);
			xinbai.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.ic_xinbai_white_pressed, 0, 0);
			store.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.ic_menu_store_off, 0, 0);
			mine.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.ic_menu_user_off, 0, 0);

			home.setTextColor(Color.parseColor("#ffffff"));
			xinbai.setTextColor(Color.parseColor("#000000"));
			store.setTextColor(Color.parseColor("#ffffff"));
			mine.setTextColor(Color.parseColor("#ffffff"));
			break;
		case R.id.radio_button2:
			home.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.ic_menu_home_off, 0, 0);
			xinbai.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.ic_menu_mall_off, 0, 0);
			store.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.ic_buy_white_pressed, 0, 0);
			mine.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.ic_menu_user_off, 0, 0);

			home.setTextColor(Color.parseColor("#ffffff"));
			xinbai.setTextColor(Color.parseColor("#ffffff"));
			store.setTextColor(Color.parseColor("#000000"));
			mine.setTextColor(Color.parseColor("#ffffff"));

			break;
		case R.id.radio_button3:
			home.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.ic_menu_home_off, 0, 0);
			xinbai.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.ic_menu_mall_off, 0, 0);
			store.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.ic_menu_store_off, 0, 0);
			mine.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.ic_user_white_pressed, 0, 0);

			home.setTextColor(Color.parseColor("#ffffff"));
			xinbai.setTextColor(Color.parseColor("#ffffff"));
			store.setTextColor(Color.parseColor("#ffffff"));
			mine.setTextColor(Color.parseColor("#000000"));
			break;
		}
	}
}
