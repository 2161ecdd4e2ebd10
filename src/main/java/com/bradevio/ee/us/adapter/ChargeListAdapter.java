/*
 * Binds ChargeItem entries to listitem_chargehistory rows showing value, code and creation time,
 * caching the three TextViews in a ViewHolder tag for reused rows.
 */
package com.bradevio.ee.us.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bradevio.ee.us.R;
import com.bradevio.ee.us.beans.ChargeItem;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ChargeListAdapter extends BaseHelperAdapter<ChargeItem> {
	public ChargeListAdapter(Context context, List<ChargeItem> groups) {
		super(context, groups);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChargeItem entity = getItem(position);
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.listitem_chargehistory, parent, false);
			holder = new ViewHolder();
			holder.tv1 = (TextView) convertView.findViewById(R.id.value);
			holder.tv2 = (TextView) convertView.findViewById(R.id.code);
			holder.tv3 = (TextView) convertView.findViewById(R.id.ctime);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Concatenating with an empty string gives setText the value as text.
		holder.tv1.setText(""+entity.getValue());
		holder.tv2.setText(entity.getCode());
		// ctime is in seconds; multiplying by 1000L turns it into milliseconds in long arithmetic,
		// so large values do not overflow int. A new formatter in the default time zone is made on
		// each bind.
		holder.tv3.setText(new SimpleDateFormat("yyyy年MM月dd日").format(new Date(entity.getCtime()*1000L)));
		return convertView;
	}
}
