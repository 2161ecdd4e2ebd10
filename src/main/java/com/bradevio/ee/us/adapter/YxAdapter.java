/*
 * Feeds a ViewPager three pages, each a YxListFragment made for its index 0, 1 or 2, and takes
 * each tab title from TITLES at the same index.
 */
package com.bradevio.ee.us.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.bradevio.ee.us.ui.YxListFragment;

/**
 * The three tabs of the code list: all codes, usable ones and used ones.
 */
public class YxAdapter extends FragmentPagerAdapter {

	private static final String[] TITLES = { "全部", "可用", "已使用" };

	public YxAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		return YxListFragment.getInstance(position);
	}

	@Override
	public int getCount() {
		// The page count follows TITLES, so a new title also means a new index passed to
		// getInstance.
		return TITLES.length;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return TITLES[position];
	}
}
