/*
 * Shows XzbStoreGoods items as rows with a title, a price and an icon, the icon loaded through
 * FinalBitmap with a loading and a failure placeholder.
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
import com.bradevio.ee.us.beans.XzbStoreGoods;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class XzbgoodsAdapter extends BaseHelperAdapter<XzbStoreGoods> {

	private FinalBitmap fb;
	private Bitmap loadingBitmap,failedBitmap;
	
	public XzbgoodsAdapter(Context context, List<XzbStoreGoods> groups) {
		super(context, groups);
		fb = FinalBitmap.create(context);
		loadingBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.thumb_loading);
		failedBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.thumb_failed);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		XzbStoreGoods entity=getItem(position);
		ViewHolder holder;
		if(convertView==null){
			convertView = mInflater.inflate(R.layout.listitem_goods, parent, false);
			holder = new ViewHolder();
			// In this adapter tv1 holds the name and tv2 the cost, unlike adapters that keep the
			// title in the name field; the binding below relies on this mapping.
			holder.tv1= (TextView) convertView.findViewById(R.id.name);
			holder.tv2 = (TextView) convertView.findViewById(R.id.cost);
			holder.iv1= (ImageView) convertView.findViewById(R.id.icon);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		
		holder.tv1.setText(entity.getTitle());
		// The price goes through string concatenation so setText shows the number rather than
		// treating it as a resource id.
		holder.tv2.setText(""+entity.getPrice());
		fb.display(holder.iv1, entity.getIcon(), loadingBitmap, failedBitmap);
		
		return convertView;
	}

}
