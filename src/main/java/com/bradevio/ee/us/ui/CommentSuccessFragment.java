/*
 * Shows the confirmation screen after a review is submitted. getInstance packs the values into the
 * fragment arguments, and onCreate unpacks them into fields. onCreateView then fills in the
 * earned-coin tip, the name and a rating image picked by RateingImgAdapter, and wires the button
 * to back().
 */
package com.bradevio.ee.us.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradevio.ee.us.R;
import com.bradevio.ee.us.adapter.RateingImgAdapter;

public class CommentSuccessFragment extends BaseFragment {
	private TextView numTx,nameTx;
	private Button btn;
	private ImageView ratImg;
	private int id,num;
	private String name;
	private double rating;

	/**
	 * The fragment must be created through this factory, because onCreate reads these four keys
	 * from getArguments() without a null check.
	 */
	public static CommentSuccessFragment getInstance(int id,String name,int num,double rating){
		CommentSuccessFragment f=new CommentSuccessFragment();
		Bundle b=new Bundle();
		b.putInt("id", id);
		b.putString("name", name);
		b.putInt("num", num);
		b.putDouble("rating", rating);
		f.setArguments(b);
		return f;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle b=getArguments();
		// Missing int keys fall back to 0. A missing name gives null, and a missing rating gives
		// 0.0.
		id=b.getInt("id",0);
		num=b.getInt("num",0);
		name=b.getString("name");
		rating=b.getDouble("rating");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v=inflater.inflate(R.layout.fragment_comment_success, container,false);
		numTx=(TextView) v.findViewById(R.id.tips);
		nameTx=(TextView) v.findViewById(R.id.name);
		ratImg=(ImageView) v.findViewById(R.id.ratImg);
		btn=(Button) v.findViewById(R.id.button);
		numTx.setText("评价成功，获得"+num+"新中币");
		nameTx.setText(name);
		ratImg.setBackgroundResource(RateingImgAdapter.getRatingImg(rating));
		btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				back();
			}
		});
		return v;
	}
	@Override
	public void onResume() {
		super.onResume();
		bar.setTitle("评价成功");
	}
}
