/*
 * Binds each Tongzhi item into a recycled list row, showing its title, its description and its
 * creation time as a year-month-day date.
 */
package com.bradevio.ee.us.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bradevio.ee.us.R;
import com.bradevio.ee.us.beans.Tongzhi;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class TongzhiAdapter extends BaseHelperAdapter<Tongzhi> {

	public TongzhiAdapter(Context context, List<Tongzhi> groups) {
		super(context, groups);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Tongzhi group = getItem(position);
		ViewHolder holder;
		// Only a new row inflates the layout and looks up its views; a recycled row gets the same
		// views back from the ViewHolder stored as its tag.
		if(convertView==null){
			convertView = mInflater.inflate(R.layout.listitem_notify, parent, false);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.title);
			holder.addr = (TextView) convertView.findViewById(R.id.desc);
			holder.zip = (TextView) convertView.findViewById(R.id.ctime);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.name.setText(group.getTitle());
		holder.addr.setText(group.getDesc());
		// createtime is scaled by 1000L from seconds to milliseconds in long arithmetic, e.g. 60
		// becomes 60000, one minute after the epoch, then formatted in the default time zone.
		holder.zip.setText(new SimpleDateFormat("yyyy年MM月dd日").format(new Date(1000L*group.getCreatetime())));
		return convertView;
	}

}
