/*
 * Shows one page of up to four category tiles, each with an icon loaded through FinalBitmap and a
 * title, from a JSON string of all tags and a page position. onCreate parses the tags through
 * HdtagModel.getPictops and copies the ones belonging to this page into the tags list.
 * onCreateView binds one tile per entry in that list, and onClick opens HdlistActivity for the
 * tapped tile. The tags list is the state the three methods share.
 */
package com.bradevio.ee.us.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.bradevio.ee.us.R;
import com.bradevio.ee.us.beans.Hdtag;
import com.bradevio.ee.us.model.HdtagModel;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONException;
import org.json.JSONObject;

public class HdtagFragment extends Fragment implements View.OnClickListener {

	/**
	 * Filled by casting getActivity, so the host activity must be a SherlockFragmentActivity.
	 */
	private SherlockFragmentActivity mActivity;
	/**
	 * Holds this page's tags in tile order, with index 0 for the first tile; it never holds more
	 * than four.
	 */
	private List<Hdtag> tags = new ArrayList<Hdtag>();

	private ImageView imageView1, imageView2, imageView3, imageView4;
	private TextView textView1, textView2, textView3, textView4;
	private LinearLayout layout1, layout2, layout3, layout4;

	private FinalBitmap fb;
	private Bitmap loadingBitmap;
	private Bitmap failedBitmap;

	/**
	 * position is the zero-based page index, and tags is the raw JSON text that onCreate parses.
	 */
	public static HdtagFragment getInstance(int position, String tags) {
		HdtagFragment fragment = new HdtagFragment();
		Bundle args = new Bundle();
		args.putInt("position", position);
		args.putString("tags", tags);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = (SherlockFragmentActivity) getActivity();
		int pos = getArguments().getInt("position");
		String tagString = getArguments().getString("tags");
		try {
			JSONObject obj = new JSONObject(tagString);
			HdtagModel tagModel = new HdtagModel();
			List<Hdtag> allTags = tagModel.getPictops(obj);
			// This is the number of full pages of four. For example, 10 tags give fullPages = 2, so pages
			// 0 and 1 are full and page 2 takes the remaining two.
			int fullPages = allTags.size() / 4;
			if (pos < fullPages) {
				// Inserting at index 0 in reverse order leaves the list ascending; for pos 1 it
				// ends as items 4, 5, 6, 7.
				tags.add(0, allTags.get(pos * 4 + 3));
				tags.add(0, allTags.get(pos * 4 + 2));
				tags.add(0, allTags.get(pos * 4 + 1));
				tags.add(0, allTags.get(pos * 4));
			} else {
				// The remainder picks the entry case, and each case falls through to the ones
				// below, so the last page takes exactly size % 4 items; with 10 tags and pos 2,
				// case 2 adds item 9, then case 1 puts item 8 in front of it.
				switch (allTags.size() % 4) {
				case 0:
					tags.add(0, allTags.get(pos * 4 + 3));
				case 3:
					tags.add(0, allTags.get(pos * 4 + 2));
				case 2:
					tags.add(0, allTags.get(pos * 4 + 1));
				case 1:
					tags.add(0, allTags.get(pos * 4));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Both placeholders decode the same drawable, so a tile that is still loading looks the
		// same as one whose icon failed.
		fb = FinalBitmap.create(mActivity);
		loadingBitmap = BitmapFactory.decodeResource(mActivity.getResources(),
				R.drawable.default_hdtag);
		failedBitmap = BitmapFactory.decodeResource(mActivity.getResources(),
				R.drawable.default_hdtag);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.listitem_hgtag, container, false);
		imageView1 = (ImageView) v.findViewById(R.id.imageView1);
		imageView2 = (ImageView) v.findViewById(R.id.imageView2);
		imageView3 = (ImageView) v.findViewById(R.id.imageView3);
		imageView4 = (ImageView) v.findViewById(R.id.imageView4);
		textView1 = (TextView) v.findViewById(R.id.textView1);
		textView2 = (TextView) v.findViewById(R.id.textView2);
		textView3 = (TextView) v.findViewById(R.id.textView3);
		textView4 = (TextView) v.findViewById(R.id.textView4);
		layout1 = (LinearLayout) v.findViewById(R.id.layout1);
		layout2 = (LinearLayout) v.findViewById(R.id.layout2);
		layout3 = (LinearLayout) v.findViewById(R.id.layout3);
		layout4 = (LinearLayout) v.findViewById(R.id.layout4);
		// The same fall-through pattern fills tiles from the highest used slot down; with 2 tags
		// only tiles 1 and 2 get an icon, a title and a listener, while tiles 3 and 4 keep their
		// layout defaults and ignore taps.
		switch (tags.size()) {
		case 4:
			fb.display(imageView4, tags.get(3).getIcon(), loadingBitmap,
					failedBitmap);
			textView4.setText(tags.get(3).getTitle());
			layout4.setOnClickListener(this);
		case 3:
			fb.display(imageView3, tags.get(2).getIcon(), loadingBitmap,
					failedBitmap);
			textView3.setText(tags.get(2).getTitle());
			layout3.setOnClickListener(this);
		case 2:
			fb.display(imageView2, tags.get(1).getIcon(), loadingBitmap,
					failedBitmap);
			textView2.setText(tags.get(1).getTitle());
			layout2.setOnClickListener(this);
		case 1:
			fb.display(imageView1, tags.get(0).getIcon(), loadingBitmap,
					failedBitmap);
			textView1.setText(tags.get(0).getTitle());
			layout1.setOnClickListener(this);
			break;
		}
		return v;
	}

	@Override
	public void onClick(View v) {
		// Any exception during the lookup or the launch is dropped, so a tap either opens the list
		// or does nothing.
		try {
			Hdtag tag = null;
			switch (v.getId()) {
			case R.id.layout1:
				tag = tags.get(0);
				break;
			case R.id.layout2:
				tag = tags.get(1);
				break;
			case R.id.layout3:
				tag = tags.get(2);
				break;
			case R.id.layout4:
				tag = tags.get(3);
				break;
			default:
				break;
			}
			// The title and tag id travel under "title" and "hdtag", which HdlistActivity checks
			// to build the category list.
			Intent intent = new Intent(mActivity, HdlistActivity.class);
			intent.putExtra("title", tag.getTitle());
			intent.putExtra("hdtag", tag.getId());
			startActivity(intent);
		} catch (Exception e) {
		}

	}
}
