/*
 * Shows a paged list of notices fetched from Uris.NOTIFY in a pull-to-refresh list.
 * onActivityCreated loads page 1, pulling down reloads page 1 and replaces the rows, and reaching
 * the last row requests the next page and appends it until the server's page count is reached. All
 * three paths go through getList, whose callback updates the shared groups list, the adapter and
 * the isLastPage flag. Tapping a notice opens its URL in WebActivity, or a detail fragment when it
 * has no URL.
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

import com.bradevio.ee.us.R;
import com.bradevio.ee.us.adapter.TongzhiAdapter;
import com.bradevio.ee.us.beans.Tongzhi;
import com.bradevio.ee.us.config.AppConfig;
import com.bradevio.ee.us.config.Uris;
import com.bradevio.ee.us.model.TongzhiListModel;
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

public class NotifyFragment extends BaseFragment {
	private static final String TAG = "NotifyFragment";

	
	private FinalHttp http;
	private PullToRefreshListView groupsLv;
	private List<Tongzhi> groups = new ArrayList<Tongzhi>();
	private TongzhiAdapter gAdapter;
	/**
	 * Set by each successful response; while true, reaching the end of the list only shows a toast
	 * instead of requesting more.
	 */
	private boolean isLastPage=false;
	private int sumpages=0;
	/**
	 * pageIndex is the last page requested and starts at 1; sumpages is the total page count the
	 * server reports as "sumpage".
	 */
	private int pageIndex=1;

	PullToRefreshBase.OnLastItemVisibleListener lastRefresh=new PullToRefreshBase.OnLastItemVisibleListener() {

		@Override
		public void onLastItemVisible() {
			if(isLastPage){
				Toast.makeText(mActivity, "亲，下面木有了~", Toast.LENGTH_SHORT).show();
			}else{
				// The page number is advanced before the request is sent (and taken back if it
				// fails), and the response decides whether this is the last page.
				pageIndex++;
			getList(AppConfig.PTR_DOWN_MORE,pageIndex);	
			}

		}

	};

	AdapterView.OnItemClickListener onItemClickListener=new AdapterView.OnItemClickListener() {
	    @Override
	    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	    	// the first row of the list is the pull-to-refresh header
	    	Tongzhi notice=groups.get(position-1);
	    	// A null or empty URL means the notice is shown in-app from its title and description;
	    	// otherwise WebActivity receives the title and url extras.
	    	if(notice.getUrl()==null||notice.getUrl().equals(""))
	    	{
		    	BaseFragment fragment=Notify2Fragment.getInstance(notice.getTitle(), notice.getDesc());
		    	pop(fragment);	    	
	    	}else{
	    		Intent intent=new Intent(mActivity,WebActivity.class);
	    		intent.putExtra("title", notice.getTitle());
	    		intent.putExtra("url",notice.getUrl());
	    		startActivity(intent );
	    	}
	    }
	};

	PullToRefreshBase.OnRefreshListener<ListView> upRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {

		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			// Clearing the flag lets scrolling to the end load page 2 again after a refresh that
			// restarts at page 1.
			isLastPage=false;
			pageIndex=1;
			getList(AppConfig.PTR_UP_LOADING,pageIndex);
		}
	};

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The HTTP client must exist before the first getList call; groupsLv was already set in
		// onCreateView, which runs earlier in the fragment lifecycle.
		http = new FinalHttp();
		groupsLv.setOnRefreshListener(upRefreshListener);
		groupsLv.setOnLastItemVisibleListener(lastRefresh );
		bar.setTitle("通知列表");
		loadingShowFullScreen();
		getList(AppConfig.PTR_FIRST_LOADING,pageIndex);
	}

	private void getList(final int refreshType, final int pageIndex) {
		AjaxParams params = new AjaxParams();
		params.put("Pageindex", pageIndex+"");
		// The page size is fixed at 15 notices per request.
		params.put("Pagecount", "15");
		http.get(Uris.NOTIFY, params, new AjaxCallBack<String>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// Only PTR_DOWN_MORE advanced the field, so only it is rolled back; first load and
				// refresh always request page 1.
				if(refreshType==AppConfig.PTR_DOWN_MORE) NotifyFragment.this.pageIndex--;
				groupsLv.onRefreshComplete();
				loadingCancel();
				netErrorToast();
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				// The loading views are dismissed before parsing, so they also close when the
				// response is not valid JSON.
				loadingCancel();
				groupsLv.onRefreshComplete();
				try {
					JSONObject obj=new JSONObject(t);
				    // optInt yields 0 when "sumpage" is missing, which makes the page check below
				    // mark page 1 as the last page.
				    sumpages=obj.optInt("sumpage");
					JSONArray ja=obj.optJSONArray("info");
					TongzhiListModel model = new TongzhiListModel();
					List<Tongzhi> tempgroups=model.getPictops(ja);
					switch(refreshType)
					{
					case AppConfig.PTR_FIRST_LOADING:
						groups = tempgroups;
						if(tempgroups==null||tempgroups.size()==0)
						{
							Toast.makeText(mActivity, "亲，您木有此类数据哦~", Toast.LENGTH_SHORT).show();
						}
						break;
					case AppConfig.PTR_UP_LOADING:
						// Clearing and refilling keeps the same list object that was passed to the
						// adapter, so notifyDataSetChanged sees the new rows.
						groups.clear();
						groups.addAll(tempgroups);
						break;
						default:
							groups.addAll(tempgroups);
							break;
					}

					// The adapter is built from the first successful response only; later
					// responses just notify it.
					if (gAdapter == null) {
						gAdapter = new TongzhiAdapter(mActivity, groups);
						groupsLv.setAdapter(gAdapter);
					} else {
						gAdapter.notifyDataSetChanged();
					}
					// This compares the requested page (the parameter, not the field) with the
					// total: with sumpage 3, page 3 sets the flag and page 2 clears it.
					if(pageIndex>=sumpages)
					{
						isLastPage=true;
						
					}else{
						isLastPage=false;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.search_lists, container, false);
		groupsLv = (PullToRefreshListView) v.findViewById(R.id.tugouLists);
		groupsLv.setOnItemClickListener(onItemClickListener);
		return v;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The bar title is set again each time the fragment resumes.
		bar.setTitle("通知列表");

	}

}
