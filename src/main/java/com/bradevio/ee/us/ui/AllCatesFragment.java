/*
 * Shows a paged list of Hd items for one category and one sort order, with two drop-down pickers
 * for changing them. After the activity is created, the fragment fetches the category list, picks
 * the first category and loads page 1; only then does the category label become clickable. Every
 * list load goes through toRefresh into getHdList, which sends the category id, sort value and
 * page number, then merges the reply into groups according to the refresh type. Changing category
 * or sort, or pulling down, resets pageIndex, isLastPage and groups before reloading, while
 * reaching the list's end asks for the next page.
 */
package com.bradevio.ee.us.ui;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.bradevio.ee.us.R;
import com.bradevio.ee.us.adapter.CatesAdapter;
import com.bradevio.ee.us.adapter.HdListAdapter;
import com.bradevio.ee.us.adapter.SortListAdapter;
import com.bradevio.ee.us.beans.Cate;
import com.bradevio.ee.us.beans.Hd;
import com.bradevio.ee.us.beans.Sort;
import com.bradevio.ee.us.config.AppConfig;
import com.bradevio.ee.us.config.Uris;
import com.bradevio.ee.us.model.CateModel;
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

public class AllCatesFragment extends BaseFragment implements View.OnClickListener {
	private static final String TAG = "AllCatesFragment";
	/**
	 * Sort options come from AppConfig; the first one is the initial choice, which is why
	 * sortIndex starts at 0.
	 */
	private List<Sort> sorts = AppConfig.getSorts();
	private Sort sort = sorts.get(0);
	/**
	 * Null until the category request succeeds; catePop and its row clicks index into it.
	 */
	private List<Cate> cates;
	private List<Hd> groups = new ArrayList<Hd>();
	private PopupWindow totalPop, sortPop;
	private TextView catetv, sorttv;
	private PullToRefreshListView groupsLv;
	private HdListAdapter gAdapter;
	private CatesAdapter catesAdapter;
	/**
	 * The chosen category; its id goes into every list request, so no list load may start before
	 * the categories arrive.
	 */
	private Cate cate;
	/**
	 * isLastPage is set when a page returns fewer than 15 items, and getHdList refuses further
	 * requests until a reset clears it.
	 */
	private boolean isFirst = false, isLastPage = false, isRefreshing = false;
	/**
	 * pageIndex is 1-based and sent as Pageindex; sortIndex is the position of sort within sorts.
	 */
	private int pageIndex = 1, sortIndex = 0;
	private FinalHttp http;
	/**
	 * Wires only the sort label and row clicks here; the category label waits for cateCallBack,
	 * and the pull and end-of-list listeners wait for the first successful list load.
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_allcates, container, false);
		groupsLv = (PullToRefreshListView) v.findViewById(R.id.tugouLists);
		catetv = (TextView) v.findViewById(R.id.keyword_leibie);
		sorttv = (TextView) v.findViewById(R.id.keyword_paixu);
		sorttv.setText(sort.getName());
		sorttv.setOnClickListener(this);
		groupsLv.setOnItemClickListener(onItemClickListener);
		return v;
	}

	/**
	 * Handles the category request from getCateList; both outcomes close the full-screen loading
	 * dialog. With at least one parsed category, the first is chosen, page 1 is loaded and the
	 * label gets its listeners; an empty or unparsable reply leaves the label inert and shows a
	 * toast.
	 */
	private AjaxCallBack<String> cateCallBack = new AjaxCallBack<String>() {
		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
			loadingCancel();
			netErrorToast();
		}

		@Override
		public void onSuccess(String t) {
			super.onSuccess(t);
			loadingCancel();
			try {
				JSONArray catesArray = new JSONObject(t)
						.optJSONArray("info");
				cates = new CateModel().getCates(catesArray);
				if(cates!=null&&cates.size()>0){
					cate = cates.get(0);
					toRefresh(AppConfig.PTR_FIRST_LOADING);
					catetv.setOnClickListener(AllCatesFragment.this);
					// From here on, any text change on the label, such as the category popup
					// writing the chosen name, reloads page 1.
					catetv.addTextChangedListener(cateTextWatcher);
				}else {
					Toast.makeText(mActivity, "获取分类接口数据失败，请检查您的网络连接或者联系客服~", Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(mActivity, "获取分类接口数据失败，请检查您的网络连接或者联系客服~", Toast.LENGTH_SHORT).show();
			}

		}

	};
	TextWatcher cateTextWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// isLastPage must be cleared before the reload, or getHdList would only show the
			// end-of-list toast.
			pageIndex = 1;
			isLastPage = false;
			groups = new ArrayList<Hd>();
			toRefresh(AppConfig.PTR_FIRST_LOADING);
		}
	};
	PullToRefreshBase.OnLastItemVisibleListener lastRefresh = new PullToRefreshBase.OnLastItemVisibleListener() {

		@Override
		public void onLastItemVisible() {
			// Example: with pageIndex 2 and a full page loaded, reaching the end makes it 3 and
			// appends page 3; if that request fails, the failure handler in getHdList steps it
			// back to 2.
			if (isLastPage) {
				Toast.makeText(mActivity, "亲，已经到尾页了~", Toast.LENGTH_SHORT)
						.show();
			} else {
				pageIndex++;
				toRefresh(AppConfig.PTR_DOWN_MORE);
			}
		}
	};
	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> a, View v, int position,
				long id) {
			Intent intent = new Intent(mActivity, HdxqActivity.class);
			// The pull-to-refresh ListView puts its own header at position 0, so data rows start
			// at 1. The row is read from the shown adapter, as groups may already be the new,
			// still empty list of a reload.
			Hd hd = gAdapter.getItem(position - 1);
			intent.putExtra("id", hd.getId());
			intent.putExtra("type", hd.getType());
			startActivity(intent);
		}
	};
	/**
	 * Pull-down reload: the same reset as a category change, but with PTR_UP_LOADING, which
	 * getHdList treats like a first load (replace the contents, rebuild the adapter).
	 */
	PullToRefreshBase.OnRefreshListener<ListView> upRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			isLastPage = false;
			pageIndex = 1;
			groups = new ArrayList<Hd>();
			toRefresh(AppConfig.PTR_UP_LOADING);
		}
	};

	/**
	 * Toggles the category drop-down: a tap while it shows dismisses it; otherwise a fresh popup
	 * and adapter over cates are built each time, as wide as the label and twice that tall.
	 * Picking a row only sets cate and the label text; the reload then runs through
	 * cateTextWatcher.
	 */
	private void catePop() {
		if (totalPop != null && totalPop.isShowing())
			totalPop.dismiss();
		else {
			View view = mActivity.getLayoutInflater().inflate(
					R.layout.popup_layout, null);
			ListView lvListView = (ListView) view.findViewById(R.id.pop);
			catesAdapter = new CatesAdapter(mActivity, cates);
			lvListView.setAdapter(catesAdapter);
			totalPop = new PopupWindow(view, catetv.getWidth(),
					catetv.getWidth() * 2, false);
			// A background is set so that, with outside touch enabled, a tap outside the popup
			// dismisses it.
			totalPop.setBackgroundDrawable(new BitmapDrawable());
			totalPop.setOutsideTouchable(true);
			totalPop.setFocusable(true);
			totalPop.showAsDropDown(catetv, 0, 0);
			lvListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						public void onItemClick(AdapterView<?> a, View v,
								int position, long id) {
							cate = cates.get(position);
							catetv.setText(cate.getName());
							totalPop.dismiss();
						}
					});
		}
	}

	/**
	 * Shows the full-screen loading dialog and requests the categories with no parameters;
	 * cateCallBack closes the dialog.
	 */
	private void getCateList() {
		AjaxParams params = new AjaxParams();
		loadingShowFullScreen();
		http.get(Uris.HD_CATES, params, cateCallBack);
	}

	/**
	 * Requests one page of 15 items for cate and sort, unless the last page was already reached.
	 * The pageIndex parameter shadows the field, so the failure handler names the field
	 * explicitly.
	 */
	private void getHdList(final int refreshType, int pageIndex) {
		if (isLastPage) {
			Toast.makeText(mActivity, "亲，已经到尾页了~", Toast.LENGTH_SHORT).show();
		} else {
			AjaxParams params = new AjaxParams();
			params.put("id", cate.getId());
			params.put("order", sort.getValue());
			params.put("Pageindex", pageIndex + "");
			params.put("Pagecount", "15");
			http.get(Uris.ALL_CATES_LIST, params, new AjaxCallBack<String>() {

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					// A failed next-page load undoes the increment made in lastRefresh, so the
					// same page is asked for again next time.
					if (refreshType == AppConfig.PTR_DOWN_MORE)
						AllCatesFragment.this.pageIndex--;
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

						JSONArray ja = new JSONObject(t)
								.optJSONArray("info");
						HdListModel hdModel = new HdListModel();
						List<Hd> tempgroups = hdModel.getPictops(ja);
						// A short page marks the end, measured against the Pagecount of 15 sent
						// above: 15 items keep paging open, 14 or fewer close it.
						if (tempgroups.size() < 15)
							isLastPage = true;
						else
							isLastPage = false;
						// First loads and pull-down reloads replace the list contents; a next page
						// (PTR_DOWN_MORE) appends to it.
						switch (refreshType) {
						case AppConfig.PTR_FIRST_LOADING:
						case AppConfig.PTR_UP_LOADING:
							if (tempgroups == null
									|| tempgroups.size() == 0) {
								Toast.makeText(mActivity,
										"亲，您木有此类数据哦~", Toast.LENGTH_SHORT).show();
							}
							groups.clear();
							groups.addAll(tempgroups);
							break;
						default:
							groups.addAll(tempgroups);
							break;
						}
						// The adapter is rebuilt after a first load or reload; a next page only
						// notifies it, so the list keeps its scroll. Pull-down and end-of-list
						// paging only start working after the first successful load.
						if (refreshType == AppConfig.PTR_DOWN_MORE) {
							gAdapter.notifyDataSetChanged();
						} else {
							gAdapter = new HdListAdapter(mActivity, groups);
							groupsLv.setAdapter(gAdapter);
						}
						groupsLv.setOnRefreshListener(upRefreshListener);
						groupsLv.setOnLastItemVisibleListener(lastRefresh);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

			});
		}
	}

	/**
	 * The category label is registered for clicks only after the categories have loaded, so its
	 * case cannot run while cates is null.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.keyword_leibie:// 类别
			catePop();
			break;
		case R.id.keyword_paixu:// 排序
			sortPop();
			break;
		default:
			break;
		}
	}

	/**
	 * Toggles the sort drop-down like catePop, with a wrap-content height. Choosing the sort
	 * already in use only closes the popup; a different one updates sort, sortIndex and the label,
	 * resets paging and reloads page 1 directly, because the sort label has no text watcher.
	 */
	private void sortPop() {
		if (sortPop != null && sortPop.isShowing())
			sortPop.dismiss();
		else {
			View view = mActivity.getLayoutInflater().inflate(R.layout.popup_layout, null);
			ListView lvListView = (ListView) view.findViewById(R.id.pop);
			SortListAdapter adapter = new SortListAdapter(mActivity, sorts);
			lvListView.setAdapter(adapter);
			sortPop = new PopupWindow(view, sorttv.getWidth(),
					ViewGroup.LayoutParams.WRAP_CONTENT, false);
			sortPop.setBackgroundDrawable(new BitmapDrawable());
			sortPop.setOutsideTouchable(true);
			sortPop.setFocusable(true);
			sortPop.showAsDropDown(sorttv, 0, 0);
			lvListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						public void onItemClick(AdapterView<?> a, View v,
								int position, long id) {
							if (position != sortIndex) {
								sort = sorts.get(position);
								sorttv.setText(sort.getName());
								sortIndex = position;
								isLastPage = false;
								pageIndex = 1;
								groups = new ArrayList<Hd>();
								toRefresh(AppConfig.PTR_FIRST_LOADING);
							}
							sortPop.dismiss();
						}
					});
		}
	}

	/**
	 * The single entry point for list loads; it always sends the current pageIndex field, so
	 * callers set pageIndex before calling.
	 */
	private void toRefresh(int refreshtype) {
		isRefreshing = true;
		getHdList(refreshtype, pageIndex);
	}

	/**
	 * The HTTP client must exist before onActivityCreated calls getCateList.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DisplayMetrics metric = new DisplayMetrics();
		mActivity.getWindowManager().getDefaultDisplay().getMetrics(metric);
		http = new FinalHttp();
		setActionBar();
	}

	/**
	 * Starts the chain: categories first, then the first page from cateCallBack.
	 */
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getCateList();
	}

	/**
	 * The action bar belongs to the host activity, so the title and options are set again each
	 * time this fragment resumes.
	 */
	public void onResume() {
		super.onResume();
		setActionBar();
	}

	private void setActionBar(){
		// 设置标题栏操作
		bar.setDisplayShowCustomEnabled(true);
		bar.setDisplayShowHomeEnabled(true);
		bar.setDisplayUseLogoEnabled(true);
		bar.setHomeButtonEnabled(true);
		bar.setDisplayShowTitleEnabled(true);
		bar.setTitle("全部分类");

		setHasOptionsMenu(true);
	}
	
	// 创建菜单项
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Adds a search action that always shows on the action bar; its id is handled in
		// onOptionsItemSelected.
		menu.add(0, R.id.search, 0, "搜索")
				.setIcon(R.drawable.ar_home_header_seach)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
	}

	// 当菜单项被单击时调用
	public boolean onOptionsItemSelected(MenuItem item) {
		// Search opens SearchActivity; any other item, including home, goes to BaseMainFragment,
		// which calls back() for home.
		boolean result = true;
		// 具体是哪个菜单项选中，可以通过id判断
		switch (item.getItemId()) {
		case R.id.search:
			Intent searchIntent = new Intent(mActivity, SearchActivity.class);
			startActivity(searchIntent);
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}

}
