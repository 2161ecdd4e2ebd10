/*
 * Sums each row's measured height plus the dividers between rows and sets the total as the list's
 * height.
 */
package com.bradevio.ee.us.util;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Gives a ListView inside a ScrollView the height of all its rows.
 */
public class LvUtility {

	public void setListViewHeightBasedOnChildren(ListView lv) {
		ListAdapter adapter = lv.getAdapter();
		if (adapter == null) {
			return;
		}
		int height = 0;
		int count = adapter.getCount();
		for (int i = 0; i < count; i++) {
			View item = adapter.getView(i, null, lv);
			// measure(0, 0) asks for the unspecified size. For example, three rows of 50 px with 2
			// px dividers give 150 + 4 = 154.
			item.measure(0, 0);
			height += item.getMeasuredHeight();
		}
		lv.getLayoutParams().height = height + lv.getDividerHeight() * Math.max(count - 1, 0);
		lv.requestLayout();
	}
}
