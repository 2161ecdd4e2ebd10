/*
 * Shows one activity's detail page, built from a JSON string handed in through the fragment
 * arguments, and lets the user join, favorite or share it. getInstance stores type and json,
 * onCreate reads them back, and onCreateView binds every view before calling afterViews, which
 * parses the JSON into an Hdxq and fills the page. The parsed hdxq, id and type are shared state
 * that the buy, favorite and share paths read later. Joining goes through buyOnClickListener, then
 * buy, then one of three routes: a payment screen, buyYxm or buyPthd. Successful server calls
 * broadcast BROAD_UPDATE_MINE so other screens can refresh.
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.bradevio.ee.us.R;
import com.bradevio.ee.us.adapter.CommentsAdapter;
import com.bradevio.ee.us.adapter.HdListAdapter;
import com.bradevio.ee.us.adapter.RateingImgAdapter;
import com.bradevio.ee.us.beans.Comment;
import com.bradevio.ee.us.beans.Hd;
import com.bradevio.ee.us.beans.Hdxq;
import com.bradevio.ee.us.config.AppConfig;
import com.bradevio.ee.us.config.LoginUtil;
import com.bradevio.ee.us.config.Uris;
import com.bradevio.ee.us.model.HdxqModel;
import com.bradevio.ee.us.util.IPositive;
import com.bradevio.ee.us.util.SimpleDialog;
import com.bradevio.ee.us.util.StringUtils;
import com.bradevio.ee.us.util.Util;
import com.bradevio.ee.us.views.ListViewInScrowview;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class HdxqFragment2 extends BaseFragment {

	private FinalHttp http;
	private PullToRefreshScrollView pullScrollview;
	private ImageView thumb;
	private ImageView rateingImg;
	private TextView price, unit, title, desc, count, stock, ratingNum,
			commentsCount;
	private WebView webView;

	/**
	 * Starts as the type from the arguments, which decides how afterViews unwraps the JSON.
	 * afterViews then overwrites it with the parsed activity's own type, and later branches in buy
	 * and collect use that value.
	 */
	private int type = 0;
	private Button buy;

	private HdxqActivity activity;

	private LinearLayout comLayout, sugsLayout;
	private ListViewInScrowview cLv, sLv;
	private TextView vip;

	private String json;
	private Hdxq hdxq;
	private int id;

	private FinalBitmap fb;
	private Bitmap loadingBitmap;
	private Bitmap failedBitmap;
	private CommentsAdapter commentsAdapter;
	private ArrayList<Comment> comments;
	private HdListAdapter sugsAdapter;
	private List<Hd> sugs;

	/**
	 * Must run only after onCreateView has bound every view field, because it writes to all of
	 * them. A JSONException leaves the page partly filled and shows a network-error toast.
	 */
	void afterViews() {

		fb = FinalBitmap.create(mActivity);

		loadingBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.thumb_loading);
		failedBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.thumb_failed);

		JSONObject obj;
		try {
			// A type 4 payload wraps the activity object under "info", while other types are the
			// activity object itself.
			if (type == 4)
				obj = new JSONObject(json).optJSONObject("info");
			else
				obj = new JSONObject(json);

			hdxq = new HdxqModel().getPictops(obj);

			// From here on, id and type come from the server data rather than from the arguments.
			id = hdxq.getId();
			type = hdxq.getType();
			fb.display(thumb, hdxq.getThumb(), loadingBitmap, failedBitmap);

			// Unit 0 shows the price unchanged next to the coin label. Any other unit treats the
			// price as hundredths of a yuan, so a price of 1999 is shown as 19.99.
			if (hdxq.getUnit() == 0) {
				unit.setText("新中币");
				price.setText("" + hdxq.getPrice());
			} else {
				unit.setText("元");
				double np = Math.round(hdxq.getPrice()) / 100d;
				price.setText("" + np);
			}

			title.setText(hdxq.getTitle());
			desc.setText(hdxq.getDesc());

			count.setText("" + hdxq.getCount());
			// Current time in seconds, so hdxq.getEnd() is compared as epoch seconds. Once the end
			// has passed the label reads as expired; before that it shows the remaining time.
			long current = new Date().getTime() / 1000;
			if (current > hdxq.getEnd()) {
				stock.setText("已过期");
			} else {
				stock.setText(StringUtils.timesLeft(current, hdxq.getEnd()));
			}

			// Status 1 is the only case that attaches buyOnClickListener, so the button does
			// nothing for every other status and for unknown codes, which keep the layout's
			// default text.
			switch (hdxq.getStatus()) {
			case 0:
				buy.setText("未开始");
				break;
			case 1:// 可以购买
				buy.setText("立刻参与");
				buy.setOnClickListener(buyOnClickListener);
				break;
			case 2:
				buy.setText("报名结束");
				break;
			case 3:
				buy.setText("活动结束");
				break;
			case 4:
				buy.setText("无效活动");
				break;
			case 5:
				buy.setText("开奖中");
				break;
			case 6:
				buy.setText("已开奖");
				break;
			}

			if (hdxq.isVip()) {
				vip.setVisibility(View.VISIBLE);
			} else {
				vip.setVisibility(View.GONE);
			}

			rateingImg.setBackgroundResource(RateingImgAdapter
					.getRatingImg(hdxq.getRating()));
			ratingNum.setText(hdxq.getRating() + "分");

			commentsCount.setText(hdxq.getCommentsCount() + "人评价");
			commentsCount.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Reads the field at click time, after afterViews has replaced it with the
					// parsed type, so type 4 activities never open the comment list.
					if (type != 4) {
						BaseFragment clFragment = CommentsListFrament
								.getInstance(hdxq.getId(), hdxq.getTitle(),
										hdxq.getIcon(), hdxq.getRating());
						pop(clFragment);
					}

				}
			});

			// Adds width="100%" to every img tag so pictures fit the WebView width; for example,
			// <img src=a> becomes <img width="100%" src=a>. A null content would throw here.
			webView.loadDataWithBaseURL(null,
					hdxq.getContent().replace("<img", "<img width=\"100%\""),
					"text/html", "utf-8", null);

			comments = hdxq.getComments();
			// The comment section is hidden when the list is null or empty, and the same rule
			// applies to the suggestions below.
			if (comments != null && comments.size() != 0) {
				commentsAdapter = new CommentsAdapter(mActivity, comments);
				cLv.setAdapter(commentsAdapter);
			} else
				comLayout.setVisibility(View.GONE);

			sugs = hdxq.getSugs();
			if (sugs != null && sugs.size() != 0) {
				sugsAdapter = new HdListAdapter(mActivity, sugs);
				sLv.setAdapter(sugsAdapter);
				sLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Position indexes straight into sugs, the list given to the adapter, and
						// each suggestion opens in a new HdxqActivity by its id and type.
						Hd tSug = sugs.get(position);
						Intent intent = new Intent(mActivity,
								HdxqActivity.class);
						intent.putExtra("id", tSug.getId());
						intent.putExtra("type", tSug.getType());
						startActivity(intent);
					}
				});
			} else
				sugsLayout.setVisibility(View.GONE);
			// Only a favority value of 1 counts as favorited; invalidateOptionsMenu rebuilds the
			// menu so the star icon matches.
			isFav = hdxq.getFavority() == 1;
			mActivity.invalidateOptionsMenu();
			// Scrolls back to the top and gives focus to the thumbnail so the page opens at its
			// header and not at the WebView or a list further down.
			pullScrollview.getRefreshableView().scrollTo(0, 0);
			pullScrollview.getRefreshableView().smoothScrollTo(0, 0);
			thumb.setFocusable(true);
			thumb.setFocusableInTouchMode(true);
			thumb.requestFocus();
		} catch (JSONException e) {
			e.printStackTrace();
			netErrorToast();
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast requires the fragment to be hosted by HdxqActivity; pull-to-refresh and the VIP
		// dialog call methods on it.
		activity = (HdxqActivity) getSherlockActivity();
		Bundle args = getArguments();
		json = args.getString("json");
		type = args.getInt("type", 0);
		http = new FinalHttp();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_hddetail_v2, container,
				false);
		pullScrollview = (PullToRefreshScrollView) v
				.findViewById(R.id.pullScrollview);
		thumb = (ImageView) v.findViewById(R.id.thumb);
		rateingImg = (ImageView) v.findViewById(R.id.rateingImg);
		price = (TextView) v.findViewById(R.id.price);
		unit = (TextView) v.findViewById(R.id.unit);
		title = (TextView) v.findViewById(R.id.title);
		desc = (TextView) v.findViewById(R.id.desc);
		count = (TextView) v.findViewById(R.id.count);
		stock = (TextView) v.findViewById(R.id.stock); // 剩余时间
		ratingNum = (TextView) v.findViewById(R.id.ratingNum);
		commentsCount = (TextView) v.findViewById(R.id.commentsCount);
		webView = (WebView) v.findViewById(R.id.webView);
		comLayout = (LinearLayout) v.findViewById(R.id.comsLayout);
		sugsLayout = (LinearLayout) v.findViewById(R.id.sugsLayout);
		cLv = (ListViewInScrowview) v.findViewById(R.id.commentsList);
		sLv = (ListViewInScrowview) v.findViewById(R.id.sugsList);
		vip = (TextView) v.findViewById(R.id.vip);
		buy = (Button) v.findViewById(R.id.buy);

		// Pulling down asks the host activity to reload, which is expected to supply new data;
		// this fragment does not fetch anything itself.
		pullScrollview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

			@Override
			public void onRefresh(
					PullToRefreshBase<android.widget.ScrollView> refreshView) {
				activity.refresh();
			}
		});

		// Called last, once every field above is bound.
		afterViews();
		return v;
	}

	@Override
	public void onResume() {
		super.onResume();
		bar.setTitle("活动详情");
	}

	/**
	 * Not logged in (empty uid) goes to login. VIP activities are limited to member types "10",
	 * "11", "4" and "6"; other members get a dialog whose confirm button runs vipIPositive.
	 */
	View.OnClickListener buyOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			String uid = LoginUtil.getInstance().getUid(mActivity);
			if (uid.equals("")) {
				Intent intent = new Intent(mActivity, LoginActivity.class);
				startActivity(intent);
			} else {
				if (hdxq.isVip()) {
					String mtype = LoginUtil.getInstance()
							.getMType(mActivity);
					if (mtype.equals("10") || mtype.equals("11")
							|| mtype.equals("4") || mtype.equals("6")) {
						buy(hdxq, uid);
					} else
						SimpleDialog.showAlertDialog(mActivity, "参与失败",
								"该活动需要vip会员才能参与，您可以先参加红筹活动成为红筹VIP会员",
								"确定", vipIPositive, "取消", nullIPositive);
				} else
					buy(hdxq, uid);
			}
		}
	};

	private void buy(final Hdxq hdxq, String uid) {

		// Tag 7 activities need the stored real name, phone and ID number all non-empty. If any is
		// missing, a dialog leads to MemberinfoAddActivity and the join stops here.
		if (hdxq.getTag() == 7) {
			String sr = LoginUtil.getInstance().getRealname(mActivity);
			String sp = LoginUtil.getInstance().getPhone(mActivity);
			String sidn = LoginUtil.getInstance().getIdn(mActivity);

			if (sr.equals("") || sp.equals("") || sidn.equals("")) {
				SimpleDialog.showAlertDialog(mActivity, "友情提示",
						"您的个人资料填写不全，请先补全您的个人信息~", "确定", new IPositive() {

							@Override
							public void onClicked() {
								Intent mIntent = new Intent(mActivity,
										MemberinfoAddActivity.class);
								mIntent.putExtra("thumb", hdxq.getThumb());
								startActivity(mIntent);
							}
						});
				return;
			}
		}

		// Unit 1 means paying with money, so price, per-unit number and dyq count go to the
		// payment screen. Other units join directly, with type 4 using the signed request and all
		// others the plain one.
		if (hdxq.getUnit() == 1) {// 用钱买
			Intent intent = new Intent(mActivity, HdAlipayActivity.class);
			intent.putExtra("title", hdxq.getTitle());
			intent.putExtra("id", hdxq.getId());
			intent.putExtra("price", hdxq.getPrice());
			intent.putExtra("onenum", hdxq.getOnenum());
			intent.putExtra("type", type);
			intent.putExtra("dyqnum", hdxq.getDyq());
			startActivity(intent);
		} else {
			if (type == 4) {
				buyYxm(uid);
			} else {
				buyPthd(uid);
			}
		}
	}

	private void buyPthd(String uid) {

		AjaxParams params = new AjaxParams();

		params.put("uid", uid);
		params.put("id", id + "");

		// Reuses the stored device identifier unless it is null, empty or starts with "35", in
		// which case a new one from Util.getUniqueId is generated and stored for later requests.
		String iden = LoginUtil.getInstance().getIden(mActivity);
		if (iden == null || iden.equals("") || iden.startsWith("35")) {
			iden = Util.getUniqueId(mActivity);
			LoginUtil.getInstance().setIden(mActivity, iden);
		}
		params.put("iden", iden);

		http.get(Uris.HDCY, params, new AjaxCallBack<String>() {

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				loadingCancel();
				try {
					JSONObject obj = new JSONObject(t);

					String code = obj.optString("code");
					// On success the mine-screen update is broadcast before the success screen
					// opens, and the server's "info" is passed to it as its JSON. A failure code
					// shows the server's "msg"; unparsable replies are only logged.
					if (AppConfig.checkOK(code)) {
						Intent uiupdate = new Intent(
								AppConfig.BROAD_UPDATE_MINE);
						mActivity.sendBroadcast(uiupdate);

						Intent successIntent = new Intent(mActivity,
								HdSuccessActivity.class);
						successIntent.putExtra("title", hdxq.getTitle());
						successIntent.putExtra("json",
								obj.optString("info"));
						successIntent.putExtra("type", hdxq.getType());
						startActivity(successIntent);

					} else
						SimpleDialog.showAlertDialog(mActivity, "参与失败",
								obj.optString("msg"), "确定", nullIPositive);
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				loadingCancel();
				netErrorToast();
			};

		});

	}

	/**
	 * type 为 4 的活动参与，请求参数带 md5 签名
	 */
	private void buyYxm(String uid) {
		String iden = LoginUtil.getInstance().getIden(mActivity);
		// Same identifier rule as buyPthd, so both join paths send the same iden.
		if (iden == null || iden.equals("") || iden.startsWith("35")) {
			iden = Util.getUniqueId(mActivity);
			LoginUtil.getInstance().setIden(mActivity, iden);
		}
		// The sign is md5 of a fixed prefix joined to md5 of "hdid=<id>&uid=<uid>&iden=<iden>",
		// and the same three values then fill the URL path, so both must use identical id, uid and
		// iden.
		String mdstr = "hdid=" + id + "&uid=" + uid + "&iden=" + iden;
		mdstr = Util.md5Encryption("SIGN_SALT_PLACEHOLDER"
				+ Util.md5Encryption(mdstr));
		String url = "http://api.example/datapi/yxcode/create/hdid/{hdid}/uid/{uid}/iden/{iden}/sign/{sign}"
				.replace("{hdid}", id + "").replace("{uid}", uid)
				.replace("{iden}", iden).replace("{sign}", mdstr);
		http.get(url, new AjaxCallBack<String>() {

			public void onSuccess(String t) {
				super.onSuccess(t);
				loadingCancel();
				try {
					JSONObject obj = new JSONObject(t);
					String code = obj.optString("code");
					if (AppConfig.checkOK(code)) {
						Intent successIntent = new Intent(mActivity,
								HdSuccessActivity.class);
						successIntent.putExtra("title", hdxq.getTitle());
						successIntent.putExtra("json", obj.optString("info"));
						successIntent.putExtra("type", hdxq.getType());
						startActivity(successIntent);

						Intent uiupdate = new Intent(AppConfig.BROAD_UPDATE_MINE);
						mActivity.sendBroadcast(uiupdate);

						// Unlike buyPthd, this path also calls back() after opening the success
						// screen.
						back();
					} else
						SimpleDialog.showAlertDialog(mActivity, "参与失败",
								obj.optString("msg"), "确定", nullIPositive);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			};
		});
	}

	/**
	 * Decides the menu icon and whether collect sends 1 (add) or 0 (remove); it is flipped only
	 * after the server confirms.
	 */
	boolean isFav = false;

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Both items always show as icons. The favorite icon is picked from isFav each time
		// invalidateOptionsMenu rebuilds the menu.
		menu.add(0, R.id.fav, 0, "收藏")
				.setIcon(
						isFav ? R.drawable.ic_favorite_on
								: R.drawable.ic_favorite)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		menu.add(0, R.id.share, 1, "分享")
				.setIcon(R.drawable.abs__ic_menu_share_holo_dark)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Until afterViews has parsed hdxq, both items are passed on to the superclass instead of
		// acting.
		if (hdxq != null)
			switch (item.getItemId()) {
			case R.id.fav:
				collect();
				return true;
			case R.id.share:
				share();
				return true;
			}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Builds a silent one-key share with the title, description and download link. Each time the
	 * content callback runs it calls sendShare to report the share to the server. Any exception
	 * while building or showing it is swallowed.
	 */
	private void share() {
		if (hdxq != null) {
			try {
				OnekeyShare oks = new OnekeyShare();
				oks.setNotification(R.drawable.ic_launcher,
						mActivity.getString(R.string.app_name));
				oks.setTitle(hdxq.getTitle());
				oks.setText(hdxq.getTitle() + ":" + hdxq.getDesc()
						+ "http://www.app.example/download/yxtapp.shtml "
						+ "@示例商户 #优享团#");
				oks.setImageUrl(hdxq.getThumb());
				oks.setUrl("http://www.app.example/download/yxtapp.shtml");
				oks.setSilent(true);
				oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {

					@Override
					public void onShare(Platform platform,
							Platform.ShareParams paramsToShare) {
						sendShare();
					}
				});
				oks.show(getActivity());
			} catch (Exception e) {
			}
		}

	}

	private void collect() {
		String uid = LoginUtil.getInstance().getUid(mActivity);
		// A missing login starts the login flow instead of sending the request.
		if (uid == null || uid.equals("")) {
			logining();
			return;
		}

		String favority;
		// The requested value is the opposite of the current state, for example isFav false sends
		// favority "1".
		if (isFav) {
			favority = "0";
		} else {
			favority = "1";
		}

		String url = "";
		// Type 4 fills uid, id and favority into a fixed URL template; other types send the same
		// three values as a query string on Uris.UPDATE_FAV.
		if (type == 4) {
			url = "http://api.example/datapi/favority/update?uid={hdid}&id={id}&favority={favority}"
					.replace("{hdid}", uid).replace("{id}", id + "")
					.replace("{favority}", favority);
		} else {
			AjaxParams params = new AjaxParams();
			params.put("uid", uid);
			params.put("favority", favority);
			params.put("id", id + "");
			url = Uris.UPDATE_FAV + "?" + params.toString();
		}

		loadingShow(isFav ? "删除收藏中..." : "添加收藏中...");
		http.get(url, new AjaxCallBack<String>() {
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
					JSONObject obj = new JSONObject(t);
					String code = obj.optString("code");
					// Only a confirmed code flips isFav, shows a toast for the new state, redraws
					// the menu and broadcasts the update. Any failure, parsing included, leaves
					// isFav unchanged.
					if (AppConfig.checkOK(code)) {
						isFav = !isFav;
						Toast.makeText(mActivity,
								isFav ? "收藏活动成功！" : "取消收藏成功！",
								Toast.LENGTH_LONG).show();
						mActivity.invalidateOptionsMenu();
						Intent uiupdate = new Intent(
								AppConfig.BROAD_UPDATE_MINE);
						mActivity.sendBroadcast(uiupdate);
					} else
						SimpleDialog.showAlertDialog(mActivity, "操作失败",
								obj.optString("msg"), "确定", nullIPositive);
				} catch (Exception e) {
					netErrorToast();
				}
			}
		});
	}

	/**
	 * Fragment arguments travel with the fragment, so type and json are still there when the
	 * system recreates it and onCreate reads them again.
	 */
	public static HdxqFragment2 getInstance(int type, String json) {
		HdxqFragment2 fragment = new HdxqFragment2();
		Bundle args = new Bundle();
		args.putInt("type", type);
		args.putString("json", json);
		fragment.setArguments(args);
		return fragment;
	}

	private void sendShare() {
		String uid = LoginUtil.getInstance().getUid(mActivity);
		// Reporting a share needs a login; an empty uid opens login instead. The result is shown
		// as a success or failure dialog, and network failures are passed to the superclass only.
		if (uid.equals("")) {
			Intent intent = new Intent(mActivity, LoginActivity.class);
			startActivity(intent);
		} else {
			AjaxParams params = new AjaxParams();
			params.put("hdid", hdxq.getId() + "");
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
						} else
							SimpleDialog.showAlertDialog(mActivity, null,
									"分享失败", "确定");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
				}

			});
		}

	}

	/**
	 * Runs when the user confirms the VIP dialog and hands control to the host activity's refresh
	 * with the value 43.
	 */
	private IPositive vipIPositive = new IPositive() {

		@Override
		public void onClicked() {
			activity.refresh(43);
		}
	};
}
