/*
 * Shows each Trace as one row of R.layout.listitem_trace, with atime, address and remark in three
 * text views. Rows are built once and reused through a ViewHolder kept in the view's tag.
 */
package com.bradevio.ee.us.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bradevio.ee.us.R;
import com.bradevio.ee.us.beans.Trace;

import java.util.List;

/**
 * Shipment trace rows: time, place and remark.
 */
public class TraceListAdapter extends BaseHelperAdapter<Trace> {

	public TraceListAdapter(Context context, List<Trace> groups) {
		super(context, groups);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Trace entity = getItem(position);
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.listitem_trace, parent, false);
			holder = new ViewHolder();
			holder.tv1 = (TextView) convertView.findViewById(R.id.atime);
			holder.tv2 = (TextView) convertView.findViewById(R.id.address);
			holder.tv3 = (TextView) convertView.findViewById(R.id.remark);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// tv1, tv2 and tv3 are the atime, address and remark views found above, in that order. The
		// texts are set on every call because a recycled row still shows the previous item.
		holder.tv1.setText(entity.getAtime());
		holder.tv2.setText(entity.getAddress());
		holder.tv3.setText(entity.getRemark());
		return convertView;
	}
}
