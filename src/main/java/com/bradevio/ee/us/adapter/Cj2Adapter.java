/*
 * Lists number strings and marks only entries equal to num: they get the first status text and
 * main_color. Every other entry gets the second status text in window_background color. Row views
 * are reused through a ViewHolder tag.
 */
package com.bradevio.ee.us.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bradevio.ee.us.R;

import java.util.List;

public class Cj2Adapter extends BaseHelperAdapter<String> {
	private Resources res;
	private String num;

	public Cj2Adapter(Context context, List<String> groups,String num) {
		super(context, groups);
		this.num = num;
		res = context.getResources();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		String group = getItem(position);
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.listitem_cj_2, parent, false);
			holder = new ViewHolder();
			holder.tv1 = (TextView) convertView.findViewById(R.id.num);
			holder.tv2 = (TextView) convertView.findViewById(R.id.status);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv1.setText(group);
		// Every entry equal to num is marked, duplicates included; a null num matches none. Both
		// branches set both colors, so a reused row never keeps an earlier highlight.
		if(group.equals(num)){
			holder.tv2.setText("已中奖");
			holder.tv1.setTextColor(res.getColor(R.color.main_color));
			holder.tv2.setTextColor(res.getColor(R.color.main_color));
		}else{
			holder.tv2.setText("未中奖");
			holder.tv1.setTextColor(res.getColor(R.color.window_background));
			holder.tv2.setTextColor(res.getColor(R.color.window_background));
		}
		return convertView;
	}
}
