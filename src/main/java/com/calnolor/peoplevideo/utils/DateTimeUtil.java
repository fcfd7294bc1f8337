package com.calnolor.peoplevideo.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateTimeUtil {
	private static final long MINUTE = 60 * 1000L;
	private static final long HOUR = 60 * MINUTE;
	private static final long DAY = 24 * HOUR;

	/**
	 * How long ago a time was: "刚刚" under a minute (also for a time ahead of the clock), then
	 * "N分钟前", "N小时前", "N天前", and from 30 days on the date "yyyy-MM-dd".
	 */
	public static String formatFriendly(long millis) {
		long ago = System.currentTimeMillis() - millis;
		if (ago < MINUTE) {
			return "刚刚";
		}
		if (ago < HOUR) {
			return ago / MINUTE + "分钟前";
		}
		if (ago < DAY) {
			return ago / HOUR + "小时前";
		}
		if (ago < 30 * DAY) {
			return ago / DAY + "天前";
		}
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(millis));
	}
}
