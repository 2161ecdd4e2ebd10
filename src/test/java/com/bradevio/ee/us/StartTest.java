/*
 * Checks the app's start and its main screen. A first launch goes from WelcomeActivity through the
 * four-page FirstinActivity_ guide to MainActivity2, while a later launch shows AdsinActivity_ for
 * three seconds first, and the home list must match the backend's deals. It also checks that each
 * bottom tab button shows only its own tab, and that every declared activity can be created.
 * Screens are chained by reading the Intent each one started, and the main looper is idled by hand
 * where the code waits on layout, image loading or timers.
 */
package com.bradevio.ee.us;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.bradevio.ee.us.ui.MainActivity2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void setUp() {
		// Called for its setup effect; the result is unused here.
		TestSupport.backend();
	}

	private static Intent next(Activity from) {
		return shadowOf(from).getNextStartedActivity();
	}

	@Test
	public void firstLaunchGoesThroughTheGuideToTheMainScreen() {
		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// On a first launch the welcome screen starts the guide and finishes itself.
		Intent guideIntent = next(welcome);
		assertEquals(FirstinActivity_.class.getName(), guideIntent.getComponent().getClassName());
		assertTrue(welcome.isFinishing());

		Activity guide = Robolectric.buildActivity(FirstinActivity_.class, guideIntent).setup().get();
		ViewPager pager = (ViewPager) guide.findViewById(R.id.pager);
		assertEquals(4, pager.getAdapter().getCount());
		// Jump straight to the last page without animation, then idle so the pager lays that page
		// out.
		pager.setCurrentItem(3, false);
		shadowOf(Looper.getMainLooper()).idle();
		// The pager also keeps neighbouring pages as children, so the enter button is found as the
		// visible button1, not by child index.
		View enter = null;
		for (int i = 0; i < pager.getChildCount(); i++) {
			View button = pager.getChildAt(i).findViewById(R.id.button1);
			if (button.getVisibility() == View.VISIBLE) {
				enter = button;
			}
		}
		enter.performClick();
		assertEquals(MainActivity2.class.getName(), next(guide).getComponent().getClassName());
	}

	@Test
	public void laterLaunchShowsTheAdThenTheHomeDeals() throws Exception {
		// This run only uses up the first-launch case; the welcome screen built next is a later
		// launch.
		next(Robolectric.buildActivity(WelcomeActivity.class).setup().get());
		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		Intent adIntent = next(welcome);
		assertEquals(AdsinActivity_.class.getName(), adIntent.getComponent().getClassName());

		Activity ads = Robolectric.buildActivity(AdsinActivity_.class, adIntent).setup().get();
		TestSupport.waitHttp();
		// The ad picture loads off the main thread, so waitImages lets it finish before the
		// drawable is checked.
		waitImages();
		ImageView picture = (ImageView) ads.findViewById(R.id.imgs);
		assertNotNull(((BitmapDrawable) picture.getDrawable()).getBitmap());
		// Nothing is started before the ad's delay has passed.
		assertEquals(null, next(ads));
		// Moving the main looper clock three seconds ahead fires the ad's timer, which opens the
		// main screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Intent mainIntent = next(ads);
		assertEquals(MainActivity2.class.getName(), mainIntent.getComponent().getClassName());

		Activity main = Robolectric.buildActivity(MainActivity2.class, mainIntent).setup().get();
		TestSupport.waitHttp();
		ListView deals = (ListView) main.findViewById(R.id.morehd);
		assertTrue(deals.getAdapter().getCount() > 0);
		// Every home row must carry the title the backend holds for its id.
		for (int i = 0; i < deals.getAdapter().getCount(); i++) {
			com.bradevio.ee.us.beans.Hd hd = (com.bradevio.ee.us.beans.Hd) deals.getAdapter().getItem(i);
			assertEquals(TestSupport.backend().deal(hd.getId()).title, hd.getTitle());
		}
	}

	@Test
	public void eachTabButtonShowsItsTab() {
		MainActivity2 main = Robolectric.buildActivity(MainActivity2.class).setup().get();
		TestSupport.waitHttp();
		// The arrays line up by index: button i must show views[i]'s tab and set titles[i];
		// radio_button0 has null, so its title is not checked.
		int[] buttons = { R.id.radio_button1, R.id.radio_button2, R.id.radio_button3, R.id.radio_button0 };
		int[] views = { R.id.grid, R.id.refreshList, R.id.unloginll, R.id.morehd };
		String[] titles = { "值得买", "新中币商城", "我的", null };
		for (int i = 0; i < buttons.length; i++) {
			main.findViewById(buttons[i]).performClick();
			TestSupport.waitHttp();
			for (int j = 0; j < views.length; j++) {
				View root = tabRoot(main.findViewById(views[j]));
				// Exactly one tab root is visible after each click; a view not found counts as
				// hidden.
				assertEquals(i == j, root != null && root.getVisibility() == View.VISIBLE);
			}
			if (titles[i] != null) {
				assertEquals(titles[i], main.getSupportActionBar().getTitle());
			}
		}
	}

	@Test
	public void everyDeclaredActivityOpens() throws Exception {
		// Every declared activity is built with one intent carrying all the extras some screen
		// reads; the test passes if none throws during setup or its first requests.
		ActivityInfo[] activities = RuntimeEnvironment.getApplication().getPackageManager()
				.getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(),
						PackageManager.GET_ACTIVITIES).activities;
		for (ActivityInfo info : activities) {
			Class<? extends Activity> cls = Class.forName(info.name).asSubclass(Activity.class);
			Intent intent = new Intent().putExtra("url", "http://www.company.example/policy.html")
					.putExtra("pics", new java.util.ArrayList<>(java.util.Arrays.asList("http://img.example/p/1.png")))
					.putExtra("json", "{\"lottery\":[],\"code\":\"\"}").putExtra("hd2", new com.bradevio.ee.us.beans.Hd2());
			Robolectric.buildActivity(cls, intent).setup();
			TestSupport.waitHttp();
		}
	}

	/** The root view of the tab fragment that holds the given view, or null. */
	private static View tabRoot(View view) {
		// A null view means the tab is not in the layout.
		if (view == null) {
			return null;
		}
		// Climbs parent by parent until the parent is the container; the view reached is then the
		// container's direct child, the tab's root.
		while (((View) view.getParent()).getId() != R.id.container) {
			view = (View) view.getParent();
		}
		return view;
	}

	private static void waitImages() throws InterruptedException {
		// Image loads run on threads named afinal-bitmap; each is joined for up to five seconds,
		// then the main looper is idled to deliver their results to the views.
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if ("afinal-bitmap".equals(t.getName())) {
				t.join(5000);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}
}
