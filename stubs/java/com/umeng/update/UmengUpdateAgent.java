/* Stand-in for the Umeng update SDK: update() always answers "no update" (status 1) to the listener on
 * the main thread; everything else does nothing. */
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {
	private static UmengUpdateListener listener;

	public static void setUpdateOnlyWifi(boolean onlyWifi) {
	}

	public static void silentUpdate(Context context) {
	}

	public static void forceUpdate(Context context) {
	}

	public static void setUpdateAutoPopup(boolean autoPopup) {
	}

	public static void setUpdateListener(UmengUpdateListener l) {
		listener = l;
	}

	/**
	 * Shows nothing, where Umeng shows its update dialog for the response.
	 */
	public static void showUpdateDialog(Context context, UpdateResponse response) {
	}

	public static void update(Context context) {
		final UmengUpdateListener l = listener;
		if (l != null)
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					l.onUpdateReturned(1, null);
				}
			});
	}
}
