/*
 * Pages a JSON tag list four tags per page, each page an HdtagFragment given its index and the
 * whole JSON string.
 */
package com.bradevio.ee.us.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.bradevio.ee.us.ui.HdtagFragment;

import org.json.JSONArray;
import org.json.JSONObject;

public class HdtagViewAdapter extends FragmentStatePagerAdapter{
	int size = 0;
	private String tags;
	public HdtagViewAdapter(FragmentManager fm,String tags) {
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
				// Ceiling division: 9 tags give ((9-1)/4)+1 = 3 pages, 8 give 2.
				size = ((size-1)/4)+1;
			}
		}
	}

	@Override
	public Fragment getItem(int position) {
		return HdtagFragment.getInstance(position,tags);
	}

	@Override
	public int getCount() {
		return size;
	}

}
