/*
 * Binds Brand items to listitem_brand rows with one ImageView. FinalBitmap loads each icon from
 * the item's icon value. BaseHelperAdapter provides the list, mInflater and the typed getItem used
 * here.
 */
package com.bradevio.ee.us.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bradevio.ee.us.R;
import com.bradevio.ee.us.beans.Brand;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class BrandAdapter extends BaseHelperAdapter<Brand> {
	private FinalBitmap fb;
	private Bitmap loadingBitmap;
	private Bitmap failedBitmap;

	public BrandAdapter(Context context, List<Brand> groups) {
		super(context, groups);
		// The loading and failure bitmaps are decoded once per adapter, and every row shares them
		// while its image loads or after it fails.
		fb = FinalBitmap.create(context);
		loadingBitmap = BitmapFactory.decodeResource(
				context.getResources(), R.drawable.thumb_loading);
		failedBitmap = BitmapFactory.decodeResource(
				context.getResources(), R.drawable.thumb_failed);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Brand group = getItem(position);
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
		// display runs on every bind, recycled rows included, so each view is pointed at the
		// current item's icon.
		fb.display(holder.iv1, group.getIcon(), loadingBitmap,
				failedBitmap);
		return convertView;
	}
}
