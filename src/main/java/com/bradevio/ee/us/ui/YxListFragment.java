/*
 * Shows the logged-in user's Yxm entries in a pull-to-refresh list, loaded page by page from a
 * server path built from the uid and an optional status filter taken from the type argument.
 * getInstance stores type in the arguments, onCreate reads it back, onCreateView binds the list,
 * and onActivityCreated creates the FinalHttp client, attaches the listeners and starts the first
 * load. getList must therefore not run before onActivityCreated. The first load, a pull-down
 * refresh and reaching the last item all go through getList, whose callback merges the page into
 * the shared groups list according to the refresh mode. The fields pageIndex, sumpages and
 * isLastPage carry the paging state between calls.
 */
package com.bradevio.ee.us.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.bradevio.ee.us.R;
import com.bradevio.ee.us.adapter.YxmListAdapter;
import com.bradevio.ee.us.beans.Yxm;
import com.bradevio.ee.us.config.AppConfig;
import com.bradevio.ee.us.config.LoginUtil;
import com.bradevio.ee.us.model.YxmListModel;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YxListFragment extends BaseFragment{

	private PullToRefreshListView groupsLv;

	/**
	 * The adapter is built on whatever list this field holds when the adapter is first created;
	 * later refreshes clear and refill that same list in place so that notifyDataSetChanged shows
	 * the new rows.
	 */
	private List<Yxm> groups = new ArrayList<Yxm>();
	private FinalHttp http;
	private YxmListAdapter gAdapter;
	private boolean isLastPage = false;
	private int sumpages = 0;
	/**
	 * One-based page number of the last requested page; every request asks for 15 rows per page.
	 */
	private int pageIndex = 1;
	/**
	 * A value of 1 or 2 adds a matching status segment to the request path; any other value
	 * requests the list without a status filter.
	 */
	private int type;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments must be non-null here, so instances have to be created through getInstance.
		type = getArguments().getInt("type");
	}
	
	public static YxListFragment getInstance(int type) {
		YxListFragment f = new YxListFragment();
		Bundle b = new Bundle();
		b.putInt("type", type);
		f.setArguments(b);
		return f;
	}

	/**
	 * Builds the request path and merges the response into groups. For example, type 2 and page 3
	 * give a path ending in /status/2/Pageindex/3/Pagecount/15.
	 */
	private void getList(final int refreshType, int pageIndex) {
		String uid =LoginUtil.getInstance().getUid(mActivity);
		String url = "http://api.shop.example/datapi/yxcode/mylist/uid/{uid}";
		url = url.replace("{uid}", uid);
		if(type==1){
			url+="/status/1";
		}else if(type==2){
			url+="/status/2";
		}
		url+="/Pageindex/"+pageIndex+"/Pagecount/15";
		
		http.get(url, new AjaxCallBack<String>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// Undoes the increment made in lastRefresh, so the next scroll to the bottom asks
				// for the same page again.
				if (refreshType == AppConfig.PTR_DOWN_MORE) YxListFragment.this.pageIndex--;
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
					 // A missing sumpage field reads as 0, which makes the page check below mark
					 // the list as finished.
					 sumpages = obj.optInt("sumpage");
					JSONArray ja = obj.optJSONArray("info");
					YxmListModel model = new YxmListModel();
					List<Yxm> tempgroups = model.getPictops(ja);
						switch (refreshType) {
						case AppConfig.PTR_FIRST_LOADING:
							groups = tempgroups;
							if (groups == null
									|| groups.size() == 0) {
								Toast.makeText(
										mActivity,
										"亲，您木有此类数据哦~",
										Toast.LENGTH_SHORT).show();
							}
							break;

						case AppConfig.PTR_UP_LOADING:
							// A pull-down refresh clears and refills the existing list instead of
							// replacing it, so the adapter keeps showing the same object.
							groups.clear();
							groups.addAll(tempgroups);
							break;
						default:
							// This branch handles PTR_DOWN_MORE: the new page is appended after
							// the rows already shown.
							groups.addAll(tempgroups);
							break;
						}
						if (gAdapter == null) {
							gAdapter = new YxmListAdapter(mActivity,
									groups);
							groupsLv.setAdapter(gAdapter);
						} else {
							gAdapter.notifyDataSetChanged();
						}
						// pageIndex here is the parameter the request was made with, not the
						// field. For example, page 3 with sumpages 3 sets isLastPage, so the next
						// scroll to the bottom only shows the end-of-list toast.
						if (pageIndex >= sumpages) {
							isLastPage = true;
						} else
							isLastPage = false;
				} catch (JSONException e) {
					// A malformed response is only logged; the loading views were already
					// dismissed above.
					e.printStackTrace();
				}
			}
		});
	}


	PullToRefreshBase.OnLastItemVisibleListener lastRefresh = new PullToRefreshBase.OnLastItemVisibleListener() {
		@Override
		public void onLastItemVisible() {
			if (isLastPage) {
				Toast.makeText(mActivity, "亲，下面木有了~", Toast.LENGTH_SHORT).show();
			} else {
				// The field is advanced before the request is sent, and onFailure steps it back if
				// the request fails.
				pageIndex = pageIndex + 1;
				getList(AppConfig.PTR_DOWN_MORE, pageIndex);
			}
		}
	};
	
	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The pull-to-refresh list counts its own header row in the position, so subtracting
			// one maps the click onto groups.
			Yxm g = groups.get(position - 1);
		}
	};

	PullToRefreshBase.OnRefreshListener<ListView> upRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			// Resets the paging state so that the refresh reloads from page 1.
			isLastPage = false;
			pageIndex = 1;
			getList(AppConfig.PTR_UP_LOADING, pageIndex);
		}
	};

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The client is created here, which is why every getList call has to come after this
		// point.
		http = new FinalHttp();
		groupsLv.setOnRefreshListener(upRefreshListener);
		groupsLv.setOnLastItemVisibleListener(lastRefresh);
		bar.setTitle("优享码");
		// The full-screen loading view is dismissed by either callback in getList.
		loadingShowFullScreen();
		getList(AppConfig.PTR_FIRST_LOADING, pageIndex);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_yxbg, container, false);
		groupsLv = (PullToRefreshListView) v.findViewById(R.id.tugouLists);
		groupsLv.setOnItemClickListener(onItemClickListener);
		return v;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		bar.setTitle("优享码");
	}


}
