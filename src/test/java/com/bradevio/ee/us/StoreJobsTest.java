/*
 * Drives the coin store through its screens against the TestSupport backend. On an item's detail
 * screen, the first buy click turns it into a confirm screen, where the pickup way, count and
 * address or phone are chosen before a second buy sends the order. Address lists are tested for
 * adding, editing, copying and deleting through the long-press menu and the province, city and
 * area picker dialogs. After each request the backend's member state (score, buys, addresses) is
 * read directly to check what the app sent. The static helpers build screens, click, type and
 * answer dialogs, idling the main looper after each step so its effects land before the next
 * assert.
 */
package com.bradevio.ee.us;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bradevio.ee.us.ui.AccountManager2Activity;
import com.bradevio.ee.us.ui.AddressSelectActivity;
import com.bradevio.ee.us.ui.LoginActivity;
import com.bradevio.ee.us.ui.XzbDuihuanActivity;
import com.bradevio.ee.us.ui.XzbDuihuanDetailActivity;
import com.bradevio.ee.us.ui.XzbstoregoodsDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.Backend;
import backend.State;

/**
 * A store item exchanged for coins, by express or SMS pickup, and delivery addresses.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreJobsTest {

	private Backend backend;

	@Before
	public void setUp() {
		backend = TestSupport.backend();
	}

	@Test
	public void exchangeByExpressWithPickedAddress() {
		TestSupport.login("vipuser");
		Activity a = open(XzbstoregoodsDetailActivity.class, new Intent().putExtra("id", 1));
		assertTrue(texts(a).contains("不锈钢保温杯"));
		// The first buy only switches to the confirm screen; item 1 has no SMS pickup, so that box
		// is disabled and says so.
		click(a, R.id.buy);
		assertEquals("抱歉，该商品不支持短信领取", text(a, R.id.dxhm));
		assertFalse(a.findViewById(R.id.checkBox3).isClickable());

		// Buying with no pickup way chosen is refused with a toast.
		click(a, R.id.buy);
		assertEquals("请选择取货方式", ShadowToast.getTextOfLatestToast());
		// button2 raises the count and button1 lowers it: two raises give 2 and 2 × 500 = 1000;
		// one lowering plus express then gives 520, so express adds 20.
		click(a, R.id.button2);
		click(a, R.id.button2);
		assertEquals("2", text(a, R.id.number));
		assertEquals("1000", text(a, R.id.total));
		click(a, R.id.button1);
		click(a, R.id.checkBox1);
		assertEquals("520", text(a, R.id.total));
		// Express needs an address before buying.
		click(a, R.id.buy);
		assertEquals("您需要选择收货地址", ShadowToast.getTextOfLatestToast());

		// edit opens the address picker for a result; the test hands the picker's result code and
		// intent back to the item screen itself.
		click(a, R.id.edit);
		Intent pick = shadowOf(a).getNextStartedActivity();
		assertEquals(AddressSelectActivity.class.getName(), pick.getComponent().getClassName());
		Activity select = open(AddressSelectActivity.class, pick);
		assertTrue(texts(select).contains("湖北省武汉市武昌区中南路2号"));
		// Tapping a row in pick mode picks it and closes the picker.
		clickRow(select, R.id.listView, 1);
		assertTrue(select.isFinishing());
		shadowOf(a).receiveResult(pick, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
		assertEquals("湖北省武汉市武昌区中南路2号", text(a, R.id.sfaddress));

		// The order goes through: 520 coins are taken, leaving 480, and the buy stores the picked
		// address and the member's phone.
		click(a, R.id.buy);
		TestSupport.waitHttp();
		assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
		State.Member m = backend.member("vipuser");
		assertEquals(480, m.score);
		assertEquals("湖北省武汉市武昌区中南路2号", m.buys.get(0).address);
		assertEquals("13800000002", m.buys.get(0).stel);
		assertNotNull(a.findViewById(R.id.thumb)); // back on the item

		Activity mine = open(XzbDuihuanActivity.class, new Intent());
		List<String> rows = texts(mine);
		// In the order list, the item's title is the text just before its 520 total.
		assertEquals("不锈钢保温杯", rows.get(rows.indexOf("520") - 1));

		Activity detail = open(XzbDuihuanDetailActivity.class, new Intent().putExtra("orderid", m.buys.get(0).orderid));
		List<String> trace = texts(detail);
		assertTrue(trace.contains("订单已出库"));
		assertFalse(trace.contains("快件已揽收")); // the next line's time has not come yet
	}

	@Test
	public void exchangeBySmsWithTypedPhone() {
		TestSupport.login("vipuser");
		// Item 2 has SMS pickup only, so express is disabled.
		Activity a = open(XzbstoregoodsDetailActivity.class, new Intent().putExtra("id", 2));
		click(a, R.id.buy);
		assertFalse(a.findViewById(R.id.checkBox1).isClickable());
		click(a, R.id.checkBox3);
		// A 10-digit number is refused on buy; the 11-digit one is accepted and shown.
		typePhone(a, "1391234567");
		click(a, R.id.buy);
		assertEquals("您需要填写有效的手机号码", ShadowToast.getTextOfLatestToast());
		typePhone(a, "13912345678");
		assertEquals("13912345678", text(a, R.id.dxhm));
		click(a, R.id.buy);
		TestSupport.waitHttp();
		assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
		State.Buy b = backend.member("vipuser").buys.get(0);
		// The SMS order is stored with stype 3 and the typed number as its phone.
		assertEquals(3, b.stype);
		assertEquals("13912345678", b.stel);
		assertEquals(700, backend.member("vipuser").score);

		Activity detail = open(XzbDuihuanDetailActivity.class, new Intent().putExtra("orderid", b.orderid));
		// An SMS order's detail shows the pickup text and hides the address block.
		assertEquals("短信领取", text(detail, R.id.type));
		assertEquals(View.GONE, detail.findViewById(R.id.addressLayout).getVisibility());
	}

	@Test
	public void buyNeedsLoginAndServerRefusalKeepsCoins() {
		Activity a = open(XzbstoregoodsDetailActivity.class, new Intent().putExtra("id", 2));
		// Logged out, buy goes to the login instead of the confirm screen.
		click(a, R.id.buy);
		assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		TestSupport.login("zhangsan");
		// Logged in now on the same screen, so this buy opens the confirm step.
		click(a, R.id.buy);
		click(a, R.id.checkBox3);
		typePhone(a, "13912345678");
		click(a, R.id.buy);
		TestSupport.waitHttp();
		// Refused for lack of coins (the total is 300, the member holds 200); the balance and the
		// stock of 50 stay, and so does the confirm screen.
		assertEquals("兑换失败：您的新中币不足", ShadowToast.getTextOfLatestToast());
		assertEquals(200, backend.member("zhangsan").score);
		assertEquals(50, backend.goods(2).stock);
		assertEquals("300", text(a, R.id.total)); // still on the confirm screen
	}

	@Test
	public void addEditCopyDeleteAddresses() {
		TestSupport.login("zhangsan");
		Activity a = open(AccountManager2Activity.class, new Intent().putExtra("id", R.id.addressLayout));
		assertTrue(texts(a).contains("湖北省武汉市洪山区珞喻路1号"));

		// create opens an empty form; tapping the city field starts a chain of three picker
		// dialogs, each opening the next.
		click(a, R.id.create);
		type(a, R.id.name, "王五");
		click(a, R.id.city);
		pickItem("选择省份", 2);
		pickItem("选择城市", 1);
		pickItem("选择区县", 2);
		assertEquals("广东省深圳市南山区", text(a, R.id.province) + text(a, R.id.city) + text(a, R.id.area));
		type(a, R.id.address, "科技园1号");
		type(a, R.id.postcode, "518057");
		// The new address is appended after the existing one, at index 1.
		click(a, R.id.submit);
		TestSupport.waitHttp();
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
		assertTrue(texts(a).contains("广东省深圳市南山区科技园1号"));
		List<State.Address> l = backend.member("zhangsan").addresses;
		assertEquals("王五", l.get(1).name);
		assertEquals("518057", l.get(1).code);

		// Editing row 0 prefills its fields; re-picking the region changes only province, city and
		// area, and the list keeps two entries.
		longPick(a, 0, 0); // 编辑
		assertEquals("张三", text(a, R.id.name));
		click(a, R.id.province);
		pickItem("选择省份", 1);
		pickItem("选择城市", 0);
		pickItem("选择区县", 1);
		click(a, R.id.submit);
		TestSupport.waitHttp();
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals("湖北省武汉市江汉区珞喻路1号", l.get(0).province + l.get(0).city + l.get(0).area + l.get(0).address);
		assertEquals(2, l.size());

		// Copying row 1 prefills a new form from it; saving adds a third entry and leaves the
		// source unchanged.
		longPick(a, 1, 2); // 复制并新建
		assertEquals("科技园1号", text(a, R.id.address));
		type(a, R.id.address, "科技园2号");
		click(a, R.id.submit);
		TestSupport.waitHttp();
		assertEquals(3, l.size());
		assertEquals("科技园1号", l.get(1).address);
		assertEquals("广东省深圳市南山区科技园2号", l.get(2).province + l.get(2).city + l.get(2).area + l.get(2).address);

		// Deleting row 1 removes the first added address; the copy, now row 1, stays on screen.
		longPick(a, 1, 1); // 删除
		TestSupport.waitHttp();
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals(2, l.size());
		assertFalse(texts(a).contains("广东省深圳市南山区科技园1号"));
		assertTrue(texts(a).contains("广东省深圳市南山区科技园2号"));
	}

	@Test
	public void failedSaveAndDeleteShowTheServersReason() {
		TestSupport.login("zhangsan");
		Activity a = open(AddressSelectActivity.class, new Intent());
		click(a, R.id.create);
		// An empty form is refused with the missing-name reason in an alert, and nothing is added.
		click(a, R.id.submit);
		TestSupport.waitHttp();
		assertEquals("请填写收货人姓名", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals(1, backend.member("zhangsan").addresses.size());

		a = open(AddressSelectActivity.class, new Intent());
		backend.member("zhangsan").addresses.clear(); // removed elsewhere meanwhile
		// The screen still shows the row, so the delete reaches the backend, whose not-found
		// reason appears in the toast.
		longPick(a, 0, 1);
		TestSupport.waitHttp();
		assertEquals("删除收货地址失败：收货地址不存在", ShadowToast.getTextOfLatestToast());
	}

	/** Address pick mode: a long press opens the row's menu and leaves the list open. */
	@Test
	public void longPressOpensTheMenuOnly() {
		TestSupport.login("vipuser");
		Activity a = open(AddressSelectActivity.class, new Intent());
		ListView lv = (ListView) a.findViewById(R.id.listView);
		// Presses the middle of row 0, holds past the long-press timeout by running the looper a
		// second ahead, then lifts; a real press checks the long press is not also taken as a tap
		// that would pick the row and close the list.
		float y = lv.getChildAt(0).getHeight() / 2f;
		lv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		lv.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_UP, 10, y, 0));
		idle();
		assertEquals("操作选择", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		assertFalse(a.isFinishing());
	}

	// ------------------------------------------------------------------ helpers

	static <T extends Activity> T open(Class<T> cls, Intent intent) {
		// Sets the component on the caller's own intent, then waits for the requests the screen
		// sends on start, so callers can assert on loaded data at once.
		intent.setClass(org.robolectric.RuntimeEnvironment.getApplication(), cls);
		T a = Robolectric.buildActivity(cls, intent).setup().get();
		TestSupport.waitHttp();
		return a;
	}

	/**
	 * TestSupport.waitHttp(), repeated while replies are still queued: it can return when a
	 * request ends between its looper idle and its thread check, before the reply is handled.
	 */
	static void idle() {
		// Runs the tasks now queued on the main looper, so a click's dialogs, toasts and reply
		// handling happen before the next assert.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		idle();
	}

	/**
	 * Reads shown text; EditTexts and buttons work too, being TextViews.
	 */
	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Sets text without clicking or idling; the value is only read when the form is submitted.
	 */
	static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	/** Taps a row of a plain ListView or of a pull-to-refresh list (whose row 0 is its header). */
	static void clickRow(Activity a, int id, int position) {
		// For a pull-to-refresh list the position is passed through unchanged, so callers count
		// its header row.
		View v = a.findViewById(id);
		ListView lv = v instanceof ListView ? (ListView) v
				: (ListView) ((com.handmark.pulltorefresh.library.PullToRefreshListView) v).getRefreshableView();
		lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
		idle();
	}

	/** Long-presses an address row and picks an item of the 编辑/删除/复制并新建/取消 menu. */
	static void longPick(Activity a, int row, int item) {
		ListView lv = (ListView) a.findViewById(R.id.listView);
		// The listener is called directly with no row view, so no touch timing is involved; the
		// menu it opens is then answered by item index.
		lv.getOnItemLongClickListener().onItemLongClick(lv, null, row, row);
		idle();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		idle();
	}

	/**
	 * The title is checked first, so a dialog out of order fails here instead of picking from the
	 * wrong list.
	 */
	static void pickItem(String title, int item) {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(title, shadowOf(d).getTitle().toString());
		shadowOf(d).clickOnItem(item);
		idle();
	}

	static void typePhone(Activity a, String phone) {
		// edit2 opens a dialog with one text field; confirming it sets the SMS phone, which buy
		// may still refuse.
		click(a, R.id.edit2);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) d.findViewById(R.id.etname)).setText(phone);
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** The texts the screen shows, rows of lists included (made by their adapters). */
	static List<String> texts(Activity a) {
		List<String> out = new ArrayList<String>();
		collect(a.getWindow().getDecorView(), out);
		return out;
	}

	/**
	 * Depth-first over the view tree, skipping invisible views and all below them. An
	 * AdapterView's rows are all made from its adapter, not just those on screen, and its own
	 * children are not walked, so rows are not counted twice. Buttons, EditTexts and other
	 * TextView subclasses are collected too.
	 */
	static void collect(View v, List<String> out) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof AdapterView) {
			Adapter ad = ((AdapterView<?>) v).getAdapter();
			for (int i = 0; ad != null && i < ad.getCount(); i++) {
				collect(ad.getView(i, null, (ViewGroup) v), out);
			}
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}
}
