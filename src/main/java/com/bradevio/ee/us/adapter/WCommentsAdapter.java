/*
 * Shows WComment items in a list, each row with a thumbnail loaded through FinalBitmap, its rating
 * and its text, and forwards taps on a row's rating image to the listener given at construction.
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
import com.bradevio.ee.us.beans.WComment;

import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;

public class WCommentsAdapter extends BaseHelperAdapter<WComment> {

	private FinalBitmap fb;
	private FinalHttp http;
	private Bitmap loadingBitmap,failedBitmap;
	private OnClickOnAdapterListener listener;
	public WCommentsAdapter(Context context, List<WComment> groups, OnClickOnAdapterListener listener) {
		super(context, groups);
		fb = FinalBitmap.create(context);
		http = new FinalHttp();
		// Decoded once here, so every row shares the same placeholder instead of decoding it on
		// each bind.
		loadingBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.default_worthby);
		this.listener=listener;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final WComment entity = getItem(position);
		ViewHolder holder;
		if(convertView==null){
			convertView = mInflater.inflate(R.layout.listitem_wcomments, parent, false);
			holder = new ViewHolder();
			holder.iv1 = (ImageView) convertView.findViewById(R.id.thumb);
			holder.iv2 = (ImageView) convertView.findViewById(R.id.imgRate);
			holder.tv1 = (TextView) convertView.findViewById(R.id.tvRate);
			holder.tv2 = (TextView) convertView.findViewById(R.id.comments);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		fb.display(holder.iv1, entity.getThumb(), loadingBitmap);
		// String concatenation turns the rating into text; an int passed straight to setText would
		// be read as a string resource id.
		holder.tv1.setText(""+entity.getRating());
		holder.tv2.setText(entity.getContent());
		
		// The listener is replaced on every bind so that a recycled row passes addgood its current
		// position and entity, captured through the final parameters.
		holder.iv2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.addgood(position, entity);
			}
		});
		
		return convertView;
	}

}
