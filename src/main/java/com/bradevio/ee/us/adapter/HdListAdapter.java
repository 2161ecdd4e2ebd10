/*
 * Binds Hd entries to list rows showing title, description, a price with its unit label, a count
 * and an icon fetched by FinalBitmap. A unit of 0 shows the raw price labelled 新中币; any other unit
 * treats the price as hundredths and shows it in 元.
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
import com.bradevio.ee.us.beans.Hd;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 抽奖列表adaoter
 *
 */
public class HdListAdapter extends BaseHelperAdapter<Hd>{
	private FinalBitmap fb;
	private Bitmap loadingBitmap;
	private Bitmap failedBitmap;
	/**
	 * The placeholder and failure bitmaps are decoded once here and reused for every row's icon.
	 */
	public HdListAdapter(Context context, List<Hd> groups) {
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
		Hd entity = getItem(position);
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.listitem_hd, parent, false);
			holder = new ViewHolder();
			
			holder.tv1 = (TextView) convertView.findViewById(R.id.name);
			holder.tv2 = (TextView) convertView.findViewById(R.id.desc);
			holder.tv3 = (TextView) convertView.findViewById(R.id.cost);
			holder.tv4 = (TextView) convertView.findViewById(R.id.tips);
			holder.tv5 = (TextView) convertView.findViewById(R.id.count);
			holder.iv1= (ImageView) convertView.findViewById(R.id.icon);
			convertView.setTag(holder);
		}else {
			 holder = (ViewHolder) convertView.getTag();
		}
		
		holder.tv1.setText(entity.getTitle());
		holder.tv2.setText(entity.getDesc());
		if(entity.getUnit()==0){
			holder.tv4.setText("新中币");
			holder.tv3.setText(""+entity.getPrice());
		}else{
			holder.tv4.setText("元");
			// Dividing by 100.0 turns hundredths into yuan, e.g. 1999 gives 19.99 and 2000 gives
			// 20.0, shown with Java's default double text.
			double np = Math.round(entity.getPrice())/100.0;
			holder.tv3.setText(""+np);
		}
		holder.tv5.setText(""+entity.getCount());
		fb.display(holder.iv1, entity.getIcon(), loadingBitmap, failedBitmap);
		return convertView;
	}
}
