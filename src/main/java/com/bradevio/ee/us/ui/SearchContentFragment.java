/*
 * Takes a search term and hands it to SearchResultFragment. The view is built in onCreateView, and
 * its search button reports to this fragment's onClick. The action bar becomes a titled screen
 * with an up button, and tapping that button closes the hosting activity.
 */
package com.bradevio.ee.us.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.actionbarsherlock.view.MenuItem;
import com.bradevio.ee.us.R;

public class SearchContentFragment extends BaseFragment implements View.OnClickListener{
	private final String KEY ="name";
	private Button search ;
	private EditText input;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState){
		super.onActivityCreated(savedInstanceState);
		bar.setTitle("搜索");
		bar.setDisplayShowTitleEnabled(true);
		bar.setDisplayShowCustomEnabled(false);
		bar.setDisplayUseLogoEnabled(false);
		bar.setHomeButtonEnabled(true);
		bar.setDisplayHomeAsUpEnabled(true);
		// Needed so onOptionsItemSelected receives the home item.
		setHasOptionsMenu(true);
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	@Override
	public void onClick(View v) {
		// Every space is removed, not just leading and trailing ones, so "a b" searches "ab".
		// Input made only of spaces becomes empty, and no search happens.
		String keys = input.getText().toString().replace( " " , "");
		if(keys!=null && !keys.equals("")){
			searchKey(keys);
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.search_layout, container,false);
		input = (EditText)v.findViewById(R.id.input);
		search = (Button)v.findViewById(R.id.search);
		search.setOnClickListener(this);
		return v;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			// Up finishes the activity that hosts the search.
			mActivity.finish();
			break;
		default:
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}
	private void searchKey(String keyWords){
		// The term travels in the new fragment's arguments, which SearchResultFragment reads in
		// onCreate.
		BaseFragment fragment = SearchResultFragment.getInstance(keyWords);
		pop(fragment);
	}
}
