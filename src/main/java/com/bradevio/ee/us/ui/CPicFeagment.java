/*
 * Builds one page of a picture pager. The factory packs position, count and url into the
 * arguments, and onCreateView reads them back, so the page can be rebuilt on recreation.
 * FinalBitmap loads the image with a loading placeholder and a failure placeholder.
 */
package com.bradevio.ee.us.ui;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.bradevio.ee.us.R;

import net.tsz.afinal.FinalBitmap;

/**
 * One page of the review picture viewer: the picture and "n/count"; a tap closes the viewer.
 */
public class CPicFeagment extends SherlockFragment {

	public static CPicFeagment getInstance(int position, int count, String url) {
		CPicFeagment fragment = new CPicFeagment();
		Bundle args = new Bundle();
		args.putInt("position", position);
		args.putInt("count", count);
		args.putString("url", url);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Bundle args = getArguments();
		View v = inflater.inflate(R.layout.fragment_cpic, container, false);
		ImageView photo = (ImageView) v.findViewById(R.id.imgs);
		((TextView) v.findViewById(R.id.num)).setText((args.getInt("position") + 1) + "/" + args.getInt("count"));
		FinalBitmap.create(getActivity()).display(photo, args.getString("url"),
				BitmapFactory.decodeResource(getResources(), R.drawable.thumb_loading),
				BitmapFactory.decodeResource(getResources(), R.drawable.thumb_failed));
		photo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap on the picture closes the whole host activity, not just this page.
				getActivity().finish();
			}
		});
		return v;
	}
}
