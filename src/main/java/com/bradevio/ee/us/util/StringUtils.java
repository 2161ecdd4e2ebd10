/*
 * Formats time spans given in epoch seconds for display.
 */
package com.bradevio.ee.us.util;

public class StringUtils {

	/**
	 * Time from now to the target, both in epoch seconds, as "X天X小时X分".
	 */
	public static String timesLeft(long nowSeconds, long targetSeconds) {
		long left = targetSeconds - nowSeconds;
		// For example, 90061 seconds left gives 1天1小时1分, because 90061 = 86400 + 3600 + 60 + 1 and
		// the leftover second is dropped.
		return left / 86400 + "天" + left % 86400 / 3600 + "小时" + left % 3600 / 60 + "分";
	}

	/**
	 * Whole days from now until endSeconds (epoch seconds).
	 */
	public static int friendly_days(long endSeconds) {
		return (int) ((endSeconds - System.currentTimeMillis() / 1000) / 86400);
	}
}
