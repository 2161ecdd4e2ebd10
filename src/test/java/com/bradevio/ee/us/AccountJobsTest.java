/*
 * Drives the login, register, forgotten-password and account screens with Robolectric as a user
 * would, typing into fields and clicking. Each test then checks the dialog or toast shown, the
 * member data the Backend now holds, and what LoginUtil saved on the device, including the JPush
 * alias. Every tap waits for the requests it started, so each assertion sees the server's reply
 * already handled. Screens that ask for an SMS code read the captcha from the Yzm singleton, which
 * matches only when that screen drew the latest picture.
 */
package com.bradevio.ee.us;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.bradevio.ee.us.config.LoginUtil;
import com.bradevio.ee.us.ui.AccountManager2Activity;
import com.bradevio.ee.us.ui.AccountManagerActivity;
import com.bradevio.ee.us.ui.LoginActivity;
import com.bradevio.ee.us.ui.MainActivity2;
import com.bradevio.ee.us.ui.RegisterActivity;
import com.bradevio.ee.us.util.Yzm;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.State;
import cn.jpush.android.api.JPushInterface;

/**
 * Account changes, log in, registration and password reset, against the replacement server.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

	private Backend backend;
	private Context ctx;
	/**
	 * LoginUtil's singleton reads the saved login through the context, from the same store the
	 * activities write to.
	 */
	private final LoginUtil login = LoginUtil.getInstance();

	@Before
	public void setUp() {
		backend = TestSupport.backend();
		ctx = RuntimeEnvironment.getApplication();
	}

	private static <T extends Activity> T start(Class<T> c, Intent i) {
		// setup() takes the activity through create, start and resume, so its first requests have
		// already started.
		return Robolectric.buildActivity(c, i).setup().get();
	}

	private static <T extends Activity> T start(Class<T> c) {
		return start(c, new Intent(RuntimeEnvironment.getApplication(), c));
	}

	/** Types into the field of the activity's current screen, as a user would (it takes the focus). */
	private static void type(Activity a, int id, String text) {
		EditText e = (EditText) a.findViewById(id);
		e.requestFocus();
		shadowOf(a).setCurrentFocus(e); // Robolectric's getCurrentFocus does not follow requestFocus
		e.setText(text);
	}

	/** Taps the view and waits for the requests it starts. */
	private static void tap(Activity a, int id) {
		a.findViewById(id).performClick();
		// Without this wait, the click's request would still be running when the assertion runs.
		TestSupport.waitHttp();
	}

	/** Asserts the latest dialog's title and message. */
	private static AlertDialog dialog(String title, String message) {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Fails with a NullPointerException when no dialog was shown at all.
		assertEquals(title, shadowOf(d).getTitle().toString());
		assertEquals(message, shadowOf(d).getMessage().toString());
		return d;
	}

	private static void ok(AlertDialog d) {
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs what the click posted to the main thread, such as closing the screen.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Asks for the SMS code on the screen whose captcha has just been drawn. */
	private static void smsCode(Activity a, String mobile) {
		type(a, R.id.phone, mobile);
		// Valid only while this screen's captcha is the latest; another screen drawing one in
		// between changes the code.
		type(a, R.id.ietcode, Yzm.getInstance().getCode());
		tap(a, R.id.check);
	}

	@Test
	public void logIn() {
		LoginActivity a = start(LoginActivity.class);
		tap(a, R.id.btn_login);
		// With both fields empty, nothing is sent and no dialog appears.
		assertNull("empty fields do nothing", ShadowAlertDialog.getLatestAlertDialog());

		type(a, R.id.edit_username, "vipuser");
		type(a, R.id.edit_password, "wrong");
		tap(a, R.id.btn_login);
		dialog("登录失败", "用户名或密码错误");
		// A failed login leaves the uid empty and the login flag off.
		assertEquals("", login.getUid(ctx));
		assertFalse(login.isLogin(ctx));

		type(a, R.id.edit_password, "654321");
		tap(a, R.id.btn_login);
		State.Member m = backend.member("vipuser");
		AlertDialog d = dialog("登录成功", "亲，享受精彩应用吧~~");
		assertEquals(m.uid, login.getUid(ctx));
		assertTrue(login.isLogin(ctx));
		assertEquals("vipuser", login.getUser(ctx));
		assertEquals("李四", login.getRealname(ctx));
		assertEquals("13800000002", login.getPhone(ctx));
		assertEquals("vip@example.com", login.getMail(ctx));
		assertEquals("10", login.getMType(ctx));
		// The push alias is the member's uid with its hyphens removed; "ab-cd" would become
		// "abcd".
		assertEquals(m.uid.replace("-", ""), JPushInterface.getAlias());
		assertNull("the password goes in the body", backend.query("/users/checklogin.ashx"));
		ok(d);
		// Confirming the success dialog closes the login screen.
		assertTrue(a.isFinishing());
	}

	@Test
	public void anUnreadableLoginReplyShowsTheNetworkToast() throws Exception {
		// Port 0 lets the system pick a free loopback port, for a page that answers every path.
		HttpServer page = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		page.createContext("/", x -> {
			// 13 is the byte length of "<html></html>".
			x.sendResponseHeaders(200, 13);
			x.getResponseBody().write("<html></html>".getBytes());
			x.close();
		});
		page.start();
		// The app's requests go through the proxy on this port, so the login request gets an HTML
		// page instead of a reply it can read.
		System.setProperty("http.proxyPort", String.valueOf(page.getAddress().getPort()));
		try {
			LoginActivity a = start(LoginActivity.class);
			type(a, R.id.edit_username, "vipuser");
			type(a, R.id.edit_password, "654321");
			tap(a, R.id.btn_login);
			assertEquals("亲，您的网络不给力哦！", ShadowToast.getTextOfLatestToast());
		} finally {
			page.stop(0);
			// Puts the proxy port back for the tests that follow.
			Backend.start();
		}
	}

	@Test
	public void registerWithImageAndSmsCode() {
		LoginActivity l = start(LoginActivity.class);
		tap(l, R.id.register);
		// The register link starts the register screen, and the test builds that screen from the
		// same intent.
		Intent next = shadowOf(l).getNextStartedActivity();
		assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
		RegisterActivity a = start(RegisterActivity.class, next);

		type(a, R.id.phone, "");
		tap(a, R.id.check);
		dialog("手机号码", "您的手机号码为空或者不合法,请填写您获取验证码的手机号码");
		// Ten digits fail the same check as an empty number.
		type(a, R.id.phone, "1380000000");
		tap(a, R.id.check);
		dialog("手机号码", "您的手机号码为空或者不合法,请填写您获取验证码的手机号码");
		type(a, R.id.phone, "13900000009");
		// '@' is not among Yzm's characters, so this can never match the captcha.
		type(a, R.id.ietcode, "@@@@");
		tap(a, R.id.check);
		dialog("图形验证码", "您的图形验证码为空或者不合法,请重新填写您的图形验证码");
		// 13800000001 already belongs to a member, so no SMS is sent.
		smsCode(a, "13800000001");
		dialog("验证码", "该手机号码已注册");

		// With these fields, the refusals come in this order: SMS code, password, user name, and
		// only then a code that doesn't match.
		tap(a, R.id.register);
		dialog("验证码", "您的验证码为空,请填写您的验证码");
		smsCode(a, "13900000009");
		String sms = backend.sms("13900000009");
		// The button counts down once the code is sent; advancing the clock by 120 s lets the
		// countdown run out.
		assertEquals("获取验证码(119)", ((android.widget.Button) a.findViewById(R.id.check)).getText().toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(120));
		type(a, R.id.code, sms);
		tap(a, R.id.register);
		dialog("密码", "您的密码为空,请填写您为账号设置的密码");
		type(a, R.id.pwd, "abc123");
		tap(a, R.id.register);
		dialog("用户名", "您的用户名为空,请填写您为账户设置的用户名");
		type(a, R.id.username, "wangwu");
		// Always a wrong code: if the SMS code happens to be "000000", the test types "111111"
		// instead.
		type(a, R.id.code, "000000".equals(sms) ? "111111" : "000000");
		tap(a, R.id.register);
		dialog("验证码", "您填写的验证码与手机获取的不一致，请重新填写或者获取");

		type(a, R.id.code, sms);
		tap(a, R.id.register);
		State.Member m = backend.member("wangwu");
		dialog("注册成功", "注册成功");
		assertEquals("13900000009", m.mobile);
		assertEquals("abc123", m.password);
		// Registering keeps the request's query empty as well, like the login.
		assertNull(backend.query("/users/addmember.ashx"));
		// Registering also logs in, setting the uid, the login flag and the push alias as a login
		// does.
		assertEquals(m.uid, login.getUid(ctx));
		assertTrue(login.isLogin(ctx));
		assertEquals(m.uid.replace("-", ""), JPushInterface.getAlias());
		assertTrue(a.isFinishing());
	}

	@Test
	public void resetForgottenPasswordThenLogIn() {
		LoginActivity a = start(LoginActivity.class);
		tap(a, R.id.findpwd);
		// 13900000009 is not a member, so the reset screen refuses to send a code.
		smsCode(a, "13900000009");
		dialog("验证码", "该手机号码未注册");
		smsCode(a, "13800000001");
		String sms = backend.sms("13800000001");
		type(a, R.id.code, sms);
		type(a, R.id.pwd, "newpass");
		// "newpas" is one letter short of "newpass", so the repeat check fails before the code is
		// compared.
		type(a, R.id.repwd, "newpas");
		tap(a, R.id.register);
		dialog("密码确认", "您两次填写的密码不一致,请再填写一次您的密码");
		type(a, R.id.repwd, "newpass");
		// The "x" prefix makes a code one character longer, which can't equal the SMS code.
		type(a, R.id.code, "x" + sms);
		tap(a, R.id.register);
		dialog("验证码", "您填写的验证码与手机获取的不一致，请重新填写或者获取");
		type(a, R.id.code, sms);
		tap(a, R.id.register);
		ok(dialog("重置密码", "重置密码成功，请您重新登录"));
		assertEquals("newpass", backend.member("zhangsan").password);
		assertNull(backend.query("/users/setpassword.ashx"));

		// After the reset's OK the login form is used, and the new password now works there.
		type(a, R.id.edit_username, "zhangsan");
		type(a, R.id.edit_password, "newpass");
		tap(a, R.id.btn_login);
		dialog("登录成功", "亲，享受精彩应用吧~~");
		assertEquals(backend.member("zhangsan").uid, login.getUid(ctx));
	}

	/** Taps a row of the account screen and opens the screen it asks for. */
	private static AccountManager2Activity row(AccountManagerActivity a, int id) {
		a.findViewById(id).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		// The second screen gets the tapped row's id as "id" and shows the form that matches it.
		assertEquals(id, next.getIntExtra("id", 0));
		return start(AccountManager2Activity.class, next);
	}

	@Test
	public void changeNamePasswordMailAndLogOut() {
		// The returned member is the Backend's own data, so changes made through the app show up
		// in its fields.
		State.Member m = TestSupport.login("zhangsan");
		ActivityController<AccountManagerActivity> account = Robolectric.buildActivity(AccountManagerActivity.class,
				new Intent(ctx, AccountManagerActivity.class)).setup();
		AccountManagerActivity a = account.get();
		assertEquals("zhangsan", ((TextView) a.findViewById(R.id.username)).getText().toString());
		assertEquals("13800000001", ((TextView) a.findViewById(R.id.phone)).getText().toString());

		AccountManager2Activity s = row(a, R.id.usernameLayout);
		type(s, R.id.user_name, "zhangsan2");
		tap(s, R.id.submit);
		assertEquals("用户名修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals("zhangsan2", m.username);
		assertEquals("zhangsan2", login.getUser(ctx));
		// A successful name change closes the form.
		assertTrue(s.isFinishing());

		s = row(a, R.id.pwdLayout);
		type(s, R.id.current_password, "123456");
		type(s, R.id.new_password, "abc888");
		type(s, R.id.again_new_password, "abc889");
		tap(s, R.id.submit);
		assertEquals("两次输入的新密码不一致!", ShadowToast.getTextOfLatestToast());
		// The mismatch is caught on the device: the form stays open and the password is unchanged.
		assertFalse(s.isFinishing());
		type(s, R.id.again_new_password, "abc888");
		tap(s, R.id.submit);
		assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals("abc888", m.password);
		assertNull(backend.query("/users/updatepassword.ashx"));
		// The saved account's second entry is the password, and it is updated with the change.
		assertEquals("abc888", login.getTempAccount(ctx)[1]);

		s = row(a, R.id.mailLayout);
		type(s, R.id.user_mail, "zs@example.com");
		tap(s, R.id.bind);
		assertEquals("邮箱修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals("zs@example.com", m.email);
		assertTrue(s.isFinishing());
		// Pausing and resuming makes the account screen show the new mail, which is read back
		// after the resume.
		account.pause().resume();
		assertEquals("zs@example.com", ((TextView) a.findViewById(R.id.mail)).getText().toString());

		tap(a, R.id.logout);
		assertEquals("", login.getUid(ctx));
		assertFalse(login.isLogin(ctx));
		// Logging out sets the push alias to "0".
		assertEquals("0", JPushInterface.getAlias());
		assertTrue(a.isFinishing());
	}

	@Test
	public void changePhoneWithSmsCode() {
		State.Member m = TestSupport.login("zhangsan");
		AccountManager2Activity s = row(start(AccountManagerActivity.class), R.id.phoneLayout);
		type(s, R.id.old_mobile_phone, "13800000001");
		type(s, R.id.ietcode, "@@@@");
		tap(s, R.id.get_code);
		dialog("图形验证码", "您的图形验证码为空或者不合法,请重新填写您的图形验证码");
		type(s, R.id.ietcode, Yzm.getInstance().getCode());
		tap(s, R.id.get_code);
		String sms = backend.sms("13800000001");
		// The SMS code that was sent is also saved on the device.
		assertEquals(sms, login.getCheckcode(ctx));

		type(s, R.id.new_mobile_phone, "13800000002");
		// Shifts the code by one place and appends 0; "123456" becomes "234560".
		type(s, R.id.code, sms.substring(1) + "0");
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		tap(s, R.id.bind);
		// Nothing new is shown: the same dialog object is still the latest.
		assertSame("a code that does not match does nothing", before, ShadowAlertDialog.getLatestAlertDialog());
		type(s, R.id.code, sms);
		tap(s, R.id.bind);
		// 13800000002 is already vipuser's mobile.
		dialog("手机号码修改失败", "该手机号码已被使用");

		type(s, R.id.new_mobile_phone, "13911112222");
		tap(s, R.id.bind);
		dialog("手机号码", "您的手机号码修改成功~~");
		assertEquals("13911112222", m.mobile);
	}
}
