/*
 * Opens each screen where a user would reach it: the splash ad, the main screen's tabs, lists,
 * search, the store, topic and web pages. It checks what each screen shows against the Backend's
 * data, which activity each tap starts and with which extras, and how paging behaves when the
 * network fails and comes back. Rows are read as the user sees them, as their visible texts joined
 * with "|". A network failure points the HTTP proxy at a closed port, and Backend.start() restores
 * it. Reflection reaches pull-to-refresh listeners and server data that have no public way in.
 */
package com.bradevio.ee.us;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.bradevio.ee.us.config.LoginUtil;
import com.bradevio.ee.us.ui.AllCatesActivity;
import com.bradevio.ee.us.ui.HdlistActivity;
import com.bradevio.ee.us.ui.HdxqActivity;
import com.bradevio.ee.us.ui.MainActivity2;
import com.bradevio.ee.us.ui.SearchActivity;
import com.bradevio.ee.us.ui.WebActivity;
import com.bradevio.ee.us.ui.XzbstoregoodsDetailActivity;
import com.bradevio.ee.us.ui.ZhuantiActivity;
import com.bradevio.ee.zxing.decoding.CaptureActivity;
import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import backend.Backend;
import backend.State;
import cn.jpush.android.api.JPushInterface;

/**
 * Browsing and finding deals from the screens where they start,
 * against the replacement server.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowseJobsTest {

	private Backend backend;

	@Before
	public void setUp() {
		backend = TestSupport.backend();
	}

	// ------------------------------------------------------------------ splash ad

	@Test
	public void splashAdShowsServerPictureOpensItsDealAndReLogsIn() {
		// login saves an account on the device, and the splash screen logs in again with it.
		State.Member m = TestSupport.login("zhangsan");
		LoginUtil.getInstance().setLogin(RuntimeEnvironment.getApplication(), false); // as the exit leaves it
		// "0" is the alias that logging out leaves.
		JPushInterface.setAlias(RuntimeEnvironment.getApplication(), "0", null);
		Activity ad = Robolectric.buildActivity(AdsinActivity_.class).setup().get();
		TestSupport.waitHttp();
		// The ad picture loads on separate threads after the reply, so the test waits for them
		// too.
		waitImages();

		ImageView img = (ImageView) ad.findViewById(R.id.imgs);
		// The picture shown is the server's, which is 4 pixels wide.
		assertEquals(4, ((BitmapDrawable) img.getDrawable()).getBitmap().getWidth());
		// The stored account logged in again, restoring the login flag and the alias.
		assertTrue(LoginUtil.getInstance().isLogin(ad));
		assertEquals(m.uid.replace("-", ""), JPushInterface.getAlias());

		img.performClick();
		// Tapping the picture opens deal 3 with type 0 and closes the splash screen.
		started(ad, HdxqActivity.class, "id", 3, "type", 0);
		assertTrue(ad.isFinishing());
		idleFor(3); // the 3 s timer was dropped with the tap
		assertNull(shadowOf(ad).getNextStartedActivity());
	}

	@Test
	public void splashAdOpensWebTopicOrMainAndAWrongStoredPasswordStaysLoggedOut() throws Exception {
		LoginUtil u = LoginUtil.getInstance();
		TestSupport.login("zhangsan");
		// With a wrong stored password the re-login fails, so the user stays logged out.
		u.setTempAccount(RuntimeEnvironment.getApplication(), "zhangsan", "wrong");
		String url = "http://www.shop.example/help/yxt-dyq.html";
		// adstype 1 with a url opens the web page at that url.
		splash(1, 0, url);
		Activity ad = tapAd();
		started(ad, WebActivity.class, "url", url, "title", "活动详情");
		assertFalse(u.isLogin(ad));
		// Backend.start() also returns the backend, used here to look at the login request.
		assertNull("the stored password goes in the body", Backend.start().query("/users/checklogin.ashx"));

		// adstype 2 opens the topic given by hdid, here 2.
		splash(2, 2, "");
		started(tapAd(), ZhuantiActivity.class, "id", 2);
		splash(1, 0, ""); // a web ad without a page
		started(tapAd(), MainActivity2.class);
		Activity early = Robolectric.buildActivity(AdsinActivity_.class).setup().get();
		// Before the ad reply arrives, a tap goes to the main screen.
		early.findViewById(R.id.imgs).performClick(); // before the server's answer
		started(early, MainActivity2.class);
		ActivityController<AdsinActivity_> left = Robolectric.buildActivity(AdsinActivity_.class).setup();
		left.get().onBackPressed(); // Back before the 3 s are up
		left.pause().stop().destroy();
		idleFor(3);
		// After Back and destroy, nothing starts when the 3 s would have run out.
		assertNull(shadowOf(left.get()).getNextStartedActivity());
		// Waits for the requests those screens started, so none is still running after the test.
		TestSupport.waitHttp();
	}

	// ------------------------------------------------------------------ home tab

	@Test
	public void homeTabShowsTheServerDealsAndPullRefreshes() {
		MainActivity2 main = main();
		View home = tab(main, R.id.radio_button0).getView();
		ListView more = (ListView) home.findViewById(R.id.morehd);
		List<String> rows = rows(more);
		// The home list shows 10 deals.
		assertEquals(10, rows.size());
		// Each row reads title|subtitle|price|unit|count.
		assertEquals("实名专享体检套餐|5新中币预约体检|5|新中币|9", rows.get(0));
		assertTrue(rows.contains("汉街火锅双人套餐|原价198元，现价19.9元|19.9|元|88"));
		assertEquals(4, ((ViewPager) home.findViewById(R.id.pager)).getAdapter().getCount());
		assertEquals(View.VISIBLE, home.findViewById(R.id.layout_sugs).getVisibility());
		// The category strip's texts include these four tiles, in this order.
		assertTrue(texts(home.findViewById(R.id.pagerTypes)).contains("抽奖|美食|娱乐|团购"));

		// A change to the deal on the server shows only after a refresh.
		backend.deal(7).title = "实名专享体检套餐（加量）";
		pull(home.findViewById(R.id.pullScrollview));
		TestSupport.waitHttp();
		// Deal 7 is the first row, now showing its new title.
		assertTrue(rows(more).get(0).startsWith("实名专享体检套餐（加量）|"));
	}

	@Test
	public void homeTabTapsOpenDealsTopicsWebPagesListsAndCategories() {
		MainActivity2 main = main();
		View home = tab(main, R.id.radio_button0).getView();
		ListView more = (ListView) home.findViewById(R.id.morehd);
		int row = rows(more).indexOf("汉街火锅双人套餐|原价198元，现价19.9元|19.9|元|88");
		// Clicking the hotpot row opens deal 3 with type 2.
		more.performItemClick(null, row, row);
		started(main, HdxqActivity.class, "id", 3, "type", 2);

		ViewPager pager = (ViewPager) home.findViewById(R.id.pager);
		// Each entry is the activity class followed by the expected extras, as name, value pairs.
		Object[][] banners = { { HdxqActivity.class, "id", 3, "type", 0 }, { HdxqActivity.class, "id", 6, "type", 4 },
				{ ZhuantiActivity.class, "id", 2 },
				{ WebActivity.class, "url", "http://www.shop.example/help/yxt-dyq.html", "title", "活动详情" } };
		for (int i = 0; i < banners.length; i++) {
			banner(pager, i).performClick();
			Object[] extras = new Object[banners[i].length - 1];
			// Drops the class at index 0, leaving the name, value pairs for started().
			System.arraycopy(banners[i], 1, extras, 0, extras.length);
			started(main, (Class<?>) banners[i][0], extras);
		}

		home.findViewById(R.id.tj1).performClick(); // a 优享码 deal
		started(main, HdxqActivity.class, "id", 5, "type", 4);
		home.findViewById(R.id.tj2).performClick();
		started(main, ZhuantiActivity.class, "id", 2);
		tile(home, "团购").performClick();
		// A category tile opens the list with its title and hdtag 5.
		started(main, HdlistActivity.class, "title", "团购", "hdtag", 5);
		home.findViewById(R.id.allCates).performClick();
		started(main, AllCatesActivity.class);
		// The search menu item opens SearchActivity, and the share item opens the QR scanner.
		shadowOf(main).clickMenuItem(R.id.search);
		started(main, SearchActivity.class);
		shadowOf(main).clickMenuItem(R.id.share);
		started(main, CaptureActivity.class);
	}

	// ------------------------------------------------------------------ deal lists

	@Test
	public void tagListPagesToItsEnd() throws Exception {
		MainActivity2 main = main();
		tile(tab(main, R.id.radio_button0).getView(), "团购").performClick();
		Activity list = open(main);
		assertEquals("团购", title(list));
		PullToRefreshAdapterViewBase<?> ptr = ptr(list, R.id.tugouLists);
		ListView lv = (ListView) ptr.getRefreshableView();
		// A tag list shows 15 deals per page.
		assertEquals(15, rows(lv).size());
		assertEquals("美食团购1|第1号团购|5|新中币|0", rows(lv).get(0));

		offline(); // the next page fails, then comes once the network is back
		// This page request fails, and the list keeps its 15 rows.
		lastItem(ptr);
		Backend.start();
		lastItem(ptr);
		// The page after the failure adds the remaining 3 deals: 15 + 3 = 18.
		assertEquals(18, rows(lv).size());
		lastItem(ptr);
		// Scrolling past the last page shows a toast instead of sending a request.
		assertEquals("亲，下面木有了~", ShadowToast.getTextOfLatestToast());
		lv.performItemClick(null, 18, 18);
		started(list, HdxqActivity.class, "id", 118);
	}

	@Test
	public void shopAreaAndBrandListsShowTheirOwnDealsOrNone() {
		MainActivity2 main = main();
		Fragment worth = worthTab(main);
		// A shop area tile opens its list, titled with the area's name.
		tile(worth.getView(), "楚河汉街").performClick();
		Activity shop = open(main);
		assertEquals("楚河汉街", title(shop));
		List<String> rows = rows((ListView) ptr(shop, R.id.tugouLists).getRefreshableView());
		assertEquals(3, rows.size());
		assertTrue(rows.get(0).startsWith("汉街火锅双人套餐|"));

		AdapterView<?> grid = (AdapterView<?>) worth.getView().findViewById(R.id.grid);
		// The brand at position 5 has no deals, so its list is empty and a toast is shown.
		grid.performItemClick(null, 5, 5);
		Activity brand = open(main);
		assertEquals("光谷健身", title(brand));
		assertEquals("亲，您木有此类数据哦~", ShadowToast.getTextOfLatestToast());
		assertEquals(0, rows((ListView) ptr(brand, R.id.tugouLists).getRefreshableView()).size());
	}

	// ------------------------------------------------------------------ all categories

	@Test
	public void categoryAndSortPopupsReloadTheListThatPagesToItsEnd() throws Exception {
		MainActivity2 main = main();
		tab(main, R.id.radio_button0).getView().findViewById(R.id.allCates).performClick();
		Activity cates = open(main);
		PullToRefreshAdapterViewBase<?> ptr = ptr(cates, R.id.tugouLists);
		ListView lv = (ListView) ptr.getRefreshableView();
		assertEquals(15, rows(lv).size());
		assertTrue(rows(lv).get(0).startsWith("实名专享体检套餐|"));

		cates.findViewById(R.id.keyword_leibie).performClick();
		popupItem(1); // 美食
		assertEquals("美食", ((TextView) cates.findViewById(R.id.keyword_leibie)).getText().toString());
		// Choosing a category reloads the list from its first page.
		assertTrue(rows(lv).get(0).startsWith("咖啡品鉴会|"));

		offline(); // the next page fails, then comes once the network is back
		lastItem(ptr);
		Backend.start();
		lastItem(ptr);
		// This category has 15 + 7 = 22 rows.
		assertEquals(22, rows(lv).size());
		pull(ptr); // a shown row tapped before the reload's answer
		lv.performItemClick(null, 1, 1);
		started(cates, HdxqActivity.class, "id", 4);
		TestSupport.waitHttp();
		cates.findViewById(R.id.keyword_paixu).performClick();
		popupItem(2); // 价格
		assertEquals("价格", ((TextView) cates.findViewById(R.id.keyword_paixu)).getText().toString());
		List<String> rows = rows(lv);
		// Changing the sort reloads from the first page, so there are 15 rows again.
		assertEquals(15, rows.size());
		assertEquals("美食团购1|第1号团购|5|新中币|0", rows.get(0));
		lastItem(ptr);
		assertEquals(22, rows(lv).size());
		// The last of the 22 rows is the hotpot deal, which opens with type 2.
		assertEquals("汉街火锅双人套餐|原价198元，现价19.9元|19.9|元|88", rows(lv).get(21));
		lastItem(ptr);
		assertEquals("亲，已经到尾页了~", ShadowToast.getTextOfLatestToast());
		lv.performItemClick(null, 22, 22);
		started(cates, HdxqActivity.class, "id", 3, "type", 2);
	}

	// ------------------------------------------------------------------ search

	@Test
	public void searchShowsResultsIgnoresEmptyKeywordsAndSaysWhenNothingIsFound() throws Exception {
		MainActivity2 main = main();
		shadowOf(main).clickMenuItem(R.id.search);
		SherlockFragmentActivity search = (SherlockFragmentActivity) open(main);
		Fragment form = content(search);
		// Blank keywords are ignored: the same form fragment stays and no toast appears.
		search(search, "  ");
		assertSame(form, content(search));
		assertNull(ShadowToast.getTextOfLatestToast());

		search(search, "火 锅");
		// Spaces are taken out of the keywords, so "火 锅" searches and is titled as "火锅".
		assertEquals("火锅", title(search));
		List<String> rows = rows((ListView) ptr(search, R.id.tugouLists).getRefreshableView());
		assertEquals(1, rows.size());
		assertTrue(rows.get(0).startsWith("汉街火锅双人套餐|"));

		// Back returns to the form, and idle runs the fragment switch.
		search.onBackPressed();
		idle();
		search(search, "烤鸭");
		// A search with no results shows an empty list and a toast.
		assertEquals("亲，您木有此类数据哦~", ShadowToast.getTextOfLatestToast());
		assertEquals(0, rows((ListView) ptr(search, R.id.tugouLists).getRefreshableView()).size());

		search.onBackPressed();
		idle();
		search(search, "团购");
		PullToRefreshAdapterViewBase<?> ptr = ptr(search, R.id.tugouLists);
		offline(); // the next page fails, then comes once the network is back
		lastItem(ptr);
		Backend.start();
		lastItem(ptr);
		// 15 + 3 = 18 rows after the page that failed.
		assertEquals(18, rows((ListView) ptr.getRefreshableView()).size());
	}

	// ------------------------------------------------------------------ worth-buy tab

	@Test
	public void worthBuyTabShowsShopTagsSixBrandsLikedItemsAndPages() throws Exception {
		MainActivity2 main = main();
		Fragment worth = worthTab(main);
		View v = worth.getView();
		// The pager's visible texts are the three shop areas.
		assertEquals("光谷商圈|江汉路商圈|楚河汉街", texts(v.findViewById(R.id.pager)));
		AdapterView<?> grid = (AdapterView<?>) v.findViewById(R.id.grid);
		assertEquals(6, grid.getAdapter().getCount());
		grid.performItemClick(null, 0, 0);
		// A brand opens its list with brand_id; a shop area opens it with shoptag.
		started(main, HdlistActivity.class, "title", "光谷数码", "brand_id", 1);
		tile(v, "江汉路商圈").performClick();
		started(main, HdlistActivity.class, "title", "江汉路商圈", "shoptag", 2);

		ListView items = (ListView) v.findViewById(R.id.morehd);
		assertEquals(15, rows(items).size());
		// Liked-item rows read text|count.
		assertEquals("味道正宗，分量足|30", rows(items).get(0));
		items.performItemClick(null, 0, 0);
		started(main, HdxqActivity.class, "id", 3, "type", 0);

		PullToRefreshBase<?> scroll = (PullToRefreshBase<?>) v.findViewById(R.id.pullScrollview);
		scroll.setMode(PullToRefreshBase.Mode.PULL_FROM_END); // the user pulls up from the end
		offline(); // first with no network: the pull ends, and the page comes with the next pull
		// Sets the refreshing state that a user's pull would set; pull() then calls the listener.
		scroll.setRefreshing(false);
		pull(scroll);
		TestSupport.waitHttp();
		Backend.start();
		// The failed request ends the refresh, so the next pull can start.
		assertFalse(scroll.isRefreshing());
		pull(scroll);
		TestSupport.waitHttp();
		// 15 + 6 = 21 rows.
		assertEquals(21, rows(items).size());
		assertEquals("实惠之选|0", rows(items).get(20));
		pull(scroll);
		// A further pull shows the end toast instead of loading.
		assertEquals("亲，已经到尾页了~", ShadowToast.getTextOfLatestToast());
	}

	// ------------------------------------------------------------------ coin store

	@Test
	public void storeSortsPagesAndOpensAnItem() throws Exception {
		MainActivity2 main = main();
		main.findViewById(R.id.radio_button2).performClick();
		TestSupport.waitHttp();
		View v = tab(main, R.id.radio_button2).getView();
		PullToRefreshAdapterViewBase<?> ptr = (PullToRefreshAdapterViewBase<?>) v.findViewById(R.id.refreshList);
		ListView lv = (ListView) ptr.getRefreshableView();
		assertEquals(15, rows(lv).size());
		assertEquals("限量帆布包|200", rows(lv).get(0));
		offline(); // a pull-down and the next page fail; the page comes once the network is back
		// As with a user's pull-down, the list is put in its refreshing state before the listener
		// runs.
		ptr.setRefreshing(false);
		pull(ptr);
		lastItem(ptr);
		Backend.start();
		assertFalse(ptr.isRefreshing());
		lastItem(ptr);
		// 15 + 5 = 20 rows.
		assertEquals(20, rows(lv).size());
		lastItem(ptr);
		assertEquals("亲，下面木有了~", ShadowToast.getTextOfLatestToast());

		// cost is tapped twice, and the first row goes from a price of 100 to 800, so a second tap
		// reverses the price order.
		int[] tabs = { R.id.cost, R.id.cost, R.id.saw, R.id.newest, R.id.hot };
		String[] first = { "积分好礼1|100", "移动电源|800", "电影兑换券|300", "移动电源|800", "限量帆布包|200" };
		for (int i = 0; i < tabs.length; i++) {
			v.findViewById(tabs[i]).performClick();
			TestSupport.waitHttp();
			assertEquals(first[i], 15, rows(lv).size()); // a new sort starts again at its first page
			assertEquals(first[i], rows(lv).get(0));
		}
		lv.performItemClick(null, 1, 1);
		started(main, XzbstoregoodsDetailActivity.class, "id", 4);
	}

	// ------------------------------------------------------------------ topic, web page

	@Test
	public void topicPageShowsTitlePictureCountdownRulesPacksAndDeals() throws Exception {
		MainActivity2 main = main();
		tab(main, R.id.radio_button0).getView().findViewById(R.id.tj2).performClick();
		Activity zt = open(main);
		// The topic picture loads on its own threads.
		waitImages();
		assertEquals("端午福袋专题", title(zt));
		ImageView thumb = (ImageView) zt.findViewById(R.id.thumb);
		assertEquals(View.VISIBLE, thumb.getVisibility());
		assertEquals(4, ((BitmapDrawable) thumb.getDrawable()).getBitmap().getWidth());
		assertEquals("活动已开始", ((TextView) zt.findViewById(R.id.djsTips)).getText().toString());
		// Accepts anything from 9 days 23 hours 50 minutes up to exactly 10 days, allowing for the
		// minutes that pass during the test.
		assertTrue(((TextView) zt.findViewById(R.id.djs)).getText().toString().matches("9天23小时5\\d分|10天0小时0分"));
		// The rules reach the WebView as HTML through loadDataWithBaseURL.
		assertTrue(shadowOf((WebView) zt.findViewById(R.id.webView1)).getLastLoadDataWithBaseURL().data
				.contains("福袋每人限购一个"));
		// The topic has two packs.
		assertEquals(2, ((ListView) zt.findViewById(R.id.lv)).getAdapter().getCount());
		ListView deals = (ListView) zt.findViewById(R.id.lv2);
		assertEquals(3, rows(deals).size());
		assertTrue(rows(deals).get(1).startsWith("优享码：奶茶买一送一|"));
		deals.performItemClick(null, 1, 1);
		started(zt, HdxqActivity.class, "id", 5, "type", 4);

		State.Member m = TestSupport.login("zhangsan");
		share(zt);
		assertEquals("分享成功", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// The member's shares now hold 31.
		assertTrue(m.shares.contains(31));
		topicPacks(2).clear(); // a topic with a picture and no packs: sharing it records nothing
		share(Robolectric.buildActivity(ZhuantiActivity.class, new Intent().putExtra("id", 2)).setup().get());
		// The second share added nothing, so there is still one entry.
		assertEquals(1, m.shares.size());
	}

	@Test
	public void webPageLoadsItsUrlWithItsTitle() {
		MainActivity2 main = main();
		View home = tab(main, R.id.radio_button0).getView();
		banner((ViewPager) home.findViewById(R.id.pager), 3).performClick();
		Activity web = open(main);
		assertEquals("活动详情", title(web));
		// The web page loads the banner's url and takes the title from its extra.
		assertEquals("http://www.shop.example/help/yxt-dyq.html",
				shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
	}

	// ------------------------------------------------------------------ exit

	@Test
	public void backOnATabGoesHomeAndBackOnHomeClosesEveryActivity() {
		TestSupport.login("zhangsan");
		MainActivity2 main = main();
		// A second activity shows that exiting closes every open activity, not only the main one.
		Activity other = Robolectric.buildActivity(SearchActivity.class).setup().get();
		back(main);
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull("no exit dialog", exit);
		assertEquals("确定要退出优享团？", shadowOf(exit).getMessage().toString());
		// Cancelling keeps everything open.
		exit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();

		main.findViewById(R.id.radio_button2).performClick();
		TestSupport.waitHttp();
		back(main);
		// Back on another tab switches to the home tab and shows no dialog.
		assertTrue(((android.widget.RadioButton) main.findViewById(R.id.radio_button0)).isChecked());
		assertSame(exit, ShadowAlertDialog.getLatestAlertDialog());
		back(main);
		AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
		// Back on the home tab shows a new exit dialog.
		assertTrue(again != exit && again.isShowing());
		again.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		// Exiting also clears the login flag.
		assertFalse(LoginUtil.getInstance().isLogin(main));
		assertTrue(main.isFinishing());
		assertTrue(other.isFinishing());
	}

	// ------------------------------------------------------------------ helpers

	private static void idle() {
		// Runs every task already queued on the main looper, without moving the clock.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void idleFor(int seconds) {
		// Advances the main looper's clock, so delayed posts such as timers run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	/** Waits until the pictures being downloaded are shown. */
	private static void waitImages() {
		// Loops until no live thread named "afinal-bitmap" remains, idling the main looper after
		// each round so that pictures posted by those threads get set on their views.
		for (boolean running = true; running; idle()) {
			running = false;
			for (Thread t : Thread.getAllStackTraces().keySet())
				running |= t.isAlive() && "afinal-bitmap".equals(t.getName());
			// Gives those threads a chance to run before the next check.
			Thread.yield();
		}
	}

	private static MainActivity2 main() {
		MainActivity2 main = Robolectric.buildActivity(MainActivity2.class).setup().get();
		// The main screen's first requests finish before it is returned.
		TestSupport.waitHttp();
		return main;
	}

	/** The fragment of a main-screen tab (MainActivity2 names them by radio button id). */
	private static Fragment tab(MainActivity2 main, int button) {
		// Button id 5 in container 3 would give the tag "android:switcher:3:5".
		return main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.container + ":" + button);
	}

	private static Fragment worthTab(MainActivity2 main) {
		// Clicking the radio button creates the tab and starts its requests.
		main.findViewById(R.id.radio_button1).performClick();
		TestSupport.waitHttp();
		return tab(main, R.id.radio_button1);
	}

	/** The picture of a banner page, shown as the user swipes to it. */
	private static View banner(ViewPager pager, int position) {
		// false jumps to the page without animation, and idle lets the adapter create it.
		pager.setCurrentItem(position, false);
		idle();
		// instantiateItem hands back the fragment already made for that position.
		return ((Fragment) pager.getAdapter().instantiateItem(pager, position)).getView().findViewById(R.id.imgs);
	}

	/** The tile that shows the title. */
	private static View tile(View root, String title) {
		// Searches depth first and returns the parent of the first TextView with exactly this
		// text, or null when none matches.
		if (root instanceof TextView && title.equals(((TextView) root).getText().toString()))
			return (View) root.getParent();
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			View found = tile(((ViewGroup) root).getChildAt(i), title);
			if (found != null)
				return found;
		}
		return null;
	}

	/** Checks the activity that from started last: its class and its extras (name, value, ...). */
	private static Intent started(Activity from, Class<?> cls, Object... extras) {
		// Takes the intent off Robolectric's queue, so each call checks the next started activity,
		// once.
		Intent i = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing started, expected " + cls.getSimpleName(), i);
		assertEquals(cls.getName(), i.getComponent().getClassName());
		// extras alternate name and value; an odd count throws ArrayIndexOutOfBoundsException.
		for (int k = 0; k < extras.length; k += 2)
			assertEquals((String) extras[k], extras[k + 1], i.getExtras().get((String) extras[k]));
		return i;
	}

	/** Starts the activity that from started last, as Android would, and waits for its requests. */
	private static Activity open(Activity from) {
		// Also takes the intent off the queue, so started() can't check it afterwards.
		Intent next = shadowOf(from).getNextStartedActivity();
		try {
			Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
			Activity a = Robolectric.buildActivity(cls, next).setup().get();
			TestSupport.waitHttp();
			return a;
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	private static Activity tapAd() {
		// Waits for the ad reply before the tap.
		Activity ad = Robolectric.buildActivity(AdsinActivity_.class).setup().get();
		TestSupport.waitHttp();
		ad.findViewById(R.id.imgs).performClick();
		return ad;
	}

	/** Sets the server's splash ad (the server has no public way to change it). */
	private void splash(int adstype, int hdid, String url) throws Exception {
		// Reaches the backend's private State and its seed JSON, so the change shows in later
		// splash replies.
		Field st = Backend.class.getDeclaredField("st");
		st.setAccessible(true);
		Field seed = State.class.getDeclaredField("seed");
		seed.setAccessible(true);
		((JSONObject) seed.get(st.get(backend))).getJSONObject("splash").put("adstype", adstype).put("hdid", hdid)
				.put("url", url);
	}

	/** Packs of a server topic (the server has no public way to change them). */
	private List<?> topicPacks(int id) throws Exception {
		Field st = Backend.class.getDeclaredField("st");
		st.setAccessible(true);
		Field topics = State.class.getDeclaredField("topics");
		topics.setAccessible(true);
		Object t = ((Map<?, ?>) topics.get(st.get(backend))).get(id);
		Field packs = t.getClass().getDeclaredField("packs");
		packs.setAccessible(true);
		// Returns the list itself, so clearing it changes the server's topic.
		return (List<?>) packs.get(t);
	}

	/** Taps a topic page's share button and picks the first platform. */
	private static void share(Activity zt) {
		TestSupport.waitHttp();
		zt.findViewById(R.id.share).performClick();
		// Picks the first item of the platform chooser dialog.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		TestSupport.waitHttp();
	}

	/** A plain network failure: the proxy points at a closed port until Backend.start() puts it back. */
	private static void offline() throws Exception {
		// The port is closed once the try block ends, so requests through the proxy fail to
		// connect.
		try (ServerSocket s = new ServerSocket(0)) {
			System.setProperty("http.proxyPort", String.valueOf(s.getLocalPort()));
		}
	}

	private static String title(Activity a) {
		// String.valueOf turns a missing title into "null".
		return String.valueOf(((SherlockFragmentActivity) a).getSupportActionBar().getTitle());
	}

	private static Fragment content(SherlockFragmentActivity a) {
		return a.getSupportFragmentManager().findFragmentById(R.id.content);
	}

	private static void search(SherlockFragmentActivity a, String keywords) {
		View form = content(a).getView();
		((EditText) form.findViewById(R.id.input)).setText(keywords);
		form.findViewById(R.id.search).performClick();
		// Idle runs the fragment switch to the results before their requests are awaited.
		idle();
		TestSupport.waitHttp();
	}

	private static PullToRefreshAdapterViewBase<?> ptr(Activity a, int id) {
		return (PullToRefreshAdapterViewBase<?>) a.findViewById(id);
	}

	/** Scrolls the list to its last row, as the user does to get the next page. */
	private static void lastItem(PullToRefreshAdapterViewBase<?> ptr) {
		AbsListView lv = (AbsListView) ptr.getRefreshableView();
		int n = lv.getAdapter().getCount();
		// Reports rows 0 to n-1 as visible out of n, so the last row counts as shown; the idle
		// state that follows lets the list handle reaching its last item.
		ptr.onScroll(lv, 0, n, n);
		ptr.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		TestSupport.waitHttp();
	}

	/** The user's pull: the view calls the refresh listener it holds (no public way to reach it). */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static void pull(View view) {
		try {
			// The listener is a private field of PullToRefreshBase.
			Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener");
			f.setAccessible(true);
			((PullToRefreshBase.OnRefreshListener) f.get(view)).onRefresh((PullToRefreshBase) view);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	private static void popupItem(int position) {
		// The latest popup shown, here a category or sort menu.
		View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((ListView) content.findViewById(R.id.pop)).performItemClick(null, position, position);
		TestSupport.waitHttp();
	}

	private static void back(Activity a) {
		// Only a key-down event is sent.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle();
	}

	/** The rows of a list as the user reads them (header rows of pull-to-refresh lists left out). */
	private static List<String> rows(ListView lv) {
		List<String> rows = new ArrayList<String>();
		// 17 entries with one header and one footer give indices 1 to 15, so 15 rows.
		for (int i = lv.getHeaderViewsCount(); i < lv.getAdapter().getCount() - lv.getFooterViewsCount(); i++)
			rows.add(texts(lv.getAdapter().getView(i, null, lv)));
		return rows;
	}

	/** The visible texts under a view, joined with "|". */
	private static String texts(View v) {
		StringBuilder sb = new StringBuilder();
		collect(v, sb);
		// Removes the leading "|": texts "a" and "b" give "|a|b", returned as "a|b"; no text gives
		// "".
		return sb.length() == 0 ? "" : sb.substring(1);
	}

	private static void collect(View v, StringBuilder sb) {
		// An invisible view hides its whole subtree.
		if (v.getVisibility() != View.VISIBLE)
			return;
		// Empty TextViews add nothing.
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			sb.append('|').append(((TextView) v).getText());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				collect(((ViewGroup) v).getChildAt(i), sb);
	}
}
