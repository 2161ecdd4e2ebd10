/*
 * Shows one main-screen tab: a pull-to-refresh scroll view holding an image pager above a list of
 * activity entries, both filled by two HTTP requests. afterViews gives both views empty adapters,
 * onActivityCreated starts the first load and wires pull-to-refresh to repeat it, and each
 * response swaps in a new adapter. A list click opens HdxqActivity with that entry's id. The
 * host's pager adapter calls setMenuVisibility, which shows or hides this view and resets the
 * action bar.
 */
package com.bradevio.ee.us.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ScrollView;

import com.bradevio.ee.us.R;
import com.bradevio.ee.us.adapter.HdListAdapter;
import com.bradevio.ee.us.adapter.ShoptagViewAdapter;
import com.bradevio.ee.us.beans.Hd;
import com.bradevio.ee.us.beans.Hdpic;
import com.bradevio.ee.us.config.Uris;
import com.bradevio.ee.us.model.HdListModel;
import com.bradevio.ee.us.util.LvUtility;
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

@EFragment(R.layout.fragment_sj)
public class XinbaiFragment extends BaseFragment{

	@ViewById
	PullToRefreshScrollView pullScrollview;
	
	//首页顶部图片。
	@ViewById
	ViewPager pager;
	
	@ViewById
    ListView morehd;
	/**
	 * Backing list of the entries; each successful list response replaces it, and the item click
	 * handler reads it to find the clicked id.
	 */
	List<Hd> hds;
	List<Hdpic> pictops;
	HdListAdapter hdListAdapter;
	ShoptagViewAdapter tagAdapter;
    @Override
    public void onResume() {
    	super.onResume();
    	//默认折叠活动列表跳转
    	morehd.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent=new Intent(mActivity,HdxqActivity.class);
						intent.putExtra("id", hds.get(position).getId());
						startActivity(intent);
					}
				});
    	
    	pullScrollview.getRefreshableView().scrollTo(0, 0);
    }
	
	/**
	 * Runs once the injected views exist, before onActivityCreated starts the requests, so the
	 * list and pager have adapters before any data arrives.
	 */
	@AfterViews
	void afterViews(){
		hds=new ArrayList<Hd>();
		hdListAdapter=new HdListAdapter(mActivity, hds);
		morehd.setAdapter(hdListAdapter);
		tagAdapter=new ShoptagViewAdapter(getChildFragmentManager(), new String());
		pager.setAdapter(tagAdapter);
	}

	/**
	 * 获取首页信息
	 */
	private void getHomeProfile() {
		// Sends two independent requests that may finish in either order. A pull-to-refresh ends
		// as soon as either one completes, and loadingCancel is called from both success callbacks
		// and from the list failure.
		FinalHttp http = new FinalHttp();
		AjaxParams params = new AjaxParams();
		//活动信息
		params.put("updatetime", "desc");
		// First page of ten entries, ordered by updatetime descending.
		params.put("Pageindex", "0");
		params.put("Pagecount", "10");
		loadingShow();
		http.get(Uris.HDLIST, params,new AjaxCallBack<String>() {

			@Override
				public void onSuccess(String result) {
					super.onSuccess(result);
					loadingCancel();
					try {
						JSONObject respJson=new JSONObject(result);
						JSONArray	jsonArray = respJson.optJSONArray("info");
						HdListModel m = new HdListModel();// 创建一个model对象
						hds = m.getPictops(jsonArray);// 通过model解析jsonarray，得到活动列表
						hdListAdapter=new HdListAdapter(mActivity, hds);
	    				morehd.setAdapter(hdListAdapter);
	    				new LvUtility().setListViewHeightBasedOnChildren(morehd);
					} catch (JSONException e) {
						e.printStackTrace();
					}finally{
						// Whatever the parse outcome, the refresh spinner stops and the view
						// scrolls back to the top.
						if (pullScrollview != null && pullScrollview.isRefreshing()) {
							pullScrollview.onRefreshComplete();
		        	    } 
						pullScrollview.getRefreshableView().scrollTo(0, 0);
						pullScrollview.getRefreshableView().smoothScrollTo(0, 0);
					}
				
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					loadingCancel();
					if (pullScrollview != null && pullScrollview.isRefreshing()) {
						pullScrollview.onRefreshComplete();
	        	    }
				}
			});
		
		http.get(Uris.SJLIST,  new AjaxCallBack<String>() {
	    			@Override
	    			public void onSuccess(String result) {
	    				super.onSuccess(result);
	    				loadingCancel();
	    				try {
	    					tagAdapter.notifyDataSetChanged();
	    					JSONObject respJson=new JSONObject(result);
	    					JSONArray	jsonArray = respJson.optJSONArray("info");
	    					// An empty info array hides the pager. Otherwise the pager gets an
	    					// adapter built from the whole response string, not just the array,
	    					// and is made visible.
	    					if(jsonArray.length()==0){
	    						pager.setVisibility(View.GONE);
	    					}else{
	    						//实现图片轮播效果
	    						tagAdapter = new ShoptagViewAdapter(getChildFragmentManager(), result );
	    						if (pager != null) {
	    							if(tagAdapter==null){
	    								pager.setVisibility(View.GONE);
	    							}else {
	    								pager.setAdapter(tagAdapter);
	    							}
	    	        	    		}
	    						pager.setAdapter(tagAdapter);
	    						pager.setVisibility(View.VISIBLE);
	    					}
	    				} catch (Exception e) {
	    					e.printStackTrace();
	    				}finally{
	    					if (pullScrollview != null && pullScrollview.isRefreshing()) {
	    						pullScrollview.onRefreshComplete();
	    	        	    	} 
	    					pullScrollview.getRefreshableView().scrollTo(0, 0);
							pullScrollview.getRefreshableView().smoothScrollTo(0, 0);
	    				}
	    				
	    			}

	    			@Override
	    			public void onFailure(Throwable t, int errorNo, String strMsg) {
	    				super.onFailure(t, errorNo, strMsg);
	    				if (pager != null) {
	    					pager.setVisibility(View.GONE);
	    				}
	    				if (pullScrollview != null && pullScrollview.isRefreshing()) {
							pullScrollview.onRefreshComplete();
		        	    } 
	    			}
	    		});
		
		
	}
	
	
	
	
	@Override
	public void setMenuVisibility(boolean menuVisible) {
		super.setMenuVisibility(menuVisible);
		if (getView() != null) {
			getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
			bar.setDisplayShowTitleEnabled(true);
			bar.setDisplayShowCustomEnabled(false);
			bar.setDisplayShowHomeEnabled(false);
			bar.setDisplayHomeAsUpEnabled(false);
			bar.setTitle("优享专区");
		}
		if (menuVisible&&pullScrollview!=null) {
			pullScrollview.getRefreshableView().scrollTo(0, 0);
			pullScrollview.getRefreshableView().smoothScrollTo(0, 0);
		}
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// 获取首页数据
				getHomeProfile();
		bar.setDisplayShowTitleEnabled(true);
		bar.setDisplayShowCustomEnabled(false);
		bar.setDisplayShowHomeEnabled(false);
		bar.setDisplayHomeAsUpEnabled(false);
		bar.setTitle("优享专区");
		// 刷新的监听器
		pullScrollview
		.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// 刷新时调用的函数,重新获取首页数据
				getHomeProfile();
			}
		});
	}
	
	
	@Override
	public void onAttach(Activity activity) {
		// mActivity, fm and bar are inherited fields, set here so later callbacks can reach the
		// host activity, its fragment manager and its action bar.
		super.onAttach(activity);
		mActivity = getSherlockActivity();
		fm = mActivity.getSupportFragmentManager();
		bar = mActivity.getSupportActionBar();
	}
	
	
}
