/*
 * Shows the account screen, switching between a logged-out panel with a login button and a
 * logged-in panel filled from a member-info request. getProfile is the single refresh entry: it
 * reads the login flag and, when logged in, calls getNetProfile, whose callback writes the member
 * fields back into LoginUtil and fills the counters, avatar and four badge images. A refresh runs
 * when the activity is created, and also on pull-to-refresh or an update broadcast, both of which
 * go through the handler. Most click targets check login first and fall back to opening
 * LoginActivity.
 */
package com.bradevio.ee.us.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.bradevio.ee.us.R;
import com.bradevio.ee.us.beans.Member;
import com.bradevio.ee.us.config.AppConfig;
import com.bradevio.ee.us.config.LoginUtil;
import com.bradevio.ee.us.model.MemberModel;
import com.bradevio.ee.us.views.CircularImage;
import com.bradevio.ee.zxing.decoding.CaptureActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

// 账户管理界面
@EFragment(R.layout.account_unlogin)
public class UserAccountFragment extends BaseFragment {
	/**
	 * Image loader for the avatar; a new one is created on every onResume and it is read only in
	 * the request callback.
	 */
	private FinalBitmap fb;

	// 未登陆状态
	@ViewById
	LinearLayout unloginll;
	@ViewById
	Button login;

	/**
	 * Bound to the login button by its method name, and also called directly by the other handlers
	 * as their logged-out fallback, so changing it changes every guarded entry.
	 */
	@Click
	void loginClicked() {
		Intent intent = new Intent(getActivity(), LoginActivity.class);
		startActivity(intent);
	}

	@ViewById
	PullToRefreshScrollView pullScrollview;
	@ViewById
	RelativeLayout loginll;
	@ViewById
	CircularImage avatar;

	@ViewById
	LinearLayout orderLayout;
	@ViewById
	LinearLayout chargeHisLayout;
	@ViewById
	LinearLayout chargeLayout;
	@ViewById
	LinearLayout lotteryLayout;
	@ViewById
	LinearLayout exchangeLayout;

	@ViewById
	LinearLayout dyqLayout;
	@ViewById
	LinearLayout collects;
	@ViewById
	LinearLayout coupons;

	@ViewById
	LinearLayout zxkfLayout;
	@ViewById
	LinearLayout sjhzLayout;

	@ViewById
	LinearLayout settingLayout;

	@ViewById
	TextView numOrder;
	@ViewById
	TextView numCharges;
	@ViewById
	TextView numLottery;
	@ViewById
	TextView numDuihuan;
	@ViewById
	TextView coupon_count;
	@ViewById
	TextView username;
	@ViewById
	TextView collection_count;
	@ViewById
	TextView balance;

	@ViewById
	ImageView property1;
	@ViewById
	ImageView property2;
	@ViewById
	ImageView property3;
	@ViewById
	ImageView property4;

	@ViewById
	ImageView next;

	/**
	 * Opens account management without a login check; loginll is only made visible by getProfile
	 * when the user is logged in.
	 */
	@Click
	void loginllClicked() {
		Intent intent = new Intent(getActivity(), AccountManagerActivity.class);
		startActivity(intent);
	}

	/**
	 * Same guard as the layouts below: the login flag is read at click time, so a login made in
	 * another screen takes effect without a refresh.
	 */
	@Click
	void chargeHisLayoutClicked() {
		boolean isLogin = LoginUtil.getInstance().isLogin(mActivity);
		if (isLogin) {
			Intent intent = new Intent(mActivity, ChargeListActivity.class);
			startActivity(intent);
		} else {
			loginClicked();
		}
	}

	@Click
	void chargeLayoutClicked() {
		boolean isLogin = LoginUtil.getInstance().isLogin(mActivity);
		if (isLogin) {
			// The charge entry opens the scanner activity rather than a form.
			Intent intentsao = new Intent(mActivity, CaptureActivity.class);
			startActivity(intentsao);
		} else {
			loginClicked();
		}
	}

	@Click
	void lotteryLayoutClicked() {
		boolean isLogin = LoginUtil.getInstance().isLogin(mActivity);
		if (isLogin) {
			Intent intent = new Intent(mActivity, LotteryActivity.class);
			startActivity(intent);
		} else {
			loginClicked();
		}
	}

	@Click
	void orderLayoutClicked() {
		boolean isLogin = LoginUtil.getInstance().isLogin(mActivity);
		if (isLogin) {
			Intent intent = new Intent(mActivity, Hd2Activity.class);
			startActivity(intent);
		} else {
			loginClicked();
		}

	}

	@Click
	void exchangeLayoutClicked() {
		boolean isLogin = LoginUtil.getInstance().isLogin(mActivity);
		if (isLogin) {
			Intent intent = new Intent(mActivity, XzbDuihuanActivity.class);
			startActivity(intent);
		} else {
			loginClicked();
		}
	}

	@Click
	void collectsClicked() {
		boolean isLogin = LoginUtil.getInstance().isLogin(mActivity);
		if (isLogin) {
			Intent intent = new Intent(getActivity(), FavActivity.class);
			startActivity(intent);
		} else {
			loginClicked();
		}
	}

	/**
	 * Settings, like the two dial entries below, opens without a login check.
	 */
	@Click
	void settingLayoutClicked() {
		Intent intent = new Intent(getActivity(), SettingActivity.class);
		startActivity(intent);
	}

	@Click
	void zxkfLayoutClicked() {
		// ACTION_DIAL only opens the dialer with the number filled in; the user still has to place
		// the call.
		Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
				+ "4000000000"));
		startActivity(callIntent);
	}

	@Click
	void sjhzLayoutClicked() {
		Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
				+ "027-00000000"));
		startActivity(callIntent);
	}

	@Click
	void dyqLayoutClicked() {
		boolean isLogin = LoginUtil.getInstance().isLogin(mActivity);
		if (isLogin) {
			Intent intent = new Intent(getActivity(), DyqActivity.class);
			// DyqActivity receives type 0 in its extras.
			intent.putExtra("type", 0);
			startActivity(intent);
		} else {
			loginClicked();
		}
	}

	@Click
	void couponsClicked() {
		boolean isLogin = LoginUtil.getInstance().isLogin(mActivity);
		if (isLogin) {
			Intent intent = new Intent(getActivity(), YxmActivity_.class);
			startActivity(intent);
		} else {
			loginClicked();
		}
	}

	@AfterViews
	void afterViews() {
		// Runs once the views are injected and applies this fragment's action bar title and flags.
		setMyActionbar();
	}

	@Override
	public void onResume() {
		super.onResume();
		fb = FinalBitmap.create(mActivity);
	}

	// 处理Message的Handler
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Every message runs getProfile, whatever its what value; pull-to-refresh and the
			// broadcast both send what 0.
			getProfile();
		}
	};

	@Override
	public void onCreateOptionsMenu(Menu menu,
			com.actionbarsherlock.view.MenuInflater inflater) {

		// The notify item uses R.id.notify and the sign-in item the literal id 1001;
		// onOptionsItemSelected matches on these same ids, so both places must change together.
		menu.add(0, R.id.notify, 0, "通知")
				.setIcon(R.drawable.ic_notify)
				.setShowAsAction(
						MenuItem.SHOW_AS_ACTION_IF_ROOM);
		menu.add(0, 1001, 1, "签到")
				.setIcon(R.drawable.ic_sign_white)
				.setShowAsAction(
						MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);

	}

	/**
	 * Toggles the two panels from the stored login flag; when logged out no request is made and
	 * the logged-in panel keeps its last values hidden.
	 */
	private void getProfile() {
		boolean isLogin = LoginUtil.getInstance().isLogin(mActivity);
		if (isLogin) {
			unloginll.setVisibility(View.GONE);
			loginll.setVisibility(View.VISIBLE);

			// 请求网络，获取会员信息
			getNetProfile();

		} else {
			unloginll.setVisibility(View.VISIBLE);
			loginll.setVisibility(View.GONE);
		}
	}

	/**
	 * Sends a GET with the stored uid appended to the query as-is; the loading indicator shown
	 * here is hidden in both the success and failure callbacks.
	 */
	private void getNetProfile() {
		FinalHttp http = new FinalHttp();
		String uid = LoginUtil.getInstance().getUid(mActivity);
		loadingShow();
		Log.e("info", "http://api.example/datapi/user/" + "Yxmemberinfo?uid="
				+ uid);
		http.get("http://api.example/datapi/user/" + "Yxmemberinfo?uid=" + uid,
				new AjaxCallBack<String>() {

					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						loadingCancel();
						try {
							JSONObject obj = new JSONObject(t);
							MemberModel model = new MemberModel();
							// Member fields come from the "info" object of the response, parsed by
							// MemberModel.getPictops.
							Member member = model.getPictops(obj
									.optJSONObject("info"));

							// Stores the fetched fields back into LoginUtil, so other screens that
							// read it see the latest values; the login flag is set true again.
							LoginUtil.getInstance().setLogin(mActivity, true);
							LoginUtil.getInstance().setRealname(mActivity,
									member.getRealname());
							LoginUtil.getInstance().setIdn(mActivity,
									member.getIdnumber());
							LoginUtil.getInstance().setPhone(mActivity,
									member.getMobile());
							LoginUtil.getInstance().setMail(mActivity,
									member.getEmail());
							LoginUtil.getInstance().setUser(mActivity,
									member.getUsername());
							LoginUtil.getInstance().setMType(mActivity,
									member.getType());
							LoginUtil.getInstance().setUid(mActivity,
									member.getUid());

							username.setText(member.getUsername());
							balance.setText(member.getScore());
							// Appending an empty string turns each count into a String for
							// setText, which would treat a bare int as a resource id.
							coupon_count.setText(member.getYx() + "");
							collection_count.setText(member.getFav() + "");
							numCharges.setText(member.getCharges() + "");
							numLottery.setText(member.getLottery() + "");
							numOrder.setText(member.getOrders() + "");
							numDuihuan.setText(member.getBuy() + "");

							fb.display(avatar, member.getPic());

							// The member type string picks the drawables for the four badges. For
							// example, type "6" gives pu1, ye, vip and red1, while "0" or "1"
							// gives pu, ye1, vip1 and red1. The later separate ifs never overlap
							// with the else-if chain because each compares against a different
							// value. Any other type leaves the badges as the layout or the last
							// fetch set them.
							String property = member.getType();
							if (property.equals("11")) {
								property1
										.setBackgroundResource(R.drawable.pu1);
								property2
										.setBackgroundResource(R.drawable.ye);
								property3
										.setBackgroundResource(R.drawable.vip1);
								property4
										.setBackgroundResource(R.drawable.red);
							} else if (property.equals("10")) {
								property1
										.setBackgroundResource(R.drawable.pu1);
								property2
										.setBackgroundResource(R.drawable.ye1);
								property3
										.setBackgroundResource(R.drawable.vip1);
								property4
										.setBackgroundResource(R.drawable.red);
							} else if (property.equals("6")) {
								property1
										.setBackgroundResource(R.drawable.pu1);
								property2.setBackgroundResource(R.drawable.ye);
								property3.setBackgroundResource(R.drawable.vip);
								property4
										.setBackgroundResource(R.drawable.red1);
							} else if (property.equals("4")) {
								property1
										.setBackgroundResource(R.drawable.pu1);
								property2
										.setBackgroundResource(R.drawable.ye1);
								property3.setBackgroundResource(R.drawable.vip);
								property4
										.setBackgroundResource(R.drawable.red1);
							}

							if (property.equals("3")) {
								property1
										.setBackgroundResource(R.drawable.pu1);
								property2.setBackgroundResource(R.drawable.ye);
								property3
										.setBackgroundResource(R.drawable.vip1);
								property4
										.setBackgroundResource(R.drawable.red1);
							}

							if (property.equals("0") || property.equals("1")) {
								property1.setBackgroundResource(R.drawable.pu);
								property2
										.setBackgroundResource(R.drawable.ye1);
								property3
										.setBackgroundResource(R.drawable.vip1);
								property4
										.setBackgroundResource(R.drawable.red1);
							}
						} catch (JSONException e) {
							// A parse error is only printed; the panel keeps its previous values
							// and no toast is shown.
							e.printStackTrace();
						} finally {
							// Runs whether parsing succeeded or not; the isRefreshing check skips
							// this for requests started from onActivityCreated or the broadcast,
							// where no pull is in progress.
							if (pullScrollview != null
									&& pullScrollview.isRefreshing()) {
								pullScrollview.onRefreshComplete();
							}
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						// Failure hides the loader and ends any pull in progress, then shows the
						// network error toast.
						super.onFailure(t, errorNo, strMsg);
						loadingCancel();
						if (pullScrollview != null
								&& pullScrollview.isRefreshing()) {
							pullScrollview.onRefreshComplete();
						}
						netErrorToast();
					}
				});

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Returns true for the two handled ids and leaves every other item to the superclass.
		boolean ret = false;
		int id = item.getItemId();
		if (id == R.id.notify) {
			Intent intent = new Intent(mActivity, NotifyActivity.class);
			startActivity(intent);
			ret = true;
		} else if (id == 1001) {

			boolean isLogin = LoginUtil.getInstance().isLogin(mActivity);
			if (isLogin) {
				Intent intent = new Intent(mActivity, SigninActivity.class);
				startActivity(intent);
			} else {
				loginClicked();// 未登录
			}

			ret = true;
		} else {
			ret = super.onOptionsItemSelected(item);
		}

		return ret;
	};

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The first profile load runs here, then the receiver is registered on the activity and
		// stays registered until onDestroy.
		getProfile();
		uiBroadcast = new UiupdateBroadcast();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(AppConfig.BROAD_UPDATE_MINE);
		// Registered on mActivity, so onDestroy must unregister from the same activity.
		mActivity.registerReceiver(uiBroadcast, intentFilter);
		pullScrollview
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

					@Override
					public void onRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						boolean isLogin = LoginUtil.getInstance().isLogin(
								mActivity);
						if (isLogin) {
							// Going through the handler runs getProfile, whose request callbacks
							// end the refresh.
							handler.sendEmptyMessage(0);
						} else {
							// Logged out there is no request to end the refresh, so it is
							// completed here at once.
							pullScrollview.onRefreshComplete();
						}
					}
				});
	}

	/**
	 * Reacts only to BROAD_UPDATE_MINE and posts the same message as pull-to-refresh.
	 */
	class UiupdateBroadcast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(AppConfig.BROAD_UPDATE_MINE)) {
				// 个人信息页面更新
				handler.sendEmptyMessage(0);
			}
		}
	}

	private UiupdateBroadcast uiBroadcast;

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The null check covers a destroy that happens before onActivityCreated created the
		// receiver.
		if (uiBroadcast != null) {
			mActivity.unregisterReceiver(uiBroadcast);
		}
	}

	@Override
	public void setMenuVisibility(boolean menuVisible) {
		// Hides the root view whenever this fragment's menu is hidden and shows it when the menu
		// is shown.
		super.setMenuVisibility(menuVisible);
		if (getView() != null)
			getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);

		// Reapplies the action bar setup each time the fragment becomes visible; bar may still be
		// null if this is called before it is set.
		if (menuVisible && bar != null) {
			setMyActionbar();
		}
	}

	private void setMyActionbar() {

		// Requires bar to be set; this turns off home, logo and custom views and shows only the
		// title.
		bar.setDisplayHomeAsUpEnabled(false);
		bar.setDisplayShowCustomEnabled(false);
		bar.setDisplayShowTitleEnabled(true);

		bar.setDisplayShowHomeEnabled(false);
		bar.setDisplayUseLogoEnabled(false);
		bar.setTitle("我的");
	}

}
