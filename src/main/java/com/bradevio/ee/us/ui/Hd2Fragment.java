/*
 * Lists Hd2 records for the uid stored by LoginUtil, fifteen per page from Uris.MY_HD, in a
 * pull-to-refresh list. A first load runs when the activity is created, pulling down reloads page
 * 1, and reaching the last row fetches the next page. All three go through getList, whose callback
 * merges the results into groups and updates isLastPage from the server's page total. Tapping a
 * row opens Hd2DetailActivity with that record.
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
import com.bradevio.ee.us.adapter.Hd2ListAdapter;
import com.bradevio.ee.us.beans.Hd2;
import com.bradevio.ee.us.config.AppConfig;
import com.bradevio.ee.us.config.LoginUtil;
import com.bradevio.ee.us.config.Uris;
import com.bradevio.ee.us.model.Hd2ListModel;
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

public class Hd2Fragment extends BaseFragment {

	private PullToRefreshListView groupsLv;
	private FinalHttp http;
	private Hd2ListAdapter gAdapter;
	private List<Hd2> groups = new ArrayList<Hd2>();

	/**
	 * isLastPage, sumpages and pageIndex change only in the listeners and in getList's callback.
	 * pageIndex is advanced before a next-page request and rolled back if that request fails.
	 */
	private boolean isLastPage = false;
	private int sumpages = 0;
	private int pageIndex = 1;

	PullToRefreshBase.OnLastItemVisibleListener lastRefresh = new PullToRefreshBase.OnLastItemVisibleListener() {

		@Override
		public void onLastItemVisible() {
			if (isLastPage) {
				Toast.makeText(mActivity, "亲，下面木有了~", Toast.LENGTH_SHORT).show();
			} else {
				pageIndex++;
				getList(AppConfig.PTR_DOWN_MORE, pageIndex);
			}
		}
	};

	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// One is subtracted from the row position before indexing groups, so position 1 maps
			// to groups index 0.
			Hd2 goods = groups.get(position - 1);
			Intent intent = new Intent(mActivity, Hd2DetailActivity.class);
			intent.putExtra("hd2", goods);
			startActivity(intent);
		}
	};

	/**
	 * Inside the callback, pageIndex means this parameter, the page that was requested, while
	 * Hd2Fragment.this.pageIndex is the field. Only a failed PTR_DOWN_MORE rolls the field back,
	 * because only that type advanced it.
	 */
	private void getList(final int refreshType, final int pageIndex) {
		AjaxParams params = new AjaxParams();
		params.put("Pageindex", "" + pageIndex);
		params.put("Pagecount", "15");
		params.put("uid", LoginUtil.getInstance().getUid(mActivity));

		http.get(Uris.MY_HD, params, new AjaxCallBack<String>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				if (refreshType == AppConfig.PTR_DOWN_MORE) Hd2Fragment.this.pageIndex--;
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
					Hd2ListModel hdModel = new Hd2ListModel();
					List<Hd2> tempgroups = hdModel.getPictops(ja);

					// The first load replaces groups before the adapter exists, so the adapter is
					// built on that list. Later loads clear or append in place, so the adapter
					// keeps the same list instance that notifyDataSetChanged reports on.
					switch (refreshType) {
					case AppConfig.PTR_FIRST_LOADING:
						groups = tempgroups;
						if (tempgroups == null || tempgroups.size() == 0) {
							Toast.makeText(mActivity, "亲，您木有此类数据哦~", Toast.LENGTH_SHORT).show();
						}
						break;

					case AppConfig.PTR_UP_LOADING:
						groups.clear();
						groups.addAll(tempgroups);
						break;

					default:
						groups.addAll(tempgroups);
						break;

					}

					if (gAdapter == null) {
						gAdapter = new Hd2ListAdapter(mActivity, groups);
						groupsLv.setAdapter(gAdapter);
					} else {
						gAdapter.notifyDataSetChanged();
					}

					// With a sumpage of 3, loading page 3 marks the last page, so the next time
					// the bottom is reached only a toast shows instead of a request for page 4.
					if (pageIndex >= sumpages) {
						isLastPage = true;
					} else {
						isLastPage = false;
					}

				} catch (JSONException e) {
					e.printStackTrace();
					if (refreshType == AppConfig.PTR_DOWN_MORE) Hd2Fragment.this.pageIndex--;
					netErrorToast();
				}

			}
		});
	}

	PullToRefreshBase.OnRefreshListener<ListView> upRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			// A pull resets paging to page 1 and clears isLastPage; PTR_UP_LOADING then replaces
			// the list contents in place.
			isLastPage = false;
			pageIndex = 1;
			getList(AppConfig.PTR_UP_LOADING, pageIndex);
		}
	};

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// groupsLv is assigned in onCreateView, which runs before onActivityCreated, so the
		// listeners and the first request can use it here.
		bar.setTitle("我的活动列表");
		http = new FinalHttp();
		groupsLv.setOnRefreshListener(upRefreshListener);
		groupsLv.setOnLastItemVisibleListener(lastRefresh);
		loadingShowFullScreen();
		getList(AppConfig.PTR_FIRST_LOADING, pageIndex);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.search_lists, container, false);
		groupsLv = (PullToRefreshListView) v.findViewById(R.id.tugouLists);
		groupsLv.setOnItemClickListener(onItemClickListener);
		return v;
	}

	@Override
	public void onResume() {
		super.onResume();
		bar.setTitle("我的活动列表");
	}

}
