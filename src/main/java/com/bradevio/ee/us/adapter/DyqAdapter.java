/*
 * Binds each Dyq record to a recycled list row, showing its title, code, description, amount with
 * a 元 suffix, a status line and its end date. A row view is inflated only when none is offered for
 * reuse; its TextViews are cached in a ViewHolder kept as the view's tag. The date formatter and
 * Resources are built once in the constructor and shared by every getView call.
 */
package com.bradevio.ee.us.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bradevio.ee.us.R;
import com.bradevio.ee.us.beans.Dyq;
import com.bradevio.ee.us.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class DyqAdapter extends BaseHelperAdapter<Dyq>{

	public DyqAdapter(Context context, List<Dyq> groups) {
		super(context, groups);
		this.context = context;
        format = new SimpleDateFormat("yyyy/MM/dd");
        res = context.getResources();
	}
	SimpleDateFormat format;
	
	Resources res;
	

	public View getView(int position, View convertView, ViewGroup parent){
		Dyq group = getItem(position);
		ViewHolder holder = null;
		// A null convertView means there is no row to reuse, so the layout is inflated and its
		// views looked up once; later binds reach them through the tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.listitem_dyq, parent, false);
			holder = new ViewHolder();
			
			holder.name = (TextView) convertView.findViewById(R.id.title);
			holder.addr = (TextView) convertView.findViewById(R.id.code);
			holder.zip = (TextView) convertView.findViewById(R.id.desc);
			holder.tv1 = (TextView) convertView.findViewById(R.id.yh);
			holder.tv2 = (TextView) convertView.findViewById(R.id.tips1);
			holder.tv3 = (TextView) convertView.findViewById(R.id.end);
			convertView.setTag(holder);
		}else {
			 holder = (ViewHolder) convertView.getTag();
		}
		
		holder.name.setText(group.getTitle());
		
		holder.addr.setText(group.getCode());
		holder.zip.setText(group.getDesc());
		holder.tv1.setText(group.getMoney()+"元");
		// isuse 0 shows the days left until end; isuse 1 marks the item used.
		if(group.getIsuse()==0){
			holder.tv1.setBackgroundColor(res.getColor(R.color.color_text2));
			holder.tv2.setText("还有"+StringUtils.friendly_days(group.getEnd())+"天过期");
		}else if(group.getIsuse()==1){
			holder.tv2.setText("已使用");
			holder.tv1.setBackgroundColor(res.getColor(R.color.color_text3));
		}
		// getEnd is in seconds, and multiplying by 1000 in long arithmetic gives the milliseconds
		// Date expects, e.g. 86400 becomes 86400000, which formats as the day after the epoch in
		// the device time zone.
		holder.tv3.setText(format.format(new Date(group.getEnd()*1000l)));
		return convertView;
	}
}
