/*
 * Sets up JPush push messaging at process start and keeps an ordered list of the activities that
 * register themselves, so callers can finish the newest one or all of them at once. Activities
 * must call addActivity and removeActivity themselves. The list keeps whatever is added,
 * duplicates included, and removeActivity drops only the first match.
 */
package com.bradevio.ee.us;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

/**
 * Keeps the stack of live activities, so that Up can close the current screen and the exit can
 * close them all.
 */
public class MyApplication extends Application {

	private final List<Activity> activities = new ArrayList<Activity>();
	private boolean hasMain;

	@Override
	public void onCreate() {
		super.onCreate();
		JPushInterface.setDebugMode(false);
		JPushInterface.init(this);
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	/**
	 * Finishes and forgets the activity added last.
	 */
	public void finishActivity() {
		if (!activities.isEmpty()) {
			activities.remove(activities.size() - 1).finish();
		}
	}

	public void finishAllActivity() {
		for (Activity activity : activities) {
			activity.finish();
		}
		// Clearing after the loop empties the list even if a finished activity never calls
		// removeActivity.
		activities.clear();
	}

	public int activitySize() {
		return activities.size();
	}

	public void setHasMain(boolean hasMain) {
		this.hasMain = hasMain;
	}
}
