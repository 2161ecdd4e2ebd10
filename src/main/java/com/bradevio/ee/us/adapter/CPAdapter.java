/*
 * Binds CPic items to listitem_brand rows, showing each picture's thumb through FinalBitmap with
 * shared loading and failure placeholders. CommentsAdapter uses it to fill each comment's picture
 * grid.
 */
package com.bradevio.ee.us.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bradevio.ee.us.R;
import com.bradevio.ee.us.beans.CPic;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class CPAdapter extends BaseHelperAdapter<CPic> {

	private FinalBitmap fb;
	private Bitmap loadingBitmap;
	private Bitmap failedBitmap;

	/**
	 * The placeholder bitmaps are decoded from resources once here and reused by every row.
	 */
	public CPAdapter(Context context, List<CPic> groups) {
		super(context, groups);
		fb = FinalBitmap.create(context);
		loadingBitmap = BitmapFactory.decodeResource(
				context.getResources(), R.drawable.thumb_loading);
		failedBitmap = BitmapFactory.decodeResource(
				context.getResources(), R.drawable.thumb_failed);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CPic group = getItem(position);
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.listitem_brand, parent, false);
			holder = new ViewHolder();
			holder.iv1 = (ImageView) convertView
					.findViewById(R.id.imageView1);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Runs on each bind, so a recycled view gets the current item's thumb rather than the
		// previous one.
		fb.display(holder.iv1, group.getThumb(), loadingBitmap,
				failedBitmap);
		return convertView;
	}
}
