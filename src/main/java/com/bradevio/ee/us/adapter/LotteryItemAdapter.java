/*
 * Binds LotteryItem entries to list rows showing the name, the draw date, the drawn number when
 * there is one, a status or result line and a thumbnail from FinalBitmap. Row views are inflated
 * only when none is offered for reuse and are reached again through the ViewHolder tag. The
 * loading and failure bitmaps are decoded once in the constructor and shared by all rows.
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
import com.bradevio.ee.us.beans.LotteryItem;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class LotteryItemAdapter extends BaseHelperAdapter<LotteryItem>{
	private FinalBitmap fb;
	private Bitmap loadingBitmap;
	private Bitmap failedBitmap;
	public LotteryItemAdapter(Context context, List<LotteryItem> groups) {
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
		LotteryItem entity = getItem(position);
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.listitem_lottery, parent, false);
			holder = new ViewHolder();
			
			holder.iv1 = (ImageView) convertView.findViewById(R.id.icon);
			holder.tv1 = (TextView) convertView.findViewById(R.id.name);
			holder.tv2 = (TextView) convertView.findViewById(R.id.desc);
			holder.tv3 = (TextView) convertView.findViewById(R.id.cost);
			holder.tv5 = (TextView) convertView.findViewById(R.id.count);
			
			convertView.setTag(holder);
		}else {
			 holder = (ViewHolder) convertView.getTag();
		}
		
		holder.tv1.setText(entity.getName());
		// ctime is in seconds, so it is multiplied by 1000 for Date, e.g. 86400 becomes 86400000,
		// the second day after the epoch.
		holder.tv2.setText("抽奖时间:"+new SimpleDateFormat("yyyy年MM月dd日").format(new Date(entity.getCtime()*1000l)));
		String kString = entity.getKnumber();
		// The number line is written only when knumber is neither null nor empty, and cleared
		// otherwise, since a reused row still shows the number of the entry it showed before.
		if(kString!=null&&!kString.equals("")){
			holder.tv3.setText("开奖号码："+kString);
		}else{
			holder.tv3.setText("");
		}

		// Status 0 shows the pending-draw label; any other status shows the result text from the
		// entry.
		if(entity.getStatus()==0){
			holder.tv5.setText("开奖中");
		}else{
			holder.tv5.setText(entity.getResult());
		}
		
		// display runs on every bind, so a reused row's ImageView loads the current entry's
		// thumbnail.
		fb.display(holder.iv1, entity.getThumb(), loadingBitmap, failedBitmap);
		return convertView;
	}
}
