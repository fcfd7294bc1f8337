package com.calnolor.peoplevideo.utils;

import android.os.Build;

import java.util.Locale;

/**
 * Detects the vendor systems whose status bar can show dark icons before Android 6.0.
 */
public class OsUtil {

	public static boolean isMIUI() {
		return StringUtils.isNotEmpty(getSystemProperty("ro.miui.ui.version.name"));
	}

	public static boolean isFlyme() {
		return Build.DISPLAY != null && Build.DISPLAY.toLowerCase(Locale.US).contains("flyme");
	}

	/** The system property, or null when it can't be read. */
	private static String getSystemProperty(String key) {
		try {
			Class<?> systemProperties = Class.forName("android.os.SystemProperties");
			return (String) systemProperties.getMethod("get", String.class).invoke(null, key);
		} catch (Exception e) {
			return null;
		}
	}
}
