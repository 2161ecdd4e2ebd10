/*
 * Runs the payment flows through the real screens against the in-process backend, with
 * AliPay.setPaid choosing whether a payment call reports success. Each flow starts at a deal's
 * detail screen and taps buy. The next activity is then built by hand from the intent the previous
 * one started, and results are fed back with receiveResult. setUp and tearDown both clear the paid
 * flag so one test's success cannot carry into the next. The payment answers off the main thread,
 * so await polls a condition instead of relying on a single waitHttp. Amounts on screen are yuan,
 * while the backend's orders hold them in cents.
 */
package com.bradevio.ee.us;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.android.app.sdk.AliPay;
import com.bradevio.ee.us.ui.AccountManager2Activity;
import com.bradevio.ee.us.ui.DyqActivity;
import com.bradevio.ee.us.ui.HdAlipayActivity;
import com.bradevio.ee.us.ui.HdxqActivity;
import com.bradevio.ee.us.ui.LoginActivity;
import com.bradevio.ee.us.ui.MainActivity2;
import com.bradevio.ee.us.ui.WebActivity;
import com.bradevio.ee.us.ui.ZhuantiActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.State;

/**
 * Paying for a cash deal, my coupons and picking one, buying a topic pack.
 */
@RunWith(RobolectricTestRunner.class)
public class PayJobsTest {

	private Backend backend;

	@Before
	public void setUp() {
		backend = TestSupport.backend();
		// Every test starts with payments reporting failure unless it turns them on.
		AliPay.setPaid(false);
	}

	@After
	public void tearDown() {
		AliPay.setPaid(false);
	}

	/** Paying with the coupon list's pick mode: quantity, a coupon, unpaid (coupon released), then paid. */
	@Test
	public void payCashDealWithCoupon() {
		State.Member m = TestSupport.login("zhangsan");
		// Deal 3 opened as type 2, a cash deal.
		HdAlipayActivity pay = payFromDetail(3, 2);
		assertEquals("汉街火锅双人套餐", text(pay, R.id.title));
		assertEquals("19.9", text(pay, R.id.price));
		assertEquals("最多5", text(pay, R.id.most));
		assertEquals("13800000001", text(pay, R.id.phone));
		pay.findViewById(R.id.next).performClick();
		next(pay, AccountManager2Activity.class);
		// The name field stays hidden for this deal; deal 43 below shows it.
		assertEquals(View.GONE, pay.findViewById(R.id.nameLayout).getVisibility());
		assertEquals("可用", text(pay, R.id.dyq));

		// button1 lowers the quantity but it never drops below 1; six taps on button2 stop at the
		// maximum of 5.
		pay.findViewById(R.id.button1).performClick();
		assertEquals("1", text(pay, R.id.number));
		for (int i = 0; i < 6; i++) {
			pay.findViewById(R.id.button2).performClick();
		}
		assertEquals("5", text(pay, R.id.number));
		// 5 × 19.9 = 99.5, and two decrements give 3 × 19.9 = 59.7.
		assertEquals("99.5", text(pay, R.id.total));
		assertEquals("99.5元", text(pay, R.id.needpayTx));
		pay.findViewById(R.id.button1).performClick();
		pay.findViewById(R.id.button1).performClick();
		assertEquals("59.7", text(pay, R.id.total));
		assertEquals("59.7元", text(pay, R.id.needpayTx));

		pay.findViewById(R.id.dyq).performClick();
		Intent pick = next(pay, DyqActivity.class);
		assertEquals(1, pick.getIntExtra("type", 0));
		assertEquals(3, pick.getIntExtra("hdid", 0));
		DyqActivity dyq = Robolectric.buildActivity(DyqActivity.class, pick).setup().get();
		TestSupport.waitHttp();
		ListView lv = (ListView) dyq.findViewById(R.id.tugouLists);
		// The member's used coupon is left out in pick mode; the plain list shows all three.
		assertEquals("used coupon left out", 2, lv.getAdapter().getCount());
		View row = lv.getAdapter().getView(1, null, lv);
		assertEquals("10.0元", text(row, R.id.yh));
		// Picking finishes the picker with a result, which is fed back to the payment screen: 59.7
		// − 10 = 49.7.
		lv.performItemClick(row, 1, 1);
		assertTrue(dyq.isFinishing());
		shadowOf(pay).receiveResult(pick, shadowOf(dyq).getResultCode(), shadowOf(dyq).getResultIntent());
		assertEquals("10.0元", text(pay, R.id.dyq));
		assertEquals("49.7元", text(pay, R.id.needpayTx));

		// The 10-yuan coupon is kept to check its isuse flag after each attempt.
		State.Coupon ten = m.coupons.get(1);
		pay.findViewById(R.id.buy).performClick();
		await(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("用户取消", ShadowToast.getTextOfLatestToast());
		State.PayOrder o = m.payorders.get(0);
		assertEquals(3, o.num);
		// The order is stored in cents: 3 × 1990 = 5970, less the 1000 coupon gives 4970.
		assertEquals(5970, o.total);
		assertEquals(4970, o.pay);
		assertEquals("cancelled", o.status);
		assertEquals("coupon released", 0, ten.isuse);

		AliPay.setPaid(true);
		// Kept so the wait below ends only when a new dialog appears.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		pay.findViewById(R.id.buy).performClick();
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("支付宝支付成功", shadowOf(d).getTitle().toString());
		assertEquals("支付成功！\n您已经成功购买:汉街火锅双人套餐", shadowOf(d).getMessage().toString());
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Confirming the dialog finishes the screen; the wait lets its last request reach the
		// backend.
		TestSupport.waitHttp();
		assertTrue(pay.isFinishing());
		o = m.payorders.get(0);
		assertEquals(ten.id, o.couponid);
		assertEquals(1, ten.isuse);
		assertTrue(AliPay.getLastOrder().contains(o.orderno));
	}

	/** Refused payments: a plain failure, then the VIP message that leads to deal 43 and its name field. */
	@Test
	public void refusalsAndVipDeal43() {
		State.Member m = TestSupport.login("zhangsan");
		HdAlipayActivity pay = payFromDetail(3, 2);
		// Status 3 makes the server refuse the purchase.
		backend.deal(3).status = 3;
		pay.findViewById(R.id.buy).performClick();
		TestSupport.waitHttp();
		assertDialog("支付失败", "活动已结束");

		backend.deal(3).status = 1;
		// With the deal back open but VIP-only, the refusal offers the VIP deal instead.
		backend.deal(3).isvip = 1;
		pay.findViewById(R.id.buy).performClick();
		TestSupport.waitHttp();
		AlertDialog d = assertDialog("参与失败", "该活动需要vip会员才能参与，您可以先参加红筹活动成为红筹VIP会员");
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestSupport.waitHttp();
		Intent vip = next(pay, HdxqActivity.class);
		assertEquals(43, vip.getIntExtra("id", 0));
		assertEquals(1, vip.getIntExtra("type", 0));
		assertTrue(pay.isFinishing());
		// Neither refusal leaves an order behind.
		assertTrue(m.payorders.isEmpty());

		HdAlipayActivity pay43 = payFromDetail(vip);
		assertEquals(View.VISIBLE, pay43.findViewById(R.id.nameLayout).getVisibility());
		((EditText) pay43.findViewById(R.id.name)).setText("张三");
		pay43.findViewById(R.id.buy).performClick();
		await(() -> ShadowToast.getTextOfLatestToast() != null);
		State.PayOrder o = m.payorders.get(0);
		assertEquals(43, o.hdid);
		assertEquals("张三", o.name);
		// 9900 cents for one unit of deal 43.
		assertEquals(9900, o.total);
	}

	/** Paying for a 红筹 (type 4) cash deal: no coupon, the signed ticket URL makes the order. */
	@Test
	public void redChipDealHasNoCouponAndPaysBySignedTicket() {
		State.Member m = TestSupport.login("zhangsan");
		HdAlipayActivity pay = payFromDetail(6, 4);
		// Type 4 deals show no coupon, and tapping the coupon field starts nothing.
		assertEquals("不可用", text(pay, R.id.dyq));
		pay.findViewById(R.id.dyq).performClick();
		assertNull(shadowOf(pay).getNextStartedActivity());
		pay.findViewById(R.id.button2).performClick();
		// One tap on button2 gives 2 units: 2 × 9.9 = 19.8.
		assertEquals("19.8元", text(pay, R.id.needpayTx));
		pay.findViewById(R.id.buy).performClick();
		await(() -> ShadowToast.getTextOfLatestToast() != null);
		State.PayOrder o = m.payorders.get(0);
		assertEquals(6, o.hdid);
		assertEquals(2, o.num);
		assertEquals(1980, o.total);
		// This flow's order is expected as unpaid, where the type 2 flow's cancelled order is
		// marked cancelled.
		assertEquals("unpaid", o.status);
	}

	/** "我的" → 抵用券: amounts, days left or used, end dates; a tap does nothing; the rules page. */
	@Test
	public void myCoupons() {
		State.Member m = TestSupport.login("zhangsan");
		// The end is five days and an hour ahead, and the row is expected to read five days left.
		long end = System.currentTimeMillis() / 1000 + 5 * 86400 + 3600;
		m.coupons.get(0).end = end;
		MainActivity2 main = mineTab();
		main.findViewById(R.id.dyqLayout).performClick();
		Intent it = next(main, DyqActivity.class);
		DyqActivity dyq = Robolectric.buildActivity(DyqActivity.class, it).setup().get();
		TestSupport.waitHttp();
		ListView lv = (ListView) dyq.findViewById(R.id.tugouLists);
		assertEquals(3, lv.getAdapter().getCount());
		View row = lv.getAdapter().getView(0, null, lv);
		assertEquals("5.0元", text(row, R.id.yh));
		assertEquals("还有5天过期", text(row, R.id.tips1));
		// The date is formatted from seconds × 1000 in the default time zone, as the row does.
		assertEquals(new SimpleDateFormat("yyyy/MM/dd").format(new Date(end * 1000)), text(row, R.id.end));
		row = lv.getAdapter().getView(2, null, lv);
		assertEquals("3.0元", text(row, R.id.yh));
		assertEquals("已使用", text(row, R.id.tips1));
		// Outside pick mode a tap must not finish the screen.
		lv.performItemClick(row, 2, 2);
		assertFalse(dyq.isFinishing());

		shadowOf(dyq).clickMenuItem(R.id.share);
		Intent web = next(dyq, WebActivity.class);
		assertEquals("http://www.shop.example/help/yxt-dyq.html", web.getStringExtra("url"));
		assertEquals("抵用券规则", web.getStringExtra("title"));
	}

	/** A topic pack needs a login, then the server's check, then the payment screen; a refusal. */
	@Test
	public void buyTopicPack() {
		// First attempt without a login: tapping the pack leads to the login screen.
		ZhuantiActivity zt = Robolectric.buildActivity(ZhuantiActivity.class,
				new Intent().putExtra("id", 2)).setup().get();
		TestSupport.waitHttp();
		ListView packs = (ListView) zt.findViewById(R.id.lv);
		packs.performItemClick(null, 0, 0);
		TestSupport.waitHttp();
		next(zt, LoginActivity.class);

		State.Member m = TestSupport.login("zhangsan");
		packs.performItemClick(null, 0, 0);
		TestSupport.waitHttp();
		Intent it = next(zt, HdAlipayActivity.class);
		assertEquals("端午福袋A", it.getStringExtra("title"));
		assertEquals(31, it.getIntExtra("id", 0));
		// The price extra is in cents.
		assertEquals(990, it.getIntExtra("price", 0));
		assertEquals(1, it.getIntExtra("onenum", 0));
		assertEquals(1, it.getIntExtra("type", 0));

		// A paid order for pack 31 makes the server's check refuse a second purchase.
		State.PayOrder paid = new State.PayOrder();
		paid.orderno = "PO1";
		paid.hdid = 31;
		paid.status = "paid";
		m.payorders.add(paid);
		packs.performItemClick(null, 0, 0);
		TestSupport.waitHttp();
		assertDialog("参与失败", "您已购买过该福袋");
		assertNull(shadowOf(zt).getNextStartedActivity());
	}

	// ------------------------------------------------------------------ helpers

	private HdAlipayActivity payFromDetail(int id, int type) {
		return payFromDetail(new Intent().putExtra("id", id).putExtra("type", type));
	}

	/** Opens the deal's detail and taps 立刻参与; returns the payment screen it opens. */
	private HdAlipayActivity payFromDetail(Intent detail) {
		// Retargets any intent at the detail screen, so the VIP redirect intent can be reused as
		// is.
		detail.setClass(org.robolectric.RuntimeEnvironment.getApplication(), HdxqActivity.class);
		HdxqActivity hd = Robolectric.buildActivity(HdxqActivity.class, detail).setup().get();
		TestSupport.waitHttp();
		hd.findViewById(R.id.buy).performClick();
		Intent it = next(hd, HdAlipayActivity.class);
		HdAlipayActivity pay = Robolectric.buildActivity(HdAlipayActivity.class, it).setup().get();
		TestSupport.waitHttp();
		return pay;
	}

	static MainActivity2 mineTab() {
		MainActivity2 main = Robolectric.buildActivity(MainActivity2.class).setup().get();
		TestSupport.waitHttp();
		main.findViewById(R.id.radio_button3).performClick();
		TestSupport.waitHttp();
		return main;
	}

	static Intent next(Activity a, Class<?> to) {
		Intent it = shadowOf(a).getNextStartedActivity();
		// A missing intent is compared as null, so the failure names the screen that was expected
		// instead of throwing.
		assertEquals(to.getName(), it == null ? null : it.getComponent().getClassName());
		return it;
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static AlertDialog assertDialog(String title, String message) {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// The latest dialog must exist and still be showing.
		assertTrue(d != null && d.isShowing());
		assertEquals(title, shadowOf(d).getTitle().toString());
		assertEquals(message, shadowOf(d).getMessage().toString());
		return d;
	}

	/** Idles the main looper (and waits for HTTP) until the condition holds: Alipay answers on its own thread. */
	static void await(BooleanSupplier done) {
		// A ten-second limit; each round sleeps 5 ms and drains pending HTTP, and a final drain
		// covers requests started by whatever met the condition.
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			TestSupport.waitHttp();
		}
		TestSupport.waitHttp();
	}
}
