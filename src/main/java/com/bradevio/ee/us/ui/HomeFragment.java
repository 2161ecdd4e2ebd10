/*
 * Builds the home screen from one JSON feed. onCreateView binds the views and calls afterViews,
 * which installs empty adapters. onCreate shows a full-screen loader and starts getHomeProfile,
 * and every pull-to-refresh calls it again. Each successful response fills four sections in order:
 * the "pics" carousel, a tag pager built from the first "taglist" entry, two recommendation images
 * from "sugs", and the "more" list. Every load replaces the list fields and their adapters instead
 * of changing them in place, and the response callback works on the views bound in onCreateView.
 */
package com.bradevio.ee.us.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.bradevio.ee.us.R;
import com.bradevio.ee.us.adapter.HdListAdapter;
import com.bradevio.ee.us.adapter.HdtagViewAdapter;
import com.bradevio.ee.us.adapter.ImageViewFragmetAdapter;
import com.bradevio.ee.us.beans.Hd;
import com.bradevio.ee.us.beans.Hdpic;
import com.bradevio.ee.us.beans.Hdsug;
import com.bradevio.ee.us.model.HdListModel;
import com.bradevio.ee.us.model.HdpicModel;
import com.bradevio.ee.us.model.HdsugModel;
import com.bradevio.ee.us.views.ListViewInScrowview;
import com.bradevio.ee.zxing.decoding.CaptureActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 首页
 */
public class HomeFragment extends BaseMainFragment {

	/**
	 * Pull-to-refresh wrapper around the page; its refresh listener, set in onActivityCreated,
	 * reloads the whole feed through getHomeProfile.
	 */
	private PullToRefreshScrollView pullScrollview;

	/**
	 * Holds tj1 and tj2; shown only when the feed yields exactly two recommendations, otherwise
	 * gone.
	 */
	private RelativeLayout layout_sugs;
	private ViewPager pager;
	private CirclePageIndicator indicator;
	/**
	 * Tag pager; hidden when the parsed tag object's "info" array is empty.
	 */
	private ViewPager pagerTypes;
	private TextView allCates;
	private ListViewInScrowview morehd;

	private ImageView tj1, tj2;

	private Bitmap loadingBitmap;
	private Bitmap failedBitmap;

	/**
	 * Carousel adapter; replaced together with pictops on each successful load.
	 */
	private ImageViewFragmetAdapter adapter;
	private List<Hdpic> pictops;
	private List<Hdsug> picsugs;
	/**
	 * Read at click time by the list's item listener, so after a reload it indexes the new list
	 * that matches the new adapter.
	 */
	private List<Hd> hds;

	/**
	 * Raw JSON text of the first "taglist" entry, handed to HdtagViewAdapter; it is empty until
	 * the first load succeeds.
	 */
	private String tagStrings = new String();
	private FinalBitmap fb;
	private HdtagViewAdapter tagAdapter;
	private HdListAdapter hdListAdapter;

	/**
	 * Runs from onCreateView after every view is found, so pager, indicator, pagerTypes and morehd
	 * are non-null here. Decodes the loading and failed placeholders later passed to fb.display,
	 * and attaches empty adapters so the pagers and list exist before data arrives.
	 */
	void afterViews() {

		loadingBitmap = BitmapFactory.decodeResource(mActivity.getResources(),
				R.drawable.thumb_loading);
		failedBitmap = BitmapFactory.decodeResource(mActivity.getResources(),
				R.drawable.thumb_failed);
		pictops = new ArrayList<Hdpic>();
		adapter = new ImageViewFragmetAdapter(getChildFragmentManager(),
				pictops);
		pager.setAdapter(adapter);
		indicator.setViewPager(pager);
		fb = FinalBitmap.create(mActivity);
		tagAdapter = new HdtagViewAdapter(getChildFragmentManager(), tagStrings);
		pagerTypes.setAdapter(tagAdapter);

		hds = new ArrayList<Hd>();
		hdListAdapter = new HdListAdapter(mActivity, hds);
		morehd.setAdapter(hdListAdapter);
		// Opens the detail screen for the tapped entry, passing its id and type.
		morehd.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(mActivity, HdxqActivity.class);
				intent.putExtra("id", hds.get(position).getId());
				intent.putExtra("type", hds.get(position).getType());
				startActivity(intent);

			}
		});

		pullScrollview.getRefreshableView().smoothScrollTo(0, 0);

	}

	/**
	 * Fetches the home feed and rebuilds every section from it. Sections are parsed in a fixed
	 * order inside one try, so an exception in an earlier section (for example a missing
	 * "taglist", which getJSONArray rejects) skips all later ones and leaves their previous
	 * content on screen.
	 */
	private void getHomeProfile() {
		FinalHttp http = new FinalHttp();

		http.get("http://app.example/datapi/yxcode/actlist", new AjaxCallBack<String>() {

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				// Closes the loader before parsing, so it is dismissed even when parsing throws.
				loadingCancel();
				try {
					JSONObject obj = new JSONObject(t);

					// 获取图片轮播

					JSONArray picsArray = obj.optJSONArray("pics");
					HdpicModel model = new HdpicModel();
					pictops = model.getPictops(picsArray);
					adapter = new ImageViewFragmetAdapter(
							getChildFragmentManager(), pictops);
					pager.setAdapter(adapter);

					// 获取入口图
					tagStrings = obj.getJSONArray("taglist").getString(0);
					JSONObject info = new JSONObject(tagStrings);
					if (info.optJSONArray("info").length() == 0) {
						pagerTypes.setVisibility(View.GONE);
					} else {
						pagerTypes.setVisibility(View.VISIBLE);
						tagAdapter = new HdtagViewAdapter(
								getChildFragmentManager(), tagStrings);
						if (pagerTypes != null) {
							if (tagAdapter == null) {
								pagerTypes.setVisibility(View.GONE);
							} else {
								pagerTypes.setAdapter(tagAdapter);
							}
						}
					}

					// 获取 首页推荐两个图
					JSONArray sugArray = obj.optJSONArray("sugs");
					HdsugModel sugModel = new HdsugModel();
					picsugs = sugModel.getPictops(sugArray);
					// Needs exactly two entries: with 1 or 3 recommendations the whole block is
					// hidden and no click listeners are set.
					if (picsugs != null && picsugs.size() == 2) {
						layout_sugs.setVisibility(View.VISIBLE);
						fb.display(tj1, picsugs.get(0).getIcon(),
								loadingBitmap, failedBitmap);
						fb.display(tj2, picsugs.get(1).getIcon(),
								loadingBitmap, failedBitmap);

						tj1.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View view) {
								// Routing by type: 0 or 4 open HdxqActivity with id and type, 1
								// opens WebActivity with the url and a fixed title, 2 opens
								// ZhuantiActivity with the id, and any other type does nothing.
								// The entry is read from picsugs when clicked, not when the
								// listener is made.
								final Hdsug sug = picsugs.get(0);
								if (sug.getType() == 0 || sug.getType() == 4) {
									Intent intent = new Intent(getActivity(),
											HdxqActivity.class);
									intent.putExtra("id", sug.getId());
									intent.putExtra("type", sug.getType());
									startActivity(intent);
								} else if (sug.getType() == 1) {
									Intent intent = new Intent(getActivity(),
											WebActivity.class);
									intent.putExtra("url", sug.getUrl());
									intent.putExtra("title", "活动详情");
									startActivity(intent);
								} else if (sug.getType() == 2) {
									Intent intent = new Intent(getActivity(),
											ZhuantiActivity.class);
									intent.putExtra("id", sug.getId());
									startActivity(intent);
								}
							}
						});
						tj2.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View view) {
								// Same routing as tj1, but type 4 has its own branch that opens
								// HdxqActivity in the same way as type 0.
								final Hdsug sug = picsugs.get(1);
								if (sug.getType() == 0) {
									Intent intent = new Intent(getActivity(),
											HdxqActivity.class);
									intent.putExtra("id", sug.getId());
									intent.putExtra("type", sug.getType());
									startActivity(intent);
								} else if (sug.getType() == 1) {
									Intent intent = new Intent(getActivity(),
											WebActivity.class);
									intent.putExtra("url", sug.getUrl());
									intent.putExtra("title", "活动详情");
									startActivity(intent);
								} else if (sug.getType() == 2) {
									Intent intent = new Intent(getActivity(),
											ZhuantiActivity.class);
									intent.putExtra("id", sug.getId());
									startActivity(intent);
								} else if (sug.getType() == 4) {
									Intent intent = new Intent(getActivity(),
											HdxqActivity.class);
									intent.putExtra("id", sug.getId());
									intent.putExtra("type", sug.getType());
									startActivity(intent);
								}
							}
						});
					} else {
						layout_sugs.setVisibility(View.GONE);
					}
					// 获取更多活动

					JSONArray hdArray = obj.optJSONArray("more");
					HdListModel hdModel = new HdListModel();
					hds = hdModel.getPictops(hdArray);
					hdListAdapter = new HdListAdapter(mActivity, hds);
					morehd.setAdapter(hdListAdapter);
					pager.setFocusable(true);
					pager.setFocusableInTouchMode(true);
					pager.requestFocus();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (pullScrollview != null) {
						if (pullScrollview.isRefreshing()) {
							pullScrollview.onRefreshComplete();
						}
					}
					pullScrollview.getRefreshableView().scrollTo(0, 0);
					pullScrollview.getRefreshableView()
							.smoothScrollTo(0, 0);
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				loadingCancel();
				netErrorToast();
				if (pullScrollview != null) {
					if (pullScrollview.isRefreshing()) {
						pullScrollview.onRefreshComplete();
					}
				}
				pullScrollview.getRefreshableView().smoothScrollTo(0, 0);
			}

		});
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		menu.add(0, R.id.search, 0, "搜索")
				.setIcon(R.drawable.ar_home_header_seach)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		menu.add(0, R.id.share, 1, "扫一扫")
				.setIcon(R.drawable.ar_home_header_code)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case R.id.share:
			Intent intentsao = new Intent(mActivity, CaptureActivity.class);
			startActivity(intentsao);
			break;
		case R.id.search:// 搜索

			Intent searchIntent = new Intent(mActivity, SearchActivity.class);

			startActivity(searchIntent);
			break;
		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	@Override
	public void setMenuVisibility(boolean menuVisible) {
		super.setMenuVisibility(menuVisible);
		if (this.getView() != null)
			this.getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
		if (menuVisible) {
			if (bar != null) {
				setMyActionbar();
			}
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		pullScrollview
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

					@Override
					public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
						getHomeProfile();
					}
				});

	}

	@Override
	public void onPause() {
		super.onPause();
		scrollX = pullScrollview.getScrollX();
		scrollY = pullScrollview.getScrollY();

	}

	int scrollX = 0;
	int scrollY = 0;

	/**
	 * setHasOptionsMenu(true) is what makes the host call onCreateOptionsMenu, so the search and
	 * scan items appear only after this runs.
	 */
	private void setMyActionbar() {
		bar.setDisplayShowCustomEnabled(true);
		bar.setDisplayShowHomeEnabled(true);
		bar.setIcon(R.drawable.ar_home_header_logo);
		bar.setDisplayUseLogoEnabled(true);
		bar.setHomeButtonEnabled(true);
		bar.setDisplayShowTitleEnabled(false);
		bar.setDisplayHomeAsUpEnabled(false);
		setHasOptionsMenu(true);// 调用add menu

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setMyActionbar();
		loadingShowFullScreen();
		getHomeProfile();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_home, container, false);
		pullScrollview = (PullToRefreshScrollView) v
				.findViewById(R.id.pullScrollview);
		layout_sugs = (RelativeLayout) v.findViewById(R.id.layout_sugs);
		pager = (ViewPager) v.findViewById(R.id.pager);
		indicator = (CirclePageIndicator) v.findViewById(R.id.indicator);
		pagerTypes = (ViewPager) v.findViewById(R.id.pagerTypes);
		tj1 = (ImageView) v.findViewById(R.id.tj1);
		tj2 = (ImageView) v.findViewById(R.id.tj2);
		morehd = (ListViewInScrowview) v.findViewById(R.id.morehd);
		allCates = (TextView) v.findViewById(R.id.allCates);
		allCates.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mActivity, AllCatesActivity.class);
				startActivity(intent);
			}
		});

		afterViews();
		return v;
	}

}
