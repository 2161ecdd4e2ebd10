/*
 * Shows an order for one activity item, lets the user pick a quantity and a coupon, then creates
 * the order on the server and pays it through the Alipay SDK. Price, per-order limit, type and
 * coupon count arrive as Intent extras in onCreate. onResume renders the totals, and the quantity
 * buttons and the coupon result keep number, tp and needPay in step. Tapping buy asks the server
 * for a trade string and hands it to AliPay on a worker thread. mHandler receives the outcome on
 * the UI thread, showing success or releasing a used coupon on failure.
 */
package com.bradevio.ee.us.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.view.MenuItem;
import com.alipay.android.app.sdk.AliPay;
import com.bradevio.ee.us.R;
import com.bradevio.ee.us.alipay.Result;
import com.bradevio.ee.us.beans.Dyq;
import com.bradevio.ee.us.config.AppConfig;
import com.bradevio.ee.us.config.LoginUtil;
import com.bradevio.ee.us.config.Uris;
import com.bradevio.ee.us.model.DyqListModel;
import com.bradevio.ee.us.util.IPositive;
import com.bradevio.ee.us.util.SimpleDialog;
import com.bradevio.ee.us.util.Util;

import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活动支付
 */
public class HdAlipayActivity extends BaseActivity {
	private TextView title;
	private TextView price;
	private TextView num;
	private TextView numtips;
	private TextView total;
	private TextView phone;
	private TextView next;
	private TextView needpayTx;
	private TextView dyq;

	/**
	 * Message code that routes the Alipay result from the worker thread to mHandler.
	 */
	private static final int RQF_PAY = 1;

	/**
	 * Quantity currently ordered; it starts at 1 and the cut and plus buttons keep it between 1
	 * and on.
	 */
	private int number = 1;

	private Button buy;
	private Button cut;
	private Button plus;

	/**
	 * Unit price as an integer from the extras, shown divided by 100; for example 1990 shows as
	 * 19.9.
	 */
	private int p;
	private int id;
	/**
	 * Maximum quantity per order, taken from the onenum extra.
	 */
	private int on;
	private int type;
	private int dyqNum;
	private String titleS;
	/**
	 * Chosen coupon id, -1 while none is chosen; the buy request sends coupon fields only when it
	 * differs from -1.
	 */
	private int dyid = -1;
	/**
	 * Value of the chosen coupon; it feeds needPay and decides whether a failed payment should
	 * release the coupon.
	 */
	private float dymoney = 0;
	private String phoneS;
	/**
	 * Label for the coupon row; onResume wires the coupon picker only when this is no longer the
	 * unavailable text.
	 */
	private String xdyq;
	/**
	 * Raw total number * p, while tp is its display value; for example 3 * 1990 = 5970 gives 59.7.
	 */
	private int totalNum;
	private float tp;
	private float needPay;

	private LinearLayout nameLayout;
	private EditText name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_hdpay_v2);
		bar.setDisplayShowTitleEnabled(true);
		bar.setDisplayShowCustomEnabled(false);
		bar.setDisplayUseLogoEnabled(false);
		bar.setHomeButtonEnabled(true);
		bar.setDisplayHomeAsUpEnabled(true);
		bar.setTitle("订单支付");
		title = (TextView) findViewById(R.id.title);
		price = (TextView) findViewById(R.id.price);
		num = (TextView) findViewById(R.id.number);
		numtips = (TextView) findViewById(R.id.most);
		total = (TextView) findViewById(R.id.total);
		phone = (TextView) findViewById(R.id.phone);
		next = (TextView) findViewById(R.id.next);
		needpayTx = (TextView) findViewById(R.id.needpayTx);
		dyq = (TextView) findViewById(R.id.dyq);
		buy = (Button) findViewById(R.id.buy);
		cut = (Button) findViewById(R.id.button1);
		plus = (Button) findViewById(R.id.button2);
		// 设置购买者信息
		nameLayout = (LinearLayout) findViewById(R.id.nameLayout);
		name = (EditText) findViewById(R.id.name);

		buy.setOnClickListener(buyClickListener);
		cut.setOnClickListener(cutListener);
		plus.setOnClickListener(plusListener);
		next.setOnClickListener(nextListener);
		Intent intent = getIntent();
		titleS = intent.getStringExtra("title");
		id = intent.getIntExtra("id", 0);
		p = intent.getIntExtra("price", 1);
		on = intent.getIntExtra("onenum", 1);
		type = intent.getIntExtra("type", 0);
		dyqNum = intent.getIntExtra("dyqnum", 0);
		// Type 4 orders never query coupons, so the row stays unavailable; other types start
		// unavailable until getDyqNums finds an unused coupon.
		if (this.type == 4) {
			xdyq = "不可用";
		} else {
			xdyq = "不可用";
			getDyqNums();
		}
		// The buyer name row is visible only for activity id 43, though the name field's text is
		// sent with every order.
		if (this.id != 43) {
			nameLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		bar.setTitle("订单确认");
		// Runs on every resume, so the phone number and totals reflect the current stored phone
		// and any coupon picked while away.
		phoneS = LoginUtil.getInstance().getPhone(this);
		title.setText(titleS);
		double np = Math.round(p) / 100.0;
		price.setText("" + np);
		num.setText("" + number);
		numtips.setText("最多" + on);
		totalNum = number * p;
		tp = (float) (Math.round(totalNum) / 100.0);
		total.setText("" + tp);
		// needPay is computed from tp and dymoney through Util.sub, the same step repeated by the
		// quantity buttons and the coupon result.
		needPay = Util.sub(tp, dymoney);
		needpayTx.setText(needPay + "元");
		dyq.setText(xdyq);
		phone.setText(phoneS);
		// The coupon row becomes clickable here only if getDyqNums has already finished; a later
		// response attaches the listener itself.
		if (type != 4 && !xdyq.equalsIgnoreCase("不可用")) {
			dyq.setOnClickListener(dyqClickListener);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		// 1201 is the request code dyqClickListener uses when opening DyqActivity.
		case 1201:
			if (resultCode == RESULT_OK) {
				// The picked coupon's value and id replace any earlier choice, and the amount due
				// is recomputed against the current total.
				dymoney = data.getExtras().getFloat("dymoney");
				dyid = data.getExtras().getInt("id", -1);

				needPay = Util.sub(tp, dymoney);
				xdyq = dymoney + "元";
				needpayTx.setText(needPay + "元");
				dyq.setText(xdyq);
			}
			break;
		default:
			break;
		}
	}

	View.OnClickListener dyqClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(HdAlipayActivity.this, DyqActivity.class);
			// Type 1 and the activity id go to DyqActivity, and the chosen coupon comes back
			// through onActivityResult.
			intent.putExtra("type", 1);
			intent.putExtra("hdid", id);
			Log.e("dyqClickListener", "hdid :" + id);
			startActivityForResult(intent, 1201);
		}
	};
	View.OnClickListener buyClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			final FinalHttp http = new FinalHttp();

			String iden = LoginUtil.getInstance().getIden(HdAlipayActivity.this);
			// http请求需加的参数
			if (iden == null || iden.equals("") || iden.startsWith("35")) { // 第一次没有个体标志iden，存下来
				iden = Util.getUniqueId(HdAlipayActivity.this);
				LoginUtil.getInstance().setIden(HdAlipayActivity.this, iden);
			}

			String url;

			String nameS = name.getText().toString();
			String tempPhone = LoginUtil.getInstance().getPhone(HdAlipayActivity.this);
			String tempUid = LoginUtil.getInstance().getUid(HdAlipayActivity.this);
			AjaxParams params = new AjaxParams();

			// Type 4 orders use a path-style URL whose sign segment is an MD5 of the salt followed
			// by the MD5 of the hdid, uid and iden query; these orders never carry coupon fields.
			if (HdAlipayActivity.this.type == 4) {// 红筹
				url = "http://pay.example/datapi/acti/ticket";
				String mdstr = "hdid=" + id + "&uid=" + tempUid + "&iden=" + iden;
				mdstr = Util.md5Encryption("SIGN_SALT_PLACEHOLDER" + Util.md5Encryption(mdstr));

				// Total is sent as the raw p * number, not the divided display value.
				String mdstr2 = "/hdid/" + id + "/Price/" + p
						+ "/Num/" + number + "/Total/" + (p * number) + "/Phone/" + tempPhone + "/uid/" + tempUid
						+ "/name/" + Uri.encode(nameS) + "/iden/" + iden;
				url += mdstr2 + "/sign/" + mdstr;

			} else {// 普通商品
				// Other orders send the same fields as query parameters, plus couponid and
				// couponmoney when a coupon is chosen.
				url = Uris.ALIPAY;
				params.put("hdid", HdAlipayActivity.this.id + "");
				params.put("Price", p + "");
				params.put("Num", HdAlipayActivity.this.number + "");
				params.put("Total", (p * number) + "");
				params.put("Phone", tempPhone);
				params.put("uid", tempUid);
				params.put("name", nameS);
				params.put("iden", iden);

				if (dyid != -1) {
					params.put("couponid", dyid + "");
					params.put("couponmoney", dymoney + "");
				}
			}

			Log.e("xx", url + "?" + params.toString());

			http.get(url, params, new AjaxCallBack<String>() {

				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					try {
						final JSONObject obj = new JSONObject(t);
						String code = obj.getString("code");

						// On success transno holds the order string for the SDK, and its single
						// quotes become double quotes before paying.
						if (AppConfig.checkOK(code)) {
							final String sno1 = obj.getString("transno").replace("'", "\"");
							// AliPay.pay blocks until the user finishes, so it runs on its own
							// thread and posts the result back through mHandler for UI work.
							final Thread rechargeThread = new Thread() {
								public void run() {
									AliPay alipay = new AliPay(HdAlipayActivity.this, mHandler);
									String result = alipay.pay(sno1);
									Message msg = new Message();
									msg.what = RQF_PAY;
									msg.obj = result;
									mHandler.sendMessage(msg);
								}
							};
							rechargeThread.start();
						} else if (obj.optString("msg").equals("该活动需要vip会员才能参与")) {// 未购买过vip，转vip页面
							SimpleDialog.showAlertDialog(HdAlipayActivity.this, "参与失败",
									"该活动需要vip会员才能参与，您可以先参加红筹活动成为红筹VIP会员", "确定", new IPositive() {

										@Override
										public void onClicked() {
											Intent intent = new Intent(HdAlipayActivity.this, HdxqActivity.class);
											intent.putExtra("id", 43);
											intent.putExtra("type", 1);
											startActivity(intent);
											finish();
										}
									}, "取消", null);
						} else {
							SimpleDialog.showAlertDialog(HdAlipayActivity.this, "支付失败", obj.optString("msg"), "确定");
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
	};

	/**
	 * Runs on the thread that created the activity, where the dialogs, toast and broadcast below
	 * may be issued.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case RQF_PAY:
				Result result = new Result((String) msg.obj);
				// Only result code 9000 counts as success; it shows a dialog whose button closes
				// the screen, and it broadcasts AppConfig.BROAD_UPDATE_MINE.
				if (result.getResultCode() == 9000) {
					String dlmsg = "支付成功！\n您已经成功购买:" + titleS;
					SimpleDialog.showAlertDialog(HdAlipayActivity.this, "支付宝支付成功", dlmsg, "确定", new IPositive() {

						@Override
						public void onClicked() {
							finish();
						}
					});

					Intent uiupdate = new Intent(AppConfig.BROAD_UPDATE_MINE);
					sendBroadcast(uiupdate);
				} else {
					Toast.makeText(HdAlipayActivity.this, result.getResult(), Toast.LENGTH_SHORT).show();
					// Any other code shows the SDK's text and, when a coupon with a value was
					// applied, asks the server to release it through cancelDyq.
					if (dymoney > 0) {
						cancelDyq();
					}
				}
				break;
			}
		}
	};

	View.OnClickListener cutListener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			// The count is read back from the label, which always holds the last value set by
			// these buttons or by onResume.
			int inum = Integer.parseInt(num.getText().toString());
			// Stops at 1 and recomputes totals the same way as onResume; for example, going from 2
			// to 1 at p = 1990 shows 19.9.
			if (inum > 1) {
				inum--;
				number = inum;
				num.setText("" + inum);
				totalNum = p * inum;
				tp = (float) (Math.round(totalNum) / 100.0);
				total.setText("" + tp);
				needPay = Util.sub(tp, dymoney);
				needpayTx.setText(needPay + "元");
			}
		}
	};
	View.OnClickListener plusListener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			int inum = Integer.parseInt(num.getText().toString());
			// Stops at on, so with on = 1 this button has no effect.
			if (inum < on) {
				inum++;
				number = inum;

				num.setText("" + inum);
				totalNum = p * inum;

				tp = (float) (Math.round(totalNum) / 100.0);
				total.setText("" + tp);
				needPay = Util.sub(tp, dymoney);
				needpayTx.setText(needPay + "元");
			}
		}
	};

	/**
	 * Asks MY_DYQ for this user's coupons on the activity and counts those whose isuse is 0; if at
	 * least one exists, the row reads available and opens the picker.
	 */
	private void getDyqNums() {
		AjaxParams params = new AjaxParams();
		params.put("uid", LoginUtil.getInstance().getUid(this));
		params.put("hdid", "" + id);
		Log.e("url", Uris.MY_DYQ + "?" + params.toString());
		FinalHttp http = new FinalHttp();
		http.get(Uris.MY_DYQ, params, new AjaxCallBack<String>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				netErrorToast();
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				try {
					JSONObject obj = new JSONObject(t);
					JSONArray ja = obj.optJSONArray("info");
					DyqListModel dyqModel = new DyqListModel();
					List<Dyq> temps = dyqModel.getPictops(ja);
					int size = 0, len = temps.size();
					for (int i = 0; i < len; i++) {
						if (temps.get(i).getIsuse() == 0) {
							size++;
						}
					}
					if(size > 0){
						xdyq = "可用";
						dyq.setText(xdyq);
						dyq.setOnClickListener(dyqClickListener);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Sends the chosen couponid to HD_DYQ_STOP after a failed payment; the reply is only logged
	 * and a failure is ignored.
	 */
	private void cancelDyq() {
		AjaxParams params = new AjaxParams();
		params.put("uid", LoginUtil.getInstance().getUid(this));
		params.put("couponid", dyid + "");
		Log.e("url", Uris.HD_DYQ_STOP + "?" + params.toString());
		FinalHttp http = new FinalHttp();
		http.get(Uris.HD_DYQ_STOP, params, new AjaxCallBack<String>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				Log.e("qxdy", t);
			}

		});
	}

	/**
	 * The next label opens AccountManager2Activity with id 1234.
	 */
	View.OnClickListener nextListener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			Intent intent = new Intent(HdAlipayActivity.this, AccountManager2Activity.class);
			intent.putExtra("id", 1234);
			startActivity(intent);

		}
	};
}
