/*
 * Shows the logged-in user's charge records in a pull-to-refresh list, fetched from the
 * charge-list endpoint 15 rows per page. onActivityCreated attaches the two listeners and requests
 * page 1. A pull-down restarts at page 1 and replaces the rows, while reaching the last visible
 * row requests the next page and appends it. All three paths go through getList, whose callback
 * updates the shared groups list, the adapter, the page counter and isLastPage.
 */
package com.bradevio.ee.us.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.bradevio.ee.us.R;
import com.bradevio.ee.us.adapter.ChargeListAdapter;
import com.bradevio.ee.us.beans.ChargeItem;
import com.bradevio.ee.us.config.AppConfig;
import com.bradevio.ee.us.config.LoginUtil;
import com.bradevio.ee.us.config.Uris;
import com.bradevio.ee.us.model.ChargeModel;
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

public class ChargeListFragment extends BaseFragment{
	
	/**
	 * Backing list for the adapter; a pull-down refresh clears and refills it in place so an
	 * existing adapter keeps the same list object.
	 */
	private List<ChargeItem> groups = new ArrayList<ChargeItem>();
	private static final String TAG = "NotifyFragment";
	private ChargeListAdapter gAdapter;
	
	private PullToRefreshListView groupsLv;
	
	/**
	 * Recomputed after every successful response; once true, scrolling to the end only shows a
	 * toast until a pull-down resets it.
	 */
	private boolean isLastPage = false;
	private int sumpages = 0;
	private int pageIndex = 1;
	/**
	 * Guards against stacking next-page requests while one is in flight; a successful or failed
	 * append clears it.
	 */
	private boolean isLoadingMore = false;
	
	

	private FinalHttp http;
	
	PullToRefreshBase.OnLastItemVisibleListener lastRefresh = new PullToRefreshBase.OnLastItemVisibleListener() {
		
		@Override
		public void onLastItemVisible() {
			if(isLastPage){
				Toast.makeText(mActivity, "亲，下面木有了~", Toast.LENGTH_SHORT).show();
			}else if(!isLoadingMore){
				// The field is advanced before the request and rolled back if it fails, and the
				// requested page number is what onSuccess later compares with sumpages. No second
				// next page is asked for while one is still loading.
				isLoadingMore = true;
				pageIndex++;
				getList(AppConfig.PTR_DOWN_MORE,pageIndex);
			}
			
		}
	};
	
	PullToRefreshBase.OnRefreshListener<ListView> upRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {

		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			// Clearing the flag lets end-of-list scrolling load again after the reset to page 1.
			isLastPage = false;
			pageIndex = 1;
			getList(AppConfig.PTR_UP_LOADING, pageIndex);
		}
	};
	
	/**
	 * refreshType: 0 initial load, 1 pull-to-refresh, otherwise append next page
	 */
	private void getList(final int refreshType,int pageIndex){
		AjaxParams params = new AjaxParams();
		params.put("Pageindex", ""+pageIndex);
		// Page size is fixed here, so sumpage from the server is counted in pages of 15 rows.
		params.put("Pagecount", "15");
		params.put("uid", LoginUtil.getInstance().getUid(mActivity));		
		http.get(Uris.CHARGE_LIST, params, new AjaxCallBack<String>(){
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// Only an append advanced the page field, so only an append rolls it back; a
				// failed refresh leaves it at 1.
				if(refreshType==AppConfig.PTR_DOWN_MORE){
					ChargeListFragment.this.pageIndex--;
					isLoadingMore = false;
				}
				groupsLv.onRefreshComplete();
				loadingCancel();
				netErrorToast();
			}
			
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				if(refreshType==AppConfig.PTR_DOWN_MORE) isLoadingMore = false;
				loadingCancel();
				groupsLv.onRefreshComplete();;
				try {
					JSONObject obj = new JSONObject(t);
					// A missing sumpage reads as 0, which makes the page check below treat the
					// list as finished.
					sumpages = obj.optInt("sumpage");
					JSONArray ja = obj.optJSONArray("info");


					ChargeModel chargeModel =new ChargeModel();
					List<ChargeItem> tempgroups = chargeModel.getPictops(ja);
					switch (refreshType) {
					case AppConfig.PTR_UP_LOADING:
						groups.clear();
						groups.addAll(tempgroups);
						break;
					case AppConfig.PTR_FIRST_LOADING:
						// The first load adopts the parsed list object itself instead of copying
						// into groups, which works because the adapter below is created from
						// groups afterwards.
						groups = tempgroups;
						if(tempgroups == null||tempgroups.size()==0){
							Toast.makeText(mActivity, "亲，您木有此类数据哦~", Toast.LENGTH_SHORT).show();
						}
						break;
					default:
						groups.addAll(tempgroups);
						break;
					}
					// The adapter is created on the first successful response and only notified on
					// later ones.
					if(gAdapter == null){
						gAdapter = new ChargeListAdapter(mActivity, groups);
						groupsLv.setAdapter(gAdapter);
					}else{
						gAdapter.notifyDataSetChanged();
					}
					// Example: with sumpage 4, pages 1 to 3 leave more to load, and page 4 marks
					// the end.
					if(pageIndex<sumpages){
						isLastPage = false;
					}else{
						isLastPage = true;
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
					// A parse failure on an append rolls the page back so the same page is
					// requested next time.
					if(refreshType==AppConfig.PTR_DOWN_MORE) ChargeListFragment.this.pageIndex--;
					netErrorToast();
				}
			}
		});
	}
	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The HTTP client must exist before getList runs below.
		http = new FinalHttp();
	    bar.setTitle("充值列表");
	    groupsLv.setOnRefreshListener(upRefreshListener);
	    groupsLv.setOnLastItemVisibleListener(lastRefresh);
	    loadingShowFullScreen();
	    getList(AppConfig.PTR_FIRST_LOADING, pageIndex);
		
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.search_lists, container,false);
		// groupsLv is assigned here so that onActivityCreated can attach listeners to it.
		groupsLv = (PullToRefreshListView) v.findViewById(R.id.tugouLists);
		
		return v;
	}
	

	
	@Override
	public void onResume() {
		
		super.onResume();
		// The title is set again on resume so it is restored when this fragment returns to the
		// front.
		bar.setTitle("充值列表");
        
	}
}
