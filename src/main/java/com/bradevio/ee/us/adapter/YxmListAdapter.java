/*
 * Shows Yxm items in the layout also used for Yxcode rows, with title, code, end date, icon and a
 * status label, and opens a dialog built around the item's code when a row's tips view is tapped.
 * Each bind replaces the tips listener, so the dialog always uses the code of the item currently
 * shown in that row.
 */
package com.bradevio.ee.us.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradevio.ee.us.R;
import com.bradevio.ee.us.beans.Yxm;
import com.bradevio.ee.us.util.LightAlertDialog;
import com.bradevio.ee.us.util.Util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class YxmListAdapter extends BaseHelperAdapter<Yxm> {

	private FinalBitmap fb;
	private Bitmap loadingBitmap,failedBitmap;
	
	public YxmListAdapter(Context context, List<Yxm> groups) {
		super(context, groups);
		fb = FinalBitmap.create(context);
		loadingBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.thumb_loading);
		failedBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.thumb_failed);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Yxm entity = getItem(position);
		ViewHolder holder;
		if(convertView==null){
			convertView = mInflater.inflate(R.layout.listitem_yxcode, parent, false);
			holder = new ViewHolder();
			// Here tv3 is end, tv4 is tips and tv5 is status, which differs from YxcodeAdapter's
			// mapping of the same layout ids.
			holder.iv1 = (ImageView) convertView.findViewById(R.id.icon);
			holder.tv1 = (TextView) convertView.findViewById(R.id.hdname);
			holder.tv2 = (TextView) convertView.findViewById(R.id.code);
			holder.tv3 = (TextView) convertView.findViewById(R.id.end);
			holder.tv4 = (TextView) convertView.findViewById(R.id.tips);
			holder.tv5 = (TextView) convertView.findViewById(R.id.status);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.tv1.setText(entity.getTitle());
		holder.tv2.setText(entity.getQcode());
		// getEnd is in seconds here and scaled by 1000L, e.g. 3600 becomes 3600000 ms, one hour
		// after the epoch.
		holder.tv3.setText(new SimpleDateFormat("yyyy年MM月dd日").format(new Date(entity.getEnd()*1000L)));
		fb.display(holder.iv1, entity.getThumb(), loadingBitmap, failedBitmap);
		
		// Statuses 1 to 5 get a bracketed label; any other value sets no text, so the label view
		// keeps whatever it last showed.
		switch (entity.getStatus()){
		case 1:
			holder.tv5.setText("【可用】"); break;
		case 2:
			holder.tv5.setText("【已使用】"); break;
		case 3:
			holder.tv5.setText("【已过期】"); break;
		case 4:
			holder.tv5.setText("【已退款】"); break;
		case 5:
			holder.tv5.setText("【无效券】"); break;
		}
		holder.tv4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showQcodeDialog(entity.getQcode());
			}
		});
		
		return convertView;
	}
	
	/**
	 * Builds a new dialog on each call, inflates view_qcode without a parent, hands its image view
	 * and the code to Util.createQRImage, shows the code as text below it, and closes on the
	 * positive button.
	 */
	private void showQcodeDialog(String qcode){
		AlertDialog dialog = LightAlertDialog.create(context);
		dialog.setTitle("二维码");
		LinearLayout view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.view_qcode, null);
		ImageView img = (ImageView) view.findViewById(R.id.img);
		TextView text = (TextView) view.findViewById(R.id.textView1);
		Util.createQRImage(img, qcode);
		text.setText(qcode);
		dialog.setView(view);
		dialog.setButton(AlertDialog.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		dialog.show();
	}
	
}
