/*
 * Pages a list of Hdpic banners, building each page's HdpicFragment from that entry's type, id,
 * icon URL and link; the page count is the list size.
 */
package com.bradevio.ee.us.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.bradevio.ee.us.beans.Hdpic;

import java.util.List;

/**
 * banner图片adapter
 *
 */
public class ImageViewFragmetAdapter extends FragmentStatePagerAdapter{

	private List<Hdpic> ads;

	public ImageViewFragmetAdapter(FragmentManager fm,List<Hdpic> ads) {
		super(fm);
		this.ads = ads;
	}

	@Override
	public Fragment getItem(int position) {
		Hdpic pic = ads.get(position);
		return HdpicFragment.getInstance(pic.getType(),pic.getId(), pic.getIcon(),pic.getUrl());
	}

	@Override
	public int getCount() {
		return ads.size();
	}
}
