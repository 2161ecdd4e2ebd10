/*
 * Shows one of four welcome images, chosen by a page index carried in the fragment arguments; the
 * last page also shows an enter button. getInstance stores the index, and onCreate reads it into
 * position before onCreateView picks the drawable. Tapping the image or the button on index 3
 * starts MainActivity2 and finishes the hosting activity, which leaves the welcome screens; on
 * other pages taps do nothing.
 */
package com.bradevio.ee.us.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.actionbarsherlock.app.SherlockFragment;
import com.bradevio.ee.us.R;
import com.bradevio.ee.us.ui.MainActivity2;

/**
 * One welcome page; its position comes from the arguments set in getInstance.
 */
public class FirstImageFragment extends SherlockFragment {
	private ImageView photo;
	private int position;
	private Button in;
	
	public static FirstImageFragment getInstance(int position) {
		FirstImageFragment fragment = new FirstImageFragment();
		Bundle args = new Bundle();
		args.putInt("position", position);
		fragment.setArguments(args);
		return fragment;
		}
	
	/**
	 * One listener serves both the image and the button, so on the last page either of them leaves
	 * the welcome screens.
	 */
	View.OnClickListener inClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View view) {
			if(position==3){
				Activity mActivity = getActivity();
				Intent i = new Intent(mActivity, MainActivity2.class);
				startActivity(i);
				mActivity.finish();
			}
			
		}
	};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_ad2, container, false);
		in = (Button) v.findViewById(R.id.button1);
		photo = (ImageView) v.findViewById(R.id.imgs);
		// An index outside 0 to 3 sets no image and leaves the button at the visibility given in
		// the layout.
		switch (position) {
		case 0:
			photo.setBackgroundResource(R.drawable.wel1);
			in.setVisibility(View.GONE);
			break;
		case 1:
			photo.setBackgroundResource(R.drawable.wel2);
			in.setVisibility(View.GONE);
			break;
		case 2:
			photo.setBackgroundResource(R.drawable.wel3);
			in.setVisibility(View.GONE);
			break;
		case 3:
			photo.setBackgroundResource(R.drawable.wel4);
			in.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}
		photo.setOnClickListener(inClickListener);
		in.setOnClickListener(inClickListener);
		return v;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments is null for a fragment not made through getInstance, so this line needs
		// that factory to have run.
		position = getArguments().getInt("position");
	}
}
