/*
 * Pages the four welcome screens, making a new FirstImageFragment for each index 0 to 3, the
 * indexes that FirstImageFragment has images for.
 */
package com.bradevio.ee.us.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public class FirstImageViewFragmentAdapter extends FragmentStatePagerAdapter {

	public FirstImageViewFragmentAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		return FirstImageFragment.getInstance(position);
	}

	@Override
	public int getCount() {
		return 4;
	}

}
