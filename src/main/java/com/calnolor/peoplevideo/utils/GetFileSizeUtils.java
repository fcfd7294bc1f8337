/*
 * Turns byte counts into short display text, through one shared instance made on first use.
 */
package com.calnolor.peoplevideo.utils;

import java.util.Locale;

public class GetFileSizeUtils {
	private static GetFileSizeUtils instance;

	public static synchronized GetFileSizeUtils getInstance() {
		if (instance == null) {
			instance = new GetFileSizeUtils();
		}
		return instance;
	}

	/** Bytes as "512B", "1.50KB", "2.25MB" or "1.00GB"; an unknown (negative) size gives "0B". */
	public String FormetFileSize(long size) {
		if (size < 0) {
			return "0B";
		}
		if (size < 1024) {
			return size + "B";
		}
		if (size < 1024 * 1024) {
			// For example, 1536 bytes gives 1536 / 1024.0 = 1.5, shown as "1.50KB"; Locale.US
			// keeps the dot as the decimal mark.
			return String.format(Locale.US, "%.2fKB", size / 1024.0);
		}
		// 1024 * 1024 * 1024 is 1073741824, which still fits in an int.
		if (size < 1024 * 1024 * 1024) {
			return String.format(Locale.US, "%.2fMB", size / (1024.0 * 1024));
		}
		return String.format(Locale.US, "%.2fGB", size / (1024.0 * 1024 * 1024));
	}
}
