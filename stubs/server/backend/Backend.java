/*
 * Replacement of the app's backend for tests and the start: an HTTP server (com.sun.net.httpserver)
 * on a free loopback port that the JVM's http.proxyHost/http.proxyPort send every http:// request
 * of the app to. It answers by path (case-insensitive), whatever the host, with the JSON of State;
 * image paths (.png/.jpg) get a placeholder PNG or the stored review picture, web pages a plain page.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Backend {

	/** A 4x4 grey PNG. */
	static final byte[] PNG = Base64.getDecoder().decode(
			"iVBORw0KGgoAAAANSUhEUgAAAAQAAAAECAIAAAAmkwkpAAAAD0lEQVR42mNYgAQYiOMAAAxhHgFzOwGKAAAAAElFTkSuQmCC");

	private static Backend instance;
	private final HttpServer server;
	private volatile State st = State.load();
	private final Map<String, String> queries = new HashMap<>();

	private Backend() throws Exception {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this::serve);
		server.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "backend");
			t.setDaemon(true);
			return t;
		}));
		// started from a daemon thread so that the dispatcher thread is a daemon too
		Thread t = new Thread(server::start);
		t.setDaemon(true);
		t.start();
		t.join();
	}

	/** Starts the server once per JVM and points the JVM's HTTP proxy at it. */
	public static synchronized Backend start() {
		try {
			if (instance == null) instance = new Backend();
		} catch (Exception e) {
			throw new IllegalStateException("backend start", e);
		}
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(instance.port()));
		return instance;
	}

	/** Reloads the seed state. */
	public synchronized void reset() {
		st = State.load();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	// ------------------------------------------------------------------ readers for tests

	/** A member by uid, user name or mobile, or null. */
	public synchronized State.Member member(String key) {
		return st.find(key);
	}

	public synchronized State.Deal deal(int id) {
		return st.deals.get(id);
	}

	public synchronized State.Goods goods(int id) {
		return st.goods.get(id);
	}

	/** A recharge card by its number, or null. */
	public synchronized State.Card card(String cardno) {
		return st.cards.get(cardno.toUpperCase(Locale.ROOT));
	}

	/** The last SMS code sent to the mobile, or null. */
	public synchronized String sms(String mobile) {
		return st.sms.get(mobile);
	}

	/** Confirms the payment of a money order (what Alipay's notify would do); false if no unpaid order has that number. */
	public synchronized boolean pay(String orderno) {
		return st.pay(orderno);
	}

	/** The raw query string of the last request to the path (lower case), or null. */
	public synchronized String query(String path) {
		return queries.get(path);
	}

	/** Turns the check of the md5 sign of E16/E18 on or off (on after each reset). */
	public synchronized void checkSign(boolean on) {
		st.checkSign = on;
	}

	// ------------------------------------------------------------------ HTTP

	private void serve(HttpExchange ex) throws IOException {
		try {
			URI u = ex.getRequestURI();
			String raw = u.getRawPath() == null || u.getRawPath().isEmpty() ? "/" : u.getRawPath();
			String path = raw.toLowerCase(Locale.ROOT);
			if (path.matches(".*\\.(png|jpe?g|gif)")) {
				byte[] b;
				synchronized (this) {
					b = st.uploads.get(raw);
				}
				send(ex, 200, b != null ? "image/jpeg" : "image/png", b != null ? b : PNG);
				return;
			}
			if (path.matches(".*\\.s?html?")) {
				send(ex, 200, "text/html; charset=utf-8", ("<html><body><p>" + raw + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
				return;
			}
			State.Req r = new State.Req();
			form(u.getRawQuery(), r);
			if (ex.getRequestMethod().equalsIgnoreCase("POST")) {
				byte[] body = ex.getRequestBody().readAllBytes();
				String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
				Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
				if (type.toLowerCase(Locale.ROOT).startsWith("multipart/") && b.find()) multipart(body, b.group(1), r);
				else form(new String(body, StandardCharsets.UTF_8), r);
			}
			JSONObject reply;
			synchronized (this) {
				queries.put(path, u.getRawQuery());
				reply = route(path, raw, r);
			}
			if (reply == null) send(ex, 404, "application/json; charset=utf-8", State.err("未知接口：" + raw).toString().getBytes(StandardCharsets.UTF_8));
			else send(ex, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "application/json; charset=utf-8", State.err(String.valueOf(e)).toString().getBytes(StandardCharsets.UTF_8));
		}
	}

	private JSONObject route(String path, String raw, State.Req r) {
		State s = st;
		switch (path) {
		case "/homepage/ads.ashx": return s.ads();                                  // E01
		case "/datapi/yxcode/actlist": return s.actlist(r);                         // E02
		case "/hd/hdlist.ashx": return s.hdlist(r);                                 // E03
		case "/hd/shoptaglist.ashx": return s.shoptags();                           // E04
		case "/hd/search.ashx": return s.search(r);                                 // E05
		case "/hd/categorys.ashx": return s.categorys();                            // E06
		case "/hd/categoryslist.ashx": return s.categoryslist(r);                   // E07
		case "/hd/worthlist.ashx": return s.worthlist(r);                           // E08
		case "/hd/addgood.ashx": return s.addgood(r);                               // E09
		case "/hd/specialsubject.ashx": return s.topic(r);                          // E10
		case "/hd/checkfd.ashx": return s.checkfd(r);                               // E11
		case "/hd/addshares.ashx": return s.share(r);                               // E12
		case "/hd/hdxq.ashx": return s.hdxq(r);                                     // E13
		case "/hd/submit.ashx": return s.submit(r);                                 // E15
		case "/hd/alipay.ashx": return s.alipay(r, false);                          // E17
		case "/hd/couponlist.ashx": return s.coupons(r);                            // E19
		case "/hd/stopbuy.ashx": return s.stopbuy(r);                               // E20
		case "/favority/update.ashx": case "/datapi/favority/update": return s.fav(r); // E21, E22
		case "/datapi/favority/list": return s.favlist(r);                          // E23
		case "/hd/commentslist.ashx": return s.comments(r);                         // E24
		case "/hd/comments_add.ashx": return s.commentAdd(r);                       // E25
		case "/hd/mylist.ashx": return s.mylist(r);                                 // E26
		case "/lottery/list.ashx": return s.lotteries(r);                           // E27
		case "/users/checklogin.ashx": return s.login(r);                           // E29
		case "/datapi/user/yxmemberinfo": return s.memberinfo(r);                   // E30
		case "/sms/sendsms.ashx": return s.sendsms(r);                              // E31
		case "/users/addmember.ashx": return s.register(r);                         // E32
		case "/users/setpassword.ashx": return s.setpassword(r);                    // E33
		case "/users/updatepassword.ashx": return s.updatepassword(r);              // E34
		case "/users/updateusername.ashx": return s.updateusername(r);              // E35
		case "/users/updatemobile.ashx": return s.updatemobile(r);                  // E36
		case "/users/updateemail.ashx": return s.updateemail(r);                    // E37
		case "/user/addprofile.ashx": return s.addprofile(r);                       // E38
		case "/users/getdeliveryaddress.ashx": return s.addresses(r);               // E39
		case "/users/deldeliveryaddress.ashx": return s.delAddress(r);              // E40
		case "/users/adddeliveryaddress.ashx": return s.saveAddress(r, false);      // E41
		case "/users/updatedeliveryaddress.ashx": return s.saveAddress(r, true);    // E42
		case "/club/getgoods.ashx": return s.goodslist(r);                          // E43
		case "/xzbstore/goodsdetail.ashx": return s.goodsdetail(r);                 // E44
		case "/club/exchange.ashx": return s.exchange(r);                           // E45
		case "/buys/mylist.ashx": return s.buys(r);                                 // E46
		case "/buys/orderdetail.ashx": return s.orderdetail(r);                     // E47
		case "/transevent.aspx": return s.traces(r);                                // E48
		case "/club/recharge.ashx": return s.recharge(r);                           // E49
		case "/charge/list.ashx": return s.charges(r);                              // E50
		case "/notify/list.ashx": return s.notices(r);                              // E51
		case "/hd/registration_xq.ashx": return s.signList(r);                      // E52
		case "/hd/registration.ashx": return s.sign(r);                             // E53
		default:
		}
		if (path.startsWith("/datapi/yxcode/actdetail/")) return s.actdetail(pairs(raw, 3, r));     // E14 order/{id}/Uid/{uid}
		if (path.startsWith("/datapi/yxcode/create/")) return s.yxcreate(pairs(raw, 3, r));         // E16
		if (path.startsWith("/datapi/acti/ticket/")) return s.alipay(pairs(raw, 3, r), true);       // E18
		if (path.startsWith("/datapi/yxcode/mylist/")) return s.yxlist(pairs(raw, 3, r));           // E28
		return null;
	}

	/** Adds the name/value pairs of the path segments after the first skip ones (segments may be empty). */
	static State.Req pairs(String raw, int skip, State.Req r) {
		String[] seg = raw.split("/", -1);
		for (int i = 1 + skip; i + 1 < seg.length; i += 2) r.p.put(decode(seg[i]), decode(seg[i + 1]));
		return r;
	}

	static void form(String q, State.Req r) {
		if (q == null || q.isEmpty()) return;
		for (String kv : q.split("&")) {
			int e = kv.indexOf('=');
			if (e > 0) r.p.put(URLDecoder.decode(kv.substring(0, e), StandardCharsets.UTF_8), decodeForm(kv.substring(e + 1)));
			else if (!kv.isEmpty()) r.p.put(decodeForm(kv), "");
		}
	}

	static String decodeForm(String s) {
		try {
			return URLDecoder.decode(s, StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return s;
		}
	}

	/** A path segment: percent-decoded UTF-8 ('+' stays), raw UTF-8 bytes read as Latin-1 are mended. */
	static String decode(String s) {
		String d = decodeForm(s.replace("+", "%2B"));
		if (d.chars().anyMatch(c -> c > 0x7f) && d.chars().allMatch(c -> c <= 0xff))
			d = new String(d.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
		return d;
	}

	/** multipart/form-data: text parts become parameters, file parts (filename=...) uploaded files. */
	static void multipart(byte[] body, String boundary, State.Req r) {
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		byte[] crlf2 = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
		Pattern name = Pattern.compile(";\\s*name=\"([^\"]*)\"");
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length + 2;
			int next = indexOf(body, delim, start);
			int head = indexOf(body, crlf2, start);
			if (next < 0 || head < 0 || head > next) break;
			String headers = new String(body, start, head - start, StandardCharsets.UTF_8);
			byte[] data = Arrays.copyOfRange(body, head + 4, Math.max(head + 4, next - 2));
			Matcher m = name.matcher(headers);
			if (m.find()) {
				if (headers.contains("filename=")) r.files.put(m.group(1), data);
				else r.p.put(m.group(1), new String(data, StandardCharsets.UTF_8));
			}
			pos = next;
		}
	}

	static int indexOf(byte[] a, byte[] b, int from) {
		outer:
		for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
			for (int k = 0; k < b.length; k++) if (a[i + k] != b[k]) continue outer;
			return i;
		}
		return -1;
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}
}
