/*
 * Shows one banner image and routes a tap by its type. getInstance packs type, id, thumbnail URL
 * and link URL into the arguments; onCreate reads them back and builds the FinalBitmap loader and
 * its placeholder bitmaps, which onCreateView then uses to load the thumbnail. Types 0 and 4 open
 * HdxqActivity with id and type, 1 opens WebActivity on the link, 2 opens ZhuantiActivity with the
 * id, and any other type ignores the tap.
 */
package com.bradevio.ee.us.adapter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.actionbarsherlock.app.SherlockFragment;
import com.bradevio.ee.us.R;
import com.bradevio.ee.us.ui.HdxqActivity;
import com.bradevio.ee.us.ui.WebActivity;
import com.bradevio.ee.us.ui.ZhuantiActivity;

import net.tsz.afinal.FinalBitmap;

public class HdpicFragment extends SherlockFragment {
	private ImageView photo;
	private int type;
	private int id;
	private String thumb;
	private String url;
	
	private Bitmap loadingBitmap;  
	private Bitmap failedBitmap;  
	private FinalBitmap fb;  
	
	public static HdpicFragment getInstance(int type,int id,String thumb,String url) {
		HdpicFragment fragment = new HdpicFragment();
		Bundle args = new Bundle();
		args.putInt("type", type);
		args.putInt("id", id);
		args.putString("thumb", thumb);
		args.putString("url", url);
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_ad2, container, false);
		photo = (ImageView) v.findViewById(R.id.imgs);
		// fb and the placeholder bitmaps are set in onCreate, which the fragment lifecycle runs
		// before onCreateView.
		fb.display(photo, thumb, loadingBitmap, failedBitmap);
		photo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// Types 0 and 4 start the same screen, and both pass type so that screen can tell
				// the two apart.
				if(type==0){//活动详情
					Intent intent = new Intent(getActivity(),HdxqActivity.class);
					intent.putExtra("id", id);
					intent.putExtra("type", type);
					startActivity(intent);
				}else if(type==1){//跳转到广告
					// Only this branch uses url; the other types leave it unused.
					Intent intent = new Intent(getActivity(),WebActivity.class);  
			        intent.putExtra("url", url);  
			        intent.putExtra("title", "活动详情");  
			        startActivity(intent);  
				}else if(type==2){//专题跳转
					Intent intent = new Intent(getActivity(), ZhuantiActivity.class);
					intent.putExtra("id", id);
					startActivity(intent);
				}else if(type==4){//抽奖图片
					Intent intent = new Intent(getActivity(),HdxqActivity.class);
					intent.putExtra("id", id);
					intent.putExtra("type", type);
					startActivity(intent);
				}
				
			}
		});
		return v;
	}
	

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Values come from the arguments set in getInstance, so they are restored when the fragment
		// is recreated.
		Bundle recv = getArguments();
		type = recv.getInt("type");
		id=recv.getInt("id");
		thumb = recv.getString("thumb");
		url =recv.getString("url");
		
		 // 实例化FinalBitmap  
        fb = FinalBitmap.create(getActivity());  
        loadingBitmap = BitmapFactory.decodeResource(  
                getResources(),  
                R.drawable.thumb_loading);  
        failedBitmap = BitmapFactory.decodeResource(  
                getResources(),  
                R.drawable.thumb_failed);  
	}
	
}
