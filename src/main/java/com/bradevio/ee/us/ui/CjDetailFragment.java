/*
 * Shows a result screen built from two string arguments, an image address and a number.
 * getInstance packs them into the fragment's arguments, onCreate reads them back and prepares the
 * image loader and placeholder, and onCreateView binds them to views. The image loads with a
 * placeholder bitmap, the number is shown as text and passed to a list adapter, and a button opens
 * the phone dialer with a fixed number.
 */
package com.bradevio.ee.us.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bradevio.ee.us.R;
import com.bradevio.ee.us.adapter.Cj2Adapter;

import net.tsz.afinal.FinalBitmap;

/**
 * 抽奖结果
 */
public class CjDetailFragment extends BaseFragment{

	private String thumb;
	private String num;
	private FinalBitmap fb;
	private Bitmap loadingBitmap;
	
	private ImageView thumbImg;
	private TextView numTv;
	private ListView lv;
	private Button btn;
	
	/**
	 * Passing values through setArguments keeps them with the fragment; onCreate reads the same
	 * two keys back.
	 */
	public static CjDetailFragment getInstance(String thumb, String num){
		CjDetailFragment fragment = new CjDetailFragment();
		Bundle bundle = new Bundle();
		bundle.putString("thumb", thumb);
		bundle.putString("num", num);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle recv = getArguments();
		num = recv.getString("num");
		thumb = recv.getString("thumb");
		// The loader and placeholder are created here because onCreateView needs both when it
		// binds the image.
		fb = FinalBitmap.create(mActivity);
		loadingBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.thumb_loading);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_cjdetail, container,false);

		thumbImg = (ImageView) v.findViewById(R.id.thumb);
		numTv = (TextView) v.findViewById(R.id.num);
		lv = (ListView) v.findViewById(R.id.morehd);
		btn = (Button) v.findViewById(R.id.button1);
		
		fb.display(thumbImg, thumb, loadingBitmap);
		numTv.setText(num);
		
		// The adapter gets null as its second argument and the number as its third; what rows it
		// shows is up to Cj2Adapter.
		Cj2Adapter adapter = new Cj2Adapter(mActivity, null, num);
		lv.setAdapter(adapter);
		
		btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// ACTION_DIAL only fills in the dialer, so the user must still press call.
				Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000"));                  
        		startActivity(callIntent);  
			}
		});
		
		return v;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The title is reapplied on each resume.
		bar.setTitle("抽奖查询");
	}
	
	
}
