package com.ixvevio.wx.tools;

/**
 * Time label helpers.
 */
public class TimeChange {

	/**
	 * Milliseconds as "mm:ss", or "h:mm:ss" from one hour on.
	 */
	public static String long2String(long time) {
		if (time < 0) {
			time = 0;
		}
		long totalSec = time / 1000;
		long hour = totalSec / 3600;
		long min = (totalSec % 3600) / 60;
		long sec = totalSec % 60;
		if (hour > 0) {
			return hour + ":" + twoDigits(min) + ":" + twoDigits(sec);
		}
		return twoDigits(min) + ":" + twoDigits(sec);
	}

	private static String twoDigits(long v) {
		return v < 10 ? "0" + v : String.valueOf(v);
	}
}
