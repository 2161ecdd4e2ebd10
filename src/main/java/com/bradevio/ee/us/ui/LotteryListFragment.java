/*
 * Shows the current user's lottery entries in a pull-to-refresh list, fetched 15 per page from the
 * LOTTERY_LIST endpoint. onActivityCreated wires the refresh and scroll listeners and requests
 * page 1. Pulling the list reloads page 1 and replaces the rows, while reaching the last visible
 * row requests the next page and appends it. getList's callback merges each result into the shared
 * groups list, creates or refreshes the adapter, and sets isLastPage from the server's page total,
 * which gates further scroll loads. Tapping a row opens HdxqActivity for that entry.
 */
package com.bradevio.ee.us.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.bradevio.ee.us.R;
import com.bradevio.ee.us.adapter.LotteryItemAdapter;
import com.bradevio.ee.us.beans.LotteryItem;
import com.bradevio.ee.us.config.AppConfig;
import com.bradevio.ee.us.config.LoginUtil;
import com.bradevio.ee.us.config.Uris;
import com.bradevio.ee.us.model.LotteryItemModel;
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

public class LotteryListFragment extends BaseFragment {

	private LotteryItemAdapter gAdapter;

	private PullToRefreshListView groupsLv;

	private List<LotteryItem> groups = new ArrayList<LotteryItem>();

	private FinalHttp http;

	/**
	 * Recomputed after each successful load and reset by a pull refresh; while true, reaching the
	 * bottom shows a toast instead of requesting another page.
	 */
	private boolean isLastPage = false;

	/**
	 * Total page count from the last response's sumpage field; optInt gives 0 when the field is
	 * missing, which makes any requested page count as the last.
	 */
	private int sumpages = 0;

	/**
	 * Page number of the latest request, starting at 1; it is incremented before a scroll load and
	 * decremented again if that load fails.
	 */
	private int pageIndex = 1;

	PullToRefreshBase.OnLastItemVisibleListener lastRefresh = new PullToRefreshBase.OnLastItemVisibleListener() {

		@Override
		public void onLastItemVisible() {
			if (isLastPage) {
				Toast.makeText(mActivity, "亲，下面木有了~", Toast.LENGTH_SHORT)
						.show();
			} else {
				pageIndex++;
				// append the next page
				getList(AppConfig.PTR_DOWN_MORE, pageIndex);
			}
		}
	};

	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Positions arrive one higher than indices in groups, so position 1 maps to
			// groups.get(0).
			LotteryItem goods = groups.get(position - 1);
			Intent intent = new Intent(mActivity, HdxqActivity.class);
			intent.putExtra("id", goods.getId());
			intent.putExtra("type", 1);
			startActivity(intent);
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.search_lists, container, false);
		groupsLv = (PullToRefreshListView) v.findViewById(R.id.tugouLists);
		groupsLv.setOnItemClickListener(onItemClickListener);
		return v;
	}

	/**
	 * refreshType picks how the parsed page merges into groups: PTR_UP_LOADING clears and refills
	 * the list in place, PTR_FIRST_LOADING swaps in the parsed list itself, and any other type
	 * appends.
	 */
	private void getList(final int refreshType, int pageIndex) {
		AjaxParams params = new AjaxParams();
		params.put("Pageindex", "" + pageIndex);
		params.put("Pagecount", "15");
		params.put("uid", LoginUtil.getInstance().getUid(mActivity));
		http.get(Uris.LOTTERY_LIST, params, new AjaxCallBack<String>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// A failed next page rolls the counter back, so the next scroll asks for it again.
				if (refreshType == AppConfig.PTR_DOWN_MORE) LotteryListFragment.this.pageIndex--;
				groupsLv.onRefreshComplete();
				loadingCancel();
				netErrorToast();
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				Log.e("success", t);
				loadingCancel();
				groupsLv.onRefreshComplete();
				try {
					JSONObject obj = new JSONObject(t);
					sumpages = obj.optInt("sumpage");
					JSONArray ja = obj.optJSONArray("info");
					LotteryItemModel hdModel = new LotteryItemModel();
					List<LotteryItem> tempgroups = hdModel.getPictops(ja);
					switch (refreshType) {
					case AppConfig.PTR_UP_LOADING:
						groups.clear();
						groups.addAll(tempgroups);
						break;
					case AppConfig.PTR_FIRST_LOADING:
						groups = tempgroups;
						if (null == tempgroups || tempgroups.size() == 0) {
							Toast.makeText(mActivity, "亲，您木有此类数据哦~",
									Toast.LENGTH_SHORT).show();

						}
						break;
					default:
						groups.addAll(tempgroups);
						break;
					}
					// The adapter is built once around groups; later loads only notify it of the
					// change.
					if (gAdapter == null) {
						gAdapter = new LotteryItemAdapter(mActivity,
								groups);
						groupsLv.setAdapter(gAdapter);
					} else {
						gAdapter.notifyDataSetChanged();
					}
					// Here pageIndex is the requested page parameter, not the field; for example,
					// a request for page 3 with sumpage 3 sets isLastPage, and a request for page
					// 2 of 3 clears it.
					if (pageIndex >= sumpages) {
						isLastPage = true;
					} else {
						isLastPage = false;
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}
		});
	}

	PullToRefreshBase.OnRefreshListener<ListView> upRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {

		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			isLastPage = false;
			pageIndex = 1;
			// reload from the first page
			getList(AppConfig.PTR_UP_LOADING, pageIndex);
		}
	};

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		http = new FinalHttp();
		groupsLv.setOnRefreshListener(upRefreshListener);
		groupsLv.setOnLastItemVisibleListener(lastRefresh);
		bar.setTitle("我的抽奖列表");
		loadingShowFullScreen();
		// initial load
		getList(AppConfig.PTR_FIRST_LOADING, pageIndex);
	}

	@Override
	public void onResume() {
		super.onResume();
		bar.setTitle("我的抽奖列表");
	}
}
