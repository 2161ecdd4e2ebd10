/*
 * Opens a screen whose content fragment is chosen by the int extra "id", a menu-row view id passed
 * in the launching intent.
 */
package com.bradevio.ee.us.ui;

import android.os.Bundle;

import com.bradevio.ee.us.R;

/***
 * 当前用户的一些操作类，比如：充值记录、个人信息等
 */
public class UserAccountActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 获取id
		int id = getIntent().getExtras().getInt("id");
		// 设置内容
		setContent(id);
		// 充值记录 chargeHisLayout
		// 充值    chargeLayout
		// 我的橙券 lotteryLayout
		// 我的订单 orderLayout
		// 设置    settingLayout
	}

	/** 重新设置fragment */
	private void setContent(int id) {
		BaseFragment fragment = null;
		// Each of the five listed row ids builds a LoginFragment; any other id leaves fragment
		// null and passes null to setContent(BaseFragment).
		switch (id) {
		case R.id.chargeHisLayout:
			// 充值记录
			fragment = new LoginFragment();
			break;
		case R.id.chargeLayout:
			// 充值
			fragment = new LoginFragment();
			break;
		case R.id.lotteryLayout:
			// 我的橙券
			fragment = new LoginFragment();
			break;
		case R.id.orderLayout:
			// 我的订单
			fragment = new LoginFragment();
			break;
		case R.id.settingLayout:
			// 设置
			fragment = new LoginFragment();
			break;

		default:
			break;
		}
		setContent(fragment);
	}

}
