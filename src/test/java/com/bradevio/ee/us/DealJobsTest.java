/*
 * Drives the deal detail screen HdxqActivity, and the screens it opens, through Robolectric
 * against a Backend whose State each test edits before acting and reads afterwards. Each test
 * builds an activity, performs clicks, menu selections or pulls, and calls TestSupport.waitHttp so
 * requests finish. It then checks views inside the detail fragment, toasts, dialogs and the queue
 * of started activities. The view and text helpers look up ids in the fragment held in
 * R.id.content rather than in the activity. The next helper drains the application's
 * started-activity queue, so each call also consumes every intent before its match. Some tests
 * point http.proxyPort at a closed port so loading fails, then call Backend.start before retrying.
 */
package com.bradevio.ee.us;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.internal.view.menu.MenuItemWrapper;
import com.actionbarsherlock.internal.view.menu.MenuWrapper;
import com.bradevio.ee.us.ui.BaseFailedFragment;
import com.bradevio.ee.us.ui.CPicViewpagerActivity;
import com.bradevio.ee.us.ui.Hd2Activity;
import com.bradevio.ee.us.ui.HdAlipayActivity;
import com.bradevio.ee.us.ui.HdSuccessActivity;
import com.bradevio.ee.us.ui.HdxqActivity;
import com.bradevio.ee.us.ui.LoginActivity;
import com.bradevio.ee.us.ui.LotteryActivity;
import com.bradevio.ee.us.ui.MainActivity2;
import com.bradevio.ee.us.ui.MemberinfoAddActivity;
import com.bradevio.ee.us.ui.WorthBuyFragment;
import com.bradevio.ee.us.ui.YxmActivity_;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import backend.Backend;
import backend.State;

/**
 * Jobs on a deal's detail page: the detail itself, joining with its gates, the profile form,
 * favourites, sharing, all reviews, and likes on the worth-buy tab.
 */
@RunWith(RobolectricTestRunner.class)
public class DealJobsTest {

	/**
	 * The backend returned by TestSupport.backend; tests change deals through server.deal(id)
	 * before building the screen that reads them.
	 */
	private Backend server;

	@Before
	public void setUp() {
		server = TestSupport.backend();
	}

	@Test
	public void detailShowsTheDealAndOpensARelatedYxDealByItsOwnRoute() {
		// The desc value set here reappears, wrapped in a paragraph, in the HTML the web view is
		// asserted to load below.
		server.deal(3).desc = "img";
		HdxqActivity a = detail(3, 2);
		assertEquals("汉街火锅双人套餐", text(a, R.id.title));
		assertEquals("19.9", text(a, R.id.price));
		assertEquals("元", text(a, R.id.unit));
		// The remaining time depends on the clock, so only its shape is checked: the day count may
		// be 14 or 15, and the actual text becomes the failure message.
		assertTrue(text(a, R.id.stock), text(a, R.id.stock).matches("1[45]天\\d+小时\\d+分"));
		assertEquals("立刻参与", text(a, R.id.buy));
		assertEquals(View.GONE, view(a, R.id.vip).getVisibility());
		// The rating image is compared by the drawable resource it was created from, which matches
		// the 4.5 rating text checked next.
		assertEquals(R.drawable.ic_rating_45, shadowOf(view(a, R.id.rateingImg).getBackground()).getCreatedFromResId());
		assertEquals("4.5分", text(a, R.id.ratingNum));
		assertEquals("2人评价", text(a, R.id.commentsCount));
		assertEquals("http://img.example/hd/3/thumb.jpg", view(a, R.id.thumb).getTag());
		ListView comments = (ListView) view(a, R.id.commentsList);
		assertEquals("味道很好，下次还来", rowText(comments, 0, R.id.commentsContent));
		// The deal carries two comments, matching the 2人评价 count above.
		assertEquals(2, comments.getAdapter().getCount());
		assertEquals("<p>img</p><p><img width=\"100%\" src=\"http://pic.example/hd/3/content.png\"/></p>",
				shadowOf((WebView) view(a, R.id.webView)).getLastLoadDataWithBaseURL().data);

		ListView related = (ListView) view(a, R.id.sugsList);
		assertEquals("优享码：KTV欢唱3小时", rowText(related, 1, R.id.name));
		// Row 1 of the related list is a deal of type 4, and clicking it must start another
		// HdxqActivity with that id and type rather than the caller's type 2.
		related.performItemClick(null, 1, 1);
		Intent next = next(HdxqActivity.class);
		assertEquals(6, next.getIntExtra("id", 0));
		assertEquals(4, next.getIntExtra("type", 0));

		// The intent captured above builds the second screen, so its id and type extras are what
		// drive this load.
		HdxqActivity yx = Robolectric.buildActivity(HdxqActivity.class, next).setup().get();
		TestSupport.waitHttp();
		assertEquals("优享码：KTV欢唱3小时", text(yx, R.id.title));
		assertEquals("9.9", text(yx, R.id.price));
		assertEquals("0人评价", text(yx, R.id.commentsCount));
		// With zero comments, the comments block is hidden.
		assertEquals(View.GONE, view(yx, R.id.comsLayout).getVisibility());
	}

	@Test
	public void statusTextsVipMarkAndExpiryFollowTheServerOnEachPull() throws Exception {
		HdxqActivity a = detail(8, 1);
		assertEquals(View.VISIBLE, view(a, R.id.vip).getVisibility());
		// Labels are indexed by status value, so status s must show labels[s]; each pull refetches
		// the deal after the server value changes.
		String[] labels = { "未开始", "立刻参与", "报名结束", "活动结束", "无效活动", "开奖中", "已开奖" };
		for (int s = 0; s < labels.length; s++) {
			server.deal(8).status = s;
			pull(view(a, R.id.pullScrollview), false);
			TestSupport.waitHttp();
			assertEquals(labels[s], text(a, R.id.buy));
		}
		// End is in seconds since the epoch; setting it one minute in the past turns the countdown
		// into the expired text.
		server.deal(8).end = System.currentTimeMillis() / 1000 - 60;
		pull(view(a, R.id.pullScrollview), false);
		TestSupport.waitHttp();
		assertEquals("已过期", text(a, R.id.stock));
	}

	@Test
	public void failedDetailPullsAgainOnceTheNetworkIsBack() throws Exception {
		// Binding port 0 takes a free port, and the try block closes it, leaving http.proxyPort
		// pointing at a port with no listener so the first detail load fails.
		try (ServerSocket s = new ServerSocket(0)) {
			System.setProperty("http.proxyPort", String.valueOf(s.getLocalPort()));
		}
		HdxqActivity a = detail(2, 1);
		// Backend.start is called only after the failure screen is in place, so the next pull is
		// the one that succeeds.
		Backend.start();
		// The failure fragment itself holds a pullScrollview, so the pull below goes through it.
		assertTrue(content(a) instanceof BaseFailedFragment);
		pull(view(a, R.id.pullScrollview), false);
		TestSupport.waitHttp();
		assertEquals("电影票兑换", text(a, R.id.title));
	}

	@Test
	public void joinShowsNumbersOrCodesAndTheirButtonOpensTheMatchingList() {
		State.Member m = TestSupport.login("zhangsan");
		// Each pair is a deal id and type, and the rows line up with tips, lists and codes by
		// index. For example, deal 5 of type 4 expects the second tip, YxmActivity_ and the
		// member's first yxcode.
		int[][] deals = { { 1, 0 }, { 5, 4 }, { 2, 1 } };
		String[] tips = { "恭喜您，抽奖成功！", "恭喜您，活动参与成功！", "恭喜您，活动参与成功！" };
		Class<?>[] lists = { LotteryActivity.class, YxmActivity_.class, Hd2Activity.class };
		List<List<State.Code>> codes = List.of(m.lotteries, m.yxcodes, m.parts);
		for (int i = 0; i < deals.length; i++) {
			HdxqActivity a = detail(deals[i][0], deals[i][1]);
			view(a, R.id.buy).performClick();
			TestSupport.waitHttp();
			Intent ok = next(HdSuccessActivity.class);
			// The success screen receives the deal's type, which selects its tip and the list its
			// button opens.
			assertEquals(deals[i][1], ok.getIntExtra("type", -1));
			FragmentActivity s = Robolectric.buildActivity(HdSuccessActivity.class, ok).setup().get();
			assertEquals(tips[i], text(s, R.id.tips));
			ListView lv = (ListView) view(s, R.id.codes);
			assertEquals(1, lv.getAdapter().getCount());
			// The single code shown must be the first entry in the matching member list.
			assertEquals(codes.get(i).get(0).code, lv.getAdapter().getItem(0));
			view(s, R.id.button).performClick();
			next(lists[i]);
		}
		// The expected score is written as 200 less three terms, one per join in the loop.
		assertEquals(200 - 10 - 20 - 50, m.score);
	}

	@Test
	public void joinGatesLoginVipProfileCashAndServerRefusal() {
		// When not logged in, the buy button goes straight to LoginActivity.
		HdxqActivity a = detail(1, 0);
		view(a, R.id.buy).performClick();
		next(LoginActivity.class);

		TestSupport.login("zhangsan");
		a = detail(8, 1);
		view(a, R.id.buy).performClick();
		// Deal 8 needs VIP. Confirming the dialog loads another detail, whose title is checked
		// after the wait.
		AlertDialog d = dialog("参与失败", "该活动需要vip会员才能参与，您可以先参加红筹活动成为红筹VIP会员");
		confirm(d);
		TestSupport.waitHttp();
		assertEquals("红筹VIP会员", text(a, R.id.title));

		a = detail(7, 1);
		view(a, R.id.buy).performClick();
		// Deal 7 needs a complete profile. Confirming opens MemberinfoAddActivity, which shows the
		// same deal's thumbnail.
		confirm(dialog("友情提示", "您的个人资料填写不全，请先补全您的个人信息~"));
		FragmentActivity form = Robolectric.buildActivity(MemberinfoAddActivity.class, next(MemberinfoAddActivity.class))
				.setup().get();
		assertEquals("http://img.example/hd/7/thumb.jpg", view(form, R.id.imageView1).getTag());

		a = detail(3, 2);
		view(a, R.id.buy).performClick();
		Intent pay = next(HdAlipayActivity.class);
		assertEquals(3, pay.getIntExtra("id", 0));
		// Price travels in hundredths: the 19.9 shown on the detail becomes 1990.
		assertEquals(1990, pay.getIntExtra("price", 0));
		assertEquals(5, pay.getIntExtra("onenum", 0));
		assertEquals(2, pay.getIntExtra("dyqnum", 0));

		// As the poor member, the server refuses the join and its message comes back as a dialog.
		TestSupport.login("poor");
		a = detail(2, 1);
		view(a, R.id.buy).performClick();
		TestSupport.waitHttp();
		dialog("参与失败", "您的新中币不足");
	}

	@Test
	public void profileFormChecksEachFieldThenTheTagSevenDealLetsTheMemberInAtOnce() {
		State.Member m = TestSupport.login("zhangsan");
		FragmentActivity form = Robolectric.buildActivity(MemberinfoAddActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MemberinfoAddActivity.class)).setup().get();
		// Each row fills name, phone and ID, then names the toast expected. Each row adds one more
		// field, and the last row's 10-character ID fails the length check.
		String[][] steps = { { "", "", "", "请填写您的真实姓名，以便工作人员与您联系。" },
				{ "张三", "", "", "请填写您的真实电话，以便工作人员与您联系。" },
				{ "张三", "13800000001", "", "请填写您的真实身份证号码，以便工作人员与您联系。" },
				{ "张三", "13800000001", "4201001990", "您的身份证号码长度不对~" } };
		for (String[] s : steps) {
			type(form, s[0], s[1], s[2]);
			assertEquals(s[3], ShadowToast.getTextOfLatestToast());
		}
		// An 18-character ID passes, and the member record takes the name and ID.
		type(form, "张三", "13800000001", "420100199202021234");
		TestSupport.waitHttp();
		dialog(null, "资料提交成功");
		assertEquals("张三", m.realname);
		assertEquals("420100199202021234", m.idnumber);

		// With the profile complete, deal 7 joins at once and adds one entry to parts.
		HdxqActivity a = detail(7, 1);
		view(a, R.id.buy).performClick();
		TestSupport.waitHttp();
		next(HdSuccessActivity.class);
		assertEquals(1, m.parts.size());
	}

	@Test
	public void favouriteAndUnfavouriteToggleToastIconAndServerList() {
		HdxqActivity a = detail(2, 1);
		// Without a login, the favourite item redirects to LoginActivity instead of calling the
		// server.
		menu(a, R.id.fav);
		next(LoginActivity.class);

		State.Member m = TestSupport.login("zhangsan");
		a = detail(2, 1);
		menu(a, R.id.fav);
		TestSupport.waitHttp();
		assertEquals("收藏活动成功！", ShadowToast.getTextOfLatestToast());
		// The icon is read by asking the fragment to build its menu again, so it reflects the
		// fragment's current favourite state.
		assertEquals(R.drawable.ic_favorite_on, favIcon(a));
		assertEquals(List.of(2), m.favs);
		menu(a, R.id.fav);
		TestSupport.waitHttp();
		assertEquals("取消收藏成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.ic_favorite, favIcon(a));
		assertTrue(m.favs.isEmpty());

		// A type-4 deal is favourited through the same item, and only its id appears in favs.
		a = detail(5, 4);
		menu(a, R.id.fav);
		TestSupport.waitHttp();
		assertEquals(List.of(5), m.favs);
	}

	@Test
	public void sharingThroughAPlatformRecordsTheShareCredit() {
		State.Member m = TestSupport.login("zhangsan");
		HdxqActivity a = detail(2, 1);
		menu(a, R.id.share);
		AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
		// Item 2 of the share chooser is picked. Success records the deal in shares and raises the
		// score to 202.
		shadowOf(list).clickOnItem(2);
		TestSupport.waitHttp();
		dialog(null, "分享成功");
		assertTrue(m.shares.contains(2));
		assertEquals(202, m.score);
	}

	@Test
	public void allReviewsPageToTheEndAndAPictureOpensAtItsPlace() throws Exception {
		State.Deal d = server.deal(3);
		// Sixteen comments join the deal's two, 18 in all. The first page holds 15 and the second
		// the remaining 3, and the last row, index 17, is 旧评价15, the final one added.
		for (int i = 0; i < 16; i++) {
			State.Comment c = new State.Comment();
			c.username = "zhangsan";
			c.content = "旧评价" + i;
			c.rating = 4.5;
			d.comments.add(c);
		}
		HdxqActivity a = detail(3, 2);
		// The proxy is broken only after the detail has loaded, so only the all-reviews request
		// fails. Backend.start then lets the pull from the end retry it.
		try (ServerSocket s = new ServerSocket(0)) {
			System.setProperty("http.proxyPort", String.valueOf(s.getLocalPort()));
		}
		view(a, R.id.commentsCount).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		TestSupport.waitHttp();
		Backend.start();
		pull(view(a, R.id.pullScrollview), true);
		TestSupport.waitHttp();
		// The reviews screen now fills R.id.content, so view and text find its header fields
		// there.
		assertEquals("汉街火锅双人套餐", text(a, R.id.name));
		assertEquals("http://img.example/hd/3/icon.png", view(a, R.id.imageView1).getTag());
		assertEquals("4.5分", text(a, R.id.rating));
		ListView lv = (ListView) view(a, R.id.lv);
		assertEquals(15, lv.getAdapter().getCount());
		pull(view(a, R.id.pullScrollview), true);
		TestSupport.waitHttp();
		lv = (ListView) view(a, R.id.lv);
		assertEquals(18, lv.getAdapter().getCount());
		assertEquals("旧评价15", rowText(lv, 17, R.id.commentsContent));
		// A third pull past the last page only shows the end-of-list toast, so no request is
		// waited on.
		pull(view(a, R.id.pullScrollview), true);
		assertEquals("亲，已经到尾页了~", ShadowToast.getTextOfLatestToast());

		// Row 0 is the first comment; its grid holds two pictures, and clicking index 1 opens the
		// viewer at that index.
		GridView pics = (GridView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.commentsPicGrid);
		pics.performItemClick(null, 1, 1);
		Intent open = next(CPicViewpagerActivity.class);
		assertEquals(2, open.getStringArrayListExtra("pics").size());
		assertEquals(1, open.getIntExtra("current", 0));
		FragmentActivity viewer = Robolectric.buildActivity(CPicViewpagerActivity.class, open).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		ViewPager pager = (ViewPager) viewer.findViewById(R.id.pager);
		assertEquals(1, pager.getCurrentItem());
		Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, 1);
		// The page counter is 1-based: index 1 of two pictures reads 2/2.
		assertEquals("2/2", ((TextView) page.getView().findViewById(R.id.num)).getText().toString());
	}

	@Test
	public void likeOnTheWorthBuyTabRaisesTheCountOnce() {
		ActivityController<MainActivity2> c = Robolectric.buildActivity(MainActivity2.class).setup();
		FragmentActivity main = c.get();
		((RadioButton) main.findViewById(R.id.radio_button1)).performClick();
		TestSupport.waitHttp();
		ListView lv = null;
		// The WorthBuyFragment is found among all attached fragments; lv stays null if the tab did
		// not attach it.
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f instanceof WorthBuyFragment) {
				lv = (ListView) f.getView().findViewById(R.id.morehd);
			}
		}
		// Liking while logged out opens LoginActivity.
		lv.getAdapter().getView(0, null, lv).findViewById(R.id.imgRate).performClick();
		next(LoginActivity.class);

		TestSupport.login("zhangsan");
		// Each check renders the row again from the adapter, so the count reflects its data after
		// each click.
		assertEquals("30", rowText(lv, 0, R.id.tvRate));
		lv.getAdapter().getView(0, null, lv).findViewById(R.id.imgRate).performClick();
		TestSupport.waitHttp();
		assertEquals("31", rowText(lv, 0, R.id.tvRate));
		assertEquals(31, server.deal(3).likes);
		// A second like on the same deal is refused with a dialog, and the count stays at 31.
		lv.getAdapter().getView(0, null, lv).findViewById(R.id.imgRate).performClick();
		TestSupport.waitHttp();
		dialog(null, "您已经赞过了");
		assertEquals("31", rowText(lv, 0, R.id.tvRate));

		c.pause().resume();
		lv.performItemClick(null, 0, 0);
		Intent open = next(HdxqActivity.class);
		assertEquals(3, open.getIntExtra("id", 0));
		// Worth-buy rows open the detail with type 0.
		assertEquals(0, open.getIntExtra("type", -1));
	}

	// ------------------------------------------------------------------ helpers

	private static HdxqActivity detail(int id, int type) {
		// The id and type extras choose the deal and its kind. The wait lets the first load finish
		// before the caller reads views.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), HdxqActivity.class).putExtra("id", id)
				.putExtra("type", type);
		HdxqActivity a = Robolectric.buildActivity(HdxqActivity.class, i).setup().get();
		TestSupport.waitHttp();
		return a;
	}

	private static Fragment content(FragmentActivity a) {
		return a.getSupportFragmentManager().findFragmentById(R.id.content);
	}

	private static View view(FragmentActivity a, int id) {
		// Looks in the fragment in R.id.content, not in the activity, and fails the test at once
		// when the id is missing.
		View v = content(a).getView().findViewById(id);
		assertNotNull(v);
		return v;
	}

	private static String text(FragmentActivity a, int id) {
		return ((TextView) view(a, id)).getText().toString();
	}

	private static String rowText(ListView lv, int row, int id) {
		// Renders the row afresh with no recycled view, so it shows the adapter's current data.
		return ((TextView) lv.getAdapter().getView(row, null, lv).findViewById(id)).getText().toString();
	}

	private static void type(FragmentActivity form, String name, String phone, String iden) {
		((EditText) view(form, R.id.nameEt)).setText(name);
		((EditText) view(form, R.id.phoneEt)).setText(phone);
		((EditText) view(form, R.id.idenEt)).setText(iden);
		// Submits after setting all three fields; callers pass empty strings to leave a field
		// blank.
		view(form, R.id.add).performClick();
	}

	/** Selects an action-bar item through the detail fragment's own handler. */
	private static void menu(FragmentActivity a, int id) {
		((SherlockFragment) content(a)).onOptionsItemSelected(new MenuItemWrapper(new RoboMenuItem(id)));
		// Idling the main looper runs the toasts, dialogs and activity starts the handler posted.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The icon the detail fragment gives its favourite item when the action bar asks for its menu. */
	private static int favIcon(FragmentActivity a) {
		// A fresh menu is built each time, so the icon comes from the fragment's current state
		// rather than from an earlier menu.
		RoboMenu menu = new RoboMenu(a);
		((SherlockFragment) content(a)).onCreateOptionsMenu(new MenuWrapper(menu), null);
		return shadowOf(menu.findItem(R.id.fav).getIcon()).getCreatedFromResId();
	}

	/** Pulls a pull-to-refresh view down (or up, fromEnd) by calling the listener the screen set on it. */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private static void pull(View v, boolean fromEnd) throws Exception {
		if (fromEnd) {
			// Setting the private mode makes the listener take its from-end branch, which callers
			// use to load the next page.
			field("mCurrentMode").set(v, PullToRefreshBase.Mode.PULL_FROM_END);
		}
		((PullToRefreshBase.OnRefreshListener) field("mOnRefreshListener").get(v)).onRefresh((PullToRefreshBase) v);
		// The listener may post its work; idling runs it before the caller waits or asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static Field field(String name) throws Exception {
		// Both fields are declared on PullToRefreshBase itself, so getDeclaredField on that class
		// finds them whatever subclass v is.
		Field f = PullToRefreshBase.class.getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}

	/** The latest dialog, checked for its title and message. */
	private static AlertDialog dialog(String title, String message) {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(d);
		assertTrue(d.isShowing());
		// A null title skips the title check for dialogs that carry only a message.
		if (title != null) {
			assertEquals(title, shadowOf(d).getTitle().toString());
		}
		assertEquals(message, shadowOf(d).getMessage().toString());
		return d;
	}

	private static void confirm(AlertDialog d) {
		// Clicks the positive button, then idles so the work its handler posts has run.
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The next started activity of the given class (others started before it are skipped). */
	private static Intent next(Class<?> c) {
		// Intents of other classes are consumed and only listed in the failure message, so a later
		// call cannot see them.
		List<String> seen = new ArrayList<>();
		Intent i;
		while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			if (i.getComponent() != null && i.getComponent().getClassName().equals(c.getName())) {
				return i;
			}
			seen.add(String.valueOf(i.getComponent()));
		}
		throw new AssertionError("not started: " + c.getName() + ", started: " + seen);
	}
}
