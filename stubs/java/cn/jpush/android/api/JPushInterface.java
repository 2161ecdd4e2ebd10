/* Stand-in for the JPush SDK: no push service; keeps the alias it is given and the stopped flag. */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
	private static String alias;
	private static boolean stopped;

	public static void setDebugMode(boolean debug) {
	}

	public static void init(Context context) {
	}

	/**
	 * Calls back at once with 0 on the caller's thread; JPush answers later.
	 */
	public static void setAlias(Context context, String alias, TagAliasCallback callback) {
		JPushInterface.alias = alias;
		if (callback != null)
			callback.gotResult(0, alias, null);
	}

	public static void stopPush(Context context) {
		stopped = true;
	}

	public static void resumePush(Context context) {
		stopped = false;
	}

	public static boolean isPushStopped(Context context) {
		return stopped;
	}

	/** The alias last set (a reader for tests; not a JPush member). */
	public static String getAlias() {
		return alias;
	}
}
