/*
 * The start: runs the app the way Android would, in Robolectric. It starts the replacement
 * server, launches the manifest's LAUNCHER activity and follows the screens it opens: the first
 * launch of a version goes through the first-run guide to the main screen, the next one shows the
 * splash ad and, after its 3 s, the main screen. Then it prints the texts of the home tab.
 * Run with: mvn -B test -Dtest=AppStart
 */
package backend;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bradevio.ee.us.R;
import com.bradevio.ee.us.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		Backend.start();
		System.out.println("== first launch");
		Activity guide = follow(launch());
		ViewPager pager = (ViewPager) guide.findViewById(R.id.pager);
		for (int page = 0; page < pager.getAdapter().getCount(); page++) {
			pager.setCurrentItem(page, false);
			shadowOf(Looper.getMainLooper()).idle();
		}
		System.out.println("guide pages: " + pager.getAdapter().getCount());
		clickLastPageButton(pager);
		follow(guide);

		System.out.println("== next launch");
		Activity ads = follow(launch());
		TestSupport.waitHttp();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Activity main = follow(ads);
		TestSupport.waitHttp();
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("== " + main.getClass().getSimpleName() + " (" + main.getTitle() + ")");
		print(main.getWindow().getDecorView());
	}

	/** The manifest's LAUNCHER activity, started as the home screen starts it. */
	private static Activity launch() throws Exception {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(launcher, 0);
		Class<? extends Activity> cls = Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class);
		System.out.println("launch " + cls.getSimpleName());
		return Robolectric.buildActivity(cls, launcher).setup().get();
	}

	/** Starts the activity that the given one started last, as Android would. */
	private static Activity follow(Activity from) throws Exception {
		Intent next = shadowOf(from).getNextStartedActivity();
		Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
		System.out.println(from.getClass().getSimpleName() + " -> " + cls.getSimpleName());
		return Robolectric.buildActivity(cls, next).setup().get();
	}

	private static void clickLastPageButton(ViewGroup pager) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			View button = pager.getChildAt(i).findViewById(R.id.button1);
			if (button != null && button.getVisibility() == View.VISIBLE) {
				button.performClick();
				return;
			}
		}
		throw new IllegalStateException("no enter button on the guide's last page");
	}

	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i));
			}
		}
	}
}
