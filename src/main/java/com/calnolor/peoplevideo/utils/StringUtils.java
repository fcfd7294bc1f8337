package com.calnolor.peoplevideo.utils;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class StringUtils {

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	public static boolean isNotEmpty(String str) {
		return !isEmpty(str);
	}

	/** Empty also when the text is only blanks or the word "null" that a JSON null turns into. */
	public static boolean isNullEmpty(String str) {
		return str == null || str.trim().length() == 0 || "null".equalsIgnoreCase(str.trim());
	}

	public static boolean isNotBlank(String str) {
		return str != null && str.trim().length() > 0;
	}

	public static String null2Str(String str) {
		return str == null ? "" : str;
	}

	/** Seconds as "mm:ss", or "HH:mm:ss" from one hour on. */
	public static String stringForTime(long seconds) {
		long hours = seconds / 3600;
		long minutes = (seconds / 60) % 60;
		long secs = seconds % 60;
		if (hours > 0) {
			return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, secs);
		}
		return String.format(Locale.US, "%02d:%02d", minutes, secs);
	}

	/** The inverse of stringForTime: "HH:mm:ss" or "mm:ss" to seconds, 0 when unreadable. */
	public static long getFormatTimeToLong(String time) {
		if (isNullEmpty(time)) {
			return 0;
		}
		long seconds = 0;
		try {
			for (String part : time.trim().split(":")) {
				seconds = seconds * 60 + Long.parseLong(part.trim());
			}
		} catch (NumberFormatException e) {
			return 0;
		}
		return seconds;
	}

	/** "yyyy-MM-dd HH:mm:ss" to a Date, null when it can't be read. */
	public static Date stringForDateComplete(String date) {
		if (isNullEmpty(date)) {
			return null;
		}
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(date);
		} catch (ParseException e) {
			return null;
		}
	}

	/** A fraction as a percentage text, e.g. (0.256f, 2, 0) gives "25.6%". */
	public static String getPercentFormat(float fraction, int maxFractionDigits, int minFractionDigits) {
		NumberFormat format = NumberFormat.getPercentInstance(Locale.US);
		format.setMaximumFractionDigits(maxFractionDigits);
		format.setMinimumFractionDigits(minFractionDigits);
		return format.format(fraction);
	}
}
