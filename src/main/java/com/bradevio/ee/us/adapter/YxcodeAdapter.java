/*
 * Shows Yxcode items as rows with their hdName, their code, a parenthesized status label taken
 * from Yxcode.Status and an end date.
 */
package com.bradevio.ee.us.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradevio.ee.us.R;
import com.bradevio.ee.us.beans.Yxcode;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class YxcodeAdapter extends BaseHelperAdapter<Yxcode> {

	/**
	 * Protected, so only subclasses or classes in this package can create this adapter.
	 */
	protected YxcodeAdapter(Context context, List<Yxcode> groups) {
		super(context, groups);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Yxcode entity = getItem(position);
		ViewHolder holder;
		if(convertView==null){
			convertView = mInflater.inflate(R.layout.listitem_yxcode, parent, false);
			holder = new ViewHolder();
			// tv1 to tv5 map to hdname, code, status, end and tips; YxmListAdapter inflates the
			// same layout with a different mapping.
			holder.tv1 = (TextView) convertView.findViewById(R.id.hdname);
			holder.tv2 = (TextView) convertView.findViewById(R.id.code);
			holder.tv3 = (TextView) convertView.findViewById(R.id.status);
			holder.tv4 = (TextView) convertView.findViewById(R.id.end);
			holder.tv5 = (TextView) convertView.findViewById(R.id.tips);
			holder.iv1 = (ImageView) convertView.findViewById(R.id.icon);
			holder.rl1 = (RelativeLayout) convertView.findViewById(R.id.rLayout);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.tv1.setText(entity.getHdName());
		holder.tv2.setText(entity.getCode());
		holder.tv3.setText("("+Yxcode.Status.get(entity.getStatus())+")");
		// getEnd is passed to Date unscaled, so it is read as milliseconds, e.g. 60000 is one
		// minute after the epoch.
		holder.tv4.setText(new SimpleDateFormat("yyyy年MM月dd日").format(new Date(entity.getEnd())));
		// Setting a click listener makes the view clickable, so taps on it are handled here rather
		// than by the list's item click.
		holder.rl1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		holder.tv5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		return convertView;
	}
	
}
