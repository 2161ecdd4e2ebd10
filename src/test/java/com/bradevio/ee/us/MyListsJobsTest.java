/*
 * Drives the member's own list screens end to end against the in-process backend. Each test logs a
 * member in through TestSupport, adds rows to that member's State, opens the activity and waits
 * for its HTTP. It then reads back row counts, visible texts, toasts and the next started intent.
 * The helpers wrap the pull-to-refresh list: its inner ListView, its data-row count, and a
 * simulated scroll to the end that loads the next page. They also wrap the camera or gallery and
 * crop round trip of the review screen. Every offline() is followed by Backend.start() before a
 * request is expected to succeed again.
 */
package com.bradevio.ee.us;

import static com.bradevio.ee.us.StoreJobsTest.click;
import static com.bradevio.ee.us.StoreJobsTest.clickRow;
import static com.bradevio.ee.us.StoreJobsTest.idle;
import static com.bradevio.ee.us.StoreJobsTest.open;
import static com.bradevio.ee.us.StoreJobsTest.text;
import static com.bradevio.ee.us.StoreJobsTest.texts;
import static com.bradevio.ee.us.TestSupport.waitHttp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bradevio.ee.us.beans.Hd2;
import com.bradevio.ee.us.ui.CommentAddActivity;
import com.bradevio.ee.us.ui.CommentSuccessActivity;
import com.bradevio.ee.us.ui.FavActivity;
import com.bradevio.ee.us.ui.Hd2Activity;
import com.bradevio.ee.us.ui.Hd2DetailActivity;
import com.bradevio.ee.us.ui.HdxqActivity;
import com.bradevio.ee.us.ui.LotteryActivity;
import com.bradevio.ee.us.ui.XzbDuihuanActivity;
import com.bradevio.ee.us.ui.XzbDuihuanDetailActivity;
import com.bradevio.ee.us.ui.YxmActivity_;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import backend.Backend;
import backend.State;

/**
 * The "我的" lists: lottery entries, activities and their review, exchanges, favourites, codes.
 */
@RunWith(RobolectricTestRunner.class)
public class MyListsJobsTest {

	/**
	 * A fresh backend per test; tests read deals and their stored comments from it after the
	 * screens have posted.
	 */
	private Backend backend;

	@Before
	public void setUp() {
		backend = TestSupport.backend();
	}

	@Test
	public void lotteryEntriesPageAndOpenTheDeal() {
		State.Member m = TestSupport.login("vipuser");
		for (int i = 0; i < 16; i++) { // 17 entries: two pages of 15
			State.Code c = new State.Code();
			c.hdid = 1;
			c.code = "LT" + i;
			c.ctime = System.currentTimeMillis() / 1000;
			m.lotteries.add(c);
		}
		Activity a = open(LotteryActivity.class, new Intent());
		List<String> t = texts(a);
		// The first page holds 15 rows.
		assertEquals(15, rows(a, R.id.tugouLists));
		assertTrue(t.containsAll(List.of("上期抽奖：智能手环", "开奖号码：LT000888", "未中奖")));
		// One first-page row is the member's existing, already drawn entry; the 14 added entries
		// have no draw yet and all show this status.
		assertEquals(14, Collections.frequency(t, "开奖中"));
		ListView lv = list(a, R.id.tugouLists); // the row scrolled off is reused for an entry with no number yet
		lv.scrollListBy(lv.getChildAt(1).getTop());
		// Every visible row, the recycled one included, must have an empty cost field, so a reused
		// view must not keep the drawn entry's text.
		for (int i = 0; i < lv.getChildCount(); i++) {
			assertEquals("", ((TextView) lv.getChildAt(i).findViewById(R.id.cost)).getText().toString());
		}

		// The second page brings the rest, 15 + 2 = 17; a further scroll finds nothing and only
		// toasts.
		scrollToEnd(a, R.id.tugouLists);
		assertEquals(17, rows(a, R.id.tugouLists));
		scrollToEnd(a, R.id.tugouLists);
		assertEquals("亲，下面木有了~", ShadowToast.getTextOfLatestToast());

		clickRow(a, R.id.tugouLists, 1);
		Intent deal = shadowOf(a).getNextStartedActivity();
		assertEquals(HdxqActivity.class.getName(), deal.getComponent().getClassName());
		// The added entries all point at deal 1, so id 9 shows the tapped row is the member's
		// existing entry.
		assertEquals(9, deal.getIntExtra("id", 0));
	}

	/**
	 * A next page lost to the network comes, once, at the next scroll; a lost exchange detail
	 * closes its loading.
	 */
	@Test
	public void networkFailuresInMyLists() throws Exception {
		State.Member m = TestSupport.login("zhangsan");
		// Sixteen entries in each list: a full first page of 15 and one row left for the second
		// page.
		for (int i = 0; i < 16; i++) {
			State.Code c = new State.Code();
			c.hdid = 2;
			c.code = "EX" + i;
			m.lotteries.add(c);
			m.parts.add(c);
			m.buys.add(new State.Buy());
			m.favs.add(101 + i);
			// Each code ends a day from now, so it counts as a usable code.
			code(m, "YX" + i, 1, System.currentTimeMillis() / 1000 + 86400);
		}
		// The same lost-page sequence is run on each of the five list screens.
		for (Class<? extends Activity> c : List.of(LotteryActivity.class, Hd2Activity.class, XzbDuihuanActivity.class,
				FavActivity.class, YxmActivity_.class)) {
			Activity a = open(c, new Intent());
			assertEquals(15, rows(a, R.id.tugouLists));
			offline();
			// The second page is requested while requests cannot connect, so it fails with the
			// network toast.
			scrollToEnd(a, R.id.tugouLists);
			Backend.start();
			assertEquals("亲，您的网络不给力哦！", ShadowToast.getTextOfLatestToast());
			scrollToEnd(a, R.id.tugouLists);
			// The retry after the network returns must add exactly the one missing row, 15 + 1 =
			// 16: the lost page is neither skipped nor loaded twice.
			assertEquals(c.getSimpleName(), 16, rows(a, R.id.tugouLists));
		}
		// Cleared so the toast checked below can only come from the detail screen, not from the
		// loop.
		ShadowToast.reset();
		offline();
		open(XzbDuihuanDetailActivity.class, new Intent());
		Backend.start();
		// The failed request must still dismiss the loading dialog.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("亲，您的网络不给力哦！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void emptyListsSayNoData() {
		// This member has no entries in these four lists.
		TestSupport.login("zhangsan");
		for (Class<? extends Activity> c : List.of(LotteryActivity.class, Hd2Activity.class, XzbDuihuanActivity.class,
				FavActivity.class)) {
			// Reset each round so a toast left by the previous screen cannot satisfy the check.
			ShadowToast.reset();
			open(c, new Intent());
			assertEquals(c.getSimpleName(), "亲，您木有此类数据哦~", ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void activityDetailAndReviewWithPictures() throws Exception {
		State.Member m = TestSupport.login("zhangsan");
		get("http://api.example/hd/submit.ashx?id=2&uid=" + m.uid); // joins the coin deal 2
		// The card number is whatever the join produced, so the list and detail are checked
		// against it rather than a fixed value.
		String card = m.parts.get(0).code;
		Activity list = open(Hd2Activity.class, new Intent());
		assertTrue(texts(list).containsAll(List.of("电影票兑换", card, "未使用")));
		clickRow(list, R.id.tugouLists, 1);
		Intent next = shadowOf(list).getNextStartedActivity();
		assertEquals(card, ((Hd2) next.getSerializableExtra("hd2")).getCardno());

		Activity detail = open(Hd2DetailActivity.class, next);
		assertEquals(card, text(detail, R.id.num));
		assertEquals("未使用", text(detail, R.id.status));
		// The cost and tips fields together must read 50 新中币.
		assertEquals("50新中币", text(detail, R.id.cost) + text(detail, R.id.tips));
		click(detail, R.id.qpj);
		next = shadowOf(detail).getNextStartedActivity();
		assertEquals(2, next.getIntExtra("id", 0));

		Activity add = open(CommentAddActivity.class, next);
		// Storage reports mounted so the camera choice goes ahead instead of toasting.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The camera returns no data; the crop is expected to use the capture's EXTRA_OUTPUT uri
		// instead.
		pickPicture(add, R.id.imageView1, 0, null);
		pickPicture(add, R.id.imageView2, 1, Uri.parse("content://media/external/images/media/7"));
		pickPicture(add, R.id.imageView3, 1, Uri.parse("content://media/external/images/media/8"));
		// After the second of three pictures is deleted two remain, so the second delete button
		// stays shown and the third is hidden.
		click(add, R.id.del2);
		assertEquals(View.VISIBLE, add.findViewById(R.id.del2).getVisibility());
		assertEquals(View.INVISIBLE, add.findViewById(R.id.del3).getVisibility());
		((RatingBar) add.findViewById(R.id.ratingBar)).setRating(4);
		((EditText) add.findViewById(R.id.editText1)).setText("电影很好看");
		// Five characters typed against a limit of 100 leave 95.
		assertEquals("您还可以输入95字", text(add, R.id.textView1));
		click(add, R.id.add);
		waitHttp();

		Intent success = shadowOf(add).getNextStartedActivity();
		assertEquals(CommentSuccessActivity.class.getName(), success.getComponent().getClassName());
		Activity done = open(CommentSuccessActivity.class, success);
		assertEquals("评价成功，获得5新中币", text(done, R.id.tips));
		// The member's stored score must already reflect the review reward once the success screen
		// shows.
		assertEquals(155, m.score);
		State.Comment c = backend.deal(2).comments.get(0);
		assertEquals("电影很好看", c.content);
		assertEquals(4.0, c.rating, 0);
		// Only the two pictures left after the delete are uploaded.
		assertEquals(2, c.pics.size());
		click(done, R.id.button);
		assertTrue(done.isFinishing());
		// Returning from the success screen, even cancelled, must also close the review screen.
		shadowOf(add).receiveResult(success, Activity.RESULT_CANCELED, null);
		assertTrue(add.isFinishing());

		// Reopening the deal reloads its comments, which now include the new review.
		Activity deal = open(HdxqActivity.class, new Intent().putExtra("id", 2));
		assertTrue(texts(deal).contains("电影很好看"));
	}

	@Test
	public void reviewChecksAndRefusal() {
		// Opened with no member logged in.
		Activity add = open(CommentAddActivity.class, new Intent().putExtra("id", 2).putExtra("name", "电影票兑换"));
		click(add, R.id.add);
		assertEquals("您需要添加评论文字后才能提交评论~", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		((EditText) add.findViewById(R.id.editText1)).setText(new String(new char[99]).replace('\0', '好'));
		assertEquals(null, ShadowToast.getTextOfLatestToast());
		((EditText) add.findViewById(R.id.editText1)).append("!");
		// The 100th character reaches the limit: the warning toasts and the counter reaches 0.
		assertEquals("评论限100文字~", ShadowToast.getTextOfLatestToast());
		assertEquals("您还可以输入0字", text(add, R.id.textView1));

		// With storage removed, the camera item toasts instead of starting any activity.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		click(add, R.id.imageView1);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals("内存卡不存在", ShadowToast.getTextOfLatestToast());

		click(add, R.id.add); // not logged in: the server refuses
		waitHttp();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("评价失败", shadowOf(d).getTitle().toString());
		assertEquals("请先登录", shadowOf(d).getMessage().toString());
		// The refused post stores nothing.
		assertTrue(backend.deal(2).comments.isEmpty());
	}

	@Test
	public void exchangeDetailWithExpressTrace() {
		TestSupport.login("vipuser");
		Activity list = open(XzbDuihuanActivity.class, new Intent());
		assertTrue(texts(list).containsAll(List.of("不锈钢保温杯", "520")));
		clickRow(list, R.id.tugouLists, 1);
		Intent next = shadowOf(list).getNextStartedActivity();
		Activity detail = open(XzbDuihuanDetailActivity.class, next);
		assertEquals("快递领取", text(detail, R.id.type));
		assertEquals("湖北省武汉市江汉区江汉路8号", text(detail, R.id.address));
		List<String> t = texts(detail);
		// The express trace must keep its order: the pick-up line comes before the outbound line
		// in the screen's text.
		assertTrue(t.indexOf("快件已揽收") >= 0 && t.indexOf("快件已揽收") < t.indexOf("订单已出库"));
		assertTrue(t.contains("武汉转运中心"));
	}

	@Test
	public void favouritesOpenTheirDeals() {
		TestSupport.login("vipuser");
		Activity a = open(FavActivity.class, new Intent());
		// Two favourites fit on one page, so scrolling only toasts and adds no rows.
		assertEquals(2, rows(a, R.id.tugouLists));
		assertTrue(texts(a).containsAll(List.of("汉街火锅双人套餐", "优享码：奶茶买一送一")));
		scrollToEnd(a, R.id.tugouLists);
		assertEquals("亲，下面木有了~", ShadowToast.getTextOfLatestToast());
		assertEquals(2, rows(a, R.id.tugouLists));
		clickRow(a, R.id.tugouLists, 2);
		Intent deal = shadowOf(a).getNextStartedActivity();
		assertEquals(5, deal.getIntExtra("id", 0));
		// The second favourite opens deal 5 with type 4.
		assertEquals(4, deal.getIntExtra("type", 0));
	}

	@Test
	public void codesInThreeTabsWithQrDialog() {
		State.Member m = TestSupport.login("vipuser");
		long now = System.currentTimeMillis() / 1000;
		// Status 1 with a future end is usable, status 2 is used, and status 1 with a past end
		// shows as expired.
		code(m, "YX00000001", 1, now + 86400);
		code(m, "YX00000002", 2, now + 86400);
		code(m, "YX00000003", 1, now - 86400); // expired
		Activity a = open(YxmActivity_.class, new Intent());
		assertTrue(texts(a).containsAll(List.of("全部", "可用", "已使用")));
		List<Fragment> tabs = new ArrayList<Fragment>(((FragmentActivity) a).getSupportFragmentManager().getFragments());
		// The fragment manager can hold null or view-less fragments; only the three tab fragments
		// with views are kept.
		tabs.removeIf(f -> f == null || f.getView() == null);
		assertEquals(3, tabs.size());
		// Tabs are found by their type argument, 0 all, 1 usable, 2 used, not by position.
		List<String> all = tabTexts(tabs, 0), usable = tabTexts(tabs, 1), used = tabTexts(tabs, 2);
		assertTrue(all.containsAll(List.of("YX00000001", "【可用】", "YX00000002", "【已使用】", "YX00000003", "【已过期】")));
		assertTrue(usable.contains("YX00000001") && !usable.contains("YX00000002") && !usable.contains("YX00000003"));
		assertTrue(used.contains("YX00000002") && !used.contains("YX00000001"));

		ListView lv = (ListView) ((PullToRefreshListView) tabs.get(1).getView().findViewById(R.id.tugouLists))
				.getRefreshableView();
		// Position 1 of the wrapped adapter is the usable tab's only code, as the dialog's text
		// then confirms.
		lv.getAdapter().getView(1, null, lv).findViewById(R.id.tips).performClick();
		// Lets the main looper show the dialog before it is read.
		idle();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("二维码", shadowOf(d).getTitle().toString());
		List<String> qr = new ArrayList<String>();
		StoreJobsTest.collect(d.findViewById(R.id.textView1), qr);
		assertEquals(List.of("YX00000001"), qr);
	}

	// ------------------------------------------------------------------ helpers

	static void get(String url) throws Exception {
		// The whole body is read so the server has handled the request before the test goes on.
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		try (InputStream in = c.getInputStream()) {
			in.readAllBytes();
		}
	}

	/** Points the app's requests at a closed port, as a lost network would; Backend.start() puts them back. */
	static void offline() throws Exception {
		// Port 0 gives a free local port, and closing the socket at once leaves nothing listening
		// there, so connections through it fail.
		try (ServerSocket s = new ServerSocket(0)) {
			System.setProperty("http.proxyPort", String.valueOf(s.getLocalPort()));
		}
	}

	static void code(State.Member m, String code, int status, long end) {
		// All codes belong to deal 5; status and end (seconds) decide the tab and the state label.
		State.Code c = new State.Code();
		c.hdid = 5;
		c.code = code;
		c.status = status;
		c.end = end;
		m.yxcodes.add(c);
	}

	static ListView list(Activity a, int id) {
		return (ListView) ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
	}

	/** The data rows of a pull-to-refresh list. */
	static int rows(Activity a, int id) {
		ListView lv = list(a, id);
		// The adapter count includes header and footer views, so both are subtracted to leave the
		// data rows.
		return lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	/** Scrolls a pull-to-refresh list to its end, as a fling would, and waits for what it loads. */
	static void scrollToEnd(Activity a, int id) {
		PullToRefreshListView p = (PullToRefreshListView) a.findViewById(id);
		int n = list(a, id).getAdapter().getCount();
		// Reporting every item as visible puts the list at its end; the idle state change that
		// follows is what triggers the load of the next page.
		p.onScroll(list(a, id), 0, n, n);
		p.onScrollStateChanged(list(a, id), AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// Waits for the page request so the new rows or toast are in place when this returns.
		waitHttp();
	}

	static List<String> tabTexts(List<Fragment> tabs, int type) {
		for (Fragment f : tabs) {
			if (f.getArguments().getInt("type") == type) {
				List<String> out = new ArrayList<String>();
				StoreJobsTest.collect(f.getView(), out);
				return out;
			}
		}
		// Fails the test when no tab has the asked type.
		throw new AssertionError("no tab " + type);
	}

	/** Adds a picture through the camera (item 0) or the gallery (item 1), then the crop. */
	static void pickPicture(Activity a, int slot, int item, Uri picked) {
		// Flow: tap the slot, pick camera or gallery in the dialog, return OK to the source
		// intent, check the crop intent it starts, then return the cropped bitmap.
		click(a, slot);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		idle();
		Intent source = shadowOf(a).getNextStartedActivity();
		assertEquals(item == 0 ? MediaStore.ACTION_IMAGE_CAPTURE : Intent.ACTION_GET_CONTENT, source.getAction());
		shadowOf(a).receiveResult(source, Activity.RESULT_OK, new Intent().setData(picked));
		Intent crop = shadowOf(a).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// The camera path crops the uri it asked the camera to write; the gallery path crops the
		// uri picked.
		assertEquals(item == 0 ? source.getParcelableExtra(MediaStore.EXTRA_OUTPUT) : picked, crop.getData());
		Bitmap bm = Bitmap.createBitmap(132, 132, Bitmap.Config.ARGB_8888);
		bm.eraseColor(0xff3366cc);
		// The crop result carries a bitmap under the data extra.
		shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", bm));
		idle();
	}
}
