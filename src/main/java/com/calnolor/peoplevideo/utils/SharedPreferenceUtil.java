package com.calnolor.peoplevideo.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.calnolor.peoplevideo.global.PeopleVideoApp;

/**
 * The app's settings and user data, kept in one preferences file of the application.
 */
public class SharedPreferenceUtil {
	private static final String SP_NAME = "peoplevideo";

	private static SharedPreferences getSharedPreferences() {
		return PeopleVideoApp.getInstance().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
	}

	/** null when the key was never stored. */
	public static String getInfoFromShared(String key) {
		return getSharedPreferences().getString(key, null);
	}

	public static String getInfoFromShared(String key, String defValue) {
		return getSharedPreferences().getString(key, defValue);
	}

	/** A null value removes the key. */
	public static void setInfoToShared(String key, String value) {
		getSharedPreferences().edit().putString(key, value).commit();
	}
}
