/*
 * Replacement of the app's backend for tests and the start: the in-memory state, seeded from the
 * classpath resource /backend-seed.json, and the rules of every endpoint. Each handler method takes
 * the request's parameters (names looked up case-insensitively) and returns the JSON reply in the
 * shape the app parses (code "A0001" for success, msg or value texts, arrays always present).
 */
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Function;
import java.util.function.Predicate;

public final class State {

	static final String IMG = "http://img.example";
	static final String SALT = "SIGN_SALT_PLACEHOLDER";

	// ------------------------------------------------------------------ data

	public static final class Member {
		public String uid = "", username = "", password = "", mobile = "", email = "", realname = "", idnumber = "",
				sex = "", province = "", city = "", qu = "", address = "", pic = "", membertype = "0", devicetoken = "",
				jointype = "";
		public int score;
		public final List<Integer> favs = new ArrayList<>();            // newest first
		public final Set<Integer> likes = new LinkedHashSet<>();        // E09
		public final Set<Integer> shares = new LinkedHashSet<>();       // E12 share credits
		public final TreeMap<String, Integer> signs = new TreeMap<>();  // yyyy-MM-dd -> points
		public final List<Address> addresses = new ArrayList<>();
		public final List<Coupon> coupons = new ArrayList<>();
		public final List<Code> parts = new ArrayList<>();      // exchange codes (hd/mylist), newest first
		public final List<Code> lotteries = new ArrayList<>();  // lottery tickets
		public final List<Code> yxcodes = new ArrayList<>();    // 优享码
		public final List<PayOrder> payorders = new ArrayList<>();
		public final List<Buy> buys = new ArrayList<>();        // coin-store exchanges, newest first
		public final List<Charge> charges = new ArrayList<>();
	}

	public static final class Deal {
		public int id, type, status, unit, price, onenum = 1, isvip, tag, shoptag, brand, count, sum, likes;
		public String title = "", desc = "", store = "", cate = "0", worth = "";
		public long start, end, publish;
		public final List<Integer> related = new ArrayList<>();
		public final List<Comment> comments = new ArrayList<>(); // newest first
	}

	public static final class Comment {
		public int id, hdid;
		public String uid, username, content;
		public double rating;
		public long ctime;
		public final List<String> pics = new ArrayList<>();
	}

	public static final class Address {
		public int id;
		public String name, province, city, area, address, code;
	}

	public static final class Coupon {
		public int id, hdid, money, isuse;
		public String code, title, note, order = "";
		public long end;
	}

	/** An exchange code, a lottery ticket or a 优享码. */
	public static final class Code {
		public int id, hdid, status, isuse;
		public String code, number = "", result = "";
		public long ctime, end;
	}

	public static final class PayOrder {
		public String orderno, uid, phone, name, iden, status = "unpaid", transno;
		public int hdid, price, num, total, pay, couponid = -1;
		public long ctime;
	}

	public static final class Goods {
		public int id, price, stock, onenum, views, sold;
		public String title = "", delivertype = "", deliveraddress = "", desc = "", tag = "";
		public long uptime;
	}

	public static final class Buy {
		public int orderid, goodsid, paynum, cost, stype;
		public String title, pic, address, sname, stel, sno;
		public long ctime;
		public final List<String[]> traces = new ArrayList<>(); // {acceptAddress, acceptTime, remark}
	}

	public static final class Card {
		public String cardno, usedBy = "";
		public int value;
	}

	public static final class Charge {
		public String cardno;
		public int value;
		public long ctime;
	}

	static final class Notice {
		int id;
		String title, desc, url;
		long ctime;
	}

	static final class Topic {
		int id;
		String title, remark, url;
		long start, end;
		List<Integer> packs = new ArrayList<>(), deals = new ArrayList<>();
	}

	/** The parameters of one request: query, form fields, path pairs (names case-insensitive) and uploaded files. */
	static final class Req {
		final Map<String, String> p = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
		final Map<String, byte[]> files = new LinkedHashMap<>();

		String s(String k) {
			String v = p.get(k);
			return v == null ? "" : v.trim();
		}

		int i(String k, int def) {
			try {
				return (int) Math.round(Double.parseDouble(s(k)));
			} catch (NumberFormatException e) {
				return def;
			}
		}
	}

	final Map<String, Member> members = new LinkedHashMap<>();
	final Map<Integer, Deal> deals = new LinkedHashMap<>();
	final Map<Integer, Goods> goods = new LinkedHashMap<>();
	final Map<String, Card> cards = new LinkedHashMap<>();
	final Map<String, String> sms = new HashMap<>();          // mobile -> last code sent
	final Map<String, byte[]> uploads = new HashMap<>();      // path -> bytes of a review picture
	final List<Notice> notices = new ArrayList<>();           // newest first
	final Map<Integer, Topic> topics = new HashMap<>();
	JSONObject seed;
	boolean checkSign = true;
	final Random rnd = new Random(20140601);
	int seq = 1000;

	// ------------------------------------------------------------------ seed

	static State load() {
		try (InputStream in = State.class.getResourceAsStream("/backend-seed.json")) {
			ByteArrayOutputStream bo = new ByteArrayOutputStream();
			in.transferTo(bo);
			State st = new State();
			st.seed(new JSONObject(bo.toString(StandardCharsets.UTF_8)));
			return st;
		} catch (Exception e) {
			throw new IllegalStateException("backend seed", e);
		}
	}

	static long now() {
		return System.currentTimeMillis() / 1000;
	}

	static long days(double d) {
		return now() + Math.round(d * 86400);
	}

	private void seed(JSONObject s) throws JSONException {
		seed = s;
		JSONArray ja = s.getJSONArray("deals");
		for (int i = 0; i < ja.length(); i++) {
			JSONObject o = ja.getJSONObject(i);
			Deal d = deal(o, o.getInt("id"));
			JSONArray rel = o.optJSONArray("related");
			for (int k = 0; rel != null && k < rel.length(); k++) d.related.add(rel.getInt(k));
		}
		JSONObject fill = s.getJSONObject("fill");
		JSONObject fd = fill.getJSONObject("deals");
		for (int i = 0; i < fd.getInt("count"); i++) {
			Deal d = deal(fd, fd.getInt("firstId") + i);
			d.title = fd.getString("title") + (i + 1);
			d.desc = "第" + (i + 1) + "号团购";
			d.price += i;
			d.count = i;
			d.publish = days(fd.getDouble("publish") - i);
		}
		seedGoods();
		ja = s.getJSONArray("members");
		for (int i = 0; i < ja.length(); i++) {
			JSONObject o = ja.getJSONObject(i);
			Member m = fill(new Member(), o);
			m.pic = IMG + "/avatar/" + m.uid + ".png";
			members.put(m.uid, m);
			JSONArray a = o.optJSONArray("addresses");
			for (int k = 0; a != null && k < a.length(); k++) address(m, new Address(), a.getJSONObject(k));
			a = o.optJSONArray("coupons");
			for (int k = 0; a != null && k < a.length(); k++) {
				Coupon cp = fill(new Coupon(), a.getJSONObject(k));
				cp.id = ++seq;
				m.coupons.add(cp);
			}
			a = o.optJSONArray("favs");
			for (int k = 0; a != null && k < a.length(); k++) m.favs.add(a.getInt(k));
			a = o.optJSONArray("tickets");
			for (int k = 0; a != null && k < a.length(); k++) {
				JSONObject t = a.getJSONObject(k);
				Code c = code(m.lotteries, deals.get(t.getInt("hdid")), "LT");
				c.status = 1;
				c.number = t.getString("number");
				c.result = t.getString("result");
			}
			a = o.optJSONArray("buys");
			for (int k = 0; a != null && k < a.length(); k++) {
				JSONObject b = a.getJSONObject(k);
				buy(m, goods.get(b.getInt("goodsid")), b.getInt("paynum"), 0, b.getInt("stype"), b.getString("address"),
						b.getString("sname"), b.getString("stel"), days(b.getDouble("days")));
			}
		}
		ja = s.getJSONArray("comments");
		for (int i = 0; i < ja.length(); i++) {
			JSONObject o = ja.getJSONObject(i);
			Member m = find(o.getString("username"));
			Comment c = comment(deals.get(o.getInt("hdid")), m, o.getString("content"), o.getDouble("rating"),
					days(o.getDouble("days")));
			for (int k = 0; k < o.getInt("pics"); k++) c.pics.add(IMG + "/comment/" + c.id + "_" + k + ".jpg");
		}
		ja = s.getJSONArray("topics");
		for (int i = 0; i < ja.length(); i++) {
			JSONObject o = ja.getJSONObject(i);
			Topic t = new Topic();
			t.id = o.getInt("id");
			t.title = o.getString("title");
			t.remark = o.getString("remark");
			t.url = o.optString("url");
			t.start = days(o.getDouble("start"));
			t.end = days(o.getDouble("end"));
			for (int k = 0; k < o.getJSONArray("packs").length(); k++) t.packs.add(o.getJSONArray("packs").getInt(k));
			for (int k = 0; k < o.getJSONArray("deals").length(); k++) t.deals.add(o.getJSONArray("deals").getInt(k));
			topics.put(t.id, t);
		}
		ja = s.getJSONArray("cards");
		for (int i = 0; i < ja.length(); i++) {
			JSONObject o = ja.getJSONObject(i);
			Card c = fill(new Card(), o);
			cards.put(c.cardno.toUpperCase(Locale.ROOT), c);
			Member m = find(o.optString("usedby"));
			if (m != null) charge(m, c, days(-7));
		}
		ja = s.getJSONArray("notices");
		for (int i = 0; i < ja.length(); i++) {
			JSONObject o = ja.getJSONObject(i);
			notice(o.getInt("id"), o.getString("title"), o.getString("desc"), o.getString("url"), days(o.getDouble("days")));
		}
		for (int i = 0; i < fill.getInt("notices"); i++)
			notice(100 + i, "优惠快讯" + (i + 1), "第" + (i + 1) + "期优惠快讯。", "", days(-10 - i));
		notices.sort(Comparator.comparingLong((Notice n) -> n.ctime).reversed());
	}

	/** Sets the public int, String and long fields named in o; a long is a time given in days from now. */
	static <T> T fill(T t, JSONObject o) throws JSONException {
		try {
			for (java.lang.reflect.Field f : t.getClass().getFields()) {
				if (!o.has(f.getName()) || java.lang.reflect.Modifier.isFinal(f.getModifiers())) continue;
				if (f.getType() == int.class) f.setInt(t, o.getInt(f.getName()));
				else if (f.getType() == long.class) f.setLong(t, days(o.getDouble(f.getName())));
				else if (f.getType() == String.class) f.set(t, o.getString(f.getName()));
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
		return t;
	}

	private Deal deal(JSONObject o, int id) throws JSONException {
		Deal d = fill(new Deal(), o);
		d.id = id;
		deals.put(id, d);
		return d;
	}

	private void seedGoods() throws JSONException {
		JSONArray ja = seed.getJSONArray("goods");
		for (int i = 0; i < ja.length(); i++) {
			Goods g = fill(new Goods(), ja.getJSONObject(i));
			goods.put(g.id, g);
		}
		for (int i = 0; i < seed.getJSONObject("fill").getInt("goods"); i++) {
			Goods g = new Goods();
			g.id = 101 + i;
			g.title = "积分好礼" + (i + 1);
			g.price = 100 + 10 * i;
			g.stock = 10 + i;
			g.onenum = 2;
			g.delivertype = i % 2 == 0 ? "1" : "3";
			g.deliveraddress = "优享团服务台";
			g.desc = "第" + (i + 1) + "号好礼";
			g.tag = "好礼";
			g.views = i;
			g.sold = i;
			g.uptime = days(-30 - i);
			goods.put(g.id, g);
		}
	}

	private void notice(int id, String title, String desc, String url, long ctime) {
		Notice n = new Notice();
		n.id = id;
		n.title = title;
		n.desc = desc;
		n.url = url;
		n.ctime = ctime;
		notices.add(n);
	}

	// ------------------------------------------------------------------ helpers

	static JSONObject o(Object... kv) {
		JSONObject j = new JSONObject();
		try {
			for (int i = 0; i < kv.length; i += 2) j.put((String) kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		return j;
	}

	static JSONObject ok(Object... kv) {
		JSONObject j = o("code", "A0001", "msg", "");
		JSONObject x = o(kv);
		for (java.util.Iterator<String> it = x.keys(); it.hasNext(); ) {
			String k = it.next();
			put(j, k, x.opt(k));
		}
		return j;
	}

	static JSONObject err(String msg, Object... kv) {
		JSONObject j = ok(kv);
		put(j, "code", "E0001");
		put(j, "msg", msg);
		return j;
	}

	static void put(JSONObject j, String k, Object v) {
		try {
			j.put(k, v);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	static <T> JSONArray arr(List<T> l, Function<T, Object> f) {
		JSONArray a = new JSONArray();
		for (T t : l) a.put(f.apply(t));
		return a;
	}

	static <T> List<T> where(Iterable<T> l, Predicate<T> p) {
		List<T> r = new ArrayList<>();
		for (T t : l) if (p.test(t)) r.add(t);
		return r;
	}

	/** One page (Pageindex 1-based, 0 counts as 1; Pagecount default 15) of the list. */
	static <T> List<T> slice(List<T> all, Req r) {
		int size = r.i("Pagecount", 15) > 0 ? r.i("Pagecount", 15) : 15;
		int from = (Math.max(1, r.i("Pageindex", 1)) - 1) * size;
		return from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + size));
	}

	/** The sumpage reply: {sumpage, info[]} with sumpage = ceil(total / Pagecount). */
	static <T> JSONObject paged(List<T> all, Req r, Function<T, Object> f) {
		int size = r.i("Pagecount", 15) > 0 ? r.i("Pagecount", 15) : 15;
		return ok("sumpage", (all.size() + size - 1) / size, "info", arr(slice(all, r), f));
	}

	Member m(Req r) {
		return members.get(r.s("uid"));
	}

	/** A member by uid, user name or mobile. */
	Member find(String key) {
		if (key == null || key.isEmpty()) return null;
		if (members.containsKey(key)) return members.get(key);
		for (Member m : members.values()) if (key.equals(m.username) || key.equals(m.mobile)) return m;
		return null;
	}

	Deal d(Req r, String k) {
		return deals.get(r.i(k, -1));
	}

	String code(String prefix) {
		return prefix + String.format("%08d", rnd.nextInt(100000000));
	}

	Code code(List<Code> to, Deal d, String prefix) {
		Code c = new Code();
		c.id = ++seq;
		c.hdid = d.id;
		c.code = code(prefix);
		c.status = prefix.equals("YX") ? 1 : 0;
		c.ctime = now();
		c.end = d.end;
		to.add(0, c);
		return c;
	}

	static String fmt(long t, String pattern) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(t * 1000));
	}

	static String md5(String s) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)))
				sb.append(String.format("%02x", b));
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	boolean signOk(Req r) {
		String want = md5(SALT + md5("hdid=" + r.s("hdid") + "&uid=" + r.s("uid") + "&iden=" + r.s("iden")));
		return !checkSign || want.equalsIgnoreCase(r.s("sign"));
	}

	static boolean vip(Member m) {
		return List.of("10", "11", "4", "6").contains(m.membertype);
	}

	static boolean mobileOk(String s) {
		return s.matches("1\\d{10}");
	}

	double rating(Deal d) {
		if (d.comments.isEmpty()) return 0;
		double s = 0;
		for (Comment c : d.comments) s += c.rating;
		return Math.round(s / d.comments.size() * 10) / 10.0;
	}

	JSONObject item(Deal d, Member m) {
		return o("id", d.id, "title", d.title, "status", d.status, "desc", d.desc, "store", d.store, "price", d.price,
				"unit", d.unit, "type", d.type, "tag", d.tag, "count", d.count, "sum", d.sum, "start", d.start,
				"end", d.end, "publish", d.publish, "sugicon", IMG + "/hd/" + d.id + "/sug.png",
				"thumb", IMG + "/hd/" + d.id + "/thumb.jpg", "icon", IMG + "/hd/" + d.id + "/icon.png",
				"favority", m != null && m.favs.contains(d.id) ? 1 : 0);
	}

	JSONObject commentJson(Comment c) {
		JSONArray pics = new JSONArray();
		for (int i = 0; i < c.pics.size(); i++) pics.put(o("id", c.id * 10 + i, "thumb", c.pics.get(i)));
		return o("id", c.id, "username", c.username, "conent", c.content, "content", c.content, "createtime", c.ctime,
				"Rating", c.rating, "pics", pics);
	}

	JSONObject detail(Deal d, Member m) {
		JSONObject j = item(d, m);
		put(j, "code", "A0001");
		put(j, "msg", "");
		put(j, "content", "<p>" + d.desc + "</p><p><img src=\"http://pic.example/hd/" + d.id + "/content.png\"/></p>");
		put(j, "onenum", d.onenum);
		put(j, "isvip", d.isvip);
		put(j, "Rating", rating(d));
		put(j, "CommentCount", d.comments.size());
		put(j, "comments", arr(d.comments.subList(0, Math.min(3, d.comments.size())), this::commentJson));
		List<Deal> rel = new ArrayList<>();
		for (int id : d.related) if (deals.containsKey(id)) rel.add(deals.get(id));
		put(j, "related", arr(rel, x -> o("id", x.id, "name", x.title, "desc", x.desc, "price", x.price, "unit", x.unit,
				"type", x.type, "count", x.count, "thumb", IMG + "/hd/" + x.id + "/icon.png")));
		put(j, "coupon", arr(m == null ? List.<Coupon>of() : usable(m, d), c -> o("id", c.id)));
		return j;
	}

	List<Coupon> usable(Member m, Deal d) {
		return where(m.coupons, c -> c.isuse == 0 && c.end > now() && (c.hdid == 0 || c.hdid == d.id));
	}

	/** Deals newest first. */
	List<Deal> latest(Predicate<Deal> p) {
		List<Deal> l = where(deals.values(), p);
		l.sort(Comparator.comparingLong((Deal d) -> d.publish).thenComparingInt(d -> d.id).reversed());
		return l;
	}

	static String statusText(int s) {
		switch (s) {
		case 0: return "活动未开始";
		case 2: return "报名已结束";
		case 3: return "活动已结束";
		case 4: return "无效活动";
		case 5: return "活动开奖中";
		default: return "活动已开奖";
		}
	}

	/** Why the deal cannot be joined now, or null. */
	static String openErr(Deal d, int num) {
		if (d.status != 1) return statusText(d.status);
		if (now() < d.start) return "活动未开始";
		if (now() > d.end) return "活动已结束";
		if (d.sum > 0 && d.count + num > d.sum) return "名额已满";
		return null;
	}

	/** The checks shared by joining (E15/E16) and paying (E17/E18), or null. */
	String joinErr(Member m, Deal d, int num) {
		if (m == null) return "请先登录";
		if (d == null) return "活动不存在";
		String e = openErr(d, num);
		if (e != null) return e;
		if (d.isvip == 1 && !vip(m)) return "该活动需要vip会员才能参与";
		if (d.tag == 7 && (m.realname.isEmpty() || m.mobile.isEmpty() || m.idnumber.isEmpty())) return "请先完善您的实名资料";
		return null;
	}

	int joined(Member m, Deal d) {
		int n = 0;
		for (List<Code> l : List.of(m.parts, m.lotteries, m.yxcodes)) for (Code c : l) if (c.hdid == d.id) n++;
		return n;
	}

	// ------------------------------------------------------------------ E01-E12 start-up, home, catalogue

	JSONObject ads() {
		JSONObject s = seed.optJSONObject("splash");
		return o("thumb", IMG + "/ad/splash.jpg", "adstype", s.optInt("adstype"), "url", s.optString("url"), "hdid", s.optInt("hdid"));
	}

	JSONArray banners(String key) {
		JSONArray ja = seed.optJSONArray(key), r = new JSONArray();
		for (int i = 0; i < ja.length(); i++) {
			JSONObject b = ja.optJSONObject(i);
			r.put(o("id", b.optInt("id"), "thumb", IMG + "/ad/" + key + i + ".jpg", "adstype", b.optInt("adstype"), "url", b.optString("url")));
		}
		return r;
	}

	JSONObject tags(String key, String dir) {
		JSONArray ja = seed.optJSONArray(key), r = new JSONArray();
		for (int i = 0; i < ja.length(); i++) {
			JSONObject t = ja.optJSONObject(i);
			r.put(o("id", t.optInt("id"), "icon", IMG + "/" + dir + "/" + t.optInt("id") + ".png", "title", t.optString("title")));
		}
		return ok("info", r);
	}

	JSONObject actlist(Req r) {
		List<Deal> more = latest(d -> d.status != 4);
		return ok("pics", banners("pics"), "taglist", new JSONArray().put(tags("hdtags", "tag").toString()),
				"sugs", banners("sugs"), "more", arr(more.subList(0, Math.min(10, more.size())), d -> item(d, m(r))));
	}

	JSONObject hdlist(Req r) {
		int tag = r.i("tag", -1), shop = r.i("shoptag", -1), brand = r.i("brand_id", -1);
		return paged(latest(d -> (tag < 0 || d.tag == tag) && (shop < 0 || d.shoptag == shop) && (brand < 0 || d.brand == brand)),
				r, d -> item(d, m(r)));
	}

	JSONObject shoptags() {
		return tags("shoptags", "shoptag");
	}

	JSONObject search(Req r) {
		String k = r.s("keywords").toLowerCase(Locale.ROOT);
		return paged(latest(d -> (d.title + " " + d.desc + " " + d.store).toLowerCase(Locale.ROOT).contains(k)), r, d -> item(d, m(r)));
	}

	JSONObject categorys() {
		JSONArray ja = seed.optJSONArray("cates"), r = new JSONArray();
		for (int i = 0; i < ja.length(); i++) {
			JSONObject c = ja.optJSONObject(i);
			r.put(o("id", c.optString("id"), "name", c.optString("name"), "icon", IMG + "/cate/" + c.optString("id") + ".png"));
		}
		return ok("info", r);
	}

	JSONObject categoryslist(Req r) {
		String id = r.s("id");
		List<Deal> l = latest(d -> id.isEmpty() || id.equals("0") || id.equals(d.cate));
		if (r.s("order").equals("count")) l.sort(Comparator.comparingInt((Deal d) -> d.count).reversed());
		if (r.s("order").equals("price")) l.sort(Comparator.comparingInt((Deal d) -> d.price));
		return ok("info", arr(slice(l, r), d -> item(d, m(r))));
	}

	JSONObject worthlist(Req r) {
		JSONArray brands = new JSONArray(), ja = seed.optJSONArray("brands");
		for (int i = 0; i < ja.length(); i++) {
			JSONObject b = ja.optJSONObject(i);
			brands.put(o("brand_id", b.optInt("id"), "brand_title", b.optString("title"), "brand_icon", IMG + "/brand/" + b.optInt("id") + ".png"));
		}
		List<Deal> l = latest(d -> !d.worth.isEmpty());
		return ok("taglist", new JSONArray().put(shoptags().toString()), "brand", brands,
				"info", arr(slice(l, r), d -> o("id", d.id, "content", d.worth, "thumb", IMG + "/hd/" + d.id + "/thumb.jpg",
						"username", "优享小编", "createtime", d.publish, "Rating", d.likes)));
	}

	JSONObject addgood(Req r) {
		Member m = m(r);
		Deal d = d(r, "hdid");
		if (m == null) return err("请先登录");
		if (d == null) return err("活动不存在");
		if (!m.likes.add(d.id)) return err("您已经赞过了");
		d.likes++;
		return ok("msg", "点赞成功");
	}

	JSONObject topic(Req r) {
		Topic t = topics.get(r.i("ztid", -1));
		if (t == null) return err("专题不存在");
		List<Deal> packs = new ArrayList<>(), ds = new ArrayList<>();
		for (int id : t.packs) if (deals.containsKey(id)) packs.add(deals.get(id));
		for (int id : t.deals) if (deals.containsKey(id)) ds.add(deals.get(id));
		return ok("title", t.title, "thumb", IMG + "/zt/" + t.id + ".jpg", "countdown", t.start, "endtime", t.end,
				"remark", t.remark, "url", t.url,
				"packpage", arr(packs, d -> o("id", d.id, "thumb", IMG + "/hd/" + d.id + "/thumb.jpg", "title", d.title, "price", d.price)),
				"info", arr(slice(ds, r), d -> item(d, m(r))));
	}

	JSONObject checkfd(Req r) {
		Member m = m(r);
		Deal d = d(r, "hdid");
		String e = joinErr(m, d, 1);
		if (e != null) return err(e);
		for (PayOrder p : m.payorders) if (p.hdid == d.id && p.status.equals("paid")) return err("您已购买过该福袋");
		return ok();
	}

	JSONObject share(Req r) {
		Member m = m(r);
		Deal d = d(r, "hdid");
		if (m == null) return err("请先登录");
		if (d == null) return err("活动不存在");
		if (m.shares.add(d.id)) m.score += seed.optInt("shareCoins");
		return ok("msg", "分享成功");
	}

	// ------------------------------------------------------------------ E13-E20 detail, joining, payment

	JSONObject hdxq(Req r) {
		Deal d = d(r, "id");
		return d == null ? err("活动不存在") : detail(d, m(r));
	}

	JSONObject actdetail(Req r) {
		Deal d = d(r, "order");
		return d == null ? err("活动不存在", "info", o()) : ok("info", detail(d, m(r)));
	}

	/** E15: joins a coin deal of type 0-3: lottery ticket (type 0) or exchange code, paid in coins. */
	JSONObject submit(Req r) {
		Member m = m(r);
		Deal d = d(r, "id");
		String e = joinErr(m, d, 1);
		if (e == null && d.type == 4) e = "该活动请通过优享码参与";
		e = e != null ? e : coinErr(m, d);
		if (e != null) return err(e);
		Code c = code(d.type == 0 ? m.lotteries : m.parts, d, d.type == 0 ? "LT" : "EX");
		return ok("msg", "参与成功", "info", o("lottery", new JSONArray().put(o("lotnum", c.code))));
	}

	String coinErr(Member m, Deal d) {
		if (d.unit != 0) return "该活动需要支付购买";
		if (joined(m, d) >= Math.max(1, d.onenum)) return "您已参与过该活动";
		if (m.score < d.price) return "您的新中币不足";
		m.score -= d.price;
		d.count++;
		return null;
	}

	/** E16: joins a coin deal of type 4 and creates a 优享码. */
	JSONObject yxcreate(Req r) {
		Member m = m(r);
		Deal d = d(r, "hdid");
		if (!signOk(r)) return err("签名错误");
		String e = joinErr(m, d, 1);
		if (e == null && d.type != 4) e = "该活动不是优享码活动";
		e = e != null ? e : coinErr(m, d);
		if (e != null) return err(e);
		return ok("msg", "参与成功", "info", o("code", code(m.yxcodes, d, "YX").code));
	}

	/** E17 (type 0-3, coupons allowed) and E18 (type 4): a pending money order with its Alipay order string. */
	JSONObject alipay(Req r, boolean yx) {
		Member m = m(r);
		Deal d = d(r, "hdid");
		int num = r.i("Num", 0);
		if (yx && !signOk(r)) return err("签名错误");
		String e = joinErr(m, d, Math.max(1, num));
		if (e != null) return err(e);
		if (d.unit != 1) return err("该活动无需支付");
		if (yx != (d.type == 4)) return err("支付方式有误");
		if (num < 1 || num > Math.max(1, d.onenum)) return err("购买数量有误");
		if (r.i("Price", -1) != d.price || r.i("Total", -1) != d.price * num) return err("订单金额有误");
		PayOrder p = new PayOrder();
		p.orderno = "PO" + (++seq);
		int cid = r.i("couponid", -1);
		if (!yx && cid != -1) {
			Coupon c = null;
			for (Coupon x : usable(m, d)) if (x.id == cid) c = x;
			if (c == null) return err("抵用券不可用");
			c.isuse = 1;
			c.order = p.orderno;
			p.couponid = c.id;
			p.pay = -c.money * 100;
		}
		p.uid = m.uid;
		p.hdid = d.id;
		p.price = d.price;
		p.num = num;
		p.total = d.price * num;
		p.pay = Math.max(0, p.total + p.pay);
		p.phone = r.s("Phone");
		p.name = r.s("name");
		p.iden = r.s("iden");
		p.ctime = now();
		// The order string carries fixed partner, seller and notify values and has no sign or
		// sign_type pair. Alipay accepts an order string only when it is signed, so the string
		// this stub builds cannot start a real payment.
		p.transno = "partner='2088000000000000'&seller='pay@app.example'&out_trade_no='" + p.orderno + "'&subject='"
				+ d.title + "'&body='" + d.desc + "'&total_fee='" + String.format(Locale.ROOT, "%.2f", p.pay / 100.0)
				+ "'&notify_url='http://pay.example/notify'";
		m.payorders.add(0, p);
		return ok("transno", p.transno);
	}

	/** The payment confirmation (Alipay's notify): codes for the order, the VIP type for deal 43. */
	boolean pay(String orderno) {
		for (Member m : members.values())
			for (PayOrder p : m.payorders)
				if (p.orderno.equals(orderno) && p.status.equals("unpaid")) {
					p.status = "paid";
					Deal d = deals.get(p.hdid);
					for (int i = 0; i < p.num; i++)
						code(d.type == 4 ? m.yxcodes : d.type == 0 ? m.lotteries : m.parts, d, d.type == 4 ? "YX" : d.type == 0 ? "LT" : "EX");
					d.count += p.num;
					if (d.id == 43) m.membertype = m.membertype.equals("3") ? "11" : "10";
					return true;
				}
		return false;
	}

	JSONObject coupons(Req r) {
		Member m = m(r);
		if (m == null) return err("请先登录", "info", new JSONArray());
		int hd = r.i("hdid", 0);
		return ok("info", arr(where(m.coupons, c -> hd == 0 || c.hdid == 0 || c.hdid == hd), c -> o("id", c.id, "hdid", c.hdid,
				"code", c.code, "title", c.title, "isuse", c.isuse, "note", c.note, "money", c.money, "endtime", c.end)));
	}

	JSONObject stopbuy(Req r) {
		Member m = m(r);
		if (m == null) return err("请先登录");
		for (Coupon c : m.coupons)
			if (c.id == r.i("couponid", -1) && !c.order.isEmpty())
				for (PayOrder p : m.payorders)
					if (p.orderno.equals(c.order) && p.status.equals("unpaid")) {
						p.status = "cancelled";
						c.isuse = 0;
						c.order = "";
						return ok("msg", "抵用券已退回");
					}
		return err("没有可退回的抵用券");
	}

	// ------------------------------------------------------------------ E21-E28 favourites, reviews, my lists

	JSONObject fav(Req r) {
		Member m = m(r);
		Deal d = d(r, "id");
		if (m == null) return err("请先登录");
		if (d == null) return err("活动不存在");
		m.favs.remove(Integer.valueOf(d.id));
		if (r.s("favority").equals("1")) m.favs.add(0, d.id);
		return ok("msg", r.s("favority").equals("1") ? "收藏成功" : "取消收藏成功");
	}

	JSONObject favlist(Req r) {
		Member m = m(r);
		List<Deal> l = new ArrayList<>();
		if (m != null) for (int id : m.favs) if (deals.containsKey(id)) l.add(deals.get(id));
		return paged(l, r, d -> item(d, m));
	}

	JSONObject comments(Req r) {
		Deal d = d(r, "id");
		return ok("comments", arr(d == null ? List.<Comment>of() : slice(d.comments, r), this::commentJson));
	}

	Comment comment(Deal d, Member m, String content, double rating, long ctime) {
		Comment c = new Comment();
		c.id = ++seq;
		c.hdid = d.id;
		c.uid = m.uid;
		c.username = m.username;
		c.content = content;
		c.rating = rating;
		c.ctime = ctime;
		d.comments.add(0, c);
		d.comments.sort(Comparator.comparingLong((Comment x) -> x.ctime).reversed());
		return c;
	}

	/** E25: stores the review and its pictures; the first review of a deal by a member earns coins. */
	JSONObject commentAdd(Req r) {
		Member m = m(r);
		Deal d = d(r, "id");
		if (m == null) return err("请先登录");
		if (d == null) return err("活动不存在");
		if (r.s("content").isEmpty()) return err("请填写评价内容");
		double rating;
		try {
			rating = Double.parseDouble(r.s("Rating"));
		} catch (NumberFormatException e) {
			rating = -1;
		}
		if (rating < 0 || rating > 5) return err("评分有误");
		boolean first = where(d.comments, c -> c.uid.equals(m.uid)).isEmpty();
		Comment c = comment(d, m, r.s("content"), rating, now());
		int i = 0;
		for (byte[] b : r.files.values()) {
			String path = "/upload/" + c.id + "_" + i++ + ".jpg";
			uploads.put(path, b);
			c.pics.add(IMG + path);
		}
		int num = first ? seed.optInt("commentCoins") : 0;
		m.score += num;
		return ok("msg", "评价成功", "info", o("Rating", rating(d), "num", num));
	}

	JSONObject mylist(Req r) {
		Member m = m(r);
		return paged(m == null ? List.<Code>of() : m.parts, r, c -> {
			Deal d = deals.get(c.hdid);
			return o("id", d.id, "status", d.status, "desc", d.desc, "createtime", c.ctime, "name", d.title,
					"icon", IMG + "/hd/" + d.id + "/icon.png", "price", d.price, "unit", d.unit, "isuse", c.isuse,
					"cardno", c.code, "endtime", c.end, "Rating", rating(d));
		});
	}

	JSONObject lotteries(Req r) {
		Member m = m(r);
		return paged(m == null ? List.<Code>of() : m.lotteries, r, c -> {
			Deal d = deals.get(c.hdid);
			return o("id", d.id, "icon", IMG + "/hd/" + d.id + "/icon.png", "name", d.title, "status", c.status,
					"number", c.number, "Result", c.result, "createtime", c.ctime);
		});
	}

	JSONObject yxlist(Req r) {
		Member m = m(r);
		List<Code> l = new ArrayList<>();
		if (m != null) for (Code c : m.yxcodes) {
			if (c.status == 1 && c.end < now()) c.status = 3;
			if (r.s("status").isEmpty() || r.i("status", 0) == c.status) l.add(c);
		}
		return paged(l, r, c -> o("id", c.id, "title", deals.get(c.hdid).title,
				"end", c.end, "code", c.code, "hdicon", IMG + "/hd/" + c.hdid + "/icon.png", "status", c.status));
	}

	// ------------------------------------------------------------------ E29-E38 account

	JSONObject login(Req r) {
		Member m = find(r.s("name"));
		if (r.s("name").isEmpty() || r.s("password").isEmpty()) return err("请输入用户名和密码");
		if (m == null || !m.password.equals(r.s("password"))) return err("用户名或密码错误");
		return ok("msg", "登录成功", "uid", m.uid);
	}

	JSONObject memberinfo(Req r) {
		Member m = m(r);
		if (m == null) return err("用户不存在", "info", o());
		return ok("info", o("uid", m.uid, "membertype", m.membertype, "yxnums", m.yxcodes.size(), "favarity", m.favs.size(),
				"Charges", m.charges.size(), "Lottery", m.lotteries.size(), "Orders", m.parts.size(), "Buys", m.buys.size(),
				"realname", m.realname, "username", m.username, "sex", m.sex, "idnumber", m.idnumber, "mobilenum", m.mobile,
				"province", m.province, "city", m.city, "qu", m.qu, "address", m.address, "email", m.email,
				"score", String.valueOf(m.score), "pic", m.pic));
	}

	/** E31: keeps a new code for the mobile and returns it in num (no SMS gateway here). */
	JSONObject sendsms(Req r) {
		String mobile = r.s("mobilenum");
		if (!mobileOk(mobile)) return err("手机号码格式不正确");
		boolean known = find(mobile) != null;
		if (r.s("type").equals("yzm") && !known) return err("该手机号码未注册");
		if (!r.s("type").equals("yzm") && known) return err("该手机号码已注册");
		String code = String.format("%06d", rnd.nextInt(1000000));
		sms.put(mobile, code);
		return ok("msg", "提交成功", "num", code);
	}

	boolean smsOk(String mobile, String yzm) {
		return !yzm.isEmpty() && yzm.equals(sms.get(mobile));
	}

	JSONObject register(Req r) {
		String mobile = r.s("mobilenum"), name = r.s("username");
		if (!mobileOk(mobile)) return err("手机号码格式不正确");
		if (!smsOk(mobile, r.s("yzm"))) return err("验证码错误");
		if (name.isEmpty() || r.s("Password").isEmpty()) return err("请填写用户名和密码");
		if (find(name) != null) return err("用户名已存在");
		if (find(mobile) != null) return err("该手机号码已注册");
		Member m = new Member();
		m.uid = new java.util.UUID(rnd.nextLong(), rnd.nextLong()).toString();
		m.username = name;
		m.password = r.s("Password");
		m.mobile = mobile;
		m.email = m.realname = m.idnumber = m.sex = m.province = m.city = m.qu = m.address = "";
		m.membertype = "0";
		m.pic = IMG + "/avatar/" + m.uid + ".png";
		m.devicetoken = r.s("devicetoken");
		m.jointype = r.s("jointype");
		members.put(m.uid, m);
		sms.remove(mobile);
		return ok("msg", "注册成功", "uid", m.uid);
	}

	JSONObject setpassword(Req r) {
		Member m = find(r.s("Mobile"));
		if (m == null || !m.mobile.equals(r.s("Mobile"))) return err("该手机号码未注册");
		if (!smsOk(m.mobile, r.s("yzm"))) return err("验证码错误");
		if (r.s("Password").isEmpty()) return err("请填写新密码");
		m.password = r.s("Password");
		sms.remove(m.mobile);
		return ok("msg", "密码重置成功");
	}

	JSONObject updatepassword(Req r) {
		Member m = m(r);
		if (m == null) return err("请先登录");
		if (!m.password.equals(r.s("oldpwd"))) return err("原密码错误");
		if (r.s("newpwd").isEmpty()) return err("请填写新密码");
		m.password = r.s("newpwd");
		return ok("msg", "密码修改成功");
	}

	JSONObject updateusername(Req r) {
		Member m = m(r);
		String n = r.s("newusername");
		if (m == null) return err("请先登录");
		if (n.isEmpty()) return err("请填写用户名");
		Member o = find(n);
		if (o != null && o != m) return err("用户名已存在");
		m.username = n;
		return ok("msg", "用户名修改成功");
	}

	/** E36: the code must be the one sent to the member's current mobile. */
	JSONObject updatemobile(Req r) {
		Member m = m(r);
		String n = r.s("mobile");
		if (m == null) return err("请先登录");
		if (!smsOk(m.mobile, r.s("yzm"))) return err("验证码错误");
		if (!mobileOk(n)) return err("手机号码格式不正确");
		if (find(n) != null && find(n) != m) return err("该手机号码已被使用");
		sms.remove(m.mobile);
		m.mobile = n;
		return ok("msg", "手机号码修改成功");
	}

	JSONObject updateemail(Req r) {
		Member m = m(r);
		if (m == null) return err("请先登录");
		if (!r.s("Email").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return err("邮箱格式不正确");
		m.email = r.s("Email");
		return ok("msg", "邮箱修改成功");
	}

	JSONObject addprofile(Req r) {
		Member m = m(r);
		String mobile = r.s("mobilenum"), idn = r.s("idnumber");
		if (m == null) return err("请先登录");
		if (r.s("realname").isEmpty()) return err("请填写真实姓名");
		if (!mobileOk(mobile)) return err("手机号码格式不正确");
		if (find(mobile) != null && find(mobile) != m) return err("该手机号码已被使用");
		if (idn.length() != 15 && idn.length() != 18) return err("身份证号码格式不正确");
		m.realname = r.s("realname");
		m.mobile = mobile;
		m.idnumber = idn;
		return ok("msg", "资料提交成功");
	}

	// ------------------------------------------------------------------ E39-E42 delivery addresses

	JSONObject addresses(Req r) {
		Member m = m(r);
		if (m == null) return err("请先登录", "info", new JSONArray());
		return ok("info", arr(m.addresses, a -> o("id", a.id, "province", a.province, "city", a.city, "area", a.area,
				"name", a.name, "code", a.code, "address", a.address)));
	}

	Address address(Member m, Address a, JSONObject f) {
		if (a.id == 0) {
			a.id = ++seq;
			m.addresses.add(a);
		}
		a.name = f.optString("name");
		a.province = f.optString("province");
		a.city = f.optString("city");
		a.area = f.optString("area");
		a.address = f.optString("address");
		a.code = f.optString("code");
		return a;
	}

	Address ownAddress(Member m, Req r) {
		for (Address a : m.addresses) if (a.id == r.i("id", -1)) return a;
		return null;
	}

	JSONObject delAddress(Req r) {
		Member m = m(r);
		if (m == null) return err("请先登录");
		Address a = ownAddress(m, r);
		if (a == null) return err("收货地址不存在");
		m.addresses.remove(a);
		return ok("msg", "删除成功");
	}

	/** E41 (edit=false) and E42 (edit=true). */
	JSONObject saveAddress(Req r, boolean edit) {
		Member m = m(r);
		if (m == null) return err("请先登录");
		Address a = edit ? ownAddress(m, r) : new Address();
		if (a == null) return err("收货地址不存在");
		if (r.s("name").isEmpty()) return err("请填写收货人姓名");
		if (r.s("address").isEmpty()) return err("请填写详细地址");
		JSONObject f = new JSONObject();
		for (String k : List.of("name", "province", "city", "area", "address", "code")) put(f, k, r.s(k));
		address(m, a, f);
		return ok("msg", edit ? "修改成功" : "添加成功", "id", a.id);
	}

	// ------------------------------------------------------------------ E43-E50 coin store, exchanges, recharge

	JSONObject goodslist(Req r) {
		List<Goods> l = new ArrayList<>(goods.values());
		String order = r.s("Order").toLowerCase(Locale.ROOT);
		Comparator<Goods> c = order.startsWith("scorenum") ? Comparator.comparingInt(g -> g.price)
				: order.startsWith("views") ? Comparator.comparingInt(g -> g.views)
				: order.startsWith("uptime") ? Comparator.comparingLong(g -> g.uptime) : Comparator.comparingInt(g -> g.sold);
		l.sort(order.endsWith("asc") ? c : c.reversed());
		return paged(l, r, g -> o("goodsid", g.id, "title", g.title, "price", g.price, "pic", IMG + "/goods/" + g.id + ".png"));
	}

	JSONObject goodsdetail(Req r) {
		Goods g = goods.get(r.i("id", -1));
		if (g == null) return err("商品不存在");
		g.views++;
		return ok("id", g.id, "Title", g.title, "Price", g.price, "Stock", g.stock, "desc", g.desc,
				"content", "<p>" + g.desc + "</p><p><img src=\"http://pic.example/goods/" + g.id + "/content.png\"/></p>",
				"OneNum", g.onenum, "DeliverType", g.delivertype, "DeliverAddress", g.deliveraddress, "tag", g.tag,
				"views", g.views, "sum", g.sold, "thumb", IMG + "/goods/" + g.id + "/thumb.jpg",
				"sugicon", IMG + "/goods/" + g.id + "/sug.png");
	}

	Buy buy(Member m, Goods g, int num, int cost, int stype, String address, String sname, String stel, long ctime) {
		Buy b = new Buy();
		b.orderid = ++seq;
		b.goodsid = g.id;
		b.title = g.title;
		b.pic = IMG + "/goods/" + g.id + ".png";
		b.paynum = num;
		b.cost = cost > 0 ? cost : g.price * num + (stype == 1 ? seed.optInt("expressFee") : 0);
		b.stype = stype;
		b.address = stype == 1 ? address : stype == 2 ? g.deliveraddress : "";
		b.sname = sname;
		b.stel = stel;
		b.ctime = ctime;
		b.sno = stype == 1 ? "SF" + (100000000L + b.orderid) : "";
		if (stype == 1) {
			b.traces.add(new String[] {"优享团仓库", fmt(ctime, "yyyy-MM-dd HH:mm"), "订单已出库"});
			b.traces.add(new String[] {"武汉转运中心", fmt(ctime + 3 * 3600, "yyyy-MM-dd HH:mm"), "快件已揽收"});
		}
		m.buys.add(0, b);
		return b;
	}

	/** E45: coins for goods (PayScore must be Price*PayNum, +20 by express); the failure reason goes in value too. */
	JSONObject exchange(Req r) {
		Member m = m(r);
		Goods g = goods.get(r.i("Goodsid", -1));
		int num = r.i("PayNum", 0), stype = r.i("SType", 0);
		String e = m == null ? "请先登录" : g == null ? "商品不存在" : null;
		if (e == null && (num < 1 || num > Math.max(1, g.onenum))) e = "兑换数量有误";
		if (e == null && g.stock < num) e = "库存不足";
		if (e == null && (stype != 1 && stype != 3 || !g.delivertype.contains("" + stype))) e = "该商品不支持此领取方式";
		if (e == null && stype == 1 && (r.s("Saddress").isEmpty() || r.s("Sname").isEmpty())) e = "请选择收货地址";
		if (e == null && stype == 3 && !mobileOk(r.s("Stel"))) e = "请填写有效的手机号码";
		int cost = g == null ? 0 : g.price * num + (stype == 1 ? seed.optInt("expressFee") : 0);
		if (e == null && r.i("PayScore", -1) != cost) e = "兑换金额有误";
		if (e == null && m.score < cost) e = "您的新中币不足";
		if (e != null) return err(e, "value", e);
		m.score -= cost;
		g.stock -= num;
		g.sold += num;
		Buy b = buy(m, g, num, cost, stype, r.s("Saddress"), r.s("Sname"), r.s("Stel"), now());
		return ok("msg", "兑换成功", "value", "兑换成功", "orderid", b.orderid);
	}

	JSONObject buys(Req r) {
		Member m = m(r);
		return paged(m == null ? List.<Buy>of() : m.buys, r, b -> o("goodsid", b.goodsid, "orderid", b.orderid,
				"price", b.cost, "pic", b.pic, "title", b.title));
	}

	JSONObject orderdetail(Req r) {
		Member m = m(r);
		if (m != null) for (Buy b : m.buys)
			if (b.orderid == r.i("orderid", -1))
				return ok("goodsid", b.goodsid, "orderid", b.orderid, "DeliverType", "" + b.stype,
						"DeliverAddress", b.address, "createtime", b.ctime, "DeliverSno", b.sno, "title", b.title,
						"price", b.cost, "pic", b.pic, "num", b.paynum);
		return err("订单不存在");
	}

	JSONObject traces(Req r) {
		for (Member m : members.values())
			for (Buy b : m.buys)
				if (!b.sno.isEmpty() && b.sno.equalsIgnoreCase(r.s("mailno")))
					return ok("traces", arr(where(b.traces, t -> t[1].compareTo(fmt(now(), "yyyy-MM-dd HH:mm")) <= 0), t -> o("acceptAddress", t[0], "acceptTime", t[1], "remark", t[2])));
		return ok("traces", new JSONArray());
	}

	void charge(Member m, Card c, long ctime) {
		Charge ch = new Charge();
		ch.cardno = c.cardno;
		ch.value = c.value;
		ch.ctime = ctime;
		c.usedBy = m.uid;
		m.charges.add(0, ch);
	}

	/** E49: a card adds its coins once; the app shows value in both cases. */
	JSONObject recharge(Req r) {
		Member m = m(r);
		Card c = cards.get(r.s("Cardno").toUpperCase(Locale.ROOT));
		String e = m == null ? "请先登录" : c == null ? "充值卡号不存在" : !c.usedBy.isEmpty() ? "该充值卡已被使用" : null;
		if (e != null) return err(e, "value", e);
		charge(m, c, now());
		m.score += c.value;
		return ok("msg", "充值成功", "value", "充值成功，获得" + c.value + "新中币");
	}

	JSONObject charges(Req r) {
		Member m = m(r);
		return paged(m == null ? List.<Charge>of() : m.charges, r, c -> o("cardno", c.cardno, "value", c.value, "createtime", c.ctime));
	}

	// ------------------------------------------------------------------ E51-E53 notices, sign-in

	JSONObject notices(Req r) {
		return paged(notices, r, n -> o("id", n.id, "title", n.title, "desc", n.desc, "thumb", IMG + "/notice/" + n.id + ".png",
				"url", n.url, "createtime", n.ctime));
	}

	JSONObject signTotals(Member m, Object... kv) {
		int pts = 0;
		for (int p : m.signs.values()) pts += p;
		JSONObject j = ok(kv);
		put(j, "grandtotal", m.signs.size());
		put(j, "totalpoints", pts);
		return j;
	}

	JSONObject signList(Req r) {
		Member m = m(r);
		if (m == null) return err("请先登录", "info", new JSONArray());
		String prefix = String.format("%04d-%02d-", r.i("year", 0), r.i("Month", 0));
		JSONArray days = new JSONArray();
		for (String day : m.signs.keySet())
			if (day.startsWith(prefix)) days.put(o("reg_date", String.valueOf(Integer.parseInt(day.substring(8)))));
		return signTotals(m, "info", days);
	}

	JSONObject sign(Req r) {
		Member m = m(r);
		if (m == null) return err("请先登录");
		String today = LocalDate.now().toString();
		if (m.signs.containsKey(today)) return err("今日已签到");
		int pts = seed.optInt("signPoints");
		m.signs.put(today, pts);
		m.score += pts;
		JSONObject t = signTotals(m);
		return ok("msg", "签到成功，获得" + pts + "新中币", "info", o("grandtotal", t.opt("grandtotal"), "totalpoints", t.opt("totalpoints")));
	}
}
