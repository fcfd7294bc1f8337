package com.calnolor.peoplevideo.global;

import android.os.Build;
import android.os.Environment;

import com.calnolor.peoplevideo.utils.SharedPreferenceUtil;
import com.calnolor.peoplevideo.utils.StringUtils;

import java.io.File;

public class Constant {

	/** Whether the device takes the SDK ads; PeopleVideoApp sets it from checkMobileOsVersion(). */
	public static boolean ISSDKMATCH = false;

	/** From the manifest meta-data CLIENT_CHANNEL and CLIENT_NAME, set by PeopleVideoApp. */
	public static String CHANNEL_ID = "";
	public static String CLIENT_NAME = "";

	private static final String APP_DIR = Environment.getExternalStorageDirectory().getPath() + "/gehua";

	/** The folder of the downloaded videos; PeopleVideoApp creates it with mkdir, so APP_DIR must exist. */
	public static String VIDEO_DIR = APP_DIR + "/video";

	/** Where the update APK is written (file name appended directly). */
	public static String PATH_UPDATE = APP_DIR + "/update/";

	static {
		// Also makes APP_DIR, the parent VIDEO_DIR needs.
		new File(PATH_UPDATE).mkdirs();
	}

	/** The SDK ads need Android 4.0 (API 14), the oldest system the app itself supports. */
	public static boolean checkMobileOsVersion() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
	}

	/** Logged in once LoginActivity or RegisterActivity has stored the user's token. */
	public static boolean isLogin() {
		return StringUtils.isNotEmpty(SharedPreferenceUtil.getInfoFromShared("usertoken"));
	}

	/** Logout: drops the user prefs that login/register stored (a null value removes the key). */
	public static void clearUserLoginInfo() {
		SharedPreferenceUtil.setInfoToShared("username", null);
		SharedPreferenceUtil.setInfoToShared("usertoken", null);
		SharedPreferenceUtil.setInfoToShared("userid", null);
		SharedPreferenceUtil.setInfoToShared("account", null);
	}
}
