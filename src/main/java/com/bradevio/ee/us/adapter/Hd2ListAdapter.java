/*
 * Binds Hd2 entries to list rows: title, card number, creation date, a thumbnail fetched by
 * FinalBitmap, and a used or unused status. The loading and failure bitmaps are decoded once in
 * the constructor and shared by all rows. Each row's comment view opens CommentAddActivity with
 * that entry's id and title.
 */
package com.bradevio.ee.us.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradevio.ee.us.R;
import com.bradevio.ee.us.beans.Hd2;
import com.bradevio.ee.us.ui.CommentAddActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class Hd2ListAdapter extends BaseHelperAdapter<Hd2>{
	private FinalBitmap fb;
	private Bitmap loadingBitmap;
	private Bitmap failedBitmap;
	public Hd2ListAdapter(Context context, List<Hd2> groups) {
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
		final Hd2 group = getItem(position);
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.listitem_hd2, parent, false);
			holder = new ViewHolder();
			holder.iv1 = (ImageView) convertView.findViewById(R.id.icon);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.tv1 = (TextView) convertView.findViewById(R.id.desc);
			holder.tv2 = (TextView) convertView.findViewById(R.id.ctime);
			holder.tv3 = (TextView) convertView.findViewById(R.id.status);
			holder.tv4 = (TextView) convertView.findViewById(R.id.pj);
			
			convertView.setTag(holder);
		}else {
			 holder = (ViewHolder) convertView.getTag();
		}
		
		holder.name.setText(group.getTitle());
		holder.tv1.setText(group.getCardno());
		// ctime is in seconds, so it is scaled to milliseconds, e.g. 86400 becomes 86400000, the
		// second day after the epoch.
		holder.tv2.setText(new SimpleDateFormat("yyyy年MM月dd日").format(new Date(group.getCtime()*1000l)));
		
		fb.display(holder.iv1, group.getThumb(), loadingBitmap, failedBitmap);
		// Only 0 counts as unused; any other value shows the used label.
		if(group.getIsuse()==0){
			holder.tv3.setText("未使用");
		}else{
			holder.tv3.setText("已使用");
		}
		
		// A new listener is set on every bind, so a reused row opens the comment screen for the
		// entry it now shows and not the one it held before; group is final so the listener can
		// capture it.
		holder.tv4.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,CommentAddActivity.class);
				intent.putExtra("id", group.getId());
				intent.putExtra("name", group.getTitle());
				context.startActivity(intent);

			}
		});
		
		return convertView;
	}
}
