/*
 * Shows paged search results for a keyword in a pull-to-refresh list. onCreate reads the keyword,
 * onCreateView finds the list, and onActivityCreated wires the listeners and makes the first
 * request. Every load goes through getList, whose callback replaces or extends groups and sets
 * isLastPage from the server's page total. Pulling down restarts at page 1, reaching the last row
 * fetches the next page, and tapping a row opens HdxqActivity with that row's id.
 */
package com.bradevio.ee.us.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.actionbarsherlock.view.MenuItem;
import com.bradevio.ee.us.R;
import com.bradevio.ee.us.adapter.HdListAdapter;
import com.bradevio.ee.us.beans.Hd;
import com.bradevio.ee.us.config.AppConfig;
import com.bradevio.ee.us.config.Uris;
import com.bradevio.ee.us.model.HdListModel;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchResultFragment extends BaseFragment{
	private final static String TAG = "SearchResultFragment";
	private FinalHttp http;
	private PullToRefreshListView groupsLv;
	/**
	 * After the first load this is also the adapter's list. Later loads change it in place, so
	 * notifyDataSetChanged sees the change.
	 */
	private List<Hd> groups = new ArrayList<Hd>();
	private HdListAdapter gAdapter;
	private String keywords;//搜索的关键词
	/**
	 * Set from each response, and checked when the last row becomes visible.
	 */
	private boolean isLastPage = false;
	private int sumpages = 0;
	/**
	 * 1-based number of the most recently requested page.
	 */
	private int pageIndex = 1;
	/**
	 * Create the fragment only through this method. onCreate reads keywords from these arguments
	 * and would fail on a null bundle.
	 */
	public static SearchResultFragment getInstance(String keywords){
		SearchResultFragment fragment = new SearchResultFragment();
		Bundle args = new Bundle();
		args.putString("keywords", keywords);
		fragment.setArguments(args);
		return fragment;
	}
	PullToRefreshBase.OnLastItemVisibleListener lastRefresh = new PullToRefreshBase.OnLastItemVisibleListener() {
		@Override
		public void onLastItemVisible() {
			if (isLastPage) {
				Toast.makeText(mActivity, "亲，下面木有了~", Toast.LENGTH_SHORT).show();
			} 
			else {
				// Advanced before the request, and onFailure rolls it back, so a failed page is
				// requested again next time.
				pageIndex++;
				getList(AppConfig.PTR_DOWN_MORE,pageIndex);
			}
		}
	};
	
	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener(){

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// List positions include one extra leading row, so position 1 maps to groups index 0.
			Hd goods = groups.get(position-1);
			Intent  i = new Intent(mActivity,HdxqActivity.class);
			i.putExtra("id",goods.getId());
			startActivity(i);
		}
		
	};

	
	@Override
	public void back() {
		popback();
	}
	// refreshType: 0 initial load, 1 pull-down refresh, otherwise next page
	private void getList(final int refreshType,int pageIndex) {
		AjaxParams params = new AjaxParams();
		params.put("keywords",keywords);
		// Pages hold 15 items each. Here pageIndex is the parameter, which shadows the field.
		params.put("Pageindex",""+pageIndex);
		params.put("Pagecount","15");
		http.get(Uris.HD_SEARCH, params,new AjaxCallBack<String>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// Only next-page loads advanced the counter, so only they undo it; refreshes and
				// the first load stay on page 1.
				if (refreshType == AppConfig.PTR_DOWN_MORE)
					SearchResultFragment.this.pageIndex--;
				groupsLv.onRefreshComplete();
				loadingCancel();
				netErrorToast();
			}
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				loadingCancel();
				groupsLv.onRefreshComplete();
				try {
					JSONObject obj = new JSONObject(t);
					sumpages = obj.optInt("sumpage");
					JSONArray ja = obj.optJSONArray("info");
					HdListModel hdModel = new HdListModel();
					List<Hd> tempgroups = hdModel.getPictops(ja);
					switch (refreshType) {
					case AppConfig.PTR_FIRST_LOADING:
						// The first load takes the parsed list itself, and the adapter below is
						// built on it.
						groups = tempgroups;
						if (tempgroups == null|| tempgroups.size() == 0) {
							Toast.makeText(mActivity, "亲，您木有此类数据哦~",Toast.LENGTH_SHORT).show();
						}
						break;
					case AppConfig.PTR_UP_LOADING:
						// Refresh clears and refills the existing list instead of replacing it, so
						// the adapter's reference stays valid.
						groups.clear();
						groups.addAll(tempgroups);
						break;
					default:
						groups.addAll(tempgroups);
						break;
					}
					if (gAdapter == null) {
						gAdapter = new HdListAdapter(mActivity,
								groups);
						groupsLv.setAdapter(gAdapter);
					} else {
						gAdapter.notifyDataSetChanged();
					}
					// Example: sumpage is 3. Once page 3 arrives, isLastPage turns true, and the
					// next last-row event shows a toast instead of making a request.
					if (pageIndex >= sumpages) {
						isLastPage = true;
					}
					else{
						isLastPage = false;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					netErrorToast();
				}
			}
		});
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Created before the first getList, which needs it. groupsLv already exists because
		// onCreateView runs before this.
		http = new FinalHttp();
		groupsLv.setOnRefreshListener(upRefreshListener);
		groupsLv.setOnLastItemVisibleListener(lastRefresh);
		loadingShowFullScreen();
		getList(AppConfig.PTR_FIRST_LOADING,pageIndex);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		keywords = bundle.getString("keywords");
		// Uses the keyword as the screen title.
		bar.setTitle(keywords);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.search_lists, container, false);
		groupsLv = (PullToRefreshListView) v.findViewById(R.id.tugouLists);
		groupsLv.setOnItemClickListener(onItemClickListener);
		return v;
	}
	PullToRefreshBase.OnRefreshListener<ListView> upRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			// Pulling down always restarts from page 1 and turns paging back on.
			isLastPage = false;
			pageIndex = 1;
			getList(AppConfig.PTR_UP_LOADING,pageIndex);
		}
	};
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			// Up calls popback, as back() does, instead of finishing the activity.
			popback();
			break;
		default:
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}
	
	

}
