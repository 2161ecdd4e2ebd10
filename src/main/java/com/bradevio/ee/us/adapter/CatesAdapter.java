/*
 * Shows each Cate of the given list as one text row in R.layout.listitem_popup_text, setting only
 * its name.
 */
package com.bradevio.ee.us.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bradevio.ee.us.R;
import com.bradevio.ee.us.beans.Cate;

import java.util.List;

/**
 * Category rows of the category popup: the name only.
 */
public class CatesAdapter extends BaseHelperAdapter<Cate> {

	public CatesAdapter(Context context, List<Cate> groups) {
		super(context, groups);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Cate entity = getItem(position);
		ViewHolder holder;
		// A recycled row already carries its ViewHolder in the tag, so findViewById runs only once
		// per inflated row. New rows store their holder there for later reuse.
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
