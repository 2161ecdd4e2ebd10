/*
 * Lists store goods in a pull-to-refresh list, fetched 15 per page from Uris.XZBSTORE_GOODS_LIST
 * and ordered by a condition string that four sort tabs choose. Every load goes through toRefresh.
 * Its refreshType decides whether the response replaces the list with a new adapter (tab change),
 * refills it in place (pull down) or appends to it (last item reached). The sumpage value in each
 * response sets isLastPage, which stops further paging, and pageIndex tracks the last page asked
 * for. afterInject must set condition and http before onActivityCreated clicks the hot tab to
 * start the first load; tapping a row opens XzbstoregoodsDetailActivity with that item's id.
 */
package com.bradevio.ee.us.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bradevio.ee.us.R;
import com.bradevio.ee.us.adapter.XzbgoodsAdapter;
import com.bradevio.ee.us.beans.XzbStoreGoods;
import com.bradevio.ee.us.config.AppConfig;
import com.bradevio.ee.us.config.Uris;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.json.JSONArray;
import org.json.JSONObject;

@EFragment(R.layout.fragment_xzbstore)
public class XzbStoreFragment extends BaseFragment {
	/**
	 * Total number of pages from the last response's "sumpage"; it is 0 when the key is absent.
	 */
	private int sumpages = 0;
	/**
	 * Last page requested; tab clicks, pull-down and paging all share it.
	 */
	private int pageIndex = 1;
	private List<XzbStoreGoods> goodslist = new ArrayList<XzbStoreGoods>();
	private boolean isLastPage = false;
	private boolean isRefreshing = false;
	/**
	 * View id of the selected sort tab; its starting value of 0 matches no tab, so the first hot
	 * click always loads.
	 */
	private int currentId = 0;
	private FinalHttp http;
	/**
	 * Sort order sent as the Order parameter, e.g. "scorenum asc".
	 */
	private String condition;
	private XzbgoodsAdapter adapter;

	@ViewById
	TextView hot, cost, saw, newest;

	@ViewById
	PullToRefreshListView refreshList;

	/**
	 * Colours the selected tab pink and the others grey. The cost tab shows an ascending or
	 * descending arrow only while it is selected, and a neutral arrow otherwise.
	 */
	private void refreshViews() {
		switch (currentId) {
		case R.id.hot:
			hot.setTextColor(Color.parseColor("#e62f96"));
			cost.setTextColor(Color.parseColor("#575757"));
			saw.setTextColor(Color.parseColor("#575757"));
			newest.setTextColor(Color.parseColor("#575757"));
			cost.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.select_asc_11, 0);
			break;
		case R.id.cost:
			hot.setTextColor(Color.parseColor("#575757"));
			cost.setTextColor(Color.parseColor("#e62f96"));
			saw.setTextColor(Color.parseColor("#575757"));
			newest.setTextColor(Color.parseColor("#575757"));
			if (condition.endsWith("scorenum asc")) {
				cost.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.select_asc, 0);
			} else {
				cost.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.select_desc, 0);
			}
			break;
		case R.id.saw:
			hot.setTextColor(Color.parseColor("#575757"));
			cost.setTextColor(Color.parseColor("#575757"));
			saw.setTextColor(Color.parseColor("#e62f96"));
			newest.setTextColor(Color.parseColor("#575757"));
			cost.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.select_asc_11, 0);
			break;
		case R.id.newest:
			hot.setTextColor(Color.parseColor("#575757"));
			cost.setTextColor(Color.parseColor("#575757"));
			saw.setTextColor(Color.parseColor("#575757"));
			newest.setTextColor(Color.parseColor("#e62f96"));
			cost.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.select_asc_11, 0);
			break;
		default:
			break;
		}
	}

	@Click
	void hotClicked() {
		// Reloads only when the tab changes; tapping the selected tab again just reapplies the
		// colours.
		if (currentId != hot.getId()) {
			currentId = hot.getId();
			condition = "sales desc";
			toRefresh(AppConfig.PTR_FIRST_LOADING, pageIndex = 1);
		}
		refreshViews();
	}

	@Click
	void costClicked() {
		if (currentId != cost.getId()) {
			currentId = cost.getId();
			condition = "scorenum asc";
		} else {
			// Repeated taps on cost flip the order: the first tap gives asc, the second desc, the
			// third asc again, and each tap reloads from page 1.
			if (condition.endsWith("scorenum asc")) {
				condition = "scorenum desc";
			} else {
				condition = "scorenum asc";
			}
		}
		toRefresh(AppConfig.PTR_FIRST_LOADING, pageIndex = 1);
		refreshViews();
	}

	@Click
	void sawClicked() {
		if (currentId != saw.getId()) {
			currentId = saw.getId();
			condition = "views desc";
			toRefresh(AppConfig.PTR_FIRST_LOADING, pageIndex = 1);
		}
		refreshViews();
	}

	@Click
	void newestClicked() {
		if (currentId != newest.getId()) {
			currentId = newest.getId();
			condition = "uptime desc";
			toRefresh(AppConfig.PTR_FIRST_LOADING, pageIndex = 1);
		}
		refreshViews();
	}

	/**
	 * Runs before the views exist, so condition and http have values before any click can call
	 * toRefresh.
	 */
	@AfterInject
	void afterInject() {
		// default
		condition = "sales desc";
		http = new FinalHttp();
	}

	@AfterViews
	void afterViews() {
		setMyActionbar();
		refreshList.setOnRefreshListener(upRefreshListener);
		refreshList.setOnLastItemVisibleListener(lastRefresh);
	}

	@Override
	public void onResume() {
		super.onResume();
		refreshList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long rowId) {
				Intent intent = new Intent(mActivity,
						XzbstoregoodsDetailActivity.class);
				// Subtracts one to map the row position onto goodslist, e.g. position 1 opens
				// goodslist.get(0).
				intent.putExtra("id", goodslist.get(position - 1).getId());
				startActivity(intent);
			}
		});
	}

	PullToRefreshBase.OnRefreshListener<ListView> upRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			// Pull-down starts again at page 1 and clears the end-of-list flag so that paging can
			// resume.
			isLastPage = false;
			pageIndex = 1;
			toRefresh(AppConfig.PTR_UP_LOADING, pageIndex);
		}
	};

	PullToRefreshBase.OnLastItemVisibleListener lastRefresh = new PullToRefreshBase.OnLastItemVisibleListener() {

		@Override
		public void onLastItemVisible() {
			if (isLastPage) {
				Toast.makeText(mActivity, "亲，下面木有了~", Toast.LENGTH_SHORT)
						.show();
			} else {
				// Advanced before the request and taken back if it fails; isLastPage is then set
				// from the response.
				pageIndex++;
				toRefresh(AppConfig.PTR_DOWN_MORE, pageIndex);
			}

		}
	};

	/**
	 * The pageIndex parameter shadows the field. The request and the isLastPage check use this
	 * copy, while onFailure adjusts the field.
	 */
	private void toRefresh(final int refreshType, final int pageIndex) {
		AjaxParams params = new AjaxParams();
		params.put("Order", condition);
		params.put("Pageindex", pageIndex + "");
		params.put("Pagecount", 15 + "");

		http.get(Uris.XZBSTORE_GOODS_LIST, params, new AjaxCallBack<String>() {

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				loadingCancel();
				refreshList.onRefreshComplete();
				try {
					JSONObject obj = new JSONObject(t);
					sumpages = obj.optInt("sumpage");
					JSONArray ja = obj.optJSONArray("info");
					List<XzbStoreGoods> list = new ArrayList<XzbStoreGoods>();
					for (int i = 0, len = ja.length(); i < len; i++) {
						JSONObject object = ja.optJSONObject(i);
						XzbStoreGoods goods = new XzbStoreGoods();
						goods.setId(object.optInt("goodsid"));
						goods.setTitle(object.optString("title"));
						goods.setPrice(object.optInt("price"));
						goods.setIcon(object.optString("pic"));
						list.add(goods);
					}

					// FIRST_LOADING swaps in a new list and adapter. UP_LOADING clears and refills
					// the same list so the existing adapter stays bound. Any other type appends a
					// page.
					switch (refreshType) {
					case AppConfig.PTR_FIRST_LOADING:
						goodslist = list;
						adapter = new XzbgoodsAdapter(mActivity, goodslist);
						refreshList.setAdapter(adapter);
						if (list == null || list.size() == 0) {
							Toast.makeText(mActivity, "亲，您木有此类数据哦~",
									Toast.LENGTH_SHORT).show();
						}
						break;
					case AppConfig.PTR_UP_LOADING:
						goodslist.clear();
						goodslist.addAll(list);
						if (list == null || list.size() == 0) {
							Toast.makeText(mActivity, "亲，您木有此类数据哦~",
									Toast.LENGTH_SHORT).show();
						}
						if (adapter == null) {
							adapter = new XzbgoodsAdapter(mActivity, goodslist);
							refreshList.setAdapter(adapter);
						} else {
							adapter.notifyDataSetChanged();
						}
						break;
					default:
						goodslist.addAll(list);
						if (adapter == null) {
							adapter = new XzbgoodsAdapter(mActivity, goodslist);
							refreshList.setAdapter(adapter);
						} else {
							adapter.notifyDataSetChanged();
						}
						break;
					}

					// E.g. with a sumpage of 3, page 3 ends paging while page 2 allows another; a
					// sumpage of 0 marks page 1 as the last.
					if (pageIndex >= sumpages) {
						isLastPage = true;
					} else {
						isLastPage = false;
					}

				} catch (Exception e) {

				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// Only a failed page-forward is undone, matching the increment in lastRefresh;
				// first loads and pull-down loads always ask for page 1.
				if (refreshType == AppConfig.PTR_DOWN_MORE)
					XzbStoreFragment.this.pageIndex--;
				refreshList.onRefreshComplete();
				loadingCancel();
			}
		});
	}

	/**
	 * Hides the root view while the fragment is not the visible menu page, and reapplies the
	 * action bar title when it becomes visible; the null check covers calls made before bar is
	 * set.
	 */
	@Override
	public void setMenuVisibility(boolean menuVisible) {
		super.setMenuVisibility(menuVisible);
		if (this.getView() != null) {
			this.getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
		}
		if (menuVisible && bar != null) {
			setMyActionbar();
		}
	}

	/**
	 * Starts the first load: performClick runs hotClicked, which, with currentId still 0, fetches
	 * page 1 sorted by sales desc. The callbacks in toRefresh dismiss the full-screen loader shown
	 * here.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setMyActionbar();
		loadingShowFullScreen();
		hot.performClick();
	}

	/**
	 * Shows a plain title only, turning off the custom view, the home icon and the up arrow.
	 */
	private void setMyActionbar() {
		bar.setDisplayShowTitleEnabled(true);
		bar.setDisplayShowCustomEnabled(false);
		bar.setDisplayShowHomeEnabled(false);
		bar.setDisplayHomeAsUpEnabled(false);
		bar.setTitle("新中币商城");
	}
}
