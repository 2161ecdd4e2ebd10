/*
 * Shows a header for one rated item (icon, name, score) above a paged list of its comments,
 * fetched 15 at a time from Uris.COMMENTS_LIST. onActivityCreated does the first load behind a
 * full-screen loader. Pulling from the start resets paging, and pulling from the end advances
 * pageIndex. getList either replaces or appends to the shared comments list and sets a fresh
 * adapter each time. The isLast flag records that the last page arrived and blocks further
 * requests until a pull from the start clears it.
 */
package com.bradevio.ee.us.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bradevio.ee.us.R;
import com.bradevio.ee.us.adapter.CommentsAdapter;
import com.bradevio.ee.us.adapter.RateingImgAdapter;
import com.bradevio.ee.us.beans.Comment;
import com.bradevio.ee.us.config.AppConfig;
import com.bradevio.ee.us.config.Uris;
import com.bradevio.ee.us.model.CommentListModel;
import com.bradevio.ee.us.views.ListViewInScrowview;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentsListFrament extends BaseFragment {
	/**
	 * pageIndex is 1-based. onRefresh raises it before a load-more request, and onFailure lowers
	 * it again if that request fails.
	 */
	private int id,pageIndex=1;
	private double rating;
	private String name,icon;
	private List<Comment> comments;
	private FinalBitmap fb;
	private FinalHttp http;
	/**
	 * Set when a page returns fewer than 15 items. While it is set, getList returns without
	 * sending a request.
	 */
	private boolean isLast=false;
	private CommentsAdapter adapter;
	private CommentListModel model;
	private TextView nameTv,ratingTv;
	private ImageView iconImg,ratingImg;
	private ListViewInScrowview lv;
	private PullToRefreshScrollView scrollView;
	
public static CommentsListFrament getInstance(int id,String name,String icon,double rating){
		CommentsListFrament f=new CommentsListFrament();
		Bundle b=new Bundle();
		b.putInt("id",id);
		b.putString("name", name);
		b.putString("icon", icon);
		b.putDouble("rating", rating);
		f.setArguments(b);
		return f;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle b=getArguments();
		id=b.getInt("id",0);
		name=b.getString("name");
		icon=b.getString("icon");
		rating=b.getDouble("rating");
		http=new FinalHttp();
		fb=FinalBitmap.create(mActivity);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v=inflater.inflate(R.layout.fragment_comments, container, false);
		scrollView=(PullToRefreshScrollView) v.findViewById(R.id.pullScrollview);
		iconImg=(ImageView) v.findViewById(R.id.imageView1);
		ratingImg=(ImageView) v.findViewById(R.id.rateImage);
		nameTv=(TextView) v.findViewById(R.id.name);
		ratingTv=(TextView) v.findViewById(R.id.rating);
		lv=(ListViewInScrowview) v.findViewById(R.id.lv);
		fb.display(iconImg, icon);
		ratingImg.setBackgroundResource(RateingImgAdapter.getRatingImg(rating));
		nameTv.setText(name);
		ratingTv.setText(rating+"分");
		scrollView.setMode(PullToRefreshBase.Mode.BOTH);
		scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Pulling from the start always reloads page 1 and clears isLast, so the list can
				// be refreshed after the end was reached.
				if (scrollView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
					pageIndex = 1;
					isLast = false;
					getList(AppConfig.PTR_FIRST_LOADING);
				} else if (comments == null) {
					getList(AppConfig.PTR_FIRST_LOADING);
				} else {
					pageIndex++;
					getList(AppConfig.PTR_DOWN_MORE);
				}
			}
		});
		return v;
	}
	@Override
	public void onResume() {
		super.onResume();
		bar.setTitle("全部评价");
	}
	@Override
	public void back() {
		popback();
	}
	private void getList(final int refreshType) {
		if(isLast){
			// The pull indicator still has to be completed even though no request is sent,
			// otherwise it keeps spinning.
			scrollView.onRefreshComplete();
			Toast.makeText(mActivity, "亲，已经到尾页了~", Toast.LENGTH_SHORT).show();
			return;
		}
		AjaxParams params=new AjaxParams();
		params.put("id", id+"");
		params.put("Pageindex", pageIndex+"");
		// This page size must match the 15 compared at the "fewer than 15" check below.
		params.put("Pagecount", "15");
		http.get(Uris.COMMENTS_LIST, params, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				loadingCancel();
				scrollView.onRefreshComplete();
				model=new CommentListModel();
				try {
					JSONObject obj=new JSONObject(t);
					ArrayList<Comment> tcomments=model.getCommentsList(obj.optJSONArray("comments"));
					// For example, a page of 7 items marks the end. A page of exactly 15 does not,
					// so the next pull may fetch an empty page, which then sets isLast.
					if(tcomments.size()<15){
						isLast=true;
					}else{
						isLast=false;
					}
					// A first load replaces the list. Any other type appends, and that path only
					// runs after a first load has set comments.
					if(refreshType==AppConfig.PTR_FIRST_LOADING||refreshType==AppConfig.PTR_UP_LOADING){
						comments=tcomments;
					}else{
						comments.addAll(tcomments);
					}
					// The adapter is rebuilt over the whole accumulated list on every success,
					// rather than notified of changes.
					adapter=new CommentsAdapter(mActivity, comments);
					lv.setAdapter(adapter);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				loadingCancel();
				scrollView.onRefreshComplete();
				// Undoes the increment from onRefresh, so the next pull retries the same page. For
				// example, if page 2 fails, pageIndex returns to 1 and the next pull asks for page
				// 2 again.
				if (refreshType == AppConfig.PTR_DOWN_MORE) pageIndex--;
				netErrorToast();
			}
		});
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		bar.setTitle("全部评价");
		// The loader is dismissed by loadingCancel in both the success and failure callbacks.
		loadingShowFullScreen();
		getList(AppConfig.PTR_FIRST_LOADING);
	}
	
}
