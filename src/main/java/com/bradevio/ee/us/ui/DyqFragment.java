/*
 * Lists the current user's vouchers fetched from Uris.MY_DYQ by uid. Type 0 only shows the list.
 * Type 1 is a picker: it sends hdid with the request and keeps only vouchers whose isuse is 0.
 * Tapping one of those returns its id and money to the calling activity through setResult, then
 * finishes that activity. onActivityCreated creates http before calling getList, so getList cannot
 * run any earlier.
 */
package com.bradevio.ee.us.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bradevio.ee.us.R;
import com.bradevio.ee.us.adapter.DyqAdapter;
import com.bradevio.ee.us.beans.Dyq;
import com.bradevio.ee.us.config.LoginUtil;
import com.bradevio.ee.us.config.Uris;
import com.bradevio.ee.us.model.DyqListModel;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 抵用券列表
 */
public class DyqFragment extends BaseFragment {
	private List<Dyq> groups=new ArrayList<Dyq>();
	private DyqAdapter gAdapter;
	private ListView groupsLv;
	/**
	 * type 0 means browse and 1 means select. hdid is sent only in select mode.
	 */
	private int type=0,hdid;
	AdapterView.OnItemClickListener onItemClickListener=new  AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// In browse mode, taps are ignored.
			if(type==1){
				// position indexes groups directly, since this plain ListView has no header row
				// added here.
				Dyq goods=groups.get(position);
				Intent it=new Intent();
				it.putExtra("id", goods.getId());
				it.putExtra("dymoney", goods.getMoney());
				mActivity.setResult(Activity.RESULT_OK,it);
				mActivity.finish();
			}
		}
	};
	private FinalHttp http;
	public static DyqFragment getInstance(int type,int hdid){
		DyqFragment f=new DyqFragment();
		Bundle b=new Bundle();
		b.putInt("type", type);
		b.putInt("hdid", hdid);
		f.setArguments(b);
		return f;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle b=getArguments();
		type=b.getInt("type");
		hdid=b.getInt("hdid");
		Log.e("tupe2",type+"");
	}
	private void getList() {
		AjaxParams params=new AjaxParams();
		params.put("uid", LoginUtil.getInstance().getUid(mActivity));
		if(type==1){
			params.put("hdid", hdid+"");
		}
		Log.e("url",Uris.MY_DYQ+"?"+params.toString());
		loadingShowFullScreen();
		http.get(Uris.MY_DYQ, params, new AjaxCallBack<String>() {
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
				JSONArray ja;
				try {
					ja = new JSONObject(t).optJSONArray("info");
					DyqListModel dyqModel=new DyqListModel();
					List<Dyq>temps=dyqModel.getPictops(ja);
					if(type==1){
						int len=temps.size();
						// Select mode appends only unused vouchers. For example, isuse values 1,
						// 0, 0 add the second and third items. This branch adds to groups rather
						// than replacing it.
						for(int i=0;i<len;i++){
							if(temps.get(i).getIsuse()==0){
								groups.add(temps.get(i));
							}
						}
					}else{
						// Browse mode replaces the list reference with the parsed result.
						groups=temps;
					}
					gAdapter=new DyqAdapter(mActivity, groups);
					groupsLv.setAdapter(gAdapter);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if(type==0)
			bar.setTitle("我的抵用券");
		else
			bar.setTitle("使用抵用券");
		// http has to exist before getList calls http.get.
		http=new FinalHttp();
		loadingShowFullScreen();
		getList();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_dyq, container, false);
		groupsLv = (ListView) v.findViewById(R.id.tugouLists);
		groupsLv.setOnItemClickListener(onItemClickListener);
		return v;
	}

	@Override
	public void onResume() {
		super.onResume();
		if(type==0)
			bar.setTitle("我的抵用券");
		else
			bar.setTitle("使用抵用券");
	}
}
