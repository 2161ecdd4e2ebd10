/*
 * Shows the details of one store item. The id given to getInstance is kept in the arguments, read
 * in onCreate, and sent to Uris.SPXQ each time the fragment resumes. A successful response is kept
 * as raw text in json and parsed into xzbxq. Its values fill the image, the text fields and a
 * WebView that holds the HTML body. The buy button sends a user without a uid to LoginActivity;
 * otherwise it opens XzbGoodsConfirmFragment with whatever response text the last successful load
 * stored.
 */
package com.bradevio.ee.us.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradevio.ee.us.R;
import com.bradevio.ee.us.beans.XzbStoreGoodsDetail;
import com.bradevio.ee.us.config.LoginUtil;
import com.bradevio.ee.us.config.Uris;
import com.bradevio.ee.us.model.XzbGoodsDetailModel;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class XzbStoreDetailFragment extends BaseFragment {
	private int id;
	private FinalHttp http;
	private FinalBitmap fb;
	private Bitmap loadingBitmap, failedBitmap;
	private PullToRefreshScrollView pullScrollview;
	private ImageView thumb;
	private TextView price, unit, title, desc, count, stock;
	private WebView webView;
	private Button buy;
	private XzbStoreGoodsDetail xzbxq;
	private String json;

	/**
	 * Stores the goods id in the arguments Bundle under the "id" key, which onCreate reads back,
	 * so the value survives the fragment being recreated.
	 */
	public static XzbStoreDetailFragment getInstance(int id) {
		XzbStoreDetailFragment fragment = new XzbStoreDetailFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("id", id);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Needs the arguments that getInstance sets; a fragment built any other way has no Bundle
		// to read here.
		id = getArguments().getInt("id");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_goodsdetail, container,
				false);

		pullScrollview = (PullToRefreshScrollView) v
				.findViewById(R.id.pullScrollview);

		thumb = (ImageView) v.findViewById(R.id.thumb);
		price = (TextView) v.findViewById(R.id.price);
		unit = (TextView) v.findViewById(R.id.unit);
		title = (TextView) v.findViewById(R.id.title);
		desc = (TextView) v.findViewById(R.id.desc);
		count = (TextView) v.findViewById(R.id.count);
		stock = (TextView) v.findViewById(R.id.stock);

		webView = (WebView) v.findViewById(R.id.webView);

		buy = (Button) v.findViewById(R.id.buy);
		buy.setOnClickListener(buyOnClickListener);
		return v;
	}

	@Override
	public void onResume() {
		super.onResume();
		bar.setTitle("商品详情");
		// Runs the request on every resume, so coming back to this screen reloads the item.
		afterViews();
	}

	android.view.View.OnClickListener buyOnClickListener = new android.view.View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// An empty uid from LoginUtil counts as logged out.
			if (LoginUtil.getInstance().getUid(mActivity).equals("")) {
				Intent intent = new Intent(mActivity, LoginActivity.class);
				startActivity(intent);
			} else {
				// Hands over the raw response string captured in onSuccess, not the parsed bean.
				BaseFragment goodsFragment = XzbGoodsConfirmFragment
						.getInstance(json);
				pop(goodsFragment);
			}
		}
	};

	/**
	 * Builds the HTTP client, the image loader and the placeholder bitmaps, shows the full-screen
	 * loader, then fetches the item by id; both callbacks dismiss the loader.
	 */
	void afterViews() {
		bar.setTitle("商品详情");
		http = new FinalHttp();
		fb = FinalBitmap.create(mActivity);// 初始化FinalBitmap模块
		loadingBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.thumb_loading);
		failedBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.thumb_failed);
		AjaxParams params = new AjaxParams();
		// The id is sent as text, e.g. 42 becomes "42".
		params.put("id", id + "");
		loadingShowFullScreen();
		http.get(Uris.SPXQ, params, new AjaxCallBack<String>() {

			@Override
			public void onLoading(long count, long current) {
				super.onLoading(count, current);

			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				loadingCancel();
				JSONObject obj;
				try {
					// Saved before parsing, so json holds the response text even when the JSON
					// turns out to be invalid.
					json = t;
					obj = new JSONObject(t);
					xzbxq = new XzbGoodsDetailModel().getPictops(obj);
					fb.display(thumb, xzbxq.getThumb(), loadingBitmap,
							failedBitmap);
					// Prefixing "" turns each value into a string, so setText displays it instead
					// of reading an int as a string resource id.
					price.setText("" + xzbxq.getPrice());
					title.setText(xzbxq.getTitle());
					desc.setText(xzbxq.getDesc());
					count.setText("" + xzbxq.getSold());
					stock.setText("" + xzbxq.getStock());

					// With a null base URL the HTML content is rendered as given, decoded as
					// UTF-8.
					webView.loadDataWithBaseURL(null, xzbxq.getContent(),
							"text/html", "utf-8", null);

				} catch (JSONException e) {
					e.printStackTrace();
				} finally {
					// Runs after success and after a parse error alike, and puts the inner scroll
					// view back at the top.
					pullScrollview.getRefreshableView()
							.scrollTo(0, 0);
					pullScrollview.getRefreshableView()
							.smoothScrollTo(0, 0);
				}

			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// On failure only the loader is dismissed; the views keep what they showed before.
				loadingCancel();
			}
		});

	}
}
