/*
 * Shows the user's favourites as a pull-to-refresh list, fetched 15 per page from a fixed URL with
 * the uid. onActivityCreated loads page 1, pulling down reloads page 1, and reaching the last
 * visible item requests the next page. All three paths go through getList, which replaces, refills
 * or appends to groups. The single adapter is created once and notified on later loads. The
 * server's "sumpage" value decides isLastPage, which stops further page requests, and tapping an
 * item opens HdxqActivity with its id and type.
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
import com.bradevio.ee.us.adapter.HdListAdapter;
import com.bradevio.ee.us.beans.Hd;
import com.bradevio.ee.us.config.AppConfig;
import com.bradevio.ee.us.config.LoginUtil;
import com.bradevio.ee.us.model.HdListModel;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FavFragment extends BaseFragment{

	private static final String TAG="NotifyFragment";
	
	
	private List<Hd> groups=new ArrayList<Hd>();
	private HdListAdapter gAdapter;
	
	private boolean isLastPage=false;
	
	/**
	 * sumpages is the total page count from the latest response. pageIndex is 1-based and is the
	 * page last requested.
	 */
	private int sumpages=0;private int pageIndex=1;
	private PullToRefreshListView groupsLv;
	PullToRefreshBase.OnLastItemVisibleListener lastRefresh=new PullToRefreshBase.OnLastItemVisibleListener() {
		@Override
		public void onLastItemVisible() {
			// Once the last page is known, no request is sent and only a toast is shown.
			if(isLastPage){
				Toast.makeText(mActivity, "亲，下面木有了~", Toast.LENGTH_SHORT).show();
			}else{
				pageIndex+=1;
				getList(AppConfig.PTR_DOWN_MORE,pageIndex);
			}
		}
	};
	AdapterView.OnItemClickListener onItemClickListener=new  AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// List positions are offset by one, so position 1 maps to groups index 0.
			Hd goods=groups.get((position-1));
			Intent it=new Intent(mActivity, HdxqActivity.class);
			it.putExtra("id", goods.getId());
			it.putExtra("type", goods.getType());
			startActivity(it);
		}
	};
	private FinalHttp http;
	PullToRefreshBase.OnRefreshListener<ListView> upRefreshListener=new PullToRefreshBase.OnRefreshListener<ListView>() {

		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			// A pull-down resets paging to page 1 and clears the end flag before reloading.
			isLastPage=false;
			pageIndex=1;
			getList(AppConfig.PTR_UP_LOADING,pageIndex);
		}
	};
	
	/**
	 * The pageIndex parameter shadows the field. The failure path reaches the field through
	 * FavFragment.this, while the end check uses the page that was actually requested.
	 */
	private void getList(final int refresh, final int pageIndex) {
		String uid=LoginUtil.getInstance().getUid(mActivity);
		String url="http://yxt.shop.example/datapi/favority/list?uid="+uid+"&Pageindex="+pageIndex+"&Pagecount=15";
		
		http.get(url, new AjaxCallBack<String>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// Undoes the increment from lastRefresh, so reaching the bottom again retries the
				// same page.
				if(refresh==AppConfig.PTR_DOWN_MORE)FavFragment.this.pageIndex--;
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
					JSONObject obj=new JSONObject(t);
					sumpages=obj.optInt("sumpage");
					JSONArray ja=obj.optJSONArray("info");
					HdListModel hdModel=new HdListModel();
					List<Hd>tempgroups=hdModel.getPictops(ja);
					switch (refresh) {
					case AppConfig.PTR_FIRST_LOADING://初始
						// The first load swaps in the parsed list before any adapter exists, so
						// the adapter created below is bound to this list.
						groups=tempgroups;
						if(tempgroups==null||tempgroups.size()==0){
							Toast.makeText(mActivity, "亲，您木有此类数据哦~", Toast.LENGTH_SHORT).show();
						}
						break;
					case AppConfig.PTR_UP_LOADING://顶部刷新
						// Clearing and refilling keeps the same list object the adapter holds,
						// which lets notifyDataSetChanged pick up the change.
						groups.clear();
						groups.addAll(tempgroups);
						break;
					default://底部刷新
						groups.addAll(tempgroups);
						break;
					}
					if(gAdapter==null){
						gAdapter=new HdListAdapter(mActivity, groups);
						groupsLv.setAdapter(gAdapter);
					}else{
						gAdapter.notifyDataSetChanged();
					}
					// For example, with sumpage 3, requesting page 3 sets isLastPage, while page 2
					// clears it. If "sumpage" is absent, optInt gives 0 and every page counts as
					// the last.
					if(pageIndex>=sumpages)isLastPage=true;
					else isLastPage=false;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		http=new FinalHttp();
		// The listeners are attached here because groupsLv is only assigned in onCreateView, which
		// runs first.
		groupsLv.setOnRefreshListener(upRefreshListener);
		groupsLv.setOnLastItemVisibleListener(lastRefresh);
		bar.setTitle("收藏列表");
		// The loader is dismissed in both callbacks of the request that follows.
		loadingShowFullScreen();
		getList(AppConfig.PTR_FIRST_LOADING,pageIndex);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v=inflater.inflate(R.layout.search_lists, container, false);
		groupsLv=(PullToRefreshListView) v.findViewById(R.id.tugouLists);
		groupsLv.setOnItemClickListener(onItemClickListener);
		return v;
	}
	@Override
	public void onResume() {
		super.onResume();
		bar.setTitle("收藏列表");
	}
}
