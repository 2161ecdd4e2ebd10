/*
 * Shows a paged, pull-to-refresh list of activities, either from a keyword search or from HDLIST
 * filtered by activity tag, shop tag or brand. A factory method stores the mode and filter value
 * in the arguments, and onCreate reads them back into listType and tag. onActivityCreated then
 * starts the first page load. getList fetches pages of 15: pulling down reloads page 1, reaching
 * the last item requests the next page, and tapping a row opens HdxqActivity for that activity.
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

/**
 * 活动列表
 */
public class HdListFragment extends BaseFragment {

	private HdListAdapter gAdapter;
	private PullToRefreshListView groupsLv;
	private FinalHttp http;
	
	private String keywords;
	private int listType = 0;//list类型，0 搜索  1活动标签 2店铺 3品牌
	/**
	 * The list the adapter shows; after the first load it is changed in place so the adapter keeps
	 * seeing the same instance.
	 */
	private List<Hd> groups = new ArrayList<Hd>();

	private boolean isLastPage = false;
	private boolean isLoadingMore = false;// 下一页请求进行中
	private int tag = 0;// hdtag, shoptag or brand_id

	private int sumpages = 0;// 总页数
	private int pageIndex = 1;// 请求的列表页码

	public static HdListFragment getInstance(String keywords) {
		HdListFragment fragment = new HdListFragment();

		Bundle bundle = new Bundle();
		bundle.putString("keywords", keywords);
		bundle.putInt("listType", 0);
		fragment.setArguments(bundle);

		return fragment;
	}
	
	/**
	 * The tag is stored under a key chosen by listType, and onCreate must read it back with the
	 * same key; any other listType stores no tag.
	 */
	public static HdListFragment getInstance(int listType,String title,int tag) {
		HdListFragment fragment = new HdListFragment();

		Bundle bundle = new Bundle();
		bundle.putString("title", title);
		bundle.putInt("listType", listType);
		if(listType == 1)
			bundle.putInt("hdtag",tag);
		else if(listType == 2)
			bundle.putInt("shoptag", tag);
		else if(listType == 3)
			bundle.putInt("brand_id", tag);
		fragment.setArguments(bundle);

		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.search_lists, container, false);
		groupsLv = (PullToRefreshListView) v.findViewById(R.id.tugouLists);
		groupsLv.setOnItemClickListener(onItemClickListener);
		return v;
	}

	/**
	 * refreshType decides how the page merges into groups, and the pageIndex parameter, not the
	 * field, decides isLastPage.
	 */
	private void getList(final int refreshType, final int pageIndex) {
		AjaxParams params = new AjaxParams();
		params.put("Pageindex", "" + pageIndex);
		params.put("Pagecount", "15");
		
		
		String url = null;
		// A listType outside 0 to 3 leaves url null.
		if(listType == 0){
			url = Uris.HD_SEARCH;
			params.put("keywords", keywords);
		}else if(listType == 1){
			url = Uris.HDLIST;
			params.put("tag",""+tag);
		}else if(listType == 2){
			url = Uris.HDLIST;
			params.put("shoptag", ""+tag);
		}else if(listType == 3){
			url = Uris.HDLIST;
			params.put("brand_id", "" +tag);
		}

		http.get(url,params,new AjaxCallBack<String>() {

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						// A failed load-more rolls the page counter back, so the next scroll to
						// the bottom asks for the same page again.
						if (refreshType == AppConfig.PTR_DOWN_MORE) {
							HdListFragment.this.pageIndex--;
							isLoadingMore = false;
						}
						groupsLv.onRefreshComplete();
						loadingCancel();
						netErrorToast();
					}

					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						if (refreshType == AppConfig.PTR_DOWN_MORE)
							isLoadingMore = false;
						loadingCancel();
						groupsLv.onRefreshComplete();
						try {
							JSONObject obj = new JSONObject(t);
							
							// A missing sumpage reads as 0, in which case every page counts as the
							// last.
							HdListFragment.this.sumpages = obj.optInt("sumpage");
							JSONArray ja = obj.optJSONArray("info");
							HdListModel hdModel = new HdListModel();
							List<Hd> tempgroups = hdModel.getPictops(ja);

							switch (refreshType) {
							case AppConfig.PTR_FIRST_LOADING:
								// The first load replaces the list, and the adapter is created
								// below around this new list.
								groups = tempgroups;
								if (groups == null || groups.size() == 0) {
									Toast.makeText(mActivity, "亲，您木有此类数据哦~", Toast.LENGTH_SHORT).show();
								}
								break;
							case AppConfig.PTR_UP_LOADING:
								// Pull-to-refresh clears and refills the same list instead of
								// replacing it, so the existing adapter sees the new rows.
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
							} else
								gAdapter.notifyDataSetChanged();
							
							// For example, with sumpage 3, loading page 3 marks the last page, and
							// further scrolling then only shows a toast.
							if (pageIndex >= HdListFragment.this.sumpages)
								HdListFragment.this.isLastPage = true;
							else
								HdListFragment.this.isLastPage = false;

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

				});
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// http must exist before getList runs; groupsLv was already set in onCreateView.
		http = new FinalHttp();
		groupsLv.setOnRefreshListener(upRefreshListener);
		groupsLv.setOnLastItemVisibleListener(lastRefresh);

		loadingShowFullScreen();
		getList(AppConfig.PTR_FIRST_LOADING, pageIndex);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		listType = bundle.getInt("listType");
		if(listType == 0){
			keywords = bundle.getString("keywords");
			bar.setTitle(keywords);
		}else if(listType == 1){
			tag = bundle.getInt("hdtag");
			bar.setTitle(bundle.getString("title"));
		}else if(listType == 2){
			tag = bundle.getInt("shoptag");
			bar.setTitle(bundle.getString("title"));
		}else if(listType == 3){
			tag = bundle.getInt("brand_id");
			bar.setTitle(bundle.getString("title"));
		}
	}





	PullToRefreshBase.OnLastItemVisibleListener lastRefresh = new PullToRefreshBase.OnLastItemVisibleListener() {

		@Override
		public void onLastItemVisible() {
			// isLoadingMore stops a second next-page request from starting while one is in flight;
			// the page number goes up before the request and comes back down on failure.
			if (isLastPage) {
				Toast.makeText(mActivity, "亲，下面木有了~", Toast.LENGTH_SHORT).show();
			} else if (!isLoadingMore) {
				isLoadingMore = true;
				pageIndex++;
				getList(AppConfig.PTR_DOWN_MORE, pageIndex);
			}
		}
	};

	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// List positions run one ahead of groups, so row position 1 maps to the first element.
			Hd goods = groups.get(position - 1);

			Intent i = new Intent(mActivity, HdxqActivity.class);
			i.putExtra("id", goods.getId());
			startActivity(i);
		}
	};

	PullToRefreshBase.OnRefreshListener<ListView> upRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
		@Override
		public void onRefresh(final PullToRefreshBase<ListView> refreshView) {
			// Refreshing restarts paging at page 1 and clears the last-page flag, so scrolling can
			// load more again.
			isLastPage = false;
			pageIndex = 1;
			getList(AppConfig.PTR_UP_LOADING, pageIndex);
		}
	};
}
