/*
 * Feeds hand-written JSON objects and arrays straight into the bean models and asserts which keys
 * each model reads and how it converts them. No screen or network is involved. Robolectric is the
 * runner only because one case builds an Intent to check how a coupon's money survives as an
 * extra. Each test builds its own model, parses once and checks the resulting bean, so the tests
 * share no state.
 */
package com.bradevio.ee.us;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.bradevio.ee.us.beans.Comment;
import com.bradevio.ee.us.beans.Dyq;
import com.bradevio.ee.us.beans.Hd;
import com.bradevio.ee.us.beans.Hdxq;
import com.bradevio.ee.us.beans.Member;
import com.bradevio.ee.us.beans.WComment;
import com.bradevio.ee.us.model.CommentListModel;
import com.bradevio.ee.us.model.DyqListModel;
import com.bradevio.ee.us.model.HdListModel;
import com.bradevio.ee.us.model.HdxqModel;
import com.bradevio.ee.us.model.MemberModel;
import com.bradevio.ee.us.model.WCommentListModel;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The models read the JSON shapes of the server's replies.
 */
@RunWith(RobolectricTestRunner.class)
public class ModelsTest {

	@Test
	public void hdxqReadsCommentsRelatedAndCouponCount() throws Exception {
		// The content value is escaped so the parsed JSON string still holds a backslash before
		// each quote; the assertion below expects the model to drop those backslashes and return
		// plain quotes.
		Hdxq hdxq = new HdxqModel().getPictops(new JSONObject("{\"id\":12,\"title\":\"t\",\"status\":1,"
				+ "\"content\":\"<p class=\\\\\\\"a\\\\\\\">x</p>\",\"price\":1990,\"unit\":1,\"type\":1,"
				+ "\"end\":1409999999,\"sugicon\":\"s\",\"icon\":\"i\",\"thumb\":\"b\",\"favority\":1,\"onenum\":5,\"isvip\":1,"
				+ "\"Rating\":4.5,\"CommentCount\":8,\"comments\":[{\"username\":\"张三\",\"conent\":\"好\","
				+ "\"createtime\":1400000000,\"Rating\":5,\"pics\":[{\"id\":1,\"thumb\":\"p1\"}]}],"
				+ "\"related\":[{\"id\":13,\"name\":\"r\",\"price\":990,\"thumb\":\"rt\"}],"
				+ "\"coupon\":[{\"id\":9},{\"id\":10}]}"));
		assertEquals(12, hdxq.getId());
		assertEquals("<p class=\"a\">x</p>", hdxq.getContent());
		assertEquals("i", hdxq.getIcon());
		assertTrue(hdxq.isVip());
		assertEquals(4.5, hdxq.getRating(), 0);
		assertEquals(8, hdxq.getCommentsCount());
		// getDyq is expected to be the number of entries in the coupon array, two here, not any
		// coupon's id.
		assertEquals(2, hdxq.getDyq());
		Comment c = hdxq.getComments().get(0);
		assertEquals("张三", c.getUser());
		assertEquals("好", c.getContent());
		assertEquals(5.0, c.getRate(), 0);
		assertEquals("p1", c.getPics().get(0).getThumb());
		// Related entries arrive with name and thumb keys, which the model turns into an Hd's
		// title and icon.
		Hd related = hdxq.getSugs().get(0);
		assertEquals("r", related.getTitle());
		assertEquals("rt", related.getIcon());
	}

	@Test
	public void hdxqWithoutListsHasNoCommentsAndNoCoupon() throws Exception {
		// Only id and content are given: a missing comments array leaves getComments null rather
		// than empty, and the missing coupon and Rating keys give 0.
		Hdxq hdxq = new HdxqModel().getPictops(new JSONObject("{\"id\":3,\"content\":\"\"}"));
		assertEquals(null, hdxq.getComments());
		assertEquals(0, hdxq.getDyq());
		assertEquals(0.0, hdxq.getRating(), 0);
		// A null array gives an empty list rather than a failure, and a comment with no pics key
		// gets an empty picture list, so callers can iterate it without a null check.
		assertTrue(new CommentListModel().getCommentsList(null).isEmpty());
		assertTrue(new CommentListModel().getCommentsList(new JSONArray("[{\"username\":\"u\"}]")).get(0).getPics().isEmpty());
	}

	@Test
	public void hdListKeepsOrderAndShowsIcon() throws Exception {
		// The second element carries nothing but an id, so missing optional keys must not stop the
		// parse or change the order.
		List<Hd> hds = new HdListModel().getPictops(new JSONArray("[{\"id\":12,\"title\":\"a\",\"price\":1990,"
				+ "\"unit\":1,\"count\":57,\"end\":1409999999,\"icon\":\"i12\",\"favority\":1},{\"id\":13}]"));
		assertEquals(2, hds.size());
		assertEquals(12, hds.get(0).getId());
		assertEquals("i12", hds.get(0).getIcon());
		// end stays a long of seconds, as the server sent it.
		assertEquals(1409999999L, hds.get(0).getEnd());
		assertEquals(13, hds.get(1).getId());
	}

	@Test
	public void worthCommentRatingIsALikeCountString() throws Exception {
		List<WComment> wcs = new WCommentListModel().getCommentsList(new JSONArray(
				"[{\"id\":12,\"content\":\"推荐\",\"thumb\":\"u\",\"username\":\"u\",\"createtime\":1,\"Rating\":7}]"));
		assertEquals(12, wcs.get(0).getId());
		// Rating arrives as the number 7 but getRating returns a String; a like is counted by
		// parsing it and adding one, 7 + 1 = 8.
		assertEquals(8, Integer.parseInt(wcs.get(0).getRating()) + 1);
	}

	@Test
	public void couponMoneyArrivesAsFloatExtra() throws Exception {
		// The note key is what getDesc returns.
		Dyq dyq = new DyqListModel().getPictops(new JSONArray("[{\"id\":9,\"hdid\":12,\"code\":\"DY0001\","
				+ "\"title\":\"5元抵用券\",\"isuse\":0,\"note\":\"满50可用\",\"money\":5,\"endtime\":1409999999}]")).get(0);
		assertEquals("满50可用", dyq.getDesc());
		// DyqFragment puts getMoney() as "dymoney"; HdAlipayActivity reads it with getFloat.
		Intent it = new Intent().putExtra("dymoney", dyq.getMoney());
		// Bundle.getFloat gives its default when the stored value is not a float, so this only
		// passes while getMoney is float-typed: money 5 comes back as 5f.
		assertEquals(5f, it.getExtras().getFloat("dymoney"), 0);
	}

	@Test
	public void memberReadsTheServerKeys() throws Exception {
		// Keys and getters differ: membertype feeds getType, yxnums getYx, favarity getFav, Buys
		// getBuy and mobilenum getMobile.
		Member m = new MemberModel().getPictops(new JSONObject("{\"uid\":\"u-1\",\"membertype\":\"2\","
				+ "\"yxnums\":3,\"favarity\":4,\"Charges\":5,\"Lottery\":6,\"Orders\":7,\"Buys\":8,"
				+ "\"mobilenum\":\"13800000000\",\"score\":\"120\",\"pic\":\"a.png\"}"));
		assertEquals("u-1", m.getUid());
		assertEquals("2", m.getType());
		assertEquals(3, m.getYx());
		assertEquals(4, m.getFav());
		assertEquals(5, m.getCharges());
		assertEquals(6, m.getLottery());
		assertEquals(7, m.getOrders());
		assertEquals(8, m.getBuy());
		assertEquals("13800000000", m.getMobile());
		assertEquals("120", m.getScore());
		// No realname key is sent, and the getter is expected to give an empty string, not null.
		assertEquals("", m.getRealname());
	}
}
