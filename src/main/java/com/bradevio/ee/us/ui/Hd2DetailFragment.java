/*
 * Shows one Hd2 record read-only and links out to its full page and to adding a comment.
 * getInstance stores the record in the fragment arguments, onCreate reads it back and prepares the
 * image loader, and onCreateView binds every field once. Later changes to the record are not
 * redrawn.
 */
package com.bradevio.ee.us.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradevio.ee.us.R;
import com.bradevio.ee.us.adapter.RateingImgAdapter;
import com.bradevio.ee.us.beans.Hd2;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

import net.tsz.afinal.FinalBitmap;

public class Hd2DetailFragment extends BaseFragment {

	private Hd2 hd2 = new Hd2();
	private RelativeLayout hdLayout;
	private ImageView iconImg, ratImg;
	private TextView nameTv, desTv, priceTv, unitTv, endTv, codeTv, pjTv, statusTv;
	private Bitmap loadingBitmap;
	private FinalBitmap fb;

	/**
	 * Passing the record through arguments rather than a constructor lets the system recreate the
	 * fragment with its data. onCreate casts the value to Hd2, so callers must pass an Hd2.
	 */
	public static Hd2DetailFragment getInstance(Serializable hd2) {
		Hd2DetailFragment fragment = new Hd2DetailFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("hd2", hd2);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hd2 = (Hd2) getArguments().getSerializable("hd2");
		loadingBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.thumb_loading);
		fb = FinalBitmap.create(mActivity);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_hd2detail, container, false);

		hdLayout = (RelativeLayout) v.findViewById(R.id.hdLayout);
		iconImg = (ImageView) v.findViewById(R.id.icon);
		ratImg = (ImageView) v.findViewById(R.id.rateingImg);
		nameTv = (TextView) v.findViewById(R.id.name);
		desTv = (TextView) v.findViewById(R.id.desc);
		priceTv = (TextView) v.findViewById(R.id.cost);
		unitTv = (TextView) v.findViewById(R.id.tips);
		pjTv = (TextView) v.findViewById(R.id.qpj);
		endTv = (TextView) v.findViewById(R.id.end);
		codeTv = (TextView) v.findViewById(R.id.num);
		statusTv = (TextView) v.findViewById(R.id.status);

		fb.display(iconImg, hd2.getThumb(), loadingBitmap);
		nameTv.setText(hd2.getTitle());
		desTv.setText(hd2.getDesc());

		// Prices with unit 0 are shown as stored. Any other unit is treated as cents, so a price
		// of 1999 displays as 19.99.
		if (hd2.getUnit() == 0) {
			unitTv.setText("新中币");
			priceTv.setText(hd2.getPrice() + "");
		} else {
			unitTv.setText("元");
			double np = Math.round(hd2.getPrice()) / 100.0d;
			priceTv.setText(np + "");
		}

		ratImg.setBackgroundResource(RateingImgAdapter.getRatingImg(hd2.getRating()));

		// Etime is in seconds and Date expects milliseconds, so 86400 becomes 86,400,000. The day
		// is formatted in the device's default time zone.
		endTv.setText((new SimpleDateFormat("yyyy-MM-dd")).format(new Date(hd2.getEtime() * 1000L)));
		codeTv.setText(hd2.getCardno());

		// Only an isuse of 0 counts as unused; any other value shows as used.
		if (hd2.getIsuse() == 0) {
			statusTv.setText("未使用");
		} else {
			statusTv.setText("已使用");
		}

		// Tapping the whole card opens HdxqActivity with this record's id and type 0, while the
		// qpj text opens CommentAddActivity with the id and title.
		hdLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(mActivity, HdxqActivity.class);
				intent.putExtra("id", hd2.getId());
				intent.putExtra("type", 0);
				startActivity(intent);
			}
		});

		pjTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mActivity, CommentAddActivity.class);
				intent.putExtra("id", hd2.getId());
				intent.putExtra("name", hd2.getTitle());
				startActivity(intent);
			}
		});

		return v;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The title is set on each resume so that it is restored when the user returns to this
		// screen.
		bar.setTitle("活动详情");
	}
}
