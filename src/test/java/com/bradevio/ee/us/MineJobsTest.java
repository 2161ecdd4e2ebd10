/*
 * Exercises the mine tab of MainActivity2, the sign-in calendar, the notice list, the settings
 * screens and the push test screen with Robolectric. Each test sets up member data through
 * TestSupport, starts activities with start and acts with tap, both of which wait for pending HTTP
 * before returning. Navigation is checked with next, which takes only the single next intent the
 * activity started. Every click that starts something must therefore be followed by exactly one
 * next or dial, in the same order. Login and member changes reach the mine tab through the
 * BROAD_UPDATE_MINE broadcast.
 */
package com.bradevio.ee.us;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.internal.view.menu.ActionMenuItem;
import com.bradevio.ee.us.adapter.CalendarAdapter;
import com.bradevio.ee.us.config.AppConfig;
import com.bradevio.ee.us.jpush.TestActivity;
import com.bradevio.ee.us.ui.AccountManagerActivity;
import com.bradevio.ee.us.ui.ChargeListActivity;
import com.bradevio.ee.us.ui.DyqActivity;
import com.bradevio.ee.us.ui.FavActivity;
import com.bradevio.ee.us.ui.Hd2Activity;
import com.bradevio.ee.us.ui.LoginActivity;
import com.bradevio.ee.us.ui.LotteryActivity;
import com.bradevio.ee.us.ui.MainActivity2;
import com.bradevio.ee.us.ui.NotifyActivity;
import com.bradevio.ee.us.ui.SettingActivity;
import com.bradevio.ee.us.ui.ShareSetActivity;
import com.bradevio.ee.us.ui.SigninActivity;
import com.bradevio.ee.us.ui.WebActivity;
import com.bradevio.ee.us.ui.XzbDuihuanActivity;
import com.bradevio.ee.us.ui.YxmActivity_;
import com.bradevio.ee.zxing.decoding.CaptureActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.State;
import cn.jpush.android.api.JPushInterface;

/**
 * The mine tab, sign-in, notices, settings and the push screen, against the replacement server.
 */
@RunWith(RobolectricTestRunner.class)
public class MineJobsTest {

	/**
	 * Application context, used for the cache directory, preferences and push state.
	 */
	private Context ctx;

	@Before
	public void setUp() {
		// Called only for its side effect; tests reach server data through the members
		// TestSupport.login returns.
		TestSupport.backend();
		ctx = RuntimeEnvironment.getApplication();
	}

	private static <T extends Activity> T start(Class<T> c) {
		return start(c, new Intent(RuntimeEnvironment.getApplication(), c));
	}

	private static <T extends Activity> T start(Class<T> c, Intent i) {
		T a = Robolectric.buildActivity(c, i).setup().get();
		TestSupport.waitHttp();
		return a;
	}

	private static void tap(View v) {
		v.performClick();
		TestSupport.waitHttp();
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static Intent next(Activity a, Class<?> c) {
		// Fails if the very next started intent is of another class, and throws if nothing was
		// started.
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(c.getName(), i.getComponent().getClassName());
		return i;
	}

	private static void dial(Activity a, String number) {
		Intent i = shadowOf(a).getNextStartedActivity();
		// Dialling is checked by action and tel: URI, not by component.
		assertEquals(Intent.ACTION_DIAL, i.getAction());
		assertEquals("tel:" + number, i.getDataString());
	}

	private static void dialog(String title, String message) {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(title, shadowOf(d).getTitle().toString());
		assertEquals(message, shadowOf(d).getMessage().toString());
	}

	private static int background(View v) {
		// Compares backgrounds by the drawable resource they were created from.
		return shadowOf(v.getBackground()).getCreatedFromResId();
	}

	@Test
	public void mineTab() {
		MainActivity2 main = start(MainActivity2.class);
		tap(main.findViewById(R.id.radio_button3));
		SherlockFragment f = (SherlockFragment) main.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.container + ":" + R.id.radio_button3);
		View v = f.getView();
		assertEquals(View.VISIBLE, v.findViewById(R.id.unloginll).getVisibility());
		assertEquals(View.GONE, v.findViewById(R.id.loginll).getVisibility());
		tap(v.findViewById(R.id.login));
		next(main, LoginActivity.class);
		// While logged out, each gated entry opens LoginActivity; after login the same ids, in the
		// same order, open the matching screens listed below.
		int[] gated = { R.id.orderLayout, R.id.chargeHisLayout, R.id.chargeLayout, R.id.lotteryLayout,
				R.id.exchangeLayout, R.id.dyqLayout, R.id.collects, R.id.coupons };
		for (int id : gated) {
			tap(v.findViewById(id));
			next(main, LoginActivity.class);
		}
		// Item id 1001 is the sign-in action, which is gated like the layouts.
		f.onOptionsItemSelected(new ActionMenuItem(main, 0, 1001, 0, 0, "签到"));
		next(main, LoginActivity.class);

		State.Member m = TestSupport.login("vipuser");
		// The broadcast makes the tab reload, and the wait lets the member request finish.
		main.sendBroadcast(new Intent(AppConfig.BROAD_UPDATE_MINE));
		TestSupport.waitHttp();
		assertEquals(View.GONE, v.findViewById(R.id.unloginll).getVisibility());
		assertEquals(View.VISIBLE, v.findViewById(R.id.loginll).getVisibility());
		assertEquals("vipuser", text(v, R.id.username));
		// These values come from the vipuser member held by the server.
		assertEquals("1000", text(v, R.id.balance));
		assertEquals("0", text(v, R.id.coupon_count));
		assertEquals("2", text(v, R.id.collection_count));
		assertEquals("1", text(v, R.id.numCharges));
		assertEquals("1", text(v, R.id.numLottery));
		assertEquals("0", text(v, R.id.numOrder));
		assertEquals("1", text(v, R.id.numDuihuan));
		assertEquals(R.drawable.ye1, background(v.findViewById(R.id.property2)));
		assertEquals(R.drawable.red, background(v.findViewById(R.id.property4)));

		// Changing score and membertype on the server record and broadcasting again shows the new
		// balance and swaps property backgrounds, for example property4 from red to red1.
		m.score = 1234;
		m.membertype = "0";
		main.sendBroadcast(new Intent(AppConfig.BROAD_UPDATE_MINE));
		TestSupport.waitHttp();
		assertEquals("1234", text(v, R.id.balance));
		assertEquals(R.drawable.pu, background(v.findViewById(R.id.property1)));
		assertEquals(R.drawable.red1, background(v.findViewById(R.id.property4)));

		Class<?>[] screens = { Hd2Activity.class, ChargeListActivity.class, CaptureActivity.class,
				LotteryActivity.class, XzbDuihuanActivity.class, DyqActivity.class, FavActivity.class,
				YxmActivity_.class };
		for (int i = 0; i < gated.length; i++) {
			tap(v.findViewById(gated[i]));
			next(main, screens[i]);
		}
		tap(v.findViewById(R.id.loginll));
		next(main, AccountManagerActivity.class);
		tap(v.findViewById(R.id.settingLayout));
		next(main, SettingActivity.class);
		tap(v.findViewById(R.id.zxkfLayout));
		// Both service rows dial rather than start an activity.
		dial(main, "4000000000");
		tap(v.findViewById(R.id.sjhzLayout));
		dial(main, "027-00000000");
		f.onOptionsItemSelected(new ActionMenuItem(main, 0, R.id.notify, 0, 0, "通知"));
		next(main, NotifyActivity.class);
		f.onOptionsItemSelected(new ActionMenuItem(main, 0, 1001, 0, 0, "签到"));
		next(main, SigninActivity.class);
	}

	/** The day numbers marked signed in the sign-in grid. */
	private static List<String> signed(Activity a) {
		GridView g = (GridView) a.findViewById(R.id.gridview);
		List<String> days = new ArrayList<String>();
		for (int i = 0; i < g.getAdapter().getCount(); i++) {
			TextView t = (TextView) g.getAdapter().getView(i, null, g).findViewById(R.id.date);
			// Cells with hidden dates are skipped, and a day counts as signed only by its
			// ic_signin background.
			if (t.getVisibility() == View.VISIBLE && background(t) == R.drawable.ic_signin) {
				days.add(t.getText().toString());
			}
		}
		return days;
	}

	@Test
	public void dailySignIn() {
		State.Member m = TestSupport.login("zhangsan");
		LocalDate today = LocalDate.now();
		// Picks a day of last month: 20 when today is day 14 or earlier, otherwise 5. Both last
		// and the day after then fall in that month; for example, today March 10 gives February 20
		// and 21.
		LocalDate last = today.minusMonths(1).withDayOfMonth(today.getDayOfMonth() <= 14 ? 20 : 5);
		m.signs.put(last.toString(), 5);
		m.signs.put(last.plusDays(1).toString(), 5);

		SigninActivity a = start(SigninActivity.class);
		// Two signed days worth 5 each give a count of 2 and 10 points. Neither falls in the
		// current month, so its grid shows none.
		assertEquals("2", text(a.getWindow().getDecorView(), R.id.daysCount));
		assertEquals("10", text(a.getWindow().getDecorView(), R.id.jfCount));
		assertEquals(new ArrayList<String>(), signed(a));
		TextView btn = (TextView) a.findViewById(R.id.signBtn);
		assertTrue(btn.isClickable());

		// Moving back a month shows last and the day after marked.
		tap(a.findViewById(R.id.before));
		List<String> lastDays = List.of("" + last.getDayOfMonth(), "" + (last.getDayOfMonth() + 1));
		assertEquals(lastDays, signed(a));

		// Signing today adds one day and 5 points, giving 3 and 15, and disables the button, while
		// the grid stays on last month.
		tap(btn);
		dialog("签到成功", "今日签到成功~");
		assertEquals("今日已签到", btn.getText().toString());
		assertFalse(btn.isClickable());
		assertEquals("3", text(a.getWindow().getDecorView(), R.id.daysCount));
		assertEquals("15", text(a.getWindow().getDecorView(), R.id.jfCount));
		assertEquals(5, (int) m.signs.get(today.toString()));
		assertEquals("the month on display keeps its own days", lastDays, signed(a));

		tap(a.findViewById(R.id.next));
		// Moving forward shows the current month with only today marked.
		assertEquals(List.of("" + today.getDayOfMonth()), signed(a));

		// A new screen reads today's sign-in from the server and starts with the button already
		// disabled.
		SigninActivity again = start(SigninActivity.class);
		TextView btn2 = (TextView) again.findViewById(R.id.signBtn);
		assertEquals("今日已签到", btn2.getText().toString());
		assertFalse(btn2.isClickable());
	}

	@Test
	public void calendarGridPutsTheFirstOfTheMonthInItsWeekdayColumn() {
		Calendar c = Calendar.getInstance();
		c.set(2024, Calendar.MARCH, 31); // March 2024 begins on a Friday
		CalendarAdapter ad = new CalendarAdapter(ctx, c, new ArrayList<String>());
		// Columns start on Saturday: March 1 is a Friday at index 6, so six February cells lead.
		// The 6 + 31 = 37 cells round up to 6 rows of 7, giving 42.
		assertEquals("2024-02-24", ad.getItem(0));
		assertEquals("2024-03-01", ad.getItem(6));
		assertEquals("2024-03-31", ad.getItem(36));
		assertEquals(42, ad.getCount());
		c.set(2024, Calendar.SEPTEMBER, 17); // September 2024 begins on a Sunday
		ad = new CalendarAdapter(ctx, c, new ArrayList<String>());
		// A Sunday first lands at index 1, and 1 + 30 = 31 cells fill 5 rows, giving 35.
		assertEquals("2024-09-01", ad.getItem(1));
		assertEquals(35, ad.getCount());
	}

	@Test
	public void notices() {
		NotifyActivity a = start(NotifyActivity.class);
		PullToRefreshListView ptr = (PullToRefreshListView) a.findViewById(R.id.tugouLists);
		ListView lv = ptr.getRefreshableView();
		// Header and footer views are subtracted so only notice rows are counted.
		int head = lv.getHeaderViewsCount();
		assertEquals(15, lv.getAdapter().getCount() - head - lv.getFooterViewsCount());
		assertEquals("系统维护通知", text(lv.getAdapter().getView(head, null, lv), R.id.title));

		int n = lv.getAdapter().getCount();
		// Reporting the last item as visible and then an idle scroll state triggers loading the
		// next page, which takes the list from 15 to 20 rows.
		ptr.onScroll(lv, 0, n, n);
		ptr.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		TestSupport.waitHttp();
		assertEquals(20, lv.getAdapter().getCount() - head - lv.getFooterViewsCount());
		n = lv.getAdapter().getCount();
		ptr.onScroll(lv, 0, n, n);
		ptr.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// At the end, a further load-more attempt only shows a toast.
		assertEquals("亲，下面木有了~", ShadowToast.getTextOfLatestToast());

		// Row head + 1 opens a web page, while row head instead shows the notice's title and text
		// within this screen.
		lv.performItemClick(null, head + 1, 0);
		Intent web = next(a, WebActivity.class);
		assertEquals("端午福袋上线", web.getStringExtra("title"));
		assertEquals("http://www.shop.example/help/yxt-dyq.html", web.getStringExtra("url"));

		lv.performItemClick(null, head, 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("系统维护通知", text(a.getWindow().getDecorView(), R.id.title));
		assertEquals("本周六凌晨系统维护两小时。", text(a.getWindow().getDecorView(), R.id.desc));
	}

	@Test
	public void settings() throws Exception {
		// Writes 3000 zero bytes to the cache dir, which the screen shows as 2kb, matching whole
		// kilobytes: 3000 / 1024 = 2.
		try (FileOutputStream out = new FileOutputStream(new File(ctx.getCacheDir(), "img.cache"))) {
			out.write(new byte[3000]);
		}
		ActivityController<SettingActivity> c = Robolectric.buildActivity(SettingActivity.class).setup();
		SettingActivity a = c.get();
		TextView size = (TextView) a.findViewById(R.id.cache_size);
		assertEquals("2kb", size.getText().toString());
		// Tapping the size clears the cache directory and resets the text.
		tap(size);
		assertEquals("0kb", size.getText().toString());
		assertEquals(0, ctx.getCacheDir().list().length);

		TextView pic = (TextView) a.findViewById(R.id.setting_pic);
		assertEquals(R.drawable.setting_switch_on, shadowOf(pic.getCompoundDrawables()[2]).getCreatedFromResId());
		tap(pic);
		// The switch state outlives the destroyed activity and is read back by a new one.
		c.pause().stop().destroy();
		SettingActivity b = start(SettingActivity.class);
		pic = (TextView) b.findViewById(R.id.setting_pic);
		assertEquals(R.drawable.setting_switch_off, shadowOf(pic.getCompoundDrawables()[2]).getCreatedFromResId());

		tap(b.findViewById(R.id.version_update));
		assertEquals("您当前是最新版本~", ShadowToast.getTextOfLatestToast());
		tap(b.findViewById(R.id.settings_feedback));
		assertEquals("意见反馈", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		tap(b.findViewById(R.id.contact));
		dial(b, "4000000000");

		tap(b.findViewById(R.id.about_guomaotuan));
		assertEquals("优享团2.1.0", text(b.getWindow().getDecorView(), R.id.version));
		tap(b.findViewById(R.id.xy));
		Intent web = next(b, WebActivity.class);
		assertEquals("用户协议", web.getStringExtra("title"));
		assertEquals("http://www.company.example/policy.html", web.getStringExtra("url"));
		tap(b.findViewById(R.id.kf));
		dial(b, "4000000000");
	}

	@Test
	public void notificationSwitch() {
		SettingActivity s = start(SettingActivity.class);
		tap(s.findViewById(R.id.settings_notif_title));
		Intent i = next(s, ShareSetActivity.class);
		// Reopened with the same intent, the checkbox starts from the stored set_push value.
		CheckBox push = (CheckBox) start(ShareSetActivity.class, i).findViewById(R.id.push);
		assertTrue(push.isChecked());
		tap(push);
		// Unchecking stops push and stores false under set_push in basic_info.
		assertTrue(JPushInterface.isPushStopped(ctx));
		assertFalse(ctx.getSharedPreferences("basic_info", 0).getBoolean("set_push", true));

		push = (CheckBox) start(ShareSetActivity.class, i).findViewById(R.id.push);
		assertFalse(push.isChecked());
		tap(push);
		// Checking again resumes push.
		assertFalse(JPushInterface.isPushStopped(ctx));
	}

	@Test
	public void pushScreenShowsItsExtra() {
		Intent i = new Intent(ctx, TestActivity.class).putExtra("extra", "{\"hdid\":3}");
		TestActivity a = start(TestActivity.class, i);
		// The screen's content is a TextView, taken as the first child of android.R.id.content.
		View content = ((android.view.ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("json值是：{\"hdid\":3}", ((TextView) content).getText().toString());
	}
}
