package com.calnolor.applicationdownload.beans;

/**
 * The application and game list addresses and counts the home page sends (home.jsp).
 */
public class AppConst {
	public static String gameListUrl;
	public static String gameListNum;
	public static String appListUrl;
	public static String appListNum;
}
