/*
 * Loads the details of one activity by id and shows them, with a loading fragment while the
 * request runs and a failure fragment if it fails. getProfile builds the request URL, puts up the
 * loading view and sends a GET through FinalHttp. Its callback replaces the content with
 * HdxqFragment2, built from the type and the response text. Both refresh methods rerun the same
 * request.
 */
package com.bradevio.ee.us.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.bradevio.ee.us.config.LoginUtil;
import com.bradevio.ee.us.config.Uris;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class HdxqActivity extends BaseActivity implements IRefresh {
	/**
	 * Both values default to 0 when the intent lacks the extra.
	 */
	private int id, type;// 活动id,活动类型
	private FinalHttp http;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		id = intent.getIntExtra("id", 0);
		type = intent.getIntExtra("type", 0);
		getProfile();
	}

	@Override
	public void refresh() {
		getProfile();
	}

	/**
	 * Overwrites id, so later plain refresh calls also use the new id.
	 */
	public void refresh(int id) {
		this.id = id;
		refresh();
	}

	private void getProfile() {
		http = new FinalHttp();
		AjaxParams params = new AjaxParams();
		params.put("id", id + "");

		String uid = LoginUtil.getInstance().getUid(this);
		String url;

		// Type 4 uses a path-style URL with the id in place of {order}, plus "/Uid/" and the uid
		// when one is known; other types send id, and uid when present, as query parameters on
		// Uris.HDXQ.
		if (type == 4) {
			if (uid == null || uid.equals("")) {
				url = "http://yxt.example/datapi/yxcode/actdetail/order/{order}".replace("{order}", id + "");
			} else {
				url = "http://yxt.example/datapi/yxcode/actdetail/order/{order}".replace("{order}", id + "") + "/Uid/" + uid;
			}
		} else {
			if (uid != null && !uid.equals("")) {
				params.put("uid", uid + "");
			}
			url = Uris.HDXQ + "?" + params.toString();
		}
		Log.e("hdxq", url);
		// The loading view replaces whatever was shown, so each refresh goes back to the loading
		// state until the callback swaps in the result.
		BaseFragment fragment = new BaseLoadingFragment_();
		setContent(fragment);
		http.get(url, new AjaxCallBack<String>() {
			@Override
			public void onLoading(long count, long current) {
				super.onLoading(count, current);
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				BaseFragment fragment = HdxqFragment2.getInstance(type, t);
				setContent(fragment);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				BaseFragment fragment = new BaseFailedFragment_(); 
				setContent(fragment);
			}

		});
	}
}
