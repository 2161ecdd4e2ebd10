/*
 * Shows one topic fetched by id: its title, thumbnail, a countdown against its start and end
 * times, an HTML description, and two lists. One list holds Zthd items the user can join; the
 * other holds Hd activities that open a detail screen. getInstance puts the id in the arguments,
 * onCreate reads it and creates the HTTP and image helpers, onCreateView binds the views, and
 * onActivityCreated sends the single request whose callback fills every view and stores the parsed
 * topic in zt. zthdOnclick, share and sendShare all depend on zt having been set by that callback.
 * Both user actions open LoginActivity when no uid is stored.
 */
package com.bradevio.ee.us.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.bradevio.ee.us.R;
import com.bradevio.ee.us.adapter.HdListAdapter;
import com.bradevio.ee.us.adapter.ZthdAdapter;
import com.bradevio.ee.us.beans.Hd;
import com.bradevio.ee.us.beans.Zhuanti;
import com.bradevio.ee.us.beans.Zthd;
import com.bradevio.ee.us.config.AppConfig;
import com.bradevio.ee.us.config.LoginUtil;
import com.bradevio.ee.us.config.Uris;
import com.bradevio.ee.us.model.ZtModel;
import com.bradevio.ee.us.util.SimpleDialog;
import com.bradevio.ee.us.util.StringUtils;
import com.bradevio.ee.us.views.ListViewInScrowview;

import java.util.Date;
import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class ZhuangtiFragment extends BaseFragment {

	private int id;
	private FinalHttp http;
	private WebView ruleTx;
	/**
	 * Set only when the topic request succeeds with an OK code; share checks it for null before
	 * use.
	 */
	private Zhuanti zt;
	private FinalBitmap fb;
	private ImageView thumb;
	private Button share;
	private ZthdAdapter zadapter;
	private ListViewInScrowview lv;
	private ListViewInScrowview lv2;
	private HdListAdapter adapter;

	private TextView djsTips;

	private TextView djs;

	/**
	 * Holds the list the second adapter shows, so the click handler reads the same items by
	 * position.
	 */
	private List<Hd> hds;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Falls back to topic id 2 when the arguments carry no id.
		id = getArguments().getInt("id", 2);
		http = new FinalHttp();
		fb = FinalBitmap.create(mActivity);
	}

	public static ZhuangtiFragment getInstance(int ztid) {
		ZhuangtiFragment f = new ZhuangtiFragment();
		Bundle b = new Bundle();
		b.putInt("id", ztid);
		f.setArguments(b);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_zt, container, false);
		share = (Button) v.findViewById(R.id.share);
		thumb = (ImageView) v.findViewById(R.id.thumb);
		 lv = (ListViewInScrowview) v.findViewById(R.id.lv);
		 lv2 = (ListViewInScrowview) v.findViewById(R.id.lv2);
		ruleTx = (WebView) v.findViewById(R.id.webView1);
		 djsTips= (TextView) v.findViewById(R.id.djsTips);
		 djs= (TextView) v.findViewById(R.id.djs);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		bar.setTitle("专题");
		loadingShowFullScreen();
		AjaxParams params = new AjaxParams();
		// Only the first page of 15 entries is ever requested.
		params.put("ztid", id + "");
		params.put("Pageindex", "1");
		params.put("Pagecount", "15");
		http.get(Uris.ZT_LIST, params, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				loadingCancel();
				try {
					JSONObject obj = new JSONObject(t);
					String code = obj.optString("code");
					// A response without an OK code leaves the layout as inflated, shows no
					// message and leaves zt null.
					if (AppConfig.checkOK(code)) {
						ZtModel model = new ZtModel();
						zt = model.getEntity(obj);

						// 设置标题
						bar.setTitle(zt.getTitle());

						// Without a thumbnail, both the image and the share button are hidden, so
						// sharing is only reachable for topics that have one.
						if(zt.getThumb()==null||zt.getThumb().equals("")){
							thumb.setVisibility(View.GONE); 
							share.setVisibility(View.GONE); 
						}else{
							fb.display(thumb, zt.getThumb());
							share.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									share();
								}
							});
							// Gives the thumbnail focus, so focus starts at the top of the page
							// rather than on one of the lists below.
							thumb.setFocusable(true);
							thumb.setFocusableInTouchMode(true);
							thumb.requestFocus();
						}
						// Seconds since the epoch, compared with the topic's start and end values.
						// For example, with current 1000, start 1200 and end 5000, the last branch
						// runs and counts down to the start. With current 6000, only the ended
						// text is set and djs keeps its layout text.
						long current = new Date().getTime() / 1000;
					
							if (current > zt.getEnd()) {
								djsTips.setText("活动已结束");
							} else if (current > zt.getStart()) {
								djsTips.setText("活动已开始");
								djs.setText(StringUtils.timesLeft(current,
										zt.getEnd()));
							} else {
								djsTips.setText("即将开抢");
								djs.setText(StringUtils.timesLeft(current,
										zt.getStart()));
							}
						

						// 设置活动说明
						ruleTx.loadDataWithBaseURL(null, zt.getRemark(),
								"text/html", "utf-8", null);
						// An empty or missing Zthd list hides the first list entirely.
						if (zt.getPaks() == null || zt.getPaks().size() == 0) {
							lv.setVisibility(View.GONE);
						} else {
							zadapter = new ZthdAdapter(mActivity,
									zt.getPaks());
							lv.setAdapter(zadapter);
							lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long rowId) {
									// The position is used directly as the index into getPaks.
									zthdOnclick(zt.getPaks().get(position));
								}

							});
						}
						
						// 专题活动
						if (zt.getHds() ==null || zt.getHds().size() ==0) {
							lv2.setVisibility(View.GONE);
						} else {
							hds =zt.getHds();
							adapter = new HdListAdapter(mActivity,
									zt.getHds());
							lv2.setAdapter(adapter);
							lv2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							
								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long rowId) {
									Intent intent = new Intent(mActivity,
											HdxqActivity.class);
									// The detail screen receives the clicked activity's id and
									// type.
									intent.putExtra("id", hds.get(position).getId());
									intent.putExtra("type", hds.get(position)
											.getType());
									startActivity(intent);
								}
							});
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				loadingCancel();
				netErrorToast();
			}

		});
	}

	/**
	 * Requires a stored uid, otherwise opens LoginActivity. With a uid, it asks ZT_CY whether the
	 * user may join this Zthd. An OK code opens HdAlipayActivity with the item's title, id and
	 * price, a quantity of 1 and type 1. Any other code shows the server's msg in a dialog.
	 */
	private void zthdOnclick(Zthd zthd) {
		String uid = LoginUtil
				.getInstance().getUid(mActivity);
		if (uid.equals("")) {
			Intent intent = new Intent(mActivity, LoginActivity.class);
			startActivity(intent);
		} else {
			AjaxParams params = new AjaxParams();
			params.put("hdid", zthd.getId() + "");
			params.put("uid", uid);
			http.get(Uris.ZT_CY, params, new AjaxCallBack<String>() {
				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					try {
						JSONObject obj = new JSONObject(t);
						String code = obj.optString("code");
						if (AppConfig.checkOK(code)) {
							Intent intent = new Intent(mActivity,HdAlipayActivity.class);
							intent.putExtra("title", zthd.getTitle());
							intent.putExtra("id", zthd.getId());
							intent.putExtra("price", zthd.getPrice());
							intent.putExtra("onenum", 1);
							intent.putExtra("type",1);
							startActivity(intent);
						} else {
							// getString throws when msg is missing; the catch below then shows the
							// network error toast instead.
							SimpleDialog.showAlertDialog(mActivity, "参与失败",
									obj.getString("msg"), "确定");
						}
					} catch (JSONException e) {
						e.printStackTrace();
						netErrorToast();
					}
				}
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					netErrorToast();
				}
			});
		}
	}

	/**
	 * Does nothing until the topic has loaded. The share uses fixed text and the topic thumbnail
	 * as its image. Any exception while building or showing the share panel is only logged.
	 */
	private void share() {
		if (zt != null) {
			try {
				OnekeyShare oks = new OnekeyShare();
				oks.setNotification(R.drawable.ic_launcher,
						mActivity.getString(R.string.app_name));
				oks.setTitle("优享团专题");
				oks.setText("发现这个优享团很不错哦！ 你也来看看呗。 福袋活动 http://www.shop.example/download/app.shtml #优享团#");
				oks.setImageUrl(zt.getThumb());
				oks.setUrl("http://www.shop.example/download/app.shtml");
				oks.setSilent(true);

				// OnekeyShare calls this while preparing content for the chosen platform. Here it
				// only reports the share to the server; the share parameters are left unchanged.
				oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
					@Override
					public void onShare(Platform platform,
							Platform.ShareParams paramsToShare) {
						sendShare();
					}

				});
				oks.show(mActivity);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Reports a share to HD_SHARE and shows a success or failure dialog from the returned code.
	 * Without a stored uid it opens LoginActivity instead. When the topic has no Zthd items,
	 * nothing is sent.
	 */
	private void sendShare() {
		String uid = LoginUtil
				.getInstance().getUid(mActivity);
		if (uid.equals("")) {
			Intent intent = new Intent(mActivity, LoginActivity.class);
			startActivity(intent);
		} else if (zt.getPaks() != null && zt.getPaks().size() > 0) {
			AjaxParams params = new AjaxParams();
			// Only the first Zthd item's id is reported, whichever item the user was viewing.
			params.put("hdid", zt.getPaks().get(0).getId() + "");
			params.put("uid", uid);
			http.get(Uris.HD_SHARE, params, new AjaxCallBack<String>() {
				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					try {
						JSONObject obj = new JSONObject(t);
						String code = obj.optString("code");
						if (AppConfig.checkOK(code)) {
							SimpleDialog.showAlertDialog(mActivity, null,
									"分享成功", "确定");
						} else {
							SimpleDialog.showAlertDialog(mActivity, null,
									"分享失败", "确定");
						}
					} catch (JSONException e) {
						e.printStackTrace();
						netErrorToast();
					}
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					netErrorToast();
				}
			});
		}
	}
}
