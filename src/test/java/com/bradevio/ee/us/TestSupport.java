/*
 * Gives Robolectric tests a replacement server reset to its seed, a stored login for one of its
 * members, and a wait for the app's HTTP work. Both backend() and login() go through
 * Backend.start(), which starts the server once per JVM, so only backend() resets the state.
 * waitHttp() spots requests by FinalHttp's worker threads named afinal-http and idles the main
 * looper so the replies those threads post reach their callbacks.
 */
package com.bradevio.ee.us;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.bradevio.ee.us.config.LoginUtil;

import org.robolectric.RuntimeEnvironment;

import backend.Backend;
import backend.State;

/**
 * What the tests share: the replacement server, and waiting for the app's HTTP requests.
 */
public final class TestSupport {

	private TestSupport() {
	}

	/** Starts the replacement server once and brings its state back to the seed. */
	public static Backend backend() {
		Backend backend = Backend.start();
		backend.reset();
		return backend;
	}

	/**
	 * Stores a server member's login as LoginFragment does after a good login, and returns the
	 * member.
	 */
	public static State.Member login(String name) {
		State.Member m = Backend.start().member(name);
		Context c = RuntimeEnvironment.getApplication();
		LoginUtil u = LoginUtil.getInstance();
		u.setTempAccount(c, m.username, m.password);
		u.setUid(c, m.uid);
		u.setLogin(c, true);
		u.setRealname(c, m.realname);
		u.setIdn(c, m.idnumber);
		u.setPhone(c, m.mobile);
		u.setMail(c, m.email);
		u.setMType(c, m.membertype);
		return m;
	}

	/**
	 * Idles the main looper until no request of the app is running and every reply has been
	 * handed to its callback, including requests that those callbacks start.
	 */
	public static void waitHttp() {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			boolean running = httpRunning();
			shadowOf(Looper.getMainLooper()).idle();
			// Both samples must be false: a thread alive before the idle may post its reply after
			// it, and a callback run by the idle may start a new request.
			if (!running && !httpRunning() && shadowOf(Looper.getMainLooper()).isIdle()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("HTTP requests still running");
			}
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	private static boolean httpRunning() {
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t.isAlive() && "afinal-http".equals(t.getName())) {
				return true;
			}
		}
		return false;
	}
}
