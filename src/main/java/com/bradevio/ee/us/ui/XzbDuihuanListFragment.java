/*
 * Shows the current user's exchange orders in a pull-to-refresh list that is fetched 15 rows per
 * page from Uris.MY_DH. onCreateView binds the list and its row clicks. onActivityCreated then
 * creates the HTTP client, attaches the pull and scroll-to-end listeners, and starts the first
 * load, so the client exists before any request. The first load, a pull-down refresh and a scroll
 * to the end all go through getList. Its callback merges the returned page into groups according
 * to refreshType and sets isLastPage from the server's sumpage.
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
import com.bradevio.ee.us.adapter.XzbDuihuanAdapter;
import com.bradevio.ee.us.beans.XzbDuihuan;
import com.bradevio.ee.us.config.AppConfig;
import com.bradevio.ee.us.config.LoginUtil;
import com.bradevio.ee.us.config.Uris;
import com.bradevio.ee.us.model.XzbDuihuanListModel;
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
 * 我的兑换列表
 */
public class XzbDuihuanListFragment extends BaseFragment {

	private static final String TAG = "NotifyFragment";
	/**
	 * Backing rows for the adapter, in list order. Row clicks read it with an offset of one.
	 */
	private List<XzbDuihuan> groups = new ArrayList<XzbDuihuan>();

	private XzbDuihuanAdapter gAdapter; 
	private PullToRefreshListView groupsLv;
  private FinalHttp http; 

	/**是否是最后一页*/
	private boolean isLastPage = false;
	/** 总页数 */
	private int sumpages = 0;
	/** 当前页 */
	private int pageIndex = 1;

  /**
   * Fires when the user scrolls to the last row and asks for the next page unless the previous
   * response said it was the last page.
   */
  PullToRefreshBase.OnLastItemVisibleListener lastRefresh = new PullToRefreshBase.OnLastItemVisibleListener() {
    @Override
    public void onLastItemVisible() {
      if (isLastPage) {
        Toast.makeText(mActivity, "亲，下面木有了~",
            Toast.LENGTH_SHORT).show();
      } else {
        // The field is advanced before the request is sent and rolled back if the request fails,
        // so the next scroll asks for the same page again.
        pageIndex = pageIndex + 1;
        getList(AppConfig.PTR_DOWN_MORE, pageIndex);
      }
    }
  };

	/**
	 * Opens the detail screen for the tapped order, passing its orderid.
	 */
	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
      // 列表头部占一个位置
      XzbDuihuan goods = groups.get(position-1);
			Intent intent = new Intent(mActivity, XzbDuihuanDetailActivity.class);
			intent.putExtra("orderid", goods.getOrderid());
			startActivity(intent);
		}
	};

	// 下拉刷新
	PullToRefreshBase.OnRefreshListener<ListView> upRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			// The paging state is reset before the request, so a pull from any depth reloads page
			// 1 and re-enables loading more.
			isLastPage = false;
			pageIndex = 1;
			getList(AppConfig.PTR_UP_LOADING, pageIndex);
		}
	};

	/**
	 * The pageIndex parameter shadows the field. Inside the callback, a bare pageIndex is the page
	 * that was requested, while the field is reached through XzbDuihuanListFragment.this.
	 */
	private void getList(final int refreshType, int pageIndex) {

		AjaxParams params = new AjaxParams();
		params.put("Pageindex", pageIndex + "");
		// Page size is fixed at 15 and sent as a string, like every other parameter.
		params.put("Pagecount", 15 + "");
		params.put("uid", LoginUtil.getInstance().getUid(mActivity));
		http.get(Uris.MY_DH, params, new AjaxCallBack<String>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				if (refreshType == AppConfig.PTR_DOWN_MORE) XzbDuihuanListFragment.this.pageIndex--;
				// The pull indicator is stopped on failure as well as on success, or it would keep
				// spinning.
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
					XzbDuihuanListModel model = new XzbDuihuanListModel();
					List<XzbDuihuan> tempgroups = model.getPictops(ja);

					switch (refreshType) {
					case AppConfig.PTR_FIRST_LOADING: // 第一次
            // The first load replaces the list object, and the adapter is created only afterwards,
            // so it receives this new list.
            groups = tempgroups;
            if (tempgroups == null || tempgroups.size() == 0) {
              Toast.makeText(mActivity,
                  "亲，您木有此类数据哦~", Toast.LENGTH_SHORT).show();
            }
						break;
					case AppConfig.PTR_UP_LOADING: // 下拉刷新
            // Later refreshes change the existing list in place instead of reassigning it, so
            // groups stays the object that was handed to the adapter and notifyDataSetChanged can
            // pick up the change.
            groups.clear();
            groups.addAll(tempgroups);
						break;
					default: // 加载更多
            groups.addAll(tempgroups);
						break;
					}

					// The adapter is created lazily on the first successful response.
					if (gAdapter == null) {
            gAdapter = new XzbDuihuanAdapter(
                mActivity, groups);
						groupsLv.setAdapter(gAdapter);
					} else {
            gAdapter.notifyDataSetChanged();
					}

					// The last-page check compares the requested page with sumpage. With sumpage
					// 3, page 3 sets isLastPage and page 2 clears it. A missing sumpage reads as
					// 0, which marks every page as the last.
					if (pageIndex >= sumpages) {
						isLastPage = true;
					} else {
						isLastPage = false;
					}

				} catch (JSONException e) {
					// On malformed JSON, groups and isLastPage stay as they were, and the
					// indicator has already been stopped above.
					e.printStackTrace();
				}
			}
		});

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// The client is created here, before the listeners that use it are attached and before the
		// first request below.
		http = new FinalHttp();

		groupsLv.setOnRefreshListener(upRefreshListener);
		groupsLv.setOnLastItemVisibleListener(lastRefresh);

		bar.setTitle("我的兑换列表");
		loadingShowFullScreen();
		getList(AppConfig.PTR_FIRST_LOADING, pageIndex);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.search_lists, container, false);
		// groupsLv is assigned here, because onCreateView runs before onActivityCreated uses it.
		groupsLv = (PullToRefreshListView) v.findViewById(R.id.tugouLists);
		groupsLv.setOnItemClickListener(onItemClickListener);

		return v;
	}

	@Override
	public void onResume() {
		super.onResume();
		bar.setTitle("我的兑换列表");
	}

}
