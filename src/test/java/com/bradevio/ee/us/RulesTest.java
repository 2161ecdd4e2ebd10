/*
 * Unit checks of three rules the screens rely on: AppConfig.checkOK on a server result code,
 * RateingImgAdapter.getRatingImg picking a star strip for a score, and the alipay Result parsing a
 * raw payment answer into a code and a message. No backend or screen is started; each test just
 * calls the static method or constructor and compares results.
 */
package com.bradevio.ee.us;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bradevio.ee.us.adapter.RateingImgAdapter;
import com.bradevio.ee.us.alipay.Result;
import com.bradevio.ee.us.config.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The server's success code, the rating strips and the Alipay answer, as the screens read them.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	@Test
	public void checkOkAcceptsOnlyA0001InAnyCase() {
		assertTrue(AppConfig.checkOK("A0001"));
		assertTrue(AppConfig.checkOK("a0001"));
		assertFalse(AppConfig.checkOK("A0002"));
		assertFalse(AppConfig.checkOK(""));
	}

	@Test
	public void ratingStepsChangeAtEachHalfStar() {
		double[] ratings = { 6, 5, 4.99, 4.5, 4.49, 4, 3.99, 3.5, 3.49, 3, 2.99, 2.5, 2.49, 2, 1.99, 1.5,
				1.49, 1, 0.99, 0.5, 0.49, 0, -1, Double.NaN };
		int[] images = { R.drawable.ic_rating_55, R.drawable.ic_rating_55, R.drawable.ic_rating_45,
				R.drawable.ic_rating_45, R.drawable.ic_rating_4, R.drawable.ic_rating_4,
				R.drawable.ic_rating_35, R.drawable.ic_rating_35, R.drawable.ic_rating_3,
				R.drawable.ic_rating_3, R.drawable.ic_rating_25, R.drawable.ic_rating_25,
				R.drawable.ic_rating_2, R.drawable.ic_rating_2, R.drawable.ic_rating_15,
				R.drawable.ic_rating_15, R.drawable.ic_rating_1, R.drawable.ic_rating_1,
				R.drawable.ic_rating_05, R.drawable.ic_rating_05, R.drawable.ic_rating_0,
				R.drawable.ic_rating_0, R.drawable.ic_rating_0, R.drawable.ic_rating_0 };
		for (int i = 0; i < ratings.length; i++) {
			// The message names the rating, so a wrong boundary shows which value broke.
			assertEquals("rating " + ratings[i], images[i], RateingImgAdapter.getRatingImg(ratings[i]));
		}
	}

	@Test
	public void alipayPaidOnlyWithStatus9000() {
		// The status is read from the braces after resultStatus; 9000 is the code treated as paid.
		Result paid = new Result("resultStatus={9000};memo={};result={partner=\"1\"&success=\"true\"}");
		assertEquals(9000, paid.getResultCode());

		// 6001 has its own cancel message even with an empty memo; a non-empty memo becomes the
		// message, and an unknown status with no memo falls back to the generic failure text.
		Result cancelled = new Result("resultStatus={6001};memo={};result={}");
		assertEquals(6001, cancelled.getResultCode());
		assertEquals("用户中途取消支付操作", cancelled.getResult());

		Result withMemo = new Result("resultStatus={4000};memo={订单已关闭};result={}");
		assertEquals("订单已关闭", withMemo.getResult());

		Result unknown = new Result("resultStatus={1234};memo={};result={}");
		assertEquals("支付失败", unknown.getResult());
	}

	@Test
	public void alipayMalformedAnswerIsNotPaid() {
		// Empty, unparsable, non-numeric-status and null input all give code -1 and the generic
		// failure text, so none of them can read as paid, and null must not throw.
		for (String raw : new String[] { "", "garbage", "resultStatus={abc};memo={}", null }) {
			Result result = new Result(raw);
			assertEquals(-1, result.getResultCode());
			assertEquals("支付失败", result.getResult());
		}
	}
}
