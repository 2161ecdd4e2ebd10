/*
 * Drives the coin recharge screens end to end under Robolectric against the TestSupport backend. A
 * QR card is painted into a fake camera preview frame and decoded by CaptureActivity, then handed
 * to QcodeChargeActivity and submitted, after which the member and card records are read back.
 * Each test starts from TestSupport.backend() in setUp and logs in where needed. It calls
 * TestSupport.waitHttp() after every action that sends a request, so the reply is handled before
 * asserting. Screens are chained through PayJobsTest's next, whose returned Intent builds the
 * following activity, and the history tests seed the member's charges directly and page by faking
 * a scroll to the list's end.
 */
package com.bradevio.ee.us;

import static com.bradevio.ee.us.PayJobsTest.assertDialog;
import static com.bradevio.ee.us.PayJobsTest.mineTab;
import static com.bradevio.ee.us.PayJobsTest.next;
import static com.bradevio.ee.us.PayJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.hardware.Camera;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;

import com.bradevio.ee.us.ui.ChargeListActivity;
import com.bradevio.ee.us.ui.LoginActivity;
import com.bradevio.ee.us.ui.MainActivity2;
import com.bradevio.ee.us.ui.QcodeChargeActivity;
import com.bradevio.ee.zxing.decoding.CaptureActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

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
 * Scanning a recharge card and recharging, the recharge history.
 */
@RunWith(RobolectricTestRunner.class)
public class RechargeJobsTest {

	private Backend backend;

	@Before
	public void setUp() {
		backend = TestSupport.backend();
	}

	/** "我的" → 充值 → scan the card's QR code → recharge once; the second use is refused. */
	@Test
	public void scanCardAndRecharge() throws Exception {
		// The returned member is live backend state: its score and charges change as the app's
		// requests are served, which the asserts below read.
		State.Member m = TestSupport.login("zhangsan");
		MainActivity2 main = mineTab();
		main.findViewById(R.id.chargeLayout).performClick();
		CaptureActivity scan = Robolectric.buildActivity(CaptureActivity.class,
				next(main, CaptureActivity.class)).setup().get();
		// CaptureActivity keeps its camera in a private field; reading it gives the Robolectric
		// camera, whose shadow can push preview frames straight into the scanner's callback.
		Field f = CaptureActivity.class.getDeclaredField("camera");
		f.setAccessible(true);
		Camera camera = (Camera) f.get(scan);
		// Frames are built at the preview size the activity set up, so the frame's layout agrees
		// with the size the decoder is told.
		Camera.Size size = camera.getParameters().getPreviewSize();
		shadowOf(camera).invokePreviewCallback(frame(null, size.width, size.height));
		// A blank frame must be ignored: nothing decodes, scanning goes on and no screen opens.
		assertNull("a frame without a code opens nothing", shadowOf(scan).getNextStartedActivity());
		shadowOf(camera).invokePreviewCallback(frame("YXT100", size.width, size.height));
		Intent it = next(scan, QcodeChargeActivity.class);
		assertEquals("YXT100", it.getStringExtra("qcode"));
		// The scanner closes itself after a successful read, so going back does not return to the
		// camera.
		assertTrue(scan.isFinishing());

		QcodeChargeActivity charge = Robolectric.buildActivity(QcodeChargeActivity.class, it).setup().get();
		// The form is prefilled: the code from the qcode extra, the name and phone from the
		// logged-in member.
		assertEquals("YXT100", text(charge, R.id.qcodeEt));
		assertEquals("zhangsan", text(charge, R.id.nameEt));
		assertEquals("13800000001", text(charge, R.id.phoneEt));
		charge.findViewById(R.id.submit).performClick();
		TestSupport.waitHttp();
		AlertDialog d = assertDialog("充值成功", "充值成功，获得100新中币");
		// 300 is the balance after the card's 100 coins are added, and the card is marked with the
		// member's uid.
		assertEquals(300, m.score);
		assertEquals(m.uid, backend.card("YXT100").usedBy);
		// Confirming the success dialog closes the charge screen.
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestSupport.waitHttp();
		assertTrue(charge.isFinishing());

		// A new screen built from the same intent submits the same card again; it is refused and
		// neither the balance nor the charge count moves.
		charge = Robolectric.buildActivity(QcodeChargeActivity.class, it).setup().get();
		charge.findViewById(R.id.submit).performClick();
		TestSupport.waitHttp();
		assertDialog("充值失败", "该充值卡已被使用");
		assertEquals(300, m.score);
		assertEquals(1, m.charges.size());
	}

	/** The home menu's 扫一扫; logged out the 充值 row opens the login; empty fields do nothing; no uid → login; the 扫一扫 menu. */
	@Test
	public void rechargeGatesAndScanMenus() {
		// Built with no login, so every gated action below must lead to LoginActivity.
		MainActivity2 main = Robolectric.buildActivity(MainActivity2.class).setup().get();
		TestSupport.waitHttp();
		shadowOf(main).clickMenuItem(R.id.share);
		next(main, CaptureActivity.class);
		// radio_button3 is the tab StartTest checks as 我的, whose 充值 row needs a login.
		main.findViewById(R.id.radio_button3).performClick();
		TestSupport.waitHttp();
		main.findViewById(R.id.chargeLayout).performClick();
		next(main, LoginActivity.class);

		// Built without an intent, so the code field starts empty.
		QcodeChargeActivity charge = Robolectric.buildActivity(QcodeChargeActivity.class).setup().get();
		assertEquals("", text(charge, R.id.qcodeEt));
		((EditText) charge.findViewById(R.id.nameEt)).setText("张三");
		((EditText) charge.findViewById(R.id.phoneEt)).setText("13800000001");
		// With the code empty, submit does nothing at all: no dialog and no new screen.
		charge.findViewById(R.id.submit).performClick();
		TestSupport.waitHttp();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertNull(shadowOf(charge).getNextStartedActivity());

		((EditText) charge.findViewById(R.id.qcodeEt)).setText("YXT200");
		charge.findViewById(R.id.submit).performClick();
		TestSupport.waitHttp();
		next(charge, LoginActivity.class);
		assertEquals("", backend.card("YXT200").usedBy);

		// The form's own share menu reopens the scanner and closes the form.
		shadowOf(charge).clickMenuItem(R.id.share);
		next(charge, CaptureActivity.class);
		assertTrue(charge.isFinishing());
	}

	/** "我的" → 充值记录: 15 rows a page, the next page at the end, then "no more". */
	@Test
	public void rechargeHistoryPages() throws Exception {
		State.Member m = TestSupport.login("vipuser");
		// ctime is in seconds, as the date check below multiplies it by 1000.
		long now = System.currentTimeMillis() / 1000;
		// Sixteen charges, one more than a page. Each is inserted at index 0, so the last one made
		// (YXT915, ctime now - 900) ends up first, which the first-row check expects.
		for (int i = 0; i < 16; i++) {
			State.Charge c = new State.Charge();
			c.cardno = "YXT9" + i;
			c.value = 20;
			c.ctime = now - i * 60;
			m.charges.add(0, c);
		}
		MainActivity2 main = mineTab();
		main.findViewById(R.id.chargeHisLayout).performClick();
		ChargeListActivity list = Robolectric.buildActivity(ChargeListActivity.class,
				next(main, ChargeListActivity.class)).setup().get();
		TestSupport.waitHttp();
		PullToRefreshListView ptr = (PullToRefreshListView) list.findViewById(R.id.tugouLists);
		ListView lv = ptr.getRefreshableView();
		// Data rows only: the adapter count also includes the list's header and footer views.
		assertEquals(15, lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount());
		View row = lv.getAdapter().getView(lv.getHeaderViewsCount(), null, lv);
		assertEquals("20", text(row, R.id.value));
		assertEquals("YXT915", text(row, R.id.code));
		// The row shows the date alone, in the 年月日 pattern.
		assertEquals(new SimpleDateFormat("yyyy年MM月dd日").format(new Date(m.charges.get(0).ctime * 1000)),
				text(row, R.id.ctime));

		MyListsJobsTest.offline(); // the first try at page 2 is lost to the network
		// The lost try must only show the network toast; after Backend.start() the same scroll has
		// to load the next page.
		scrollToEnd(ptr, lv);
		TestSupport.waitHttp();
		Backend.start();
		assertEquals("亲，您的网络不给力哦！", ShadowToast.getTextOfLatestToast());
		// Reset so the null check below proves the successful load raised no toast.
		ShadowToast.reset();
		scrollToEnd(ptr, lv);
		TestSupport.waitHttp();
		assertEquals(17, lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount());
		assertNull(ShadowToast.getTextOfLatestToast());
		// A third scroll finds nothing left and only toasts.
		scrollToEnd(ptr, lv);
		TestSupport.waitHttp();
		assertEquals("亲，下面木有了~", ShadowToast.getTextOfLatestToast());
	}

	/** The recharge history with no recharge yet. */
	@Test
	public void rechargeHistoryEmpty() {
		TestSupport.login("zhangsan");
		Robolectric.buildActivity(ChargeListActivity.class).setup();
		TestSupport.waitHttp();
		assertEquals("亲，您木有此类数据哦~", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Fakes reaching the end: onScroll reports all n adapter items visible, headers and footers
	 * included, so the last item counts as visible; the idle scroll state then lets the
	 * pull-to-refresh list act on it and ask for more.
	 */
	private static void scrollToEnd(PullToRefreshListView ptr, ListView lv) {
		int n = lv.getAdapter().getCount();
		ptr.onScroll(lv, 0, n, n);
		ptr.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/** An NV21 preview frame: the QR code of text (or a blank picture) in the luminance plane. */
	private static byte[] frame(String text, int w, int h) throws Exception {
		// NV21 layout: a w*h luminance plane followed by w*h/2 bytes of interleaved chroma; a
		// 640×480 preview would give 307200 + 153600 = 460800 bytes.
		byte[] data = new byte[w * h * 3 / 2];
		// 128 is neutral chroma; the luminance plane is then set to 255, white, so a frame without
		// text holds no code.
		Arrays.fill(data, (byte) 128);
		Arrays.fill(data, 0, w * h, (byte) 255);
		if (text != null) {
			// The code is a square of side min(w, h), drawn in black (0) and centred across the
			// width by (w - s) / 2; at 640×480 it is 480 wide and starts at x = 80.
			int s = Math.min(w, h);
			BitMatrix bm = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, s, s);
			for (int y = 0; y < s; y++) {
				for (int x = 0; x < s; x++) {
					if (bm.get(x, y)) {
						data[y * w + x + (w - s) / 2] = 0;
					}
				}
			}
		}
		return data;
	}
}
