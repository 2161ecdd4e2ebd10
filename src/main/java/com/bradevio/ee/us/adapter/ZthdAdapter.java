/*
 * Shows Zthd items as image-only rows, each loading its thumbnail through FinalBitmap with one
 * shared loading placeholder.
 */
package com.bradevio.ee.us.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bradevio.ee.us.R;
import com.bradevio.ee.us.beans.Zthd;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class ZthdAdapter extends BaseHelperAdapter<Zthd> {

	private FinalBitmap fb;
	private Bitmap loadingBitmap;
	public ZthdAdapter(Context context, List<Zthd> groups) {
		super(context, groups);
		fb = FinalBitmap.create(context);
		// Decoded once per adapter and reused for every row while its thumbnail loads.
		loadingBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.thumb_loading);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Zthd entity = getItem(position);
		ViewHolder holder;
		// Only the ImageView is cached in the holder; the other ViewHolder fields stay null for
		// these rows.
		if(convertView==null){
			convertView = mInflater.inflate(R.layout.listitem_zthd, parent, false);
			holder = new ViewHolder();
			holder.iv1 = (ImageView) convertView.findViewById(R.id.imageView1);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		// display is called on every bind so a recycled row's view is pointed at the current
		// item's thumbnail.
		fb.display(holder.iv1, entity.getThumb(), loadingBitmap);
		return convertView;
	}

}
