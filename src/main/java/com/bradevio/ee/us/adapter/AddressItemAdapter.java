/*
 * Shows each AddressItem as a horizontal LinearLayout built in code, holding a name TextView and a
 * hidden pcode TextView. A new view is built on every getView call, because convertView is never
 * reused.
 */
package com.bradevio.ee.us.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradevio.ee.us.beans.AddressItem;

import java.util.List;

public class AddressItemAdapter extends BaseAdapter {

	private Context context;
	private List<AddressItem> myList;

	public AddressItemAdapter(Context context, List<AddressItem> myList) {
		this.context = context;
		this.myList = myList;
	}
	public int getCount() {
		return myList.size();
	}
	public Object getItem(int position) {
		return myList.get(position);
	}
	public long getItemId(int position) {
		return position;
	}
	public View getView(int position, View convertView, ViewGroup parent) {
		// Ignoring convertView means each scroll step allocates a new row with two new TextViews.
		return new MyAdapterView(context,myList.get(position));
	}

	class MyAdapterView extends LinearLayout{
		public static final String LOG_TAG = "MyAdapterView";
		public MyAdapterView(Context context,final AddressItem addressItem) {
			super(context);
			setOrientation(LinearLayout.HORIZONTAL);
			// Each TextView is 200 pixels wide with a 1-pixel margin on every side.
			LayoutParams params = new LayoutParams(200, LayoutParams.WRAP_CONTENT);
			params.setMargins(1, 1, 1, 1);
			TextView name = new TextView(context);
			name.setText(addressItem.getName());
			addView(name, params);

			LayoutParams params2 = new LayoutParams(200, LayoutParams.WRAP_CONTENT);
			params2.setMargins(1, 1, 1, 1);
			TextView pcode = new TextView(context);
			pcode.setText(addressItem.getPcode());
			addView(pcode, params2);
			// The pcode view is added and then hidden with GONE, so it takes no space but still
			// holds the code text.
			pcode.setVisibility(View.GONE);
		}
	}
}
