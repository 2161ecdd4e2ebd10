/*
 * Pages a JSON tag list four tags per page into ShoptagFragment instances, each given its page
 * index and the whole JSON string. A missing or unparsable info array gives zero pages.
 */
package com.bradevio.ee.us.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.bradevio.ee.us.ui.ShoptagFragment;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Unlike FragmentStatePagerAdapter, FragmentPagerAdapter keeps the fragment of each page it has
 * made in the FragmentManager rather than destroying it.
 */
public class ShoptagViewAdapter extends FragmentPagerAdapter{
	int size = 0;
	private String tags;
	public ShoptagViewAdapter(FragmentManager fm,String tags) {
		super(fm);
		this.tags = tags;
		try {
			JSONObject obj = new JSONObject(tags);
			JSONArray ja = obj.optJSONArray("info");
			size = ja.length();
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			// four tags per page
			if(size>0){
				// Ceiling division: 5 tags give ((5-1)/4)+1 = 2 pages, 4 give 1.
				size = ((size-1)/4)+1;
			}
		}
	}

	@Override
	public Fragment getItem(int position) {
		return ShoptagFragment.getInstance(position,tags);
	}

	@Override
	public int getCount() {
		return size;
	}

}
