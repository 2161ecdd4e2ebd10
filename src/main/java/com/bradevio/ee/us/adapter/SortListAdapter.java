/*
 * Shows each Sort of the given list as one text row in the same popup layout as the category rows,
 * setting only its name and not its value.
 */
package com.bradevio.ee.us.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bradevio.ee.us.R;
import com.bradevio.ee.us.beans.Sort;

import java.util.List;

/**
 * Sort order rows of the sort popup: the name only.
 */
public class SortListAdapter extends BaseHelperAdapter<Sort> {

	public SortListAdapter(Context context, List<Sort> groups) {
		super(context, groups);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Sort entity = getItem(position);
		ViewHolder holder;
		// New rows are inflated once and keep their ViewHolder as the tag. Recycled rows reuse it,
		// so only the text changes for each position.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.listitem_popup_text, parent, false);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.name.setText(entity.getName());
		return convertView;
	}
}
