/*
 * Shows XzbDuihuan items as rows with an icon, a title, a price and an order id, loading the icon
 * through FinalBitmap with shared loading and failure bitmaps.
 */
package com.bradevio.ee.us.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradevio.ee.us.R;
import com.bradevio.ee.us.beans.XzbDuihuan;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class XzbDuihuanAdapter extends BaseHelperAdapter<XzbDuihuan> {

	private FinalBitmap fb;
	private Bitmap loadingBitmap,failedBitmap;
	
	public XzbDuihuanAdapter(Context context, List<XzbDuihuan> groups) {
		super(context, groups);
		fb = FinalBitmap.create(context);
		// Both bitmaps are decoded once per adapter and reused for every row: one while the icon
		// loads, the other when loading fails.
		loadingBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.thumb_loading);
		failedBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.thumb_failed);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		XzbDuihuan group = getItem(position);
		ViewHolder holder;
		// A new row is inflated and its views cached in a ViewHolder tag; a recycled row reuses
		// that holder, so these ids must exist in listitem_duihuan.
		if(convertView==null){
			convertView = mInflater.inflate(R.layout.listitem_duihuan, parent, false);
			holder = new ViewHolder();
			holder.iv1 = (ImageView) convertView.findViewById(R.id.icon);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.tv1 = (TextView) convertView.findViewById(R.id.cost);
			holder.tv2 = (TextView) convertView.findViewById(R.id.order);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.name.setText(group.getTitle());
		// Price and order id become text through concatenation, so setText shows the numbers
		// rather than looking them up as resource ids.
		holder.tv1.setText(""+group.getPrice());
		holder.tv2.setText(""+group.getOrderid());
		fb.display(holder.iv1, group.getThumb(), loadingBitmap, failedBitmap);
		return convertView;
	}

 
}
