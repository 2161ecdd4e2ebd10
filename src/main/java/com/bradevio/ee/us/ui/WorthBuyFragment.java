/*
 * Shows the worth-buy screen: a tag pager, up to six brand shortcuts and a paged list of comment
 * entries, all filled from one WORTH_BUY response per page. afterViews builds the adapters and the
 * HTTP client, and onActivityCreated then requests the first page. Pull-down and pull-up gestures
 * call getHomeProfile, which shares pageIndex, isLast and the comments list with the like listener
 * and the item click handlers. Liking an entry first needs a non-empty login uid. The list adapter
 * is rebuilt after each load or like rather than refreshed in place.
 */
package com.bradevio.ee.us.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;
import android.widget.Toast;

import com.bradevio.ee.us.R;
import com.bradevio.ee.us.adapter.BrandAdapter;
import com.bradevio.ee.us.adapter.OnClickOnAdapterListener;
import com.bradevio.ee.us.adapter.ShoptagViewAdapter;
import com.bradevio.ee.us.adapter.WCommentsAdapter;
import com.bradevio.ee.us.beans.Brand;
import com.bradevio.ee.us.beans.WComment;
import com.bradevio.ee.us.config.AppConfig;
import com.bradevio.ee.us.config.LoginUtil;
import com.bradevio.ee.us.config.Uris;
import com.bradevio.ee.us.model.BrandListModel;
import com.bradevio.ee.us.model.WCommentListModel;
import com.bradevio.ee.us.util.SimpleDialog;
import com.bradevio.ee.us.views.ListViewInScrowview;
import com.bradevio.ee.us.views.MyGridView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@EFragment(R.layout.fragment_worthbuy)
public class WorthBuyFragment extends BaseFragment {

	@ViewById
	PullToRefreshScrollView pullScrollview;

	@ViewById
	ViewPager pager;
	
	@ViewById
	MyGridView grid;
	
	BrandAdapter brandAdapter;
	
	@ViewById
	ListViewInScrowview morehd;
	WCommentsAdapter commentsAdapter;
	
	ShoptagViewAdapter tagAdapter;
	List<Brand> brands;
	List<WComment> comments;
	FinalHttp http;

	/**
	 * 1-based page number sent as Pageindex. Pull-down resets it to 1, pull-up increments it
	 * before the request, and a failed pull-up steps it back.
	 */
	int pageIndex = 1;
	/**
	 * Set once a page returns fewer than 15 entries. While it is true, getHomeProfile answers with
	 * a toast and sends no request.
	 */
	boolean isLast = false;
	
	
	/**
	 * Like handler passed to every WCommentsAdapter. It sends the entry id and the uid to ADD_GOOD
	 * and, if the server accepts, bumps that entry's rating in the shared comments list.
	 */
	private OnClickOnAdapterListener zanLis = new OnClickOnAdapterListener() {

		@Override
		public void addgood(final int position, WComment entity) {
			String uid = LoginUtil.getInstance().getUid(mActivity);
			// An empty uid means nobody is logged in, so the login screen opens instead of sending
			// the like.
			if (uid.equals("")) {
				Intent intent = new Intent(mActivity, LoginActivity.class);
				startActivity(intent);
			} else {

				AjaxParams params = new AjaxParams();
				params.put("hdid", entity.getId() + "");
				params.put("uid", uid);
				http.get(Uris.ADD_GOOD, params, new AjaxCallBack<String>() {

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);

					}

					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						try {
							JSONObject obj = new JSONObject(t);
							String code = obj.optString("code");
							if (AppConfig.checkOK(code)) {
								// The rating is held as a string, so it is parsed, incremented and
								// written back, e.g. "4" becomes "5". A non-numeric rating throws
								// NumberFormatException, which the surrounding catch absorbs.
								comments
										.get(position)
										.setRating(
												String.valueOf(Integer
														.parseInt(comments.get(
																position)
																.getRating()) + 1));
								// A new adapter is set so the list redraws with the updated
								// rating.
								commentsAdapter = new WCommentsAdapter(mActivity, comments,
										zanLis);
										morehd.setAdapter(commentsAdapter);
							} else {
								loadingCancel() ;
								  SimpleDialog.showAlertDialog(
										  mActivity,
											"登录失败", obj.optString("msg"), "确定",
											nullIPositive);
									
							}
						} catch (Exception e) {

						}

					}
				});
			}

		}

	};

	@Override
	public void onResume() {
		super.onResume();
		// Item clicks open HdxqActivity for the tapped entry with type 0, looking the entry up by
		// position in the current comments list.
		morehd.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(mActivity, HdxqActivity.class);
				intent.putExtra("id", comments.get(position).getId());
				intent.putExtra("type", 0);
				startActivity(intent);
			}
		});
	}
	@AfterViews
	void afterViews(){
		setMyActionbar();
		
		http = new FinalHttp();
		brands = new ArrayList<Brand>() ;
		brandAdapter=new BrandAdapter(mActivity,brands);
	    grid.setAdapter(brandAdapter);
	    
		comments = new ArrayList<WComment>();
		commentsAdapter = new WCommentsAdapter(mActivity, comments, zanLis);
		morehd.setAdapter(commentsAdapter);

		// Starts the pager with an empty tag string until a response supplies the real tags.
		tagAdapter = new ShoptagViewAdapter(getChildFragmentManager(),
				new String());
		pager.setAdapter(tagAdapter);
		
		// BOTH enables pull-down refresh and pull-up paging. onRefresh tells the two apart with
		// the current mode (pulled from the start or from the end).
		pullScrollview.setMode(PullToRefreshBase.Mode.BOTH) ;
		pullScrollview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView> (){

			@Override
			public void onRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
				if(pullScrollview.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START){
					//下拉刷新
					pageIndex = 1 ;
					// Clearing the flag lets a pull-down refresh reload page 1 even after the last
					// page was reached.
					isLast = false ;

					getHomeProfile(AppConfig.PTR_FIRST_LOADING);

				}else{
					//上拉加载
					pageIndex++;
					getHomeProfile(AppConfig.PTR_DOWN_MORE);
				}
			}
		});
		
	}

	/**
	 * Loads a page of the worth-buy list; refresh type 0 or 1 replaces the
	 * comments, any other value appends them.
	 */
	private void getHomeProfile(final int refreshType) {
		if(isLast){
			// Ends the pull animation even though no request is sent; otherwise the scroll view
			// would stay in its refreshing state.
			pullScrollview.onRefreshComplete();
			Toast.makeText(mActivity, "亲，已经到尾页了~", Toast.LENGTH_SHORT).show();
		}else{
			AjaxParams params = new AjaxParams();
			params.put("Pageindex", ""+pageIndex);
			// The page size of 15 is the same number the isLast check below compares against.
			params.put("Pagecount", "15");


			http.get(Uris.WORTH_BUY, params, new AjaxCallBack<String>() {

				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					pullScrollview.onRefreshComplete();
					loadingCancel();
					try {
						JSONObject obj = new JSONObject(t);
						//shangpin tags
						String tags = obj.optJSONArray("taglist").optString(0);
						// The first taglist element is a JSON string. It is parsed again only to
						// see whether its info array is empty, and the same string is then handed
						// to ShoptagViewAdapter.
						if(new JSONObject(tags).optJSONArray("info").length() == 0){
							pager.setVisibility(View.GONE);
						} else{
							pager.setVisibility(View.VISIBLE);
							tagAdapter = new ShoptagViewAdapter(
									getChildFragmentManager(), tags);
							if (pager != null) {
								if (tagAdapter == null) {
									pager.setVisibility(View.GONE);
								} else {
									pager.setAdapter(tagAdapter);
								}
							}
							pager.setAdapter(tagAdapter);
						}
						//brand
					    BrandListModel boModel = new BrandListModel() ;
					    // The brand list is replaced on every page, including pull-up pages, so
					    // the grid always shows the latest response.
					    brands = boModel.getBrandsList(obj.optJSONArray("brand")) ;
					    if(brands ==null || brands.size() == 0){
					    	grid.setVisibility(View.GONE);
					    }else{
					    	grid.setVisibility(View.VISIBLE);
					    	// Only six brands are shown. For example, 9 returned brands become the
					    	// sublist at indices 0 to 5.
					    	if(brands.size()>6){
					    		brands = brands.subList(0, 6) ;
					    	
					    	}
					    	
					    	brandAdapter=new BrandAdapter(mActivity,brands);
					    	grid.setAdapter(brandAdapter);
					    	grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {
									// Reads the brands field, which holds the list the grid was
									// built from, so grid positions line up with it.
									Brand b = brands.get(position) ;
									Intent intent = new Intent(mActivity, HdlistActivity.class);
									intent.putExtra("title", b.getTitle());
									intent.putExtra("brand_id", b.getId());
									startActivity(intent);
								}

					    	});
					    }
						// hd
						JSONArray hdArray = obj.optJSONArray("info");
						WCommentListModel hdModel = new WCommentListModel();
						List<WComment> tcomments = hdModel.getCommentsList(hdArray);
						// First loading and up loading replace the list with the new page. Any
						// other type, such as PTR_DOWN_MORE from a pull-up, appends to it.
						if(refreshType==AppConfig.PTR_FIRST_LOADING||refreshType ==AppConfig.PTR_UP_LOADING){
							comments = tcomments ;
						}else{
							comments.addAll(tcomments) ;
						}


						commentsAdapter = new WCommentsAdapter(mActivity, comments,
								zanLis);
						morehd.setAdapter(commentsAdapter);
						// A short page marks the end. For example, 15 entries leave more pages
						// possible, while 12 set isLast, so the next pull-up only shows the toast.
						if (tcomments.size() < 15) {
							isLast = true;

						} else {
							isLast = false;
						}
						morehd.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
								WComment wc = comments.get(position);
								Intent intent = new Intent(getActivity(),
										HdxqActivity.class);
								intent.putExtra("id", wc.getId());
								intent.putExtra("type", 0);
								startActivity(intent);
							}
						});

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					pullScrollview.onRefreshComplete();
					// Only pull-up pages roll back. For example, if page 3 fails, pageIndex
					// returns to 2 and the next pull-up asks for page 3 again.
					if (refreshType == AppConfig.PTR_DOWN_MORE)
						pageIndex--;
					loadingCancel() ;
				}
			});
		}
	}

	@Override
	public void setMenuVisibility(boolean menuVisible) {
		super.setMenuVisibility(menuVisible);
		if (this.getView() != null) {
			this.getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
		}
		if (menuVisible && bar != null) {
			setMyActionbar();
		}
		if (menuVisible && pullScrollview != null) {
			pullScrollview.scrollTo(0, 0);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setMyActionbar() ;
		loadingShowFullScreen() ;
		getHomeProfile(AppConfig.PTR_FIRST_LOADING) ;

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Caches the fragment manager and action bar, which setMyActionbar uses in afterViews and
		// onActivityCreated.
		fm = mActivity.getSupportFragmentManager();
		bar = mActivity.getSupportActionBar();
	}

	

	/**
	 * Shows only a plain title and hides the home, up and custom views. It is called again
	 * whenever this page becomes visible.
	 */
	private void setMyActionbar() {
		bar.setDisplayShowTitleEnabled(true);
		bar.setDisplayShowCustomEnabled(false);
		bar.setDisplayShowHomeEnabled(false);
		bar.setDisplayHomeAsUpEnabled(false);
		bar.setTitle("值得买");
		
	}

}
