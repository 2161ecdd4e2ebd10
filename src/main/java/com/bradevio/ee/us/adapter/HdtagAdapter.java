/*
 * Binds Hdtag entries to rows holding a title and an icon. FinalBitmap fetches the icon, showing
 * the loading bitmap until it arrives and the failed bitmap if it can't be fetched. Row views are
 * inflated only when none is offered for reuse, and are reached again through the ViewHolder tag.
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
import com.bradevio.ee.us.beans.Hdtag;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class HdtagAdapter extends BaseHelperAdapter<Hdtag>{
	private FinalBitmap fb;
	private Bitmap loadingBitmap;
	private Bitmap failedBitmap;
	/**
	 * Both placeholder bitmaps are decoded once per adapter and shared by every row.
	 */
	public HdtagAdapter(Context context, List<Hdtag> groups) {
		super(context, groups);
		fb = FinalBitmap.create(context);
		 loadingBitmap = BitmapFactory.decodeResource(
				 context.getResources(),
				 R.drawable.thumb_loading);
		 failedBitmap = BitmapFactory.decodeResource(
				 context.getResources(),
				 R.drawable.thumb_failed);
	}
	
	public View getView(int position, View convertView, ViewGroup parent){
		Hdtag entity = getItem(position);
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.listitem_tag, parent, false);
			holder = new ViewHolder();
			holder.tv1 = (TextView) convertView.findViewById(R.id.title);
			holder.iv1 = (ImageView) convertView.findViewById(R.id.icon);
			convertView.setTag(holder);
		}else {
			 holder = (ViewHolder) convertView.getTag();
		}
		
		holder.tv1.setText(entity.getTitle());
		// display runs on every bind, so a reused row's ImageView is pointed at the current
		// entry's icon.
		fb.display(holder.iv1, entity.getIcon(), loadingBitmap, failedBitmap);
		return convertView;
	}
}
