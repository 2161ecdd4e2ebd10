/*
 * Shows a title and a description passed in through the arguments, so they are restored with the
 * fragment; back pops the fragment off the stack.
 */
package com.bradevio.ee.us.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bradevio.ee.us.R;

/**
 * The text of one notice that has no web page.
 */
public class Notify2Fragment extends BaseFragment {

	public static Notify2Fragment getInstance(String title, String desc) {
		Notify2Fragment fragment = new Notify2Fragment();
		Bundle args = new Bundle();
		args.putString("title", title);
		args.putString("desc", desc);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_notify2, container, false);
		((TextView) v.findViewById(R.id.title)).setText(getArguments().getString("title"));
		((TextView) v.findViewById(R.id.desc)).setText(getArguments().getString("desc"));
		return v;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The title is set in onResume rather than in onCreateView, so it is applied again each
		// time the screen comes back to the front.
		bar.setTitle("通知详情");
	}

	@Override
	public void back() {
		popback();
	}
}
